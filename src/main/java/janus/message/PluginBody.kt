/*
 * Body contract of plugin requests; JanusRequest parses the returned text and merges in its
 * fields.
 */
package janus.message

/**
 * The body of a Janus plugin request, encoded by [toJsonString] to a JSON object whose fields go
 * beside the request's envelope fields.
 */
abstract class PluginBody {
    abstract fun toJsonString(): String
}
