/*
 * A kotlinx-serializable record of one sample of an annotation stroke. The width and height give
 * the surface size that x and y were measured against, so a receiver can relate the point to its
 * own surface.
 */
package net.evvotec.anymeeting.meeting.domain.model.annotation

import kotlinx.serialization.Serializable

/**
 * One point of an annotation stroke on a shared screen: where it is, the size of the surface it
 * was drawn on, the stroke phase, and who drew it (null for the local user).
 */
@Serializable
data class DrawEvent(
    val x: Float,
    val y: Float,
    val width: Int,
    val height: Int,
    val action: Action,
    val attendeeId: String?
) {
    /**
     * The stroke phase. kotlinx.serialization writes an enum by its constant name, so renaming a
     * constant changes the wire form.
     */
    enum class Action { DOWN, MOVE, UP }
}
