package janus.node

import kotlinx.serialization.Serializable

/**
 * The payload of the node events that carry one value under `value` (reactions switched on or
 * off, the raised hands).
 */
@Serializable
data class NodeValue<T>(val value: T)
