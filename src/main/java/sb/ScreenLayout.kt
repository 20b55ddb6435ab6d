/*
 * Only these two values exist, so code switching on it handles exactly two cases.
 */
package sb

/** The orientation the meeting screen is laid out in, as the repository is told it. */
enum class ScreenLayout {
    PORTRAIT,
    LANDSCAPE,
}
