package util

/**
 * Joins the non-blank parts of a name or description, in order.
 */
object NameJoiner {
    private const val SEPARATOR = " / "

    fun join(vararg parts: String): String = parts.filter { it.isNotBlank() }.joinToString(SEPARATOR) { it.trim() }
}
