/*
 * Keeps the state of one meeting being planned across the dialog's screens. That state is the
 * start Calendar, plain fields for the title and password, and LiveData for the rest, and each
 * setter also raises the sticky changed flag. The public LiveData fields are typed read-only and
 * are written inside through casts to MutableLiveData. onDoneClicked checks the form again, builds
 * a NewMeetingInfo with ISO start and end times, and on success posts meetingCreated and then
 * dismiss. onBackPressed uses changed to choose between leaving and the discard alert, whose
 * negative button leads through dismissDialog.
 */
package net.evvotec.anymeeting.calendar.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calendar.mapper.DateMapper
import app.lazy.ConsumableValue
import calendar.ProfileInteractor2
import com.ascend.mobilemeetings.R
import java.text.DateFormat
import java.util.Calendar
import kotlin.random.Random
import kotlinx.coroutines.launch
import meeting.invite.InvitedAttendee
import meeting.invite.NewMeetingInfo
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.extensions.livedata.postEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper

/**
 * The schedule dialog's model, shared by its three screens (the form, the agenda, the attendees): the meeting being
 * planned (title, day, time, duration, password, agenda, attendee e-mails), its validation, and on done the
 * scheduling through [ProfileInteractor2.scheduleMeeting]; the scheduled meeting then goes out in [meetingCreated]
 * for the hand-off to the device calendar app.
 */
class ScheduleNavigationViewModel(private val interactor: ProfileInteractor2) : ViewModel() {

    /** The start, to the minute; a new meeting starts at the next full hour. */
    private val start: Calendar = Calendar.getInstance().apply {
        // Adding an hour and zeroing the smaller fields rounds up: at 10:25 the start becomes
        // 11:00, and at exactly 10:00 it also becomes 11:00.
        add(Calendar.HOUR_OF_DAY, 1)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    private var title = ""
    /**
     * Filled by setDefaultTitle and sent when the trimmed title is empty.
     */
    private var defaultTitle = ""
    private var password = ""
    /**
     * Off at first, so a new meeting has no password unless the switch is turned on.
     */
    private var passwordEnabled = false
    /**
     * Once true it stays true, even if a value is set back; the day and time pickers set it
     * without comparing.
     */
    private var changed = false

    private val agenda = MutableLiveData("")
    /**
     * Starts empty, so setEmails with an empty list does not count as a change.
     */
    private val emailList = MutableLiveData<List<String>>(emptyList())
    private val agendaNavigation = MutableLiveData<ConsumableValue<Unit>>()
    private val attendeesNavigation = MutableLiveData<ConsumableValue<Unit>>()
    private val dismiss = MutableLiveData<ConsumableValue<Boolean>>()

    /** Minutes; one hour unless chosen. */
    val duration: LiveData<Int> = MutableLiveData(DEFAULT_DURATION)
    /**
     * Both texts are filled by updateDateTexts at start and after every change of day or time, in
     * the device's default locale formats.
     */
    val dateText: LiveData<String> = MutableLiveData()
    val timeText: LiveData<String> = MutableLiveData()
    /** The password the meeting gets when the switch is on and no other is typed. */
    val passwordHint: LiveData<String> = MutableLiveData((1..6).map { Random.nextInt(10) }.joinToString(""))
    /** True while the title is not valid. */
    val titleValidity: LiveData<Boolean> = MutableLiveData(false)
    /** True while the password is not valid. */
    val passwordValidity: LiveData<Boolean> = MutableLiveData(false)
    val emails: LiveData<List<String>> = emailList
    /**
     * True while scheduling runs; null until the first attempt.
     */
    val progress: LiveData<Boolean?> = MutableLiveData()
    val creationError: LiveData<ConsumableValue<Unit>> = MutableLiveData()
    val discardAlert: LiveData<ConsumableValue<AlertMessage>> = MutableLiveData()
    val discardConfirm: LiveData<ConsumableValue<Unit>> = MutableLiveData()
    val meetingCreated: LiveData<ConsumableValue<ScheduledMeeting>> = MutableLiveData()

    init {
        updateDateTexts()
    }

    fun agenda(): LiveData<String> = agenda

    fun setAgenda(text: String) {
        // Compared before the value is replaced, so setting the same agenda again leaves changed
        // as it was.
        changed = changed || text != agenda.value
        agenda.value = text
    }

    fun setEmails(list: List<String>) {
        changed = changed || list != emailList.value
        emailList.value = list
    }

    fun navigateToAgenda(): LiveData<ConsumableValue<Unit>> = agendaNavigation

    fun navigateToAttendees(): LiveData<ConsumableValue<Unit>> = attendeesNavigation

    fun dismissEvent(): LiveData<ConsumableValue<Boolean>> = dismiss

    /** The agenda row was tapped: opens the agenda editor. */
    fun onResetClicked() = agendaNavigation.postEvent(Unit)

    /** The attendees area was tapped: opens the attendee list. */
    fun onAlternateClicked() = attendeesNavigation.postEvent(Unit)

    /** The hint of the title field, used as the title when none is typed. */
    fun setDefaultTitle(value: String) {
        defaultTitle = value
    }

    fun updateTitle(value: String) {
        changed = changed || value != title
        title = value
        // A title of spaces only is no title; an empty one takes the default.
        (titleValidity as MutableLiveData).value = value.isNotEmpty() && value.isBlank()
    }

    fun setPasswordEnabled(enabled: Boolean) {
        passwordEnabled = enabled
        // Turning the switch off clears any password error; turning it on checks nothing until
        // updatePassword or Done runs.
        if (!enabled) (passwordValidity as MutableLiveData).value = false
    }

    /**
     * Any whitespace makes the password invalid, for example "12 34"; with the switch off no value
     * is invalid.
     */
    fun updatePassword(value: String) {
        changed = changed || value != password
        password = value
        (passwordValidity as MutableLiveData).value = passwordEnabled && value.any { it.isWhitespace() }
    }

    /** The day picked, as the picker gives it: UTC midnight of that day, in ms. */
    fun selectedDate(): Long = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).apply {
        // clear() zeroes every field, so only the local day of start is set and the result is that
        // day's midnight in UTC, whatever the device zone.
        clear()
        set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis

    fun selectedHour(): Int = start.get(Calendar.HOUR_OF_DAY)

    fun selectedMinute(): Int = start.get(Calendar.MINUTE)

    fun updateDate(utcDay: Long) {
        // Read in UTC, since the picker gives a UTC midnight; read in a zone west of UTC, the same
        // instant would fall on the day before.
        val day = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).apply { timeInMillis = utcDay }
        // Only the day changes; the chosen hour and minute stay.
        start.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        changed = true
        updateDateTexts()
    }

