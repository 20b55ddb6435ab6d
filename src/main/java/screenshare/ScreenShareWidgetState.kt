/*
 * Only these two values exist, so code switching on the widget's state handles exactly two cases.
 */
package screenshare

/** How the floating widget shown while the own screen is shared is laid out: full or shrunk to its icon. */
enum class ScreenShareWidgetState {
    EXPANDED,
    COLLAPSED,
}
