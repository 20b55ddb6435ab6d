package util

import android.os.Bundle

/** Whether the bundle carries [key] as a true flag (navigation arguments such as "schedule_meeting"). */
fun Bundle.isFlagSet(key: String): Boolean = getBoolean(key, false)
