/*
 * Wraps one of a DelegatingMap's collections so that each query and change runs while holding the
 * map's own lock, the same lock the map's methods take. Because del is a view of the map's
 * delegate, writes here change the map. Iteration is the one access left unlocked.
 */
package util.collections

/**
 * A view of one of map's collections; every access holds map's lock, and changes go through to
 * the map.
 */
open class DelegatingCollection<E>(private val map: DelegatingMap<*, *>, private val del: Collection<E>) :
    MutableCollection<E> {
    private val mutable: MutableCollection<E> get() = del as MutableCollection<E>

    override val size: Int get() = synchronized(map) { del.size }

    override fun isEmpty(): Boolean = synchronized(map) { del.isEmpty() }

    override fun contains(element: E): Boolean = synchronized(map) { del.contains(element) }

    override fun containsAll(elements: Collection<E>): Boolean = synchronized(map) { del.containsAll(elements) }

    /**
     * Not locked: callers must hold synchronized(map) for the whole loop, as the map's own rule
     * asks.
     */
    override fun iterator(): MutableIterator<E> = mutable.iterator()

    override fun add(element: E): Boolean = synchronized(map) { mutable.add(element) }

    override fun addAll(elements: Collection<E>): Boolean = synchronized(map) { mutable.addAll(elements) }

    override fun remove(element: E): Boolean = synchronized(map) { mutable.remove(element) }

    override fun removeAll(elements: Collection<E>): Boolean = synchronized(map) { mutable.removeAll(elements) }

    override fun retainAll(elements: Collection<E>): Boolean = synchronized(map) { mutable.retainAll(elements) }

    override fun clear() = synchronized(map) { mutable.clear() }

    /**
     * Identity is checked before locking; otherwise the delegate view's own equals decides.
     */
    override fun equals(other: Any?): Boolean = other === this || synchronized(map) { del == other }

    override fun hashCode(): Int = synchronized(map) { del.hashCode() }

    override fun toString(): String = synchronized(map) { del.toString() }
}
