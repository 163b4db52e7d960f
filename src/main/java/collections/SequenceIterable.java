/*
 * Iterable that pairs elements with their positions: each iterator() call invokes the factory for
 * a fresh iterator and wraps it in Kotlin's IndexingIterator, yielding IndexedValue items counted
 * from 0.
 */
package collections;

import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;
import kotlin.jvm.functions.Function0;

import java.util.Iterator;

public final class SequenceIterable<T> implements Iterable<IndexedValue<? extends T>>, kotlin.jvm.internal.markers.KMappedMarker {
    private final Function0<Iterator<T>> iteratorFactory;

    @Override
    public final Iterator<IndexedValue<? extends T>> iterator() {
        return (Iterator) new IndexingIterator<>(this.iteratorFactory.invoke());
    }

    public SequenceIterable(Function0<? extends Iterator<? extends T>> function0) {
        this.iteratorFactory = (Function0<Iterator<T>>) (Function0) function0;
    }
}
