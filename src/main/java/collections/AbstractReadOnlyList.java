/*
 * Base list whose subclasses supply removeAt and elementCount; the final remove(int) and size()
 * forward to them, so subclasses never override those directly.
 */
package collections;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractReadOnlyList<E> extends AbstractList<E> implements List<E>, kotlin.jvm.internal.markers.KMutableList {
    public abstract E removeAt(int index);
    @Override
    public final E remove(int index) {
        return removeAt(index);
    }

    public abstract int elementCount();
    @Override
    public final int size() {
        return elementCount();
    }
}
