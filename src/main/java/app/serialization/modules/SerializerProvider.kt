package app.serialization.modules

import kotlinx.serialization.KSerializer

/**
 * Loads serializers by provided type arguments serializers
 */
internal sealed class SerializerProvider {
    /**
     * Returns null when this provider has no serializer for the given type argument serializers.
     */
    abstract fun get(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>?

    /**
     * Provider without type arguments.
     * It holds no serializer, so every lookup returns null.
     */
    class ArgumentlessProvider : SerializerProvider() {
        override fun get(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>? = null

        // All instances compare equal, since an instance holds no state.
        override fun equals(other: Any?): Boolean = other is ArgumentlessProvider

        override fun hashCode(): Int = throw NullPointerException()
    }

    /**
     * Provider for serializers with type arguments.
     * It has no loader, so every lookup fails.
     */
    class WithArgsProvider : SerializerProvider() {
        override fun get(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>? =
            throw NullPointerException()
    }

}
