package janus.settings

/**
 * The network adaptation settings of the meeting graph: how many stats samples a loss window
 * holds, how often the server speed test runs while the downlink is limited (milliseconds; 0 or
 * less turns it off), and the packet loss (percent, 1 to 99) above which the downlink and the
 * uplink are limited.
 */
data class SettingsConfig(
    val statsWindowSize: Int = 5,
    val speedTestInterval: Long = 30_000L,
    val downlinkLossThreshold: Int = 10,
    val uplinkLossThreshold: Int = 10,
)
