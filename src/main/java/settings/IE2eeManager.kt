/*
 * Declares the encryption controls of a meeting manager. Two state flows let observers always read
 * the current encryption state and availability. Three suspend actions must be called from a
 * coroutine. verifyPassword answers false when the node reports no match.
 */
package settings

import janus.settings.E2eeState
import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager
import meeting.settings.E2EEAvailability

/**
 * End-to-end encryption of the meeting's media: whether it is available, its state (the salt the
 * host chose and the key this attendee derived), and the host's and attendees' actions.
 */
interface IE2eeManager : IMeetingManager {
    val e2eeState: StateFlow<E2eeState>
    val availability: StateFlow<E2EEAvailability>

    /** The host turns encryption on with a password; every attendee then needs the same password. */
    suspend fun enableEncryption(password: String)

    /** Derives the key from the password and asks the node whether it matches the host's; true when it does. */
    suspend fun verifyPassword(password: String): Boolean

    suspend fun disableEncryption()
}
