package collections;

import java.util.List;

/**
 * Index helpers of the reversed list views.
 */
public class AccountRepository {
    /**
     * Maps an element index of a reversed view to the backing list's index.
     */
    public static int M(int index, List<?> list) {
        int lastIndex = list.size() - 1;
        if (index >= 0 && index <= lastIndex) {
            return lastIndex - index;
        }
        throw new IndexOutOfBoundsException("Element index " + index + " must be in range [0.." + lastIndex + "].");
    }

    /**
     * Maps a position (0..size) of a reversed view to the backing list's position.
     */
    public static int N(int index, List<?> list) {
        int size = list.size();
        if (index >= 0 && index <= size) {
            return size - index;
        }
        throw new IndexOutOfBoundsException("Position index " + index + " must be in range [0.." + size + "].");
    }
}
