package strings

/**
 * The initials of a name as the raised-hand banners show it: the first letters of its first two words, upper
 * case ("Anna Maria Lopez" gives "AM"); null for a missing or blank name.
 */
fun String?.getInitialsName(): String? =
    this?.split(" ")?.mapNotNull { it.firstOrNull() }?.take(2)?.joinToString("")?.uppercase()?.ifEmpty { null }
