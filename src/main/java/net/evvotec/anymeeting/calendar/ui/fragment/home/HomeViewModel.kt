/*
 * Serves the home screen. It posts an event that opens the schedule dialog and exposes the code of
 * the meeting the conference service reports as finished. It also turns the interactor's error
 * events into alert dialogs. The conference connection starts with the given context when the
 * model is built and is removed in onCleared, so it spans the model's whole life. Alerts appear
 * through UiEvents.observe on the fragment it is given, and their positive button returns here
 * through onDialogPositiveButton with the alert's id.
 */
package net.evvotec.anymeeting.calendar.ui.fragment.home

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.calendar.mapper.CalendarDataMapper
import app.lazy.ConsumableValue
import calendar.ProfileInteractor2
import net.evvotec.anymeeting.common.ui.dialog.AlertDialogFragment
import net.evvotec.anymeeting.extensions.android.isAppInstalled
import net.evvotec.anymeeting.extensions.android.openInMeetingApp
import net.evvotec.anymeeting.extensions.android.openPlayStoreListing
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.extensions.livedata.postEvent
import net.evvotec.anymeeting.meeting.api.ConferenceServiceConnectionObserver
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError
import ui.helpers.showDialog

/**
 * The home screen's model: opens the schedule dialog, turns the calendar's errors into alerts (the old-app alert for
 * meetings only the previous app can run) and acts on their positive button.
 */
class HomeViewModel(
    private val interactor: ProfileInteractor2,
    private val mapper: CalendarDataMapper,
    private val context: Context,
) : ViewModel() {

    /** The conference service, bound while home lives: it tells of the meeting that has ended. */
    private val conference = ConferenceServiceConnectionObserver().apply { observeForever(context) }

    private val scheduleDialog = MutableLiveData<ConsumableValue<Unit>>()

    fun scheduleMeeting() {
        scheduleDialog.postEvent(Unit)
    }

    fun openScheduleDialog(): LiveData<ConsumableValue<Unit>> = scheduleDialog

    /** The code of the meeting that has ended (the meeting layer's), so the list refreshes it. */
    fun meetingFinished(): LiveData<String?> =
        conference.service.switchMap { it?.finishedMeetingCode ?: MutableLiveData<String?>(null) }

    override fun onCleared() {
        // Pairs with observeForever in the field's initialiser; without it the service connection
        // would outlive the model.
        conference.removeObserver(context)
    }

    /** The calendar's errors, shown as alerts on the fragment passed to [UiEvents.observe]. */
    fun uiEvents(): UiEvents = UiEvents()

    /** The positive button of the old-app alert opens the previous app, or its store page when it is missing. */
    fun onDialogPositiveButton(id: String, activity: Activity?) {
        // Any other alert id, or a missing activity, returns without doing anything.
        if (activity == null || id != MeetingError.Type.MCU_MEETING.name) return
        if (activity.isAppInstalled()) {
            activity.openInMeetingApp(null)
        } else {
            activity.openPlayStoreListing("com.ascend.ascendmeet", null)
        }
    }

    inner class UiEvents {
        fun observe(fragment: Fragment) {
            // The fragment is the lifecycle owner, so alerts stop when it goes away.
            interactor.errorEvents.observeEvent(fragment) { error ->
                val alert = when (error.type) {
                    // NO_INTERNET builds an AlertMessage that carries only the mapped message; any
                    // type not listed gets the generic alert.
                    MeetingError.Type.MCU_MEETING -> mapper.createOldAppAlert()
                    MeetingError.Type.NO_INTERNET -> net.evvotec.anymeeting.common.ui.dialog.AlertMessage(
                        message = mapper.getErrorMessage(error)
                    )
                    else -> mapper.createUnknownErrorAlert()
                }
                // An error that arrives while the fragment is detached shows no dialog.
                val context = fragment.context ?: return@observeEvent
                // An alert without an accept button gets the platform OK, and a null id becomes an
                // empty one.
                AlertDialogFragment.newInstance(
                    context = context,
                    id = alert.id.orEmpty(),
                    message = alert.message,
                    title = alert.title,
                    acceptButton = alert.acceptButton
                        ?: net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper(android.R.string.ok),
                    cancelButton = alert.cancelButton,
                ).showDialog(fragment, fragment.childFragmentManager)
            }
        }
    }
}
