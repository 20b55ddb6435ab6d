package kotlin.metadata;

import kotlin.Unit;

/**
 * Function descriptor whose return type is fixed to Unit, whatever V is.
 */
public interface FunctionDescriptorSimple<V> extends FunctionDescriptor<Unit> {
}
