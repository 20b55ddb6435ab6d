package annotations

/**
 * A remote attendee's annotation action on the shared screen as the annotations view takes it: who
 * draws ([attendeeId]) and the ink colour they picked ([color], "#RRGGBB").
 */
class AnnotationAction(
    val attendeeId: Long,
    val color: String,
)
