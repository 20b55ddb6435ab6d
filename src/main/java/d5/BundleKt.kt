package d5

import android.os.Bundle

/** The keys and values of a bundle on one line, for the log. */
@Suppress("DEPRECATION")
fun Bundle.toDebugString(): String = keySet().joinToString(prefix = "Bundle{", postfix = "}") { "$it=${get(it)}" }
