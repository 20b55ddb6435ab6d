/*
 * A two-value flag with no fields or behaviour. Code that uses it reads only which constant it
 * holds.
 */
package net.evvotec.anymeeting.meeting.domain.model.annotation

/**
 * Whether annotating the incoming screen share is off or on. Only passed through the interfaces
 * so far: no caller reads more than the value.
 */
enum class AnnotationState {
    DISABLED,
    ENABLED,
}
