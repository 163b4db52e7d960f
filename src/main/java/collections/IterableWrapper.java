/*
 * Exposes any Iterable as a Kotlin Sequence; each iterator() call asks the wrapped iterable for a
 * new iterator.
 */
package collections;

import java.util.Iterator;

public final class IterableWrapper implements kotlin.sequences.Sequence<Object> {
    public final Iterable iterable;
    @Override
    public final Iterator<Object> iterator() {
        return this.iterable.iterator();
    }

    public IterableWrapper(Iterable iterable) {
        this.iterable = iterable;
    }
}
