package app.util

/**
 * Times as the chat shows them.
 */
object DateTimeFormatter {
    /** A voice message's time, "m:ss", from milliseconds (7500 gives "0:07"). */
    fun formatPlayTime(millis: Long): String {
        val seconds = millis.coerceAtLeast(0) / 1000
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
