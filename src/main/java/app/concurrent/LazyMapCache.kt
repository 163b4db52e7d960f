package app.concurrent


import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A lazy update memory cache
 */
class LazyMapCache<K : Any, V> {

    /**
     * Kept volatile because the field updater below needs a volatile field with this exact name
     * and reference type.
     */
    @Volatile
    private var current: Any = emptyMap<K, V>()

    /**
     * Returns the value cached for [key], or null if there is none.
     */
    operator fun get(key: K): V? {
        @Suppress("UNCHECKED_CAST")
        return (current as Map<K, V>)[key]
    }

    private companion object {
        /**
         * Renaming or retyping current breaks this lookup when the class initialises.
         */
        private val updater = AtomicReferenceFieldUpdater.newUpdater(LazyMapCache::class.java, Any::class.java, "current")
    }
}
