/*
 * Reaction and hand state that screens observe, plus the calls that send reactions and change
 * hands.
 */
package emoji

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import meeting.IMeetingManager

/**
 * Meeting reactions and raised hands: the hands raised (attendee ids), this attendee's own hand,
 * whether reactions are on, and the reaction events of the attendees.
 */
interface IEmojiManager : IMeetingManager {
    /**
     * Exposed as mutable flows, so any holder can read and also write these values directly.
     */
    val raisedHands: MutableStateFlow<List<Long>>
    val handRaised: MutableStateFlow<Boolean>
    val reactionsEnabled: MutableStateFlow<Boolean>

    fun sendReaction(reaction: String)

    fun toggleRaiseHand()

    fun removeRaisedHand(attendeeId: Long?)

    fun getReactionEvents(): Flow<Any>
}
