/*
 * Collection base class whose final size() returns the subclass's elementCount(), so subclasses
 * supply the count through that method alone.
 */
package collections;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class AbstractSizedCollection<E> extends AbstractCollection<E> implements Collection<E>, kotlin.jvm.internal.markers.KMutableCollection {
    @Override
    public final int size() {
        return elementCount();
    }

    public abstract int elementCount();
}
