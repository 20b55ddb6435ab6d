/*
 * Decodes loosely typed flags by trying, in turn, a boolean, a number and a word, and always
 * encodes them as plain booleans.
 */
package janus.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

/**
 * A lenient boolean for the node's payloads, whose flags arrive as JSON booleans, as numbers
 * (non-zero is true) or as strings ("true", "1"); anything else reads as false. Written as a
 * plain JSON boolean.
 */
object BooleanValueSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("janus.serialization.BooleanValue", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean {
        // Formats other than JSON get the decoder's ordinary boolean.
        if (decoder !is JsonDecoder) return decoder.decodeBoolean()
        // Objects and arrays read as false. JSON null is a primitive and also ends as false,
        // because its content "null" matches no test.
        val element = decoder.decodeJsonElement() as? JsonPrimitive ?: return false
        element.booleanOrNull?.let { return it }
        // Any numeric content counts, quoted or not: 0 and 0.0 give false, while 2 or "1" give
        // true.
        element.doubleOrNull?.let { return it != 0.0 }
        // The text is trimmed and lowercased, so " Yes " reads as true and "no" as false.
        return element.content.trim().lowercase() in setOf("true", "yes", "on")
    }

    override fun serialize(encoder: Encoder, value: Boolean) {
        encoder.encodeBoolean(value)
    }
}
