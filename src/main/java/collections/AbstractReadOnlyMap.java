/*
 * Map base class whose size and key, entry and value collections all come from casting itself to
 * S.f_2, so every subclass must be an S.f_2 or these calls throw ClassCastException.
 */
package collections;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class AbstractReadOnlyMap<K, V> extends AbstractMap<K, V> implements Map<K, V>, Qc.d_2 {
    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        S.f_2 map = (S.f_2) this;
        return new S.h_2<>(map);
    }

    @Override
    public final Set<K> keySet() {
        S.f_2 map = (S.f_2) this;
        return new S.j_2<>(map);
    }

    @Override
    public final int size() {
        return ((S.f_2) this).e;
    }

    @Override
    public final Collection<V> values() {
        S.f_2 map = (S.f_2) this;
        return new S.l_2<>(map);
    }
}
