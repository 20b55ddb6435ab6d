package janus.core

/**
 * The reply of the Janus requests that need nothing from it beyond its success (create, keepalive,
 * claim, destroy and the plugin requests); the reply itself arrives as a Janus event.
 */
class JanusResponse
