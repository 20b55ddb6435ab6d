package helpers

import android.os.Bundle

/** A flag of a screen's arguments; false when there are no arguments or no such flag. */
fun Bundle?.getBooleanArg(key: String): Boolean = this?.getBoolean(key, false) ?: false
