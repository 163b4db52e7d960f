/*
 * Generic wrapper over SparseArray that maps int keys to values; get returns null for a key never
 * put, and put replaces any existing entry.
 */
package app.codec;

import android.util.SparseArray;

public final class SparseArrayStore<E> {
    private final SparseArray<E> sparseArray;

    public SparseArrayStore(int capacity) {
        this.sparseArray = new SparseArray<>(10);
    }

    public final E get(int i) {
        return sparseArray.get(i);
    }

    public final void put(int i, E e) {
        sparseArray.put(i, e);
    }
}
