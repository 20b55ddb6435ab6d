/*
 * Contract for receive quality. Substream and temporal layer are StateFlows with a current value,
 * while the slowlink signal is a plain Flow of Unit with none.
 */
package config

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager

/**
 * The quality remote video is received in (simulcast substream and temporal layer), lowered on
 * Janus slowlink events; [lowestQualitySlowlink] tells when a slowlink comes at the lowest quality.
 */
interface ISubscriberConfigManager : IMeetingManager {
    val substream: StateFlow<Int>
    val temporal: StateFlow<Int>
    val lowestQualitySlowlink: Flow<Unit>
}
