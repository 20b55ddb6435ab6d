/*
 * Adapts the meeting repository to AttendeeStore. The two lists are mapped LiveData copies, and
 * each command is a single repository call, sometimes under another name or with its flag
 * inverted. The class keeps no state of its own, so every result reflects the repository at the
 * time of the call or emission.
 */
package net.evvotec.anymeeting.meeting.domain.interactors.attendee

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.attendee.model.AttendeeJoinRequest
import app.attendee.model.InvitedAttendee
import attendee.AttendeeStore
import meeting.controls.MeetingRepository

/**
 * The attendee list and the waiting room as the attendee screen and the connection service's
 * join-request notification actions use them, over the meeting repository. The store's names
 * are the ones its callers use: the attendee screen mutes through [muteAttendee], sends its
 * message to the waiting room through [verifyPasscode]; the notification actions answer a join request through
 * [admitAttendee] / [removeAttendee] with the request's attendee id and name.
 */
class AttendeeInteractor(private val meetingRepository: MeetingRepository) : AttendeeStore {

    /**
     * toList copies each emission, so observers hold a snapshot that the repository's later
     * changes do not alter in place.
     */
    override fun getAttendees(): LiveData<List<InvitedAttendee>> =
        meetingRepository.invitedAttendees.map { it.toList() }

    override fun isHost(): Boolean = meetingRepository.isHost

    /**
     * This is the same snapshot copy, made for the pending join requests.
     */
    override fun getWaitingRoom(): LiveData<List<AttendeeJoinRequest>> =
        meetingRepository.joinRequests.map { it.toList() }

    /**
     * No caller sets it (the host role comes with the meeting login); leaving host mode drops the
     * join requests only a host answers.
     */
    override fun setHostMode(hostMode: Boolean) {
        // Passing true does nothing here; isHost reads the role from the repository.
        if (!hostMode) meetingRepository.clearJoinRequests()
    }

    /**
     * The text goes out as a waiting-room message, and the repository's Boolean answer is returned
     * unchanged; nothing is compared here.
     */
    override suspend fun verifyPasscode(passcode: String): Boolean =
        meetingRepository.sendMessageToWaitingRoom(passcode)

    override suspend fun setAudioEnabled(enabled: Boolean) {
        meetingRepository.setMicrophoneMuted(!enabled)
    }

    /** The attendee screen's mute action on another attendee. */
    override suspend fun muteAttendee(attendeeId: String) {
        meetingRepository.muteAttendee(attendeeId)
    }

    /**
     * Removes an admitted attendee by id. This class's removeAttendee is different: it rejects a
     * join request.
     */
    override suspend fun kickAttendee(value: String) {
        meetingRepository.removeAttendee(value)
    }

    override suspend fun removeAttendee(first: String, second: String) {
        meetingRepository.rejectJoinRequest(first, second)
    }

    override suspend fun admitAttendee(first: String, second: String) {
        meetingRepository.acceptJoinRequest(first, second)
    }

    override suspend fun leaveMeeting() {
        meetingRepository.leaveMeeting()
    }
}
