/*
 * Displays one meeting's details and forwards the user's taps to MeetingDetailsViewModel. The
 * meeting code from the arguments starts loadFromLink. onViewCreated then binds the attendee
 * preview adapter, the click listeners and observers on the view model's LiveData, plus navigation
 * events for the attendee list, the notes and external links. The companion's static functions
 * apply each value to the views: each is given the fragment and returns early when the binding is
 * gone. The info text and the share text are both built from viewModel.shareLines, so they carry
 * the same lines.
 */
package net.evvotec.anymeeting.calendar.ui.fragment.details

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.attendee.ui.AttendeeDetailsAdapter
import app.meeting.binding.MeetingDetailsBinding
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo
import net.evvotec.anymeeting.calendar.ui.util.injectableFragmentViewModels
import net.evvotec.anymeeting.calendar.ui.viewmodel.MeetingDetailsViewModel
import net.evvotec.anymeeting.common.NavigationArg
import net.evvotec.anymeeting.common.ui.BaseFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.extensions.android.openUrl
import net.evvotec.anymeeting.extensions.android.shareTextWithTitle
import net.evvotec.anymeeting.extensions.livedata.map
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import state.MeetingDetailsState

/**
 * A meeting's details, past or planned: date and time, code or link, password, an attendee preview, the recording
 * and the notes sections, share, and join for a planned meeting. Opened with the meeting's code (and, for a planned
 * meeting, its calendar event id) in the arguments; leads on to the attendee list and the notes.
 */
class MeetingDetailsFragment : BaseFragment() {

    /**
     * Declared nullable, so every handler checks it before touching views.
     */
    override val binding: MeetingDetailsBinding? by FragmentViewBindingProperty(MeetingDetailsBinding::inflate)

    private val viewModel by injectableFragmentViewModels<MeetingDetailsViewModel>()

    /**
     * One adapter for the fragment's whole life, attached anew to each list view in onViewCreated.
     */
    private val attendeesAdapter = AttendeeDetailsAdapter()

    override fun consumeArguments(args: Bundle) {
        super.consumeArguments(args)
        // Without a meeting code nothing is loaded; the event id is passed as it is and may be
        // null.
        args.getString(NavigationArg.MEETING_CODE)?.let {
            viewModel.loadFromLink(it, args.getString(NavigationArg.EXTERNAL_EVENT_ID))
        }
    }

    override fun initToolbar() {
        setToolbarTitleVisibility(true)
        setTitle(R.string.meeting_details_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            meetingContent.attendeesList.layoutManager = LinearLayoutManager(view.context)
            meetingContent.attendeesList.adapter = attendeesAdapter
            // This is the same view, looked up by id, that updateJoinVisibility shows or hides.
            meetingContent.root.findViewById<View>(R.id.more).setOnClickListener(MeetingDetailsClickListener(this@MeetingDetailsFragment, 0))
            meetingContent.shareIcon.setOnClickListener(MeetingDetailsClickListener(this@MeetingDetailsFragment, 1))
            // One listener serves all three section rows. handleClick picks the action by the
            // clicked view's id, and an id it does not list does nothing.
            val rowClick = View.OnClickListener { handleClick(this@MeetingDetailsFragment, it) }
            meetingContent.attendeesLayout.setOnClickListener(rowClick)
            meetingContent.recordingLayout.setOnClickListener(rowClick)
            meetingContent.notesLayout.setOnClickListener(rowClick)
            // Retry asks the view model to load again; the error layout follows errorMessage.
            errorLayout.errorRetry.setOnClickListener { viewModel.reload() }
        }
        viewModel.run {
            joinVisible().observe(viewLifecycleOwner, MeetingDetailsStateObserver(this@MeetingDetailsFragment, 0))
            attendees().observe(viewLifecycleOwner, MeetingDetailsStateObserver(this@MeetingDetailsFragment, 1))
            loading().observe(viewLifecycleOwner, MeetingDetailsStateObserver(this@MeetingDetailsFragment, 2))
            recordingAvailable().observe(viewLifecycleOwner, MeetingDetailsObserver(this@MeetingDetailsFragment, 0))
            attendees().observe(viewLifecycleOwner, MeetingDetailsObserver(this@MeetingDetailsFragment, 1))
            recordingState().observe(viewLifecycleOwner, MeetingDetailsObserver(this@MeetingDetailsFragment, 2))
            notesAvailable().observe(viewLifecycleOwner, MeetingDetailsMessageObserver(this@MeetingDetailsFragment, 0))
            errorMessage().observe(viewLifecycleOwner, MeetingDetailsMessageObserver(this@MeetingDetailsFragment, 1))
            // The title is resolved against the context here, so its observer receives a plain
            // string; a null title becomes an empty string.
            title().map { it?.resolve(context).orEmpty() }
                .observe(viewLifecycleOwner, MeetingDetailsMessageObserver(this@MeetingDetailsFragment, 2))
            notesState().observe(viewLifecycleOwner, MeetingDetailsMessageObserver(this@MeetingDetailsFragment, 3))
            openAttendees().observeEvent(viewLifecycleOwner) { findNavController().navigate(ActionToMeetingAttendeesFragment(it)) }
            openNotes().observeEvent(viewLifecycleOwner) { findNavController().navigate(ActionToMeetingNotesFragment(it)) }
            openUrl().observeEvent(viewLifecycleOwner) { context?.openUrl(it) }
        }
    }

