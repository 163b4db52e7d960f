package text

/**
 * Returns [value] unchanged when it already starts with [prefix], else [prefix] followed by it.
 */
fun ensureStarting(prefix: String, value: String): String =
    if (value.startsWith(prefix)) value else prefix + value
