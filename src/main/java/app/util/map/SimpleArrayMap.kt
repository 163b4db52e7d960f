package app.util.map

import app.util5.ArrayUtils
import java.util.ConcurrentModificationException

/*
 * A compact map that keeps the hash codes of its keys in a sorted array and the
 * keys and values interleaved in a second array.
 */
class SimpleArrayMap<K, V> {
    /**
     * @return The number of key/value associations.
     */
    @JvmField
    var size = 0

    /**
     * Hash codes stay sorted ascending, with equal codes adjacent, and only the first size entries
     * are in use. Entry i keeps its key at keyValues[2i] and its value at keyValues[2i + 1], so
     * keyValues is twice as long as hashes.
     */
    private var hashes: IntArray = ArrayUtils.EMPTY_INTS
    private var keyValues: Array<Any?> = ArrayUtils.EMPTY_OBJECTS

    constructor() : this(0)

    @Suppress("UNUSED_PARAMETER")
    constructor(capacity: Int)

    /**
     * @param key Key of the value to retrieve.
     * @return The element to which the key is mapped.
     */
    operator fun get(key: K): V? {
        // A null key is stored under hash 0, the same hash put uses for it.
        val index = if (key == null) indexOfNull() else indexOf(key.hashCode(), key)
        @Suppress("UNCHECKED_CAST")
        return if (index >= 0) keyValues[(index shl 1) + 1] as V else null
    }

    fun indexOf(hash: Int, key: Any?): Int {
        val n = size
        if (n == 0) return -1
        // A negative result means the hash is absent and is returned unchanged, so put can take
        // its complement as the insertion point.
        val index = ArrayUtils.binarySearch(n, hash, hashes)

        // The hash code is not in the list
        if (index < 0) return index

        // Does the key match?
        if (key == keyValues[index shl 1]) return index

        // Search forward through the keys with the same hash code
        var end = index + 1
        // The binary search can land anywhere inside a run of equal hash codes, so the run is
        // scanned both ways from that point.
        while (end < n && hashes[end] == hash) {
            if (key == keyValues[end shl 1]) return end
            ++end
        }

        // Search backward through the keys with the same hash code
        var i = index - 1
        while (i >= 0 && hashes[i] == hash) {
            if (key == keyValues[i shl 1]) return i
            --i
        }

        // Not found: the insertion point is after the run of equal hash codes
        return end.inv()
    }

    fun indexOfNull(): Int {
        val n = size
        if (n == 0) return -1
        // Same search as indexOf, with 0 as the hash because put stores null keys under 0.
        val index = ArrayUtils.binarySearch(n, 0, hashes)

        // The hash code is not in the list
        if (index < 0) return index

        // Is the key null?
        if (keyValues[index shl 1] == null) return index

        // Search forward through the keys with the same hash code
        var end = index + 1
        while (end < n && hashes[end] == 0) {
            if (keyValues[end shl 1] == null) return end
            ++end
        }

        // Search backward through the keys with the same hash code
        var i = index - 1
        while (i >= 0 && hashes[i] == 0) {
            if (keyValues[i shl 1] == null) return i
            --i
        }

        // Not found: the insertion point is after the run of equal hash codes
        return end.inv()
    }

    /**
     * Add a new value to the map.
     *
     * @param key   The key under which to store the value; may be null.
     * @param value The value to store for the given key.
     * @return Returns the old value that was stored for the given key, or null if there
     * was no such key.
     */
    fun put(key: K?, value: V): V? {
        val osize = size
        val hash: Int
        val index: Int
        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOf(hash, key)
        }
        // An existing key only has its value replaced; size and order do not change.
        if (index >= 0) {
            val kvIndex = (index shl 1) + 1
            val old = keyValues[kvIndex]
            keyValues[kvIndex] = value
            @Suppress("UNCHECKED_CAST")
            return old as V
        }

        // Inserting at this point keeps the hashes sorted and places a new key after others with
        // the same hash.
        val insertKey = index.inv()
        if (osize >= hashes.size) {
            // Below 4 entries the capacity grows to 4, from 4 to 7 it grows to 8, and after that
            // it grows by half: 8 entries grow to 12.
            val n = if (osize >= BASE_SIZE * 2) {
                osize + (osize shr 1)
            } else if (osize >= BASE_SIZE) {
                BASE_SIZE * 2
            } else {
                BASE_SIZE
            }

            hashes = hashes.copyOf(n)
            keyValues = keyValues.copyOf(n shl 1)
            // A size change during the copy means another caller changed the map meanwhile.
            if (osize != size) throw ConcurrentModificationException()
        }

        if (insertKey < osize) {
            // Shifts the entries from insertKey upward by one slot to open a gap.
            hashes.copyInto(hashes,insertKey + 1, insertKey, osize);
            keyValues.copyInto(keyValues, (insertKey + 1) shl 1,
                insertKey shl 1, size shl 1)
        }
        if (osize != size || insertKey >= hashes.size) throw ConcurrentModificationException()
        
        hashes[insertKey] = hash
        keyValues[insertKey shl 1] = key
        keyValues[(insertKey shl 1) + 1] = value
        size++

        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A lookup in the other map that throws one of these exceptions makes the maps unequal.
        try {
            when (other) {
                is SimpleArrayMap<*, *> -> {
                    if (size != other.size) return false
                    @Suppress("UNCHECKED_CAST")
                    val otherMap = other as SimpleArrayMap<Any?, Any?>
                    for (i in 0 until size) {
                        val obj1 = keyValues[i shl 1]
                        val obj2 = keyValues[(i shl 1) + 1]

                        val value: Any? = otherMap[obj1]
                        // A null value matches only if the other map really holds the key, not
                        // just a missing key that also reads as null.
                        if (obj2 == null) {
                            val otherIndex = if (obj1 == null) other.indexOfNull() else other.indexOf(obj1.hashCode(), obj1)
                            if (value != null || otherIndex < 0) {
                                return false
                            }
                        } else if (obj2 != value) {
                            return false
                        }
                    }
                }
                is Map<*, *> -> {
                    if (size != other.size) return false
                    for (i in 0 until size) {
                        val obj1 = keyValues[i shl 1]
                        val obj2 = keyValues[(i shl 1) + 1]
                        val value: Any? = other[obj1]
                        if (obj2 == null) {
                            if (value != null || !other.containsKey(obj1)) {
                                return false
                            }
                        } else if (obj2 != value) {
                            return false
                        }
                    }
                }
                else -> {
                    return false
                }
            }
            return true
        } catch (ignored: NullPointerException) {
        } catch (ignored: ClassCastException) {
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 0
        var i = 0
        var v = 1
        while (i < size) {
            val value: Any? = keyValues[v] // value object
            // Sums key hash xor value hash for each entry, so the result does not depend on order
            // and a null key or value adds 0.
            result += hashes[i] xor (value?.hashCode() ?: 0)
            i++
            v += 2
        }
        return result
    }

    /**
     * {} for an empty map, and
     * {key1=value1, key2=value2} for a non-empty map.
     */
    override fun toString(): String {
        if (size <= 0) return "{}"
        // Sized for about 28 characters per entry.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) buffer.append(", ")

            val key = keyValues[i shl 1]
            // A map that holds itself is printed as a marker, which avoids endless recursion.
            if (key !== this) buffer.append(key) else buffer.append("(this Map)")
            buffer.append('=')
            val value = keyValues[(i shl 1) + 1]
            if (value !== this) buffer.append(value) else buffer.append("(this Map)")
        }
        buffer.append('}')
        return buffer.toString()
    }

    private companion object {
        // Default minimum size for a map
        const val BASE_SIZE = 4
    }
}
