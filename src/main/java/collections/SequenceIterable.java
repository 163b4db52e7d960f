package collections;

import Pc.Function0;

import java.util.Iterator;

public final class SequenceIterable<T> implements Iterable<IndexedValue<? extends T>>, Qc.a_2 {
    private final Function0<Iterator<T>> iteratorFactory;

    @Override
    public final Iterator<IndexedValue<? extends T>> iterator() {
        return (Iterator) new IndexedIterator<>(this.iteratorFactory.invoke());
    }

    public SequenceIterable(Function0<? extends Iterator<? extends T>> function0) {
        this.iteratorFactory = (Function0<Iterator<T>>) (Function0) function0;
    }
}
