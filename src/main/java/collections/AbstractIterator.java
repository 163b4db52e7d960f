/*
 * Computes elements lazily: a subclass's computeNext either passes the next element to setNext,
 * which sets state 1, or sets state to 2 at the end; hasNext and next call it only when state is
 * 0.
 */
package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractIterator<T> implements Iterator<T>, kotlin.jvm.internal.markers.KMappedMarker {
    public int state;
    private T nextValue;

    public abstract void computeNext();

    @Override
    public final boolean hasNext() {
        switch (this.state) {
            case 0:
                // State 3 during the call makes a nested hasNext throw; if computeNext neither
                // calls setNext nor sets 2, state stays 3, this returns false, and later calls
                // throw.
                this.state = 3;
                computeNext();
                if (this.state == 1) {
                    return true;
                }
                return false;
            case 1:
                return true;
            case 2:
                return false;
            default:
                throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
        }
    }

    @Override
    public final T next() {
        if (this.state == 1) {
            this.state = 0;
            return this.nextValue;
        }
        if (this.state != 2) {
            this.state = 3;
            computeNext();
            if (this.state == 1) {
                this.state = 0;
                return this.nextValue;
            }
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final void setNext(T value) {
        this.nextValue = value;
        this.state = 1;
    }
}