    fun onTimeSelected(hour: Int, minute: Int) {
        // The day is kept, and the seconds stay at zero from the rounding at start.
        start.set(Calendar.HOUR_OF_DAY, hour)
        start.set(Calendar.MINUTE, minute)
        changed = true
        updateDateTexts()
    }

    fun updateDuration(minutes: Int) {
        changed = changed || minutes != duration.value
        (duration as MutableLiveData).value = minutes
    }

    private fun updateDateTexts() {
        (dateText as MutableLiveData).value = DateFormat.getDateInstance(DateFormat.MEDIUM).format(start.time)
        (timeText as MutableLiveData).value = DateFormat.getTimeInstance(DateFormat.SHORT).format(start.time)
    }

    /** Back at the form: leaves at once when nothing was entered, else asks whether to discard the meeting. */
    fun onBackPressed() {
        // Any edit since opening shows the alert, even one that was undone; its accept button
        // keeps editing and its cancel button is the discard choice.
        if (changed) {
            (discardAlert as MutableLiveData).postEvent(
                AlertMessage(
                    id = DISCARD_DIALOG,
                    message = StringResourceWrapper(R.string.schedule_meeting_discard_message),
                    acceptButton = StringResourceWrapper(R.string.schedule_meeting_keep_editing),
                    cancelButton = StringResourceWrapper(R.string.schedule_meeting_discard),
                )
            )
        } else {
            dismiss.postEvent(true)
        }
    }

    /** A dialog's negative button: for the discard alert, that is "discard". */
    fun dismissDialog(id: String) {
        // Other dialog ids are ignored here.
        if (id == DISCARD_DIALOG) (discardConfirm as MutableLiveData).postEvent(Unit)
    }

    fun onDiscardConfirmed() = dismiss.postEvent(true)

    /** Validates the form and schedules the meeting; on success the dialog closes. */
    fun onDoneClicked() {
        // Same rule as updateTitle: only a non-empty title made of blanks fails, and an empty one
        // takes the default.
        val titleInvalid = title.isNotEmpty() && title.isBlank()
        // With the switch on and nothing typed, the six-digit hint becomes the password; with the
        // switch off the password is empty, so a typed "a b" is neither checked nor sent.
        val usedPassword = if (passwordEnabled) password.ifEmpty { passwordHint.value.orEmpty() } else ""
        val passwordInvalid = passwordEnabled && usedPassword.any { it.isWhitespace() }
        (titleValidity as MutableLiveData).value = titleInvalid
        (passwordValidity as MutableLiveData).value = passwordInvalid
        // The errors are shown before this check, and a tap while a request is running returns
        // here, so only one request runs at a time.
        if (titleInvalid || passwordInvalid || progress.value == true) return
        // The end is the start plus the duration: 11:00 and 90 minutes give 12:30, and a null
        // duration counts as DEFAULT_DURATION.
        val end = (start.clone() as Calendar).apply { add(Calendar.MINUTE, duration.value ?: DEFAULT_DURATION) }
        val mapper = DateMapper()
        // The trimmed title is sent, or the default when it is empty; the attendees are the
        // current e-mails.
        val info = NewMeetingInfo(
            title = title.trim().ifEmpty { defaultTitle },
            startTime = mapper.formatIsoDate(start),
            endTime = mapper.formatIsoDate(end),
            attendees = emailList.value.orEmpty().map { InvitedAttendee(it, "") },
            description = agenda.value.orEmpty(),
            password = usedPassword,
        )
        (progress as MutableLiveData).value = true
        viewModelScope.launch {
            try {
                // A result that is not a ScheduledMeeting throws here and, like a failed call,
                // ends in creationError.
                val meeting = interactor.scheduleMeeting(info) as ScheduledMeeting
                // Progress is cleared before the events, and meetingCreated is posted before
                // dismiss.
                progress.value = false
                (meetingCreated as MutableLiveData).postEvent(meeting)
                dismiss.postEvent(true)
            } catch (e: Exception) {
                // The dialog stays open with its values, so Done can be tapped again.
                progress.value = false
                (creationError as MutableLiveData).postEvent(Unit)
            }
        }
    }

    companion object {
        /**
         * Also the starting duration, in minutes.
         */
        const val DEFAULT_DURATION = 60
        /**
         * The id the discard alert carries and dismissDialog compares.
         */
        const val DISCARD_DIALOG = "dialog_discard_schedule"
    }
}
