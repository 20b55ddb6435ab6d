package kotlin.metadata;

import e5.l;

import kotlin.Unit;

public interface PropertyDescriptor<V> extends PropertyGetter<V>, DelegatedProperty {

    /**
     * A setter is a function that takes V and returns Unit.
     */
    public interface PropertySetter<V> extends FunctionDescriptorSimple<V>, l<V, Unit> {
    }

    PropertySetter<V> getSetter();
}
