/*
 * Typed layer over Message: the content is stored untyped in Message, with no meeting code, and is
 * read back here as T.
 */
package janus.node

/**
 * The base of the app's node messages: an event name and a typed content of type [T], encoded by
 * the subclass's [toJson]. The content is readable under the names the subclasses use for it.
 */
abstract class BaseMessage<T>(
    eventName: String,
    content: T?
) : Message(eventName, null, content) {

    /** The payload as JSON text; null sends the event without a payload. */
    open fun toJson(): String? = null

    override fun encode(): String? = toJson()

    /**
     * The cast is unchecked, so a content of the wrong type fails only where the caller uses the
     * value.
     */
    @Suppress("UNCHECKED_CAST")
    fun payload(): T? = content() as T?

    fun getData(): T? = payload()

    val content: T?
        get() = payload()

    val body: T?
        get() = payload()

    val request: T?
        get() = payload()
}
