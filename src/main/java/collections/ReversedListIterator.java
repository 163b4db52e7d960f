/*
 * Walks the delegate of a ReversedList with directions swapped: next and hasNext use the
 * delegate's previous side, previous and hasPrevious its next side, and remove and set act on the
 * element last returned.
 */
package collections;

import app.util.CommonUtils;

import java.util.ListIterator;

public final class ReversedListIterator implements ListIterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final ListIterator delegate;
    public final ReversedList list;

    @Override
    public final void add(Object obj) {
        ListIterator listIterator = this.delegate;
        listIterator.add(obj);
        // Stepping back over the new element leaves it behind this cursor, so next() skips it and
        // previous() returns it, as ListIterator.add requires.
        listIterator.previous();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasPrevious();
    }

    @Override
    public final boolean hasPrevious() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.delegate.previous();
    }

    @Override
    public final int nextIndex() {
        // If getLastIndex gives 4 and the delegate cursor sits after its last element
        // (previousIndex 4), this returns 0.
        return CommonUtils.getLastIndex(this.list) - this.delegate.previousIndex();
    }

    @Override
    public final Object previous() {
        return this.delegate.next();
    }

    @Override
    public final int previousIndex() {
        return CommonUtils.getLastIndex(this.list) - this.delegate.nextIndex();
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }

    @Override
    public final void set(Object obj) {
        this.delegate.set(obj);
    }

    public ReversedListIterator(ReversedList reversedList, int index) {
        this.list = reversedList;
        this.delegate = ReversedList.delegateOf(reversedList).listIterator(AccountRepository.N(index, reversedList));
    }
}
