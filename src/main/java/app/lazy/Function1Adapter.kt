package app.lazy

/**
 * Wraps a Kotlin lambda as an androidx.arch.core.util.Function, passing input through unchanged.
 */
class Function1Adapter(private val kotlinFunction: (Any?) -> Any?) : androidx.arch.core.util.Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = kotlinFunction.invoke(input)
}
