/*
 * Drives a meeting-scheduling form with title, password, date, time, duration, agenda and attendee
 * fields, and sends edits to a view model shared with the enclosing ScheduleNavigationFragment.
 * Input goes one way, from text watchers, click listeners and picker callbacks into view model
 * calls. LiveData observers registered in onViewCreated send values and validity flags back into
 * the private handle* methods. The companion object exposes those handlers as static functions
 * that take the fragment explicitly, so separate observer and listener classes can reach private
 * members. When the view model reports a created meeting, an insert intent hands it to a calendar
 * app.
 */
package net.evvotec.anymeeting.calendar.ui.fragment.schedule

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import net.evvotec.anymeeting.calendar.ui.fragment.SecondaryClickRouter
import android.provider.CalendarContract
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.ascend.mobilemeetings.R
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import app.calendar.di.CalendarInjector
import net.evvotec.anymeeting.extensions.ui.dpToPx
import app.meeting.binding.ScheduleBinding as FragmentScheduleBinding
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import net.evvotec.anymeeting.calendar.ui.util.injectableFragmentViewModels
import net.evvotec.anymeeting.calendar.ui.viewmodel.ScheduleNavigationViewModel
import net.evvotec.anymeeting.calendar.ui.widgets.NumberPickerDialog
import net.evvotec.anymeeting.common.ui.BaseFragment
import net.evvotec.anymeeting.common.ui.dialog.AlertDialogFragment
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.common.ui.dialog.ProgressDialogFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.extensions.android.startActivitySafely
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.extensions.ui.hideAnimated

import ui.helpers.showDialog
import ui.helpers.showSnackbar

import app.calendar.mapper.DateMapper

import java.util.Calendar

import kotlin.math.min

class ScheduleFragment : BaseFragment() {

    /**
     * Holds the title input's background, taken in initViews before it is cleared.
     * handleInputState puts it back only while a field is invalid, so the error tint has a
     * drawable to draw on.
     */
    private var originalInputBackground: Drawable? = null
    /**
     * These paddings are captured in initViews after the backgrounds are cleared. The validity
     * handlers re-apply them when a field becomes valid, because swapping a view's background
     * drawable can change its padding.
     */
    private var titleInputTopPadding = 0
    private var titleInputBottomPadding = 0
    private var passInputTopPadding = 0
    private var passInputBottomPadding = 0
    /**
     * Holds the most recently shown date, time or duration dialog. Each show* method dismisses it
     * first, so at most one stays open, and handleTimePickerConfirm reads the chosen time from it.
     */
    private var picker: DialogFragment? = null
    /**
     * Assigned in onCreate only when CalendarInjector returns a component. handleDurationChanged
     * and showDurationPicker both read it.
     */
    lateinit var dateMapper: DateMapper
    /**
     * Owned by handleProgressState, which dismisses the old instance before showing a new one.
     */
    private var progressDialog: ProgressDialogFragment? = null

    override val binding by FragmentViewBindingProperty(FragmentScheduleBinding::inflate)

