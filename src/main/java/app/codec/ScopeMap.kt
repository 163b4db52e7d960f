/*
 * Maps keys to scopes in one MutableScatterMap, where each stored value is either a single scope
 * object or a MutableScatterSet of scopes. add writes into the map's keys and values arrays at the
 * slot the lookup gives, so a key's first scope is stored bare and a set is made only when a
 * second, different scope arrives. remove and removeScope handle both shapes, and removeScope
 * scans the map's metadata groups directly rather than going through the keys.
 */
package app.codec

import app.runtime.ScopeEntry

import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet

class ScopeMap<Key, Scope> {
    val map = MutableScatterMap<Any?, Any?>()

    fun add(key: Key, scope: Scope) {
        val index = map.e(key)
        val scopeObj = if (index < 0) null else map.values[index]
        // The existing value decides the shape: an existing set is reused, a different single
        // scope is replaced by a new set built from both, and the same scope (compared by
        // identity) leaves the value unchanged.
        val newValue = if (scopeObj != null) {
            if (scopeObj is MutableScatterSet<*>) {
                @Suppress("UNCHECKED_CAST")
                (scopeObj as MutableScatterSet<Scope>).d(scope)
                scopeObj
            } else if (scopeObj !== scope) {
                MutableScatterSet<Scope>().apply {
                    d(scopeObj as Scope)
                    d(scope)
                }
            } else {
                scopeObj
            }
        } else {
            scope
        }
        if (index < 0) {
            // A negative index is the complement of the free slot to fill
            val insertIndex = index.inv()
            map.keys[insertIndex] = key
            map.values[insertIndex] = newValue
        } else {
            map.values[index] = newValue
        }
    }

    fun set(key: Key, value: ScopeEntry) {
        map.j(key, value)
    }

    fun contains(key: Key): Boolean {
        return map.a(key)
    }

    fun clear() = map.c()

    val size: Int
        get() = map._size

    /**
     * Returns false when the key has no value or the scope is not held. For a set, the key is
     * dropped only when j reports true and b holds for the set. A single stored scope must equal
     * the argument for the key to be dropped.
     */
    fun remove(key: Key, scope: Scope): Boolean {
        val currentValue = map.b(key) ?: return false

        return when (currentValue) {
            is MutableScatterSet<*> -> {
                @Suppress("UNCHECKED_CAST")
                val set = currentValue as MutableScatterSet<Scope>
                val removed = set.j(scope)
                if (removed && set.b()) {
                    map.g(key)
                }
                removed
            }

            scope -> {
                map.g(key)
                true
            }

            else -> false
        }
    }

    fun removeScope(scope: Scope) {
        val map = this.map
        val metadata = map.metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var groupIndex = 0
            while (true) {
                var slot = metadata[groupIndex]
                // Skip groups without any occupied slot
                if ((slot.inv() shl 7 and slot and -0x7F7F7F7F7F7F7F80L) != -0x7F7F7F7F7F7F7F80L) {
                    // This gives 8 for every group before the last and 7 for the last one: at
                    // groupIndex == lastIndex the difference is 0, its inverse is -1, and -1 ushr
                    // 31 is 1.
                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                    for (slotOffset in 0 until slotCount) {
                        if ((slot and 0xFFL) < 128L) {
                            val index = (groupIndex shl 3) + slotOffset
                            val value = map.values[index]
                            if (value is MutableScatterSet<*>) {
                                @Suppress("UNCHECKED_CAST")
                                val set = value as MutableScatterSet<Scope>
                                set.j(scope)
                                if (set.b()) {
                                    map.h(index)
                                }
                            } else if (value === scope) {
                                map.h(index)
                            }
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) {
                        return
                    }
                }
                if (groupIndex == lastIndex) {
                    return
                }
                groupIndex++
            }
        }
    }
}
