/*
 * Recomputes one subtitle from the latest attendee-count text and typing list whenever either
 * changes. Both inputs are read from their LiveData values, so the arguments passed to the
 * companion functions are ignored.
 */
package app.meeting.ui

import app.observers.DispatchObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.chat.TypingAttendant
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.extensions.ui.resources.StringObjectWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * The chat screen's subtitle: who is typing when someone is, else the attendee count.
 */
class TypingIndicatorLiveData(
    private val attendeeCount: LiveData<String>,
    private val typing: LiveData<List<TypingAttendant>>
) : MediatorLiveData<StringWrapper>() {

    init {
        addSource(attendeeCount) { update() }
        addSource(typing, DispatchObserver(this, 24))
    }

    private fun update() {
        // Attendees without a name are dropped; for example, names X, null and Y put "X, Y" into
        // the typing string.
        val names = typing.value.orEmpty().mapNotNull { it.name }
        value = if (names.isNotEmpty()) {
            StringResourceWrapper(R.string.meeting_chat_typing, names.joinToString(", "))
        } else {
            // When no named attendee is typing, the count text is shown, or an empty string before
            // any count has arrived.
            StringObjectWrapper(attendeeCount.value.orEmpty())
        }
    }

    /**
     * Both entry points only trigger update.
     */
    companion object {
        @JvmStatic
        fun onAttendeesTypingChanged(liveData: TypingIndicatorLiveData, attendees: List<*>) = liveData.update()

        @JvmStatic
        fun onTypingCountChanged(liveData: TypingIndicatorLiveData, count: Int) = liveData.update()
    }
}