    /**
     * Joins the resolved share lines with newlines. A line that resolves to null becomes empty, so
     * its place in the text is kept.
     */
    private fun infoText(): String = viewModel.shareLines().joinToString("\n") { it.resolve(context).orEmpty() }

    companion object {
        @JvmStatic
        fun onJoinClick(fragment: MeetingDetailsFragment, view: View) = fragment.viewModel.onJoinClick()

        @JvmStatic
        fun onShareClick(fragment: MeetingDetailsFragment, view: View) {
            // Does nothing while detached. For example, the title "Weekly" and the info "Code 123"
            // give the text "Weekly\nCode 123"; with no title, trim removes the leading newline.
            val context = fragment.context ?: return
            val title = fragment.viewModel.title().value?.resolve(context).orEmpty()
            context.shareTextWithTitle(subject = title, text = "$title\n${fragment.infoText()}".trim(), title = title)
        }

        /** A section row: the attendees, the recording or the notes. */
        @JvmStatic
        fun handleClick(fragment: MeetingDetailsFragment, view: View) {
            when (view.id) {
                R.id.attendees -> fragment.viewModel.onAttendeesClick()
                R.id.recording -> fragment.viewModel.onRecordingClick()
                R.id.notes -> fragment.viewModel.onNotesClick()
            }
        }

        @JvmStatic
        fun updateJoinVisibility(fragment: MeetingDetailsFragment, visible: Boolean?) {
            // Only an explicit true shows the view; false or null hides it.
            fragment.binding?.meetingContent?.root?.findViewById<View>(R.id.more)?.isVisible = visible == true
        }

        @JvmStatic
        fun updateAttendees(fragment: MeetingDetailsFragment, attendees: List<*>?) {
            // The preview shows the first few; the whole list is one tap away.
            fragment.attendeesAdapter.setAttendees(attendees.orEmpty().filterIsInstance<AttendeeInfo>().take(PREVIEW_SIZE))
        }

        @JvmStatic
        fun updateParticipants(fragment: MeetingDetailsFragment, attendees: List<*>?) {
            // Shows the larger of the details' attendeesCount and the list size. For example, a
            // count of 10 with 4 attendees loaded shows 10; without details it shows the list
            // size.
            val count = fragment.viewModel.details().value?.attendeesCount ?: 0
            fragment.binding?.meetingContent?.attendeesCount?.text = maxOf(count, attendees?.size ?: 0).toString()
        }

        @JvmStatic
        fun updateLoadingState(fragment: MeetingDetailsFragment, loading: Boolean?) {
            // A null loading value hides the progress layout as well.
            fragment.binding?.progressLayout?.root?.isVisible = loading == true
        }

        @JvmStatic
        fun updateRecordingState(fragment: MeetingDetailsFragment, available: Boolean?) {
            fragment.binding?.meetingContent?.recordingArrow?.isVisible = available == true
        }

        @JvmStatic
        fun updateDetailsState(fragment: MeetingDetailsFragment, state: MeetingDetailsState?) {
            val content = fragment.binding?.meetingContent ?: return
            // The row, the description and its text each come from the state; a null state hides
            // both views and clears the text.
            content.recordingLayout.isVisible = state?.isVisible() == true
            content.recordingDescription.isVisible = state?.isMessageVisible() == true
            content.recordingDescription.text = state?.getMessage()?.resolve(fragment.context)
        }

        @JvmStatic
        fun updateNotesVisibility(fragment: MeetingDetailsFragment, available: Boolean?) {
            fragment.binding?.meetingContent?.notesArrow?.isVisible = available == true
        }

        @JvmStatic
        fun updateMessage(fragment: MeetingDetailsFragment, message: StringWrapper?) {
            val binding = fragment.binding ?: return
            // A non-null message shows the error layout and null hides it, so clearing the message
            // removes the error view.
            binding.errorLayout.root.isVisible = message != null
            binding.errorLayout.errorText.text = message?.resolve(fragment.context)
        }

        @JvmStatic
        fun updateTitle(fragment: MeetingDetailsFragment, title: String?) {
            val content = fragment.binding?.meetingContent ?: return
            content.titleText.text = title
            // The info text is rebuilt from the current shareLines each time the title changes.
            content.infoText.text = fragment.infoText()
        }

        /** The notes section. */
        @JvmStatic
        fun updateErrorState(fragment: MeetingDetailsFragment, state: MeetingDetailsState?) {
            // Fills the notes section: the row and its description follow the state's flags, and a
            // null state hides them all.
            val content = fragment.binding?.meetingContent ?: return
            content.notesLayout.isVisible = state?.isVisible() == true
            content.notesTextView.isVisible = state?.isContentAvailable() == true
            // The notes text is HTML and is turned into plain text in compact mode, then trimmed,
            // so "<p>Agenda</p>" shows as "Agenda".
            content.notesTextView.text = state?.getText()?.resolve(fragment.context)?.let {
                android.text.Html.fromHtml(it, android.text.Html.FROM_HTML_MODE_COMPACT).toString().trim()
            }
            content.notesDescription.isVisible = state?.isMessageVisible() == true
            content.notesDescription.text = state?.getMessage()?.resolve(fragment.context)
        }

        /**
         * Rows shown in the attendee preview before the user opens the full list.
         */
        private const val PREVIEW_SIZE = 3
    }
}
