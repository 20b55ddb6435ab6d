/*
 * Holds one section's display values in private mutable fields, reached through getters and
 * setters. A setter notifies no one, so whoever changes a value must publish the state again for
 * the screen to redraw. Nothing here is synchronized.
 */
package state

import net.evvotec.anymeeting.calendar.ui.model.LoadingStatus
import net.evvotec.anymeeting.extensions.ui.resources.EmptyStringWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * The state of one section of the meeting details screen (the recording or the notes): whether it shows, its text,
 * whether its content can be opened, the message shown instead (no access, still processing) and its loading status.
 * Changed in place by the section's live data.
 */
class MeetingDetailsState {
    /**
     * A new state starts hidden, with empty text and message, content unavailable, the message
     * hidden and a null loading status.
     */
    private var visible = false
    private var text: StringWrapper = EmptyStringWrapper()
    private var contentAvailable = false
    private var message: StringWrapper = EmptyStringWrapper()
    private var messageVisible = false
    private var loadingStatus: LoadingStatus? = null

    fun isVisible(): Boolean = visible
    fun getText(): StringWrapper = text
    fun isContentAvailable(): Boolean = contentAvailable
    fun getMessage(): StringWrapper = message
    fun isMessageVisible(): Boolean = messageVisible
    fun getLoadingStatus(): LoadingStatus? = loadingStatus

    fun setVisible(value: Boolean) { visible = value }
    fun setText(value: StringWrapper) { text = value }
    fun setContentAvailable(value: Boolean) { contentAvailable = value }
    fun setMessage(value: StringWrapper) { message = value }
    fun setMessageVisible(value: Boolean) { messageVisible = value }
    fun setLoadingStatus(value: LoadingStatus?) { loadingStatus = value }
}
