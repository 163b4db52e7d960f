package app.notice

/**
 * Reads an app version such as "1.0.2.0" into numbers compared part by part, so "1.10" is newer
 * than "1.9"; a missing or unreadable part counts as 0, and so does a null version.
 */
object UpdateVersionParser {
    fun parse(version: String?): Version = Version(version.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 })

    class Version(private val parts: List<Int>) : Comparable<Version> {
        override fun compareTo(other: Version): Int {
            for (i in 0 until maxOf(parts.size, other.parts.size)) {
                val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return 0
        }
    }
}
