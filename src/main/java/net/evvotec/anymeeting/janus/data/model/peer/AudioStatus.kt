package net.evvotec.anymeeting.janus.data.model.peer

/** The microphone as a publisher peer is built with: whether audio is sent at all, and unmuted. */
data class AudioStatus(
    val isEnabled: Boolean,
    val isUnmuted: Boolean,
)
