package app.sequence;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import java.util.Iterator;

/**
 * Adapts a Sequence to Iterable; whether it can be iterated twice depends on the wrapped
 * sequence.
 */
public final class SequenceIterable implements Iterable<Object>, KMappedMarker {
    final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}
