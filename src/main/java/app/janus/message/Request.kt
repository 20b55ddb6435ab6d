/*
 * Declares only the payload getter, so each outgoing message type decides its own wire text.
 */
package app.janus.message

/**
 * Anything the app sends on one of its sockets (node messages, Janus requests, stats events).
 * A socket hands it to the codec that accepts it; [payload] is the text that goes on the wire,
 * null when there is nothing to send.
 */
abstract class Request {
    abstract val payload: String?
}
