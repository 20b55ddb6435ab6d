/*
 * Holds shared precompiled java.util.regex patterns: dashed digit groups, runs of four or more
 * ASCII letters or digits, email addresses, pwd= values, and addresses at two fixed domains.
 */
package app.common.util

import java.util.regex.Pattern

/**
 * The regular expressions the app checks input and links with.
 */
object RegexPatterns {

const val NONE = 0x0

val phonePattern = Pattern.compile("""\d{3}-\d{3}-\d{3}""")

val alphanumericPattern = Pattern.compile("[[0-9][a-z][A-Z]]{4,}")

val emailPattern: Pattern = Pattern.compile(
    "^(([^<>()\\[\\].,;:\\s@\"]+(\\.[^<>()\\[\\].,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$"
)

/**
 * Group 1 captures the value after pwd= up to the next & or whitespace.
 */
val passwordPattern: Pattern = Pattern.compile("pwd=([^&\\s]*)")

val corporateEmailPattern: Pattern =
    Pattern.compile("^[a-zA-Z0-9_.+-]+@(company\\.example|company-net\\.example)\$", Pattern.DOTALL or Pattern.CASE_INSENSITIVE)
}
