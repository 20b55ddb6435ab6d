/*
 * Four plain constants with no fields or behaviour. Only the constant names tell the answers
 * apart.
 */
package net.evvotec.anymeeting.meeting.domain.model.attendee

/**
 * How an invited attendee answered the meeting invitation (the `responseStatus` of the node's
 * invited-attendee list). Nothing in the code names the values; these are the usual answers to an
 * invitation.
 */
enum class InvitedAttendeeResponseStatus {
    NO_RESPONSE,
    ACCEPTED,
    TENTATIVE,
    DECLINED
}
