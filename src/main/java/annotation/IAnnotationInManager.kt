package annotation

import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager
import net.evvotec.anymeeting.meeting.domain.model.annotation.AnnotationState

/** Whether annotating the shared screen that this attendee sees is on. */
interface IAnnotationInManager : IMeetingManager {
    val annotationState: StateFlow<AnnotationState>
}
