package util

import android.content.Context
import net.evvotec.anymeeting.extensions.ui.isTablet
import java.net.URLEncoder

// Values sent with analytics and the call rating page: made safe for a query string, and the kind of device
// they come from.

/** URL-encodes the value (UTF-8), so it can be joined into a query string as it is. */
fun String.sanitizeValue(): String = URLEncoder.encode(this, "UTF-8")

/** Where a report comes from: the Android app on a phone or on a tablet. */
fun getSource(context: Context): String = if (context.isTablet()) "android_tablet" else "android_phone"
