package conference

import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState

/**
 * Questions asked about a [ConferenceState] by the connection service and its observers.
 */
object ConferenceStates {

    /** True when there is no live conference: not yet started, ended, failed or closed. */
    @JvmStatic
    fun toStatus(state: ConferenceState?): Boolean = state == null || state.isStopped()

    @JvmStatic
    fun isConnecting(state: ConferenceState?): Boolean = state == ConferenceState.CONNECTING

    /** The conference has ended for good (closed or failed). */
    @JvmStatic
    fun isFinished(state: ConferenceState?): Boolean =
        state == ConferenceState.CLOSED || state == ConferenceState.ERROR
}

/** Neither connecting, connected nor ending. */
fun ConferenceState?.isStopped(): Boolean =
    this == null || this == ConferenceState.IDLE || this == ConferenceState.CLOSED || this == ConferenceState.ERROR
