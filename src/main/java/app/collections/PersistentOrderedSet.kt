/*
 * Keeps an immutable set in insertion order. A persistent hash map stores each element with its
 * Links to its neighbours, and the instance also holds the first and last elements of that chain.
 * Size and membership read the map directly. add and remove never change the receiver; they build
 * a new instance over an updated map, rewriting the links of at most the neighbouring entries.
 * Iteration passes the map and the first element to PersistentOrderedSetIterator.
 */
package app.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentSet
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import U.c_2

class PersistentOrderedSet<E>(
    private val firstElement: Any?,
    private val lastElement: Any?,
    private val hashMap: PersistentHashMap<E, Links>,
) : AbstractSet<E>(),
    PersistentSet<E> {
    override val size: Int get() = hashMap.size

    override fun contains(element: E): Boolean = hashMap.containsKey(element)

    override fun add(element: E): PersistentSet<E> {
        if (hashMap.containsKey(element)) {
            return this
        } else if (isEmpty()) {
            return PersistentOrderedSet(
                firstElement = element,
                lastElement = element,
                hashMap = hashMap.put(element, Links()),
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val lastElement = lastElement as E
            // The !! relies on the last element always being a key while the set is non-empty. The
            // old tail gets the new element as its next before the new entry is put with the old
            // tail as its previous.
            val oldLast = hashMap[lastElement]!!
            return PersistentOrderedSet(
                firstElement = firstElement,
                lastElement = element,
                hashMap = hashMap
                    .put(lastElement, oldLast.withNext(element))
                    .put(element, Links(previous = lastElement, next = c_2)),
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun remove(element: E): PersistentSet<E> {
        val oldLinks = hashMap[element] ?: return this
        var newMap =
            hashMap
                .remove(element)
        // Example: removing b from a, b, c drops b, points a forward to c and c back to a, and
        // keeps a as first and c as last.
        if (oldLinks.hasPrevious()) {
            val previous = newMap[oldLinks.previous as E]!!
            newMap =
                newMap
                    .put(oldLinks.previous as E, previous.withNext(oldLinks.next))
        }
        if (oldLinks.hasNext()) {
            val next = newMap[oldLinks.next as E]!!
            newMap =
                newMap
                    .put(oldLinks.next as E, next.withPrevious(oldLinks.previous))
        }
        // Removing the head makes its next element the new first. Removing the only element takes
        // both ends from its own links.
        val newFirstElement =
            when {
                !oldLinks.hasPrevious() -> oldLinks.next
                else -> firstElement
            }
        val newLastElement =
            when {
                !oldLinks.hasNext() -> oldLinks.previous
                else -> lastElement
            }
        return PersistentOrderedSet(
            firstElement = newFirstElement,
            lastElement = newLastElement,
            hashMap = newMap,
        )
    }

    override fun iterator(): Iterator<E> = PersistentOrderedSetIterator(hashMap, firstElement)

    companion object {
        // c_2 marks the end of the chain, so an empty set starts and ends with it.
        private val EMPTY = PersistentOrderedSet<Nothing>(firstElement = c_2, lastElement = c_2, hashMap = PersistentHashMap.emptyOf())

        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentOrderedSet<E> = EMPTY as PersistentOrderedSet<E>
    }
}
