/*
 * Callers collect observeCalls to follow the phone's calls; each value is the current in-call
 * flag.
 */
package telephony

import kotlinx.coroutines.flow.Flow

/** Watches the phone's own (cellular or telecom) calls: true while such a call is going on. */
interface CallStateMonitor {
    fun observeCalls(): Flow<Boolean>
}
