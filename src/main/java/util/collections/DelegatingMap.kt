package util.collections

/**
 * Map over a delegate in which every access holds this map's lock; its keys, values and entries
 * are views that take the same lock. Iterators are not locked: callers iterate inside
 * synchronized(map).
 */
open class DelegatingMap<K, V>(private val delegate: MutableMap<K, V> = LinkedHashMap()) : MutableMap<K, V> {
    override val size: Int get() = synchronized(this) { delegate.size }

    override fun isEmpty(): Boolean = synchronized(this) { delegate.isEmpty() }

    override fun containsKey(key: K): Boolean = synchronized(this) { delegate.containsKey(key) }

    override fun containsValue(value: V): Boolean = synchronized(this) { delegate.containsValue(value) }

    override fun get(key: K): V? = synchronized(this) { delegate[key] }

    override fun put(key: K, value: V): V? = synchronized(this) { delegate.put(key, value) }

    override fun remove(key: K): V? = synchronized(this) { delegate.remove(key) }

    override fun putAll(from: Map<out K, V>) = synchronized(this) { delegate.putAll(from) }

    override fun clear() = synchronized(this) { delegate.clear() }

    override val keys: MutableSet<K> by lazy { DelegatingSet(this, delegate.keys) }

    @Suppress("UNCHECKED_CAST")
    override val values: MutableCollection<V> by lazy { DelegatingCollection(this, delegate.values) }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> by lazy { DelegatingSet(this, delegate.entries) }

    override fun equals(other: Any?): Boolean = other === this || synchronized(this) { delegate == other }

    override fun hashCode(): Int = synchronized(this) { delegate.hashCode() }

    override fun toString(): String = synchronized(this) { delegate.toString() }

    companion object {
        /**
         * The map that map wraps.
         */
        @JvmStatic
        fun <K, V> delegateOf(map: DelegatingMap<K, V>): MutableMap<K, V> = map.delegate
    }
}
