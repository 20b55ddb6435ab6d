package net.evvotec.anymeeting.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.navigation2.NavigationData
import app.navigation2.ShortcutLiveData
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import androidx.lifecycle.asFlow
import net.evvotec.anymeeting.meeting.api.ConferenceServiceConnectionObserver
import mapper.LinkBuilder
import settings.UpdateSettingsHelper
import com.ascend.mobilemeetings.R
import com.google.gson.Gson
import net.evvotec.anymeeting.common.NavigationArg
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import net.evvotec.anymeeting.common.data.model.CallRatingData
import net.evvotec.anymeeting.common.ui.MeetingIntentParser
import net.evvotec.anymeeting.common.ui.NavigationTarget
import net.evvotec.anymeeting.domain.interactors.settings.AuthInteractor
import net.evvotec.anymeeting.extensions.livedata.Event
import net.evvotec.anymeeting.extensions.livedata.postEvent
import net.evvotec.anymeeting.gdpr.ConsentActivity
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState

/**
 * State and one-shot events of [MainActivity], shared with the screens it hosts (the start screen
 * resets it): the first-run consent (stored under [PrefsStorage.END_USER_AGREEMENT_CONFIRMED]),
 * links and notification intents turned into navigation through [MeetingIntentParser], and the
 * meeting flags the activity reacts to; the mandatory-update check once a network is there, and the
 * launcher shortcuts, rebuilt as the sign-in, the last joined meeting and the calendar change.
 */
