/*
 * The network type and both limit modes are plain flows with no current value to read.
 * videoEnabledState is a StateFlow that always holds one.
 */
package settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.model.settings.BandwidthLimitMode
import net.evvotec.anymeeting.janus.data.model.settings.NetworkType

/**
 * Network adaptation: the network type and the uplink and downlink bandwidth limits, and whether
 * local video may be sent.
 */
interface INetworkManager : IMeetingManager {
    val networkType: Flow<NetworkType>
    val uplinkLimitMode: Flow<BandwidthLimitMode>
    val downlinkLimitMode: Flow<BandwidthLimitMode>
    val videoEnabledState: StateFlow<Boolean>
}
