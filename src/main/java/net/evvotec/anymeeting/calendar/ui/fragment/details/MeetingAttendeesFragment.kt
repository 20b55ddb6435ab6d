/*
 * Shows a meeting's attendee list with a search field. The arguments hand a MeetingDetails to the
 * view model, which loads and filters the list. Every edit of the field goes to viewModel.search,
 * and the fragment observes the loading flag, the filtered attendees, the total count and the
 * inverted loading flag. The companion's static functions do the view work: each is given the
 * fragment explicitly and reaches the views through the nullable binding, so a call after the view
 * is gone changes nothing. The title count comes from attendeeCount, so it stays the full total
 * while the list below shrinks with the search.
 */
package net.evvotec.anymeeting.calendar.ui.fragment.details

import app.observers.DispatchObserver
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.attendee.ui.AttendeeDetailsAdapter
import app.meeting.binding.FragmentMeetingAttendeesBinding
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo
import net.evvotec.anymeeting.calendar.ui.model.MeetingDetails
import net.evvotec.anymeeting.calendar.ui.util.injectableFragmentViewModels
import net.evvotec.anymeeting.calendar.ui.viewmodel.MeetingAttendeesViewModel
import net.evvotec.anymeeting.common.ui.BaseFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.extensions.livedata.map

/**
 * The attendee list of a meeting (its details come in `arg_details`), with a search by name or e-mail; an empty
 * result shows the "nobody matches" state.
 */
class MeetingAttendeesFragment : BaseFragment() {

    /**
     * Declared nullable, so every use below goes through a null check.
     */
    override val binding: FragmentMeetingAttendeesBinding? by FragmentViewBindingProperty(FragmentMeetingAttendeesBinding::inflate)

    private val viewModel by injectableFragmentViewModels<MeetingAttendeesViewModel>()

    /**
     * One adapter for the fragment's whole life; onViewCreated attaches it to each new list view.
     */
    private val adapter = AttendeeDetailsAdapter()

    /**
     * An argument that is missing or of another type fails the safe cast, and load is not called.
     */
    override fun consumeArguments(args: Bundle) {
        super.consumeArguments(args)
        (args.getSerializable(ARG_DETAILS) as? MeetingDetails)?.let(viewModel::load)
    }

    override fun initToolbar() {
        setToolbarTitleVisibility(true)
        setTitle(R.string.meeting_attendees_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            attendeesList.layoutManager = LinearLayoutManager(view.context)
            attendeesList.adapter = adapter
            filterEditText.setOnEditorActionListener(EditorActionDispatcher(this@MeetingAttendeesFragment, 0))

            filterEditText.onFocusChangeListener = FocusChangeRouter(this@MeetingAttendeesFragment, 0)
            filterEditText.addTextChangedListener(object : TextWatcher {
                // Every edit, including clearing the field, sends the whole current text; a null
                // Editable becomes a null search.
                override fun afterTextChanged(s: Editable?) = viewModel.search(s?.toString())
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
        }
        viewModel.loading().observe(viewLifecycleOwner, AttendeesObserver(this, 0))
        viewModel.attendees().observe(viewLifecycleOwner, AttendeesObserver(this, 1))
        viewModel.attendeeCount().observe(viewLifecycleOwner, ChangeObserverRouter(this, 0))
        // The inverse of the loading flag: false while loading, true once it ends.
        viewModel.loading().map { !it }.observe(viewLifecycleOwner, DispatchObserver(this, 1))
    }

    companion object {
        const val ARG_DETAILS = "arg_details"

        @JvmStatic
        fun updateLoadingState(fragment: MeetingAttendeesFragment, loading: Boolean?) {
            // While the full list loads, the preview from the details shows dimmed.
            fragment.binding?.attendeesList?.alpha = if (loading == true) 0.5f else 1f
        }

        @JvmStatic
        fun updateAttendees(fragment: MeetingAttendeesFragment, attendees: List<*>?) {
            // The list arrives untyped, so anything that is not an AttendeeInfo is dropped before
            // it reaches the adapter.
            val list = attendees.orEmpty().filterIsInstance<AttendeeInfo>()
            fragment.adapter.setAttendees(list)
            val binding = fragment.binding ?: return
            // Blank text counts as no search. For example, with the text "  " and an empty list,
            // neither the list nor the empty-search layout shows.
            val searching = !fragment.viewModel.searchText().value.isNullOrBlank()
            binding.emptySearchLayout.root.isVisible = searching && list.isEmpty()
            binding.attendeesList.isVisible = list.isNotEmpty()
        }

        /** The title counts everyone, whatever the search. */
        @JvmStatic
        fun onAttendeeCountChanged(fragment: MeetingAttendeesFragment, count: Int?) {
            // Skipped while the fragment is detached. A null count shows as 0, and a count of 12
            // appends " (12)" to the title.
            val context = fragment.context ?: return
            fragment.setTitle("${context.getString(R.string.meeting_attendees_title)} (${count ?: 0})")
        }

        /** The keyboard's search key closes the keyboard; the list already follows the text. */
        @JvmStatic
        fun onEditorAction(fragment: MeetingAttendeesFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Other actions return false and are left to the default handling. Clearing focus on
            // search is the focus loss that onFocusChanged acts on.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
            view.clearFocus()
            return true
        }

        @JvmStatic
        fun onFocusChanged(fragment: MeetingAttendeesFragment, view: View, hasFocus: Boolean) {
            // Hides the keyboard using the view's window token; with no InputMethodManager the
            // call is skipped.
            if (!hasFocus) view.context.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun onEnabledChanged(fragment: MeetingAttendeesFragment, enabled: Boolean) {
            fragment.binding?.filterEditText?.isEnabled = enabled
        }
    }
}