class MainActivityViewModel(
    application: Application,
    private val updateSettingsHelper: UpdateSettingsHelper,
    authInteractor: AuthInteractor,
) : AndroidViewModel(application) {

    private val prefsStorage = PrefsStorage(application, Gson(), PrefsStorage.PREF_FILE_APP)
    private val meetingIntentParser = MeetingIntentParser()

    /** Asks the activity to show the consent screen; the value says whether to explain in detail. */
    val showConsentEvent = MutableLiveData<Event<Boolean>>()
    val navigationEvent = MutableLiveData<Event<NavigationData>>()
    val openUrlEvent = MutableLiveData<Event<String>>()
    val dialNumberEvent = MutableLiveData<Event<String>>()
    val calendarEvent = MutableLiveData<Event<Int>>()
    val callRatingEvent = MutableLiveData<Event<CallRatingData?>>()

    val isMeetingActive = MutableLiveData(false)
    val isMeetingFinished = MutableLiveData(false)
    val isMeetingError = MutableLiveData(false)
    val isPictureInPictureEnabled = MutableLiveData(false)
    val endToEndHostEvents = MutableLiveData<Event<Boolean>>()
    val meetingStartRequest = MutableLiveData<Event<NavigationData>>()
    /** The service requires a newer app version: the activity prompts to update. */
    val updateRequiredEvent = MutableLiveData<Event<Unit>>()

    /** The schedule's availability, as the calendar reports it to the activity. */
    val calendarStatus = MutableLiveData<Boolean?>()
    private val lastJoinShortcut = PrefsStorage(application, Gson(), PrefsStorage.PREF_FILE_USER)
        .observePrefString(PrefsStorage.PREF_LAST_SHORTCUTS)
        .map { codes -> codes?.split(PrefsStorage.STRING_ARRAY_DELIMITER)?.firstOrNull { it.isNotBlank() } }
    val shortcuts = ShortcutLiveData(authInteractor.getAuthState(), lastJoinShortcut, calendarStatus, LinkBuilder())

    init {
        // Until the user has agreed once, every start asks for consent first.
        if (!prefsStorage.getBoolean(PrefsStorage.END_USER_AGREEMENT_CONFIRMED)) {
            showConsentEvent.postEvent(false)
        }
    }

    /**
     * Stores the agreement; any other result asks again, with the detailed explanation after an
     * explicit decline.
     */
    fun handleConsentResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            prefsStorage.storeBoolean(PrefsStorage.END_USER_AGREEMENT_CONFIRMED, true)
        } else {
            showConsentEvent.postEvent(result.resultCode == ConsentActivity.RESULT_DECLINE)
        }
    }

    /**
     * Turns a launch or new intent into navigation. While the meeting screen is shown only meeting
     * intents act, so a link cannot take the user out of a running meeting. A web link the app does
     * not handle goes to the browser.
     */
    fun handleIntent(isOnMeeting: Boolean, intent: Intent) {
        val data = meetingIntentParser.parseIntent(intent)
        if (data == null) {
            val uri = intent.data
            if (uri != null && (uri.scheme == "http" || uri.scheme == "https")) {
                openUrlEvent.postEvent(uri.toString())
            }
            return
        }
        if (isOnMeeting && data.target != NavigationTarget.MEETING) {
            return
        }
        when (data.target) {
            // The meeting screen takes the place of the join flow that handed over to it, over the start or home screen.
            NavigationTarget.MEETING ->
                navigationEvent.postEvent(
                    NavigationData(R.id.meetingFragment, data.args, listOf(R.id.homeFragment, R.id.startFragment))
                )
            NavigationTarget.JOIN ->
                navigationEvent.postEvent(NavigationData(R.id.joinFragment, data.args))
            NavigationTarget.HOME ->
                navigationEvent.postEvent(
                    NavigationData(R.id.homeFragment, data.args, listOf(R.id.homeFragment))
                )
            NavigationTarget.PHONE ->
                data.args.getString("phone_number")?.let { dialNumberEvent.postEvent(it) }
        }
    }

    /** Results of activities started for a result by the hosted screens; none is handled here yet. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /** Signs out from the activity (a calendar authorization error): back to the start screen. */
    fun logout() {
        navigationEvent.postEvent(NavigationData(R.id.action_global_logout))
    }

    /**
     * The meeting's own state, as the conference service tells it: a joined meeting is active, one
     * that ended or was left is finished and no longer active; a failed one stays active with its
     * error until back is pressed off its screen; connecting and ending keep what it was.
     */
    fun onConferenceStateChanged(state: ConferenceState?) {
        when (state) {
            ConferenceState.CONNECTED -> isMeetingActive.value = true
            ConferenceState.IDLE, ConferenceState.CLOSED -> isMeetingActive.value = false
            else -> Unit
        }
        isMeetingFinished.value = state == ConferenceState.CLOSED
        isMeetingError.value = state == ConferenceState.ERROR
    }

    /** Back on a failed meeting closes it: the error and the active flag are cleared. */
    fun onBackPressedOnMeetingError() {
        isMeetingError.value = false
        isMeetingActive.value = false
    }

    /** The first network availability after start: after [delay] ms, asks whether this version must be updated. */
    fun onNetworkAvailable(context: Context, delay: Int) {
        viewModelScope.launch {
            kotlinx.coroutines.delay(delay.toLong())
            if (updateSettingsHelper.checkUpdateAvailable()) updateRequiredEvent.postEvent(Unit)
        }
    }

    fun onResume() {
    }

    fun onOrientationChanged(orientation: Int) {
    }

    /** The conference service, bound while a closed meeting's rating data is awaited. */
    private val conference = ConferenceServiceConnectionObserver()

    /**
     * A meeting's screen closed: the rating data that the conference service gives for the ended meeting asks for a
     * rating (the activity asks only after a connected meeting). A meeting that ended with an error (the host removed
     * the user, or ended the meeting for everyone) opens the join screen with it, which tells why as it tells of a
     * failed join.
     */
    fun onMeetingClosed() {
        val application = getApplication<Application>()
        conference.observeForever(application)
        conference.runWithService { service ->
            coroutineScope {
                launch {
                    withTimeoutOrNull(RATING_WAIT_MS) { service.meetingErrorEvent.asFlow().mapNotNull { it?.take() }.first() }
                        ?.let { navigationEvent.postEvent(NavigationData(R.id.joinFragment, bundleOf(NavigationArg.JOIN_ERROR to it))) }
                }
                withTimeoutOrNull(RATING_WAIT_MS) { service.callRatingData.asFlow().mapNotNull { it?.take() }.first() }
                    ?.let { callRatingEvent.postEvent(it) }
            }
        }.invokeOnCompletion { conference.removeObserver(application) }
    }

    /**
     * Clears the meeting flags, as the start screen does for a signed-out user; whether a meeting is
     * active follows the meeting's own state, which may still run behind the start screen.
     */
    fun resetState() {
        isMeetingFinished.value = false
        isMeetingError.value = false
        isPictureInPictureEnabled.value = false
    }

    private companion object {
        /** How long the rating data of a closed meeting is waited for (the meeting ends as its screen closes). */
        const val RATING_WAIT_MS = 5_000L
    }
}
