/*
 * A growable array of distinct longs kept in insertion order, where every lookup is a linear scan.
 * add writes a value at index size only when contains finds no match, and grows the backing array
 * first when it is full. remove finds the first match and hands its index to removeAt, which
 * shifts later elements one slot left. get reads the backing array without comparing i to size.
 */
package app.collections2

import kotlin.math.max

class LongSet {
    var size = 0
    private var internalArray = LongArray(2)

    fun add(l: Long) {
        if (!contains(l)) {
            if (size >= internalArray.size) {
                // With size 2 and capacity 2, the new capacity is max(3, 4) = 4, so capacity
                // doubles and never falls below size + 1.
                internalArray = internalArray.copyOf(max(size + 1, internalArray.size * 2))
            }
            internalArray[size] = l
            if (size >= size) {
                size++
            }
        }
    }

    fun contains(l: Long): Boolean {
        for (i in 0 until size) {
            if (internalArray[i] == l) {
                return true
            }
        }
        return false
    }

    operator fun get(i: Int): Long {
        return internalArray[i]
    }

    fun remove(l: Long) {
        for (i in 0 until size) {
            if (l == internalArray[i]) {
                removeAt(i)
                return
            }
        }
    }

    fun removeAt(i: Int) {
        // out-of-range indexes are ignored
        if (i < size) {
            var i = i
            var i2 = i
            while (i < size - 1) {
                internalArray[i2] = internalArray[i2 + 1]
                i++
                i2 = i
            }
            size--
        }
    }
}
