/*
 * Contract for the video publish settings, exposed as a StateFlow so collectors always see the
 * latest config.
 */
package config

import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager
import video.config.VideoPublisherConfig

/**
 * The configuration the local video is published with (codec, bitrates, frame size and rate).
 */
interface IPublisherConfigManager : IMeetingManager {
    val publisherConfig: StateFlow<VideoPublisherConfig>
}