    // The view model is shared with the enclosing ScheduleNavigationFragment
    private val viewModel: ScheduleNavigationViewModel by injectableFragmentViewModels({
        // Walks up the parent chain until it reaches a ScheduleNavigationFragment, so the view
        // model stays scoped to it even when this fragment is nested deeper. requireParentFragment
        // throws if the chain ends first.
        var fragment: Fragment = requireParentFragment()
        while (fragment !is ScheduleNavigationFragment) {
            fragment = fragment.requireParentFragment()
        }
        fragment
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for the done
        // action.
        setHasOptionsMenu(true)
        if (CalendarInjector.getComponent() != null) {
            dateMapper = DateMapper()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.schedule, menu)
        menu.findItem(R.id.done_schedule)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done item is consumed here and handed to the view model; any other item falls
        // through to the base class.
        return if (item.itemId == R.id.done_schedule) {
            viewModel.onDoneClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are registered, so the stored background and paddings exist
        // before any validity value reaches handleInputState.
        initViews()
        initListeners()
        viewModel.creationError.observeEvent(viewLifecycleOwner) {
            view.showSnackbar(R.string.schedule_meeting_creating_error, R.dimen.snackbar_bottom_margin)
        }
        viewModel.discardAlert.observeEvent(viewLifecycleOwner, ::showDiscardAlert)
        viewModel.progress.observe(viewLifecycleOwner, ScheduleFlagObserver(this, 0))
        // Builds a calendar insert intent from the created meeting. The end time is startTime()
        // plus duration(), so a start of 1,000 and a duration of 500 give an end of 1,500. A
        // chooser lets the user pick the calendar app, and nothing is launched if the fragment has
        // no context.
        viewModel.meetingCreated.observeEvent(viewLifecycleOwner) {
            Intent(Intent.ACTION_INSERT).apply {
                data = CalendarContract.Events.CONTENT_URI
                putExtra(CalendarContract.Events.TITLE, it.title?.resolve(context))
                putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.startTime())
                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.startTime() + it.duration())
                putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                putExtra(CalendarContract.Events.EVENT_LOCATION, it.location())
            }.also {
                val chooserIntent = Intent.createChooser(it, getString(R.string.schedule_meeting_choose_calendar_app_title))
                context?.also { context -> context.startActivitySafely(chooserIntent) }
            }
        }
        viewModel.agenda().observe(viewLifecycleOwner, ScheduleValueObserver(this, 0))
        viewModel.duration.observe(viewLifecycleOwner, ScheduleListObserver(this, 0))
        viewModel.dateText.observe(viewLifecycleOwner, ScheduleFlagObserver(this, 1))
        viewModel.timeText.observe(viewLifecycleOwner, ScheduleValueObserver(this, 1))
        viewModel.passwordHint.observe(viewLifecycleOwner, ScheduleListObserver(this, 1))
        viewModel.titleValidity.observe(viewLifecycleOwner, ScheduleFlagObserver(this, 2))
        viewModel.passwordValidity.observe(viewLifecycleOwner, ScheduleValueObserver(this, 2))
        viewModel.emails.observe(viewLifecycleOwner, ScheduleListObserver(this, 2))
        // A confirmed discard is routed straight back to the view model.
        viewModel.discardConfirm.observeEvent(viewLifecycleOwner) {
            viewModel.onDiscardConfirmed()
        }
    }

    /**
     * Decides from the view model's selected date, not from the argument: it returns a localized
     * today or tomorrow label when the date matches, and otherwise returns the formatted text
     * unchanged.
     */
    private fun decorateDateText(date: String): String {
        return when {
            viewModel.selectedDate().isToday() -> getString(R.string.schedule_meeting_today_title)
            viewModel.selectedDate().isTomorrow() -> getString(R.string.schedule_meeting_tomorrow_title)
            else -> date
        }
    }

    /**
     * Gives the date picker its title.
     */
    private fun getCurrentYear() = Calendar.getInstance().get(Calendar.YEAR).toString()

    private fun handlePasswordValidity(isNotValid: Boolean) {
        binding?.run {
            handleInputState(isNotValid, passwordInputLayout, passwordInput, R.string.schedule_meeting_password_error)
            // Paddings are restored only on the valid path. On the invalid path, whatever padding
            // the restored background brings stays in place.
            if (!isNotValid) {
                passwordInput.setPaddingRelative(
                    passwordInput.paddingStart,
                    passInputTopPadding,
                    passwordInput.paddingEnd,
                    passInputBottomPadding
                )
            }
        }
    }

    /**
     * When the field is invalid, restores the saved background, tints it with the error colour
     * using SRC_ATOP and shows the error text. When it is valid, the background is removed, so the
     * safe-call tint does nothing and the error is cleared. Nothing changes while the fragment has
     * no context.
     */
    private fun handleInputState(isNotValid: Boolean, layout: TextInputLayout, input: TextInputEditText, errorString: Int) {
        val background = if (isNotValid) originalInputBackground else null
        val errorLineColor = if (isNotValid) R.color.text_error else android.R.color.transparent
        context?.let {
            input.background = background
            input.background?.colorFilter =
                PorterDuffColorFilter(it.getColor(errorLineColor), PorterDuff.Mode.SRC_ATOP)
            layout.isErrorEnabled = isNotValid
            layout.error = if (isNotValid) getString(errorString) else null
        }
    }

