/*
 * Keeps the e-mail addresses entered for a new meeting, each checked against Android's
 * EMAIL_ADDRESS pattern when it is added. Every change to the list recomputes isEmailError, and
 * newEmails carries only the latest batch, for the chip view. onDone posts the plain address
 * strings to doneEmails only when every entry is valid. The public LiveData are cast back to
 * MutableLiveData inside this class so they can be written.
 */
package net.evvotec.anymeeting.calendar.ui.viewmodel

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.lazy.ConsumableValue
import meeting.invite.AttendeeEmail
import net.evvotec.anymeeting.extensions.livedata.postEvent

/**
 * The attendee screen of the schedule dialog: the e-mail addresses typed so far (each marked valid or not), the
 * chips to add for new ones, the wrong-address state, and on done the valid list handed back to the schedule form.
 */
class InviteAttendeesViewModel : ViewModel() {

    private val emails = MutableLiveData<List<AttendeeEmail>>(emptyList())

    /** Every address entered, in order, as the chips show them. */
    val attendeeEmails: LiveData<List<AttendeeEmail>> = emails
    /** Addresses just added, to be shown as chips. */
    val newEmails: LiveData<ConsumableValue<List<AttendeeEmail>>> = MutableLiveData()
    /** The addresses to hand to the schedule form once all are valid. */
    val doneEmails: LiveData<ConsumableValue<List<String>>> = MutableLiveData()
    /** True while some address entered is not an e-mail address. */
    val isEmailError: LiveData<Boolean> = MutableLiveData(false)

    fun addAttendees(list: List<String>) {
        val added = list.map { AttendeeEmail(it, Patterns.EMAIL_ADDRESS.matcher(it).matches()) }
        // New addresses go after the earlier ones, keeping the chip order; an empty list still
        // posts an empty event.
        emails.value = emails.value.orEmpty() + added
        (newEmails as MutableLiveData).postEvent(added)
        updateError()
    }

    /** Removes the address at [index] (the chip's place), if it is [email]. */
    fun removeAttendee(email: String, index: Int) {
        val list = emails.value.orEmpty().toMutableList()
        // The index is tried first because the same address may appear twice. If that place holds
        // another address, the first equal address is removed; with no match the list stays as it
        // was.
        if (list.getOrNull(index)?.email == email) list.removeAt(index) else list.firstOrNull { it.email == email }?.let(list::remove)
        emails.value = list
        updateError()
    }

    fun clearAttendees() {
        emails.value = emptyList()
        updateError()
    }

    /** Done: hands back the addresses, unless a wrong one is among them. */
    fun onDone() {
        val list = emails.value.orEmpty()
        // The error flag is refreshed even when nothing is posted, so done with a wrong address
        // shows the error state.
        updateError()
        if (list.all { it.valid }) (doneEmails as MutableLiveData).postEvent(list.map { it.email })
    }

    private fun updateError() {
        (isEmailError as MutableLiveData).value = emails.value.orEmpty().any { !it.valid }
    }
}
