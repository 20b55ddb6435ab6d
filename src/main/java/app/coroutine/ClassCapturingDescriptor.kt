package app.coroutine

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.reflect.KClass

/**
 * A descriptor that answers as [original] and also carries the class it was made for ([kClass]);
 * made by [wrapWithContext], read by [continuationContext].
 */
@OptIn(SealedSerializationApi::class)
class ClassCapturingDescriptor(
    private val original: SerialDescriptor,
    val kClass: KClass<*>
) : SerialDescriptor by original
