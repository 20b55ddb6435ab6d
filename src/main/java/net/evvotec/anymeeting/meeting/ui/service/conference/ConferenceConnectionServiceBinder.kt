package net.evvotec.anymeeting.meeting.ui.service.conference

import android.content.Context
import android.os.Binder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.di.MeetingInitializer
import app.ellanix.EllaNixState
import app.ellanix.MeetingJoinState
import app.ellanix.MeetingSessionState
import app.lazy.ConsumableValue
import app.meeting.attendee.LoadingMeetingData
import app.meeting.attendee.MeetingJoinInfo
import app.meeting.attendee.MeetingJoinResult
import app.meeting.start.MeetingStartEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import mediaoptions.MediaOptions
import net.evvotec.anymeeting.common.data.model.CallRatingData
import net.evvotec.anymeeting.common.ui.NavigationTarget
import net.evvotec.anymeeting.meeting.api.IBinderConferenceConnection
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingException
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingHostException
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.domain.model.conference.MeetingJoinData
import net.evvotec.anymeeting.meeting.domain.model.conference.MeetingStatus
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.MeetingNotification

/**
 * What a client bound to [ConferenceConnectionService] drives (the join screens, the meeting
 * screen): joining a meeting (look it up, check it can be joined, log in through [MediaOptions],
 * hand the result to the session), the host's start, leaving, and the session's state and events.
 * Filled by the meeting graph (`MeetingApi.inject`); the join calls run in [coroutineScope], the
 * service's scope.
 */
