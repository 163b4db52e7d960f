package extras

/**
 * Lists handed from a launcher to the screen it starts, kept in memory by extra name (too big for
 * an Intent's extras); the newest put wins.
 */
object ExtraStore {
    private val values = mutableMapOf<String, Any?>()

    fun put(key: String, value: Any?) {
        synchronized(values) { values[key] = value }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = synchronized(values) { values[key] as T? }
}
