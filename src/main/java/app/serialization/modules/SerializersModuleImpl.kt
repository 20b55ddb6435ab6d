/*
 * Holds read-only tables of contextual and polymorphic serializers and answers lookups against
 * them. dump replays every table into a SerializersModuleCollector. Each polymorphic lookup first
 * tries an exact registration under the base class, then falls back to that base class's default
 * provider, and returns null if neither exists. Contextual lookups go through the
 * SerializerProvider kept for the exact class.
 */
package app.serialization.modules

import kotlinx.serialization.KSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModuleCollector

/**
 * Merges contextual and polymorphic serializers from various modules
 *
 * @property serializerProviders                map for contextual serializers
 * @property polymorphicSerializers             map for polymorphic serializers
 * @property polymorphicDeserializers           map for polymorphic deserializers
 * @property polymorphicDefaultSerializerProviders      map for polymorphic default serializers
 *                                              to use in case if polymorphicSerializers map
 *                                              does not contain info about such entity
 * @property polymorphicDefaultDeserializerProviders    map for polymorphic default deserializers
 *                                              to use in case if polymorphicDeserializers map
 *                                              does not contain info about such entity
 */
internal class SerializersModuleImpl(
    private val serializerProviders: Map<KClass<*>, SerializerProvider>,
    val polymorphicSerializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    private val polymorphicDefaultSerializerProviders: Map<KClass<*>, (Any) -> SerializationStrategy<*>?>,
    private val polymorphicDeserializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    private val polymorphicDefaultDeserializerProviders: Map<KClass<*>, (String?) -> DeserializationStrategy<*>?>
) : ValueWriter() {

    /**
     * Registers contextual providers first, then polymorphic subclasses, then default serializers
     * and default deserializers. Each contextual lambda receives the type-argument serializers and
     * asserts that its provider returns a non-null result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun dump(builder: SerializersModuleCollector) {
        serializerProviders.forEach { (kClass, provider) ->
            when (provider) {
                is SerializerProvider.ArgumentlessProvider -> builder.contextual(kClass as KClass<Any>) { provider.get(it)!! }
                is SerializerProvider.WithArgsProvider -> builder.contextual(kClass as KClass<Any>) { provider.get(it)!! }
            }
        }
        // Every subclass serializer is registered under its base class, one call per pair.
        polymorphicSerializers.forEach { (baseClass, poly) ->
            poly.forEach { (klass, serializer) ->
                builder.polymorphic(
                    baseClass as KClass<Any>,
                    klass as KClass<Any>,
                    serializer as KSerializer<Any>
                )
            }
        }
        polymorphicDefaultSerializerProviders.forEach { (baseClass, provider) ->
            with(builder) {
                // These standalone casts smart-cast baseClass and provider to the Any-typed forms
                // that the collector methods take; the generic casts are unchecked.
                baseClass as KClass<Any>
                provider as (Any) -> SerializationStrategy<Any>?
                polymorphicDefaultSerializer(baseClass, provider)
            }
        }
        polymorphicDefaultDeserializerProviders.forEach { (baseClass, provider) ->
            with(builder) {
                baseClass as KClass<Any>
                provider as (String?) -> DeserializationStrategy<Any>?
                polymorphicDefaultDeserializer(baseClass, provider)
            }
        }
    }

    override fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        serializedClassName: String?
    ): DeserializationStrategy<out T>? {
        // Looks up the serialized class name inside the base class's table. On a miss, the default
        // provider receives that same name, which may be null, and no default provider at all
        // gives null.
        val serializer =
            polymorphicDeserializers[baseClass]?.let { it[serializedClassName] as? KSerializer<T> }
        if (serializer != null) return serializer
        @Suppress("UNCHECKED_CAST")
        val provider: ((String?) -> DeserializationStrategy<T>?)? =
            polymorphicDefaultDeserializerProviders[baseClass] as? (String?) -> DeserializationStrategy<T>?
        return provider?.invoke(serializedClassName)
    }

    override fun <T : Any> getPolymorphic(baseClass: KClass<in T>, value: T): SerializationStrategy<T>? {
        // A value that is not an instance of the base class returns null before any table lookup.
        if (!baseClass.java.isInstance(value)) return null
        // Matches only the exact runtime class of the value, so a subclass of a registered
        // subclass falls through to the default provider.
        val serializer = polymorphicSerializers[baseClass]?.let {
            it[value::class] as? SerializationStrategy<T>
        }
        if (serializer != null) return serializer
        @Suppress("UNCHECKED_CAST")
        val provider: ((Any) -> SerializationStrategy<T>?)? =
            polymorphicDefaultSerializerProviders[baseClass] as? (Any) -> SerializationStrategy<T>?
        return provider?.invoke(value)
    }

    /**
     * A class with no entry yields null; otherwise the provider's result is cast unchecked to
     * KSerializer of T, and a null result also gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>>
    ): KSerializer<T>? = serializerProviders[kClass]?.get(typeArgumentsSerializers) as? KSerializer<T>

}