class ConferenceConnectionServiceBinder(
    private val coroutineScope: CoroutineScope,
) : Binder(), IBinderConferenceConnection {

    /** The meeting's configuration (end-to-end encryption state). */
    @Inject
    lateinit var conferenceEventsProvider: EllaNixState

    /** The meeting session. */
    @Inject
    lateinit var conferenceStateProvider: MeetingSessionState

    /** The join in progress (loading state, where a join error leads). */
    @Inject
    lateinit var conferenceDataProvider: MeetingJoinState

    /** The join use case. */
    @Inject
    lateinit var mediaOptionsProvider: MediaOptions

    init {
        MeetingInitializer.get()?.inject(this)
    }

    override fun getCallRatingData(): MutableLiveData<ConsumableValue<CallRatingData>> = conferenceStateProvider.callRatingData

    override fun getConferenceState(): LiveData<ConferenceState> = conferenceStateProvider.conferenceState

    override fun getFinishedMeetingCode(): LiveData<String> = conferenceStateProvider.finishedMeetingCode

    override fun getJoinRequestState(): LiveData<MeetingStartEvent> = conferenceStateProvider.joinRequestState

    override fun getLoadingMeetingData(): LiveData<LoadingMeetingData> = conferenceDataProvider.loadingMeetingData

    override fun getMeetingErrorEvent(): MutableLiveData<ConsumableValue<MeetingError>> = conferenceStateProvider.meetingErrorEvent

    override suspend fun getMeetingInfo(meetingCode: String): MeetingJoinInfo = mediaOptionsProvider.getMeetingInfo(meetingCode)

    /** The code of the meeting the session is in. */
    override fun getOpenedMeetingCode(): LiveData<String?> = conferenceStateProvider.meetingJoinInfo.map { it?.meetingCode }

    override fun getMessageToWaitingRoom(): LiveData<String?> = conferenceStateProvider.notifications.map { list ->
        list.lastOrNull { it.value.type == MeetingNotification.Type.MESSAGE_TO_WAITING_ROOM }?.value?.data as? String
    }

    override fun hasValidEndToEndEncryptionKey(): LiveData<Boolean> = conferenceEventsProvider.hasValidEndToEndEncryptionKey()

    override fun isEndToEndEncryptionEnabled(): LiveData<Boolean> = conferenceEventsProvider.isEndToEndEncryptionEnabled()

    override fun isHost(): Boolean = conferenceStateProvider.isHost

    override fun isSurveyInMeetingShown(): Boolean = conferenceStateProvider.isSurveyInMeetingShown

    override fun joinMeeting(meetingJoinResult: MeetingJoinResult) = conferenceStateProvider.onJoinResult(meetingJoinResult)

    /**
     * Joins [meetingJoinData]'s meeting as an attendee: a meeting that is over (completed or
     * archived), a meeting not started that does not let attendees in before the host, and a
     * meeting asking for a password not given end the join
     * with that meeting error (the join screen routes it); a locked meeting's error leads to the
     * lock screen while the join waits for the host's answer.
     */
    override suspend fun loginMeeting(context: Context, meetingJoinData: MeetingJoinData) =
        join(context, meetingJoinData, asHost = false)

    /** The host's join: logs in as the host of the meeting (on the signed-in API). */
    override suspend fun startOrJoinActiveMeeting(context: Context, meetingJoinData: MeetingJoinData) =
        join(context, meetingJoinData, asHost = true)

    override fun quitMeeting(endForAll: Boolean) = conferenceStateProvider.quitMeeting(endForAll)

    override fun setJoinErrorTarget(navigationTarget: NavigationTarget) {
        conferenceDataProvider.joinErrorTarget = navigationTarget
    }

    private suspend fun join(context: Context, data: MeetingJoinData, asHost: Boolean) {
        withContext(coroutineScope.coroutineContext) {
            conferenceStateProvider.initialize(context.applicationContext)
            conferenceDataProvider.setLoadingState(LoadingMeetingData(data.meetingCode, null))
            try {
                // The host's start without a code is a quick start: a new meeting of the host's.
                @Suppress("NAME_SHADOWING")
                val data = if (asHost && data.meetingCode.isBlank()) mediaOptionsProvider.quickStart(data) else data
                val info = mediaOptionsProvider.getMeetingInfo(data.meetingCode)
                val password = data.password.orEmpty()
                val error = when {
                    asHost -> null
                    info.status == MeetingStatus.COMPLETED -> MeetingError(MeetingError.Type.MEETING_COMPLETED, data.meetingCode)
                    info.status == MeetingStatus.ARCHIVED -> MeetingError(MeetingError.Type.MEETING_ARCHIVED, data.meetingCode)
                    info.isLocked -> MeetingError(MeetingError.Type.LOCKED_LOBBY, data.meetingCode)
                    !info.isStarted && !info.allowJoinBeforeHost ->
                        MeetingError(MeetingError.Type.NOT_STARTED, info.hostDisplayName)
                    password.isBlank() && !data.isPasswordOptional &&
                        mediaOptionsProvider.isPasswordRequired(data.meetingCode) ->
                        MeetingError(MeetingError.Type.SECURED_MEETING, data.meetingCode)
                    else -> null
                }
                if (error != null) {
                    conferenceStateProvider.meetingErrorEvent.postValue(ConsumableValue(error))
                    // At a locked meeting the login goes on: it is the knock, answered while the lock screen waits.
                    if (error.type != MeetingError.Type.LOCKED_LOBBY) return@withContext
                }
                val connection = mediaOptionsProvider.connectAttendant(
                    data.meetingCode,
                    data.displayName.orEmpty(),
                    data.email,
                    false,
                    data.audioOnly,
                    password,
                    asHost
                )
                mediaOptionsProvider.saveRecentMeeting(data.meetingCode)
                conferenceStateProvider.onJoinResult(MeetingJoinResult(true, info, connection))
            } catch (e: MeetingException) {
                conferenceStateProvider.meetingErrorEvent.postValue(ConsumableValue(e.error))
            } catch (e: MeetingHostException) {
                conferenceStateProvider.meetingErrorEvent.postValue(ConsumableValue(e.error))
            } catch (e: Exception) {
                conferenceStateProvider.onError(e)
            } finally {
                conferenceDataProvider.setLoadingState(null)
            }
        }
    }
}
