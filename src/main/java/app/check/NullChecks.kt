package app.check

/**
 * Builds the message of a failed not-null check from its parts.
 */
object NullChecks {
    @JvmStatic
    fun message(prefix: String, name: String, suffix: String): String = prefix + name + suffix
}
