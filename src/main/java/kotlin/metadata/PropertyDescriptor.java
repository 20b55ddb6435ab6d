package kotlin.metadata;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public interface PropertyDescriptor<V> extends PropertyGetter<V>, DelegatedProperty<V> {

    /**
     * A setter is a function that takes V and returns Unit.
     */
    public interface PropertySetter<V> extends FunctionDescriptorSimple<V>, Function1<V, Unit> {
    }

    PropertySetter<V> getSetter();
}
