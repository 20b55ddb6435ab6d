/*
 * Body for requests that are sent with the envelope alone; "{}" merges nothing.
 */
package janus.message

/**
 * The body of a plugin request that carries nothing beyond its envelope (detach).
 */
class EmptyBody : PluginBody() {
    override fun toJsonString(): String = "{}"
}
