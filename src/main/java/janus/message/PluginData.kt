package janus.message

/**
 * Where a Janus request goes: the session, and the plugin handle inside it (null for the
 * session-level requests such as keepalive).
 */
class PluginData(
    val handleId: Long?,
    val sessionId: Long
)
