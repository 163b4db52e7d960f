/*
 * List view over a delegate list that it holds by reference, so every read and write lands in that
 * list. get, set and removeAt pass their index through AccountRepository.M, add passes it through
 * AccountRepository.N, and iteration goes through ReversedListIterator, which walks the delegate
 * with next and previous swapped.
 */
package collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ReversedList<T> extends AbstractReadOnlyList<T> {
    private final List<T> delegate;

    @Override
    public final void add(int index, T element) {
        List<T> list = this.delegate;
        list.add(AccountRepository.N(index, this), element);
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final int elementCount() {
        return this.delegate.size();
    }

    @Override
    public final T get(int index) {
        List<T> list = this.delegate;
        return list.get(AccountRepository.M(index, this));
    }

    @Override
    public final T removeAt(int index) {
        List<T> list = this.delegate;
        return list.remove(AccountRepository.M(index, this));
    }

    @Override
    public final T set(int index, T element) {
        List<T> list = this.delegate;
        return list.set(AccountRepository.M(index, this), element);
    }

    @Override
    public final Iterator<T> iterator() {
        return new ReversedListIterator(this, 0);
    }

    @Override
    public final ListIterator<T> listIterator() {
        return new ReversedListIterator(this, 0);
    }

    @Override
    public final ListIterator<T> listIterator(int index) {
        return new ReversedListIterator(this, index);
    }

    public ReversedList(ArrayList arrayList) {
        // The given list is stored, not copied, so changes made through the list or through this
        // view show up in both.
        this.delegate = arrayList;
    }

    /**
     * Gives ReversedListIterator's constructor access to the private delegate.
     */
    public static final List delegateOf(ReversedList reversedList) {
        return reversedList.delegate;
    }
}
