/*
 * Lets code that meets a wrapping descriptor reach the descriptor it stands for through a single
 * property.
 */
package descriptors

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * A descriptor that stands for another one, [delegate] (as a nullable form stands for its value's
 * descriptor).
 */
@OptIn(SealedSerializationApi::class)
interface DelegateDescriptor : SerialDescriptor {
    val delegate: SerialDescriptor
}
