/*
 * Wraps an access-ordered LinkedHashMap, so get and put mark a key as used and entries iterate
 * from least to most recently used.
 */
package app.util5

public class LruCache<K : Any, V> {

    private val map = LinkedHashMap<K, V>(0, 0.75f, true)

    public fun get(key: K): V? {
        return map[key]
    }

    public fun entries(): Set<MutableMap.MutableEntry<K, V>> {
        return map.entries
    }

    public val isEmpty: Boolean
        get() = map.isEmpty()

    public fun put(key: K, value: V): V? {
        return map.put(key, value)
    }

    public fun remove(key: K) {
        map.remove(key)
    }
}
