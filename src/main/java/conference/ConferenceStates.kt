/*
 * Turns a nullable ConferenceState into yes/no answers, and @JvmStatic lets Java callers use them
 * as static methods. IDLE, CLOSED and ERROR are the stopped states. isFinished differs from them
 * only by leaving IDLE out, and null counts as stopped but not finished. Two further checks read
 * the device size and orientation through a Fragment.
 */
package conference

import androidx.fragment.app.Fragment
import net.evvotec.anymeeting.extensions.ui.isLandscape
import net.evvotec.anymeeting.extensions.ui.isTablet
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState

/**
 * Questions asked about a [ConferenceState] by the connection service and its observers.
 */
object ConferenceStates {

    /** True when there is no live conference: not yet started, ended, failed or closed. */
    @JvmStatic
    fun toStatus(state: ConferenceState?): Boolean = state == null || state.isStopped()

    /**
     * Only CONNECTING counts; null and every other state give false.
     */
    @JvmStatic
    fun isConnecting(state: ConferenceState?): Boolean = state == ConferenceState.CONNECTING

    /** The conference has ended for good (closed or failed). */
    @JvmStatic
    fun isFinished(state: ConferenceState?): Boolean =
        state == ConferenceState.CLOSED || state == ConferenceState.ERROR

    /** The meeting screen runs on a tablet-sized device. */
    @JvmStatic
    fun isLargeDevice(fragment: Fragment): Boolean = fragment.isTablet()

    /**
     * While the keyboard is up, a backdrop screen keeps its toolbar only in portrait, where the keyboard leaves room
     * for it.
     */
    @JvmStatic
    fun shouldKeepToolbarVisible(fragment: Fragment): Boolean = !fragment.context.isLandscape
}

/** Neither connecting, connected nor ending. */
fun ConferenceState?.isStopped(): Boolean =
    this == null || this == ConferenceState.IDLE || this == ConferenceState.CLOSED || this == ConferenceState.ERROR
