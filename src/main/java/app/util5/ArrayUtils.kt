/*
 * Shares empty arrays and binary-searches the first size elements of an ascending IntArray or
 * LongArray, returning a match index or the inverted insertion point.
 */
package app.util5

public object ArrayUtils {

    public val EMPTY_INTS: IntArray = IntArray(0)

    public val EMPTY_LONGS: LongArray = LongArray(0)

    public val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls<Any>(0)

    public fun binarySearch(
        size: Int,
        value: Int,
        array: IntArray,
    ): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even if lo + hi overflows Int.
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        // Searching for 4 in [1, 3, 5] ends with lo at 2 and returns -3, and inverting again
        // restores 2. A size of 0 returns -1.
        return lo.inv() // value not present
    }

    public fun binarySearch(
        array: LongArray,
        size: Int,
        value: Long,
    ): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        return lo.inv() // value not present
    }
}
