package nodes;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Collection of JoinZentaLin with positional access through get(int).
 */
public interface ItemList extends Collection<JoinZentaLin>, KMappedMarker {
    JoinZentaLin get(int i);
}
