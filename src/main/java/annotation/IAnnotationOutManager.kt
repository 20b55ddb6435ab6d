package annotation

import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager

/** Whether this attendee lets others annotate the screen it shares. */
interface IAnnotationOutManager : IMeetingManager {
    val annotationEnabled: StateFlow<Boolean>

    fun setAnnotationEnabled(enabled: Boolean)
}