    private fun handleDurationChanged(duration: Int) {
        // dateMapper formats the minutes value into a resolvable text, which is then resolved
        // against the current context.
        binding?.durationValue?.text = dateMapper.formatDuration(duration).resolve(context)
    }

    private fun handleDateChanged(value: String) {
        binding?.dateText?.text = decorateDateText(value)
    }

    private fun handleAgendaChanged(value: String) {
        // An empty agenda shows the placeholder title instead of blank text.
        binding?.agendaTitle?.text = if (value.isEmpty()) getString(R.string.schedule_meeting_agenda_title) else value
    }

    private fun handleTimeChanged(value: String) {
        binding?.timeText?.text = value
    }

    private fun handleTitleValidity(isNotValid: Boolean) {
        binding?.run {
            handleInputState(isNotValid, titleInputLayout, titleInput, R.string.schedule_meeting_title_error)
            if (!isNotValid) {
                titleInput.setPaddingRelative(
                    titleInput.paddingStart,
                    titleInputTopPadding,
                    titleInput.paddingEnd,
                    titleInputBottomPadding
                )
            }
        }
    }

    private fun handlePasswordHintChanged(value: String) {
        binding?.passwordInput?.hint = value
    }

    /**
     * Shows the attendees placeholder only for an empty list. Otherwise it lists up to three
     * emails as disabled chips, plus a counter chip for the rest.
     */
    private fun handleEmailsChanged(emails: List<String>) {
        binding?.run {
            attendeesTitle.isVisible = emails.isEmpty()
        }
        binding?.run {
            emailsLayout.isVisible = emails.isNotEmpty()
        }
        if (emails.isNotEmpty()) {
            // Chips are rebuilt from scratch on each emission so that repeated updates don't
            // stack.
            binding?.chipsLayout?.removeAllViews()
            // itemsCount is the last index shown, capped at 2. One email gives 0 and one chip.
            // Five emails give 2 and three chips, and the counter chip then reports 5 - 3 = 2
            // hidden.
            val itemsCount = min(emails.size - 1, 2)
            for (i in 0..itemsCount) {
                val chip = getChipView()
                chip.text = emails[i]
                chip.isEnabled = false
                binding?.chipsLayout?.addView(chip)
            }
            if (emails.size > 3) {
                val chip = getChipView()
                chip.text = getString(R.string.schedule_meeting_hided_emails_counter, emails.size - 3)
                chip.isEnabled = false
                binding?.chipsLayout?.addView(chip)
            }
        }
    }

    /**
     * Inflated against chipsLayout for its layout params but not attached; the caller adds it.
     */
    private fun getChipView() = layoutInflater.inflate(R.layout.view_chip, binding?.chipsLayout, false) as Chip

    private fun initViews() {
        binding?.run {
            titleInput.setHint(R.string.home_calendar_untitled_meeting)
            // The hint set above also becomes the view model's default title, so an untitled
            // meeting uses the localized placeholder.
            viewModel.setDefaultTitle(titleInput.hint.toString())
            // This must come before the next two lines clear the backgrounds. Otherwise null would
            // be stored, and invalid fields would have nothing to tint.
            originalInputBackground = titleInput.background
            passwordInput.background = null
            titleInput.background = null
            // Read after the backgrounds are cleared, so these are the values the validity
            // handlers re-apply.
            titleInputTopPadding = titleInput.paddingTop
            titleInputBottomPadding = titleInput.paddingBottom
            passInputTopPadding = passwordInput.paddingTop
            passInputBottomPadding = passwordInput.paddingBottom
        }
    }

