/*
 * Map type with one extra method, unwrap, whose result is untyped.
 */
package collections;

import java.util.Map;

public interface ReadOnlyMap<K, V> extends Map<K, V>, kotlin.jvm.internal.markers.KMappedMarker {
    Object unwrap();
}
