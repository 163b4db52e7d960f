/*
 * A MutableSet that wraps a Set through DelegatingCollection, bound to a DelegatingMap.
 */
package util.collections

class DelegatingSet<E>
constructor(map: DelegatingMap<*,*>, private val del: Set<E>)
    : DelegatingCollection<E>(map, del), MutableSet<E> {}