    private fun initListeners() {
        binding?.run {
            titleInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(value: Editable?) {
                    // Every change sends the full current text, not the delta.
                    viewModel.updateTitle(value.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Do nothing
                }
            })
            // The numbered listener objects take this fragment so they can call its companion
            // entry points.
            dateText.setOnClickListener(SecondaryClickRouter(this@ScheduleFragment, 4))
            timeText.setOnClickListener(ScheduleViewClickListener(this@ScheduleFragment, 0))
            durationValue.setOnClickListener(ScheduleActionClickListener(this@ScheduleFragment, 1))
            // Turning the switch on makes the field visible at start, waits 100 ms, then fades it
            // in over 150 ms. Turning it off fades out at once and hides the field when the
            // animation ends. The view model gets the new state immediately, not after the
            // animation.
            passwordSwitch.setOnCheckedChangeListener { _, isChecked ->
                hideAnimated(passwordInputLayout, isChecked)
                val delay = if (isChecked) 100L else 0L
                passwordInputLayout.animate()
                    .alpha(if (isChecked) 1f else 0f)
                    .setStartDelay(delay)
                    .setDuration(150L)
                    .withStartAction { passwordInputLayout.isVisible = true }
                    .withEndAction { passwordInputLayout.isVisible = isChecked }
                    .start()
                viewModel.setPasswordEnabled(isChecked)
            }
            passwordInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(value: Editable?) {
                    viewModel.updatePassword(value.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Do nothing
                }
            })
            attendeesClickArea.setOnClickListener(ScheduleActionClickListener(this@ScheduleFragment, 2))
            agendaTitle.setOnClickListener(ScheduleViewClickListener(this@ScheduleFragment, 1))
        }
    }

    private fun handleResetClick() {
        viewModel.onResetClicked()
    }

    private fun handleAlternateClick() {
        viewModel.onAlternateClicked()
    }

    private fun showDatePicker() {
        // The validator accepts only today and later, counted from today's UTC midnight, so past
        // dates are greyed out.
        val constrains = CalendarConstraints.Builder()
            .setValidator(
                CompositeDateValidator.allOf(
                    listOf(
                        DateValidatorPointForward.from(MaterialDatePicker.todayInUtcMilliseconds())
                    )
                )
            )
            .build()
        picker?.dismiss()
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getCurrentYear())
            .setSelection(viewModel.selectedDate())
            .setCalendarConstraints(constrains)
            .build()
        // The confirmed selection, in UTC milliseconds, goes to updateDate.
        datePicker.addOnPositiveButtonClickListener { viewModel.updateDate(it) }
        datePicker.show(childFragmentManager, "DatePicker")
        picker = datePicker
    }

    private fun showTimePicker() {
        picker?.dismiss()
        // Opens on the clock face in 12- or 24-hour mode, following the device setting. It is
        // preset to the selected hour and minute and titled with the decorated date.
        val materialTimePicker = MaterialTimePicker.Builder()
            .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
            .setTimeFormat(getTimeFormat())
            .setHour(viewModel.selectedHour())
            .setMinute(viewModel.selectedMinute())
            .setTitleText(decorateDateText(viewModel.dateText.value ?: ""))
            .build()
        materialTimePicker.addOnPositiveButtonClickListener(ScheduleActionClickListener(this, 0))

        materialTimePicker.show(childFragmentManager, "TimePicker")
        picker = materialTimePicker
    }

    private fun handleTimePickerConfirm(view: View?) {
        (picker as? MaterialTimePicker)?.apply {
            viewModel.onTimeSelected(hour, minute)
        }
    }

    /**
     * Follows the device's 24-hour preference for the current context.
     */
    private fun getTimeFormat() = if (DateFormat.is24HourFormat(context)) {
        TimeFormat.CLOCK_24H
    } else {
        TimeFormat.CLOCK_12H
    }

    private fun Long.isToday() = DateUtils.isToday(this)

    /**
     * Shifts the timestamp back one day and asks whether that is today, so a time exactly 24 hours
     * from now returns true.
     */
    private fun Long.isTomorrow() = DateUtils.isToday(this - DateUtils.DAY_IN_MILLIS) // offset for tomorrow

    private fun showDurationPicker() {
        picker?.dismiss()
        // An unset date text falls back to an empty string before decoration.
        val title = decorateDateText(viewModel.dateText.value ?: "")
        val time = viewModel.timeText.value.toString()
        // A duration of 0 is passed when the view model has none yet.
        val value = viewModel.duration.value ?: 0
        // "dialog_duration" is the id that onDialogPositiveButton later matches to read the chosen
        // value.
        picker = NumberPickerDialog(dateMapper).apply {
            arguments = bundleOf(
                "dialog_tag" to "dialog_duration",
                "ARG_TITLE" to title,
                "ARG_TIME" to time,
                "ARG_DEFAULT_VALUE" to value
            )
            showDialog(this@ScheduleFragment)
        }
    }

    override fun onDialogNegativeButton(id: String, data: Bundle) {
        super.onDialogNegativeButton(id, data)
        // The id of any cancelled dialog is passed on to the view model.
        viewModel.dismissDialog(id)
    }

    override fun onDialogPositiveButton(id: String, data: Bundle) {
        super.onDialogPositiveButton(id, data)
        // Only the duration dialog is handled here. Bundle.getInt returns 0 if KEY_DURATION is
        // missing.
        if (id == "dialog_duration") {
            viewModel.updateDuration(data.getInt("KEY_DURATION"))
        }
    }

    /**
     * A null message id becomes an empty string before the dialog is created. Nothing is shown
     * without a context.
     */
    private fun showDiscardAlert(message: AlertMessage) {
        context?.let { context ->
            AlertDialogFragment.newInstance(
                context = context,
                id = message.id.orEmpty(),
                message = message.message,
                acceptButton = message.acceptButton,
                cancelButton = message.cancelButton,
                style = message.style
            ).showDialog(this)
        }
    }

    override fun initToolbar() {
        setToolbarTitleVisibility(true)
        setAlwaysShowToolbarIcon(true)
        setToolbarIcon(R.drawable.ic_toolbar_close_gray)
        setTitle(R.string.schedule_meeting_screen_title)
        // An 8 dp right padding, converted to pixels, or null when the fragment is detached.
        setToolbarPaddings(right = context?.dpToPx(8)?.toInt())
    }

    /**
     * Static bridges that take the fragment as an argument and forward to its private handlers.
     * The click variants accept a View only to match a listener signature.
     */
    companion object {
        @JvmStatic
        fun handleProgressState(fragment: ScheduleFragment, inProgress: Boolean?) {
            if (inProgress != null) {
                fragment.progressDialog?.dismiss()
                if (inProgress) {
                    fragment.progressDialog = ProgressDialogFragment.newInstance(fragment.getString(R.string.dialog_progress_loading_text))
                    fragment.progressDialog?.show(fragment.parentFragmentManager, "DIALOG_TAG")
                }
            }
        }

        @JvmStatic
        fun handleAgendaChanged(fragment: ScheduleFragment, value: String) = fragment.handleAgendaChanged(value)

        @JvmStatic
        fun handleDurationChanged(fragment: ScheduleFragment, duration: Int) = fragment.handleDurationChanged(duration)

        @JvmStatic
        fun handleDateChanged(fragment: ScheduleFragment, value: String) = fragment.handleDateChanged(value)

        @JvmStatic
        fun handleLocationChanged(fragment: ScheduleFragment, value: String) = fragment.handleTimeChanged(value)

        @JvmStatic
        fun handlePasswordHintChanged(fragment: ScheduleFragment, value: String) = fragment.handlePasswordHintChanged(value)

        @JvmStatic
        fun handleTitleValidity(fragment: ScheduleFragment, isNotValid: Boolean) = fragment.handleTitleValidity(isNotValid)

        @JvmStatic
        fun handlePasswordValidity(fragment: ScheduleFragment, isNotValid: Boolean) = fragment.handlePasswordValidity(isNotValid)

        @JvmStatic
        fun handleEmailsChanged(fragment: ScheduleFragment, emails: List<String>) = fragment.handleEmailsChanged(emails)

        @JvmStatic
        fun handleDateClick(fragment: ScheduleFragment, view: View) = fragment.showDatePicker()

        @JvmStatic
        fun handleTimeClick(fragment: ScheduleFragment, view: View) = fragment.showTimePicker()

        @JvmStatic
        fun handleDurationClick(fragment: ScheduleFragment, view: View) = fragment.showDurationPicker()

        @JvmStatic
        fun handleAlternateClick(fragment: ScheduleFragment, view: View) = fragment.handleAlternateClick()

        @JvmStatic
        fun handleResetClick(fragment: ScheduleFragment, view: View) = fragment.handleResetClick()

        @JvmStatic
        fun handleTimePickerConfirm(fragment: ScheduleFragment, view: View?) = fragment.handleTimePickerConfirm(view)
    }
}
