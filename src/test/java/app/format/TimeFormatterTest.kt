/*
 * Checks TimeFormatter.format: seconds become zero-padded mm:ss, and minutes run past 59 instead
 * of turning into hours (3725 gives 62:05).
 */
package app.format

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeFormatterTest {

    @Test
    fun secondsAreShownAsZeroPaddedMinutesAndSecondsWithoutHours() {
        assertEquals("00:05", TimeFormatter.format(5))
        assertEquals("01:00", TimeFormatter.format(60))
        assertEquals("62:05", TimeFormatter.format(3725))
    }
}
