package app.serialization.modules

import kotlinx.serialization.KSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModuleCollector

/**
 * Stores contextual and polymorphic serializers
 */
internal sealed class ValueWriter {

    /**
     * Fill [builder] with specified contextual and polymorphic serializers
     *
     * @param builder where table of information is stored
     */
    abstract fun dump(builder: SerializersModuleCollector)

    /**
     * Get appropriate contextual serializer or null
     *
     * @param T base class
     * @param kClass base class
     * @param typeArgumentsSerializers serializers to get contextual serializer
     * @return contextual serializer
     */
    abstract fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

    /**
     * Get appropriate polymorphic write block
     *
     * @param T base class
     * @param value base class object
     * @param baseClass class of serializable value
     *
     * @return appropriate polymorphic block
     */
    abstract fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        value: T
    ): SerializationStrategy<T>?

    /**
     * Get appropriate polymorphic read block
     *
     * @param T base class
     * @param baseClass class of serializable value
     * @param serializedClassName param passed by serialized object
     *
     * @return appropriate polymorphic block
     */
    abstract fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        serializedClassName: String?
    ): DeserializationStrategy<out T>?
}
