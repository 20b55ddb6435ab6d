/*
 * Each list holds two #AARRGGBB strings, top then bottom, in the form Color.parseColor accepts.
 */
package net.evvotec.anymeeting.extensions.ui

/**
 * The colour pairs (top, bottom) of the gradient discs behind an avatar's initials; one is picked
 * from the person's name and id, BLUE when there is no id.
 */
enum class AvatarGradient(val values: List<String>) {
    BLUE(listOf("#FF5C9DFF", "#FF2F6FD6")),
    GREEN(listOf("#FF5FCB8A", "#FF2E9A5C")),
    ORANGE(listOf("#FFFFB35C", "#FFE07A1F")),
    PURPLE(listOf("#FFB07CF0", "#FF7A45C4")),
    RED(listOf("#FFFF7A7A", "#FFD14343")),
    TEAL(listOf("#FF5CD3D1", "#FF22999A")),
}
