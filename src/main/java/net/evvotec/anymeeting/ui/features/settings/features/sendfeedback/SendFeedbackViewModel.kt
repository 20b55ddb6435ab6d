/*
 * Holds the feedback type and description from the send-feedback screen and, on send, builds an
 * email body and subject and passes them to sendLogsToEmail. The type lives in LiveData that
 * starts at PROBLEM. The description is a plain field that each setDescription call overwrites.
 * Sending runs in viewModelScope and reads the last meeting code and info from ProfileInteractor.
 */
package net.evvotec.anymeeting.ui.features.settings.features.sendfeedback

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ascend.mobilemeetings.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.domain.model.feedback.FeedbackType
import net.evvotec.anymeeting.extensions.android.sendLogsToEmail
import profile.ProfileInteractor

@HiltViewModel
class SendFeedbackViewModel @Inject constructor(private val profileInteractor: ProfileInteractor) : ViewModel() {
    private val feedbackType = MutableLiveData(FeedbackType.PROBLEM)

    private var description = ""
    fun sendLogs(context: Context) {
        feedbackType.value?.let { feedbackType ->
            viewModelScope.launch {
                // Body is the description followed by the formatted meeting line, where a null or
                // empty code or info becomes "-". For example, "App freezes" with no last meeting
                // yields two "-" values. The subject ends with " - " and the type name, e.g. " -
                // IDEA".
                context.sendLogsToEmail(
                    StringBuilder().append(description).append(
                        context.getString(
                            R.string.send_feedback_last_meeting_code,
                            profileInteractor.getLastMeetingCode().orEmpty().ifEmpty { "-" },
                            profileInteractor.getLastMeetingInfo().orEmpty().ifEmpty { "-" })
                    ).toString(),
                    "${context.getString(R.string.meetings_app_name)} feedback v.1.275.5 - $feedbackType"
                )
            }
        }
    }

    /**
     * Returns the mutable instance itself, so callers can observe it or write to it directly.
     */
    fun getFeedbackType(): MutableLiveData<FeedbackType> {
        return feedbackType
    }

    fun setFeedbackType(feedbackType: FeedbackType) {
        this.feedbackType.value = feedbackType
    }

    fun setDescription(description: String) {
        this.description = description
    }
}
