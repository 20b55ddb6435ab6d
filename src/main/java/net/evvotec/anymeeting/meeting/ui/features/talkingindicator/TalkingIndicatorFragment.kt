package net.evvotec.anymeeting.meeting.ui.features.talkingindicator

import net.evvotec.anymeeting.meeting.ui.features.notes.DispatchingObserver
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import app.ui.binding2.TalkingIndicatorBinding
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.common.ui.BaseNestedFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.ui.util.injectableFragmentViewModels

/**
 * The "who is talking" line of the meeting screen (fragment_talking_indicator): the names of the
 * attendees talking now, hidden while nobody talks.
 */
class TalkingIndicatorFragment : BaseNestedFragment() {

    override val binding: TalkingIndicatorBinding? by FragmentViewBindingProperty(TalkingIndicatorBinding::inflate)

    private val viewModel: TalkingIndicatorViewModel by injectableFragmentViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.talkingAttendees.observe(viewLifecycleOwner, DispatchingObserver(this, 15))
    }

    companion object {
        /** Shows the talking attendees' names; with nobody talking the line keeps its place but hides. */
        @JvmStatic
        fun onTalkingAttendeesChanged(fragment: TalkingIndicatorFragment, attendees: List<*>?) {
            val binding = fragment.binding ?: return
            val names = attendees.orEmpty().filterIsInstance<Attendee>().mapNotNull { it.name }
            binding.talkingIndicator.isInvisible = names.isEmpty()
            binding.talkingIndicator.text = if (names.isEmpty()) {
                ""
            } else {
                fragment.getString(R.string.talking_indicator_text, names.joinToString(", "))
            }
        }
    }
}
