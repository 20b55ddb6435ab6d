package values

/** The flag, or [default] when it is not known (null). */
fun Boolean?.orDefault(default: Boolean): Boolean = this ?: default
