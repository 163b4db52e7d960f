/*
 * Set base class whose final size() forwards to the abstract elementCount() that each subclass
 * implements.
 */
package collections;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSizedSet<E> extends AbstractSet<E> implements Set<E>, kotlin.jvm.internal.markers.KMutableSet {
    public abstract int elementCount();
    @Override
    public final int size() {
        return elementCount();
    }
}
