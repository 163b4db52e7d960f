package util

import org.joda.time.DateTime

/**
 * Times of the chat server (epoch milliseconds) as Joda date-times in the device's zone.
 */
object DateTimeUtil {
    fun toDateTime(millis: Long): DateTime = DateTime(millis)
}
