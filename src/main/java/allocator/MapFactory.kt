package allocator

/**
 * Makes a new, empty map; each implementation picks the map kind (ordering, concurrency).
 */
interface MapFactory {
    fun createMap(): MutableMap<Any, Any>
}
