/*
 * Checks how Logger2.filterLocalAttributes cleans a map of log attributes: which keys it keeps,
 * how it writes null values and where it cuts long strings.
 */
package app.cyvevik.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Logger2Test {

    @Test
    fun localAttributesDropInvalidAndReservedKeysAndCutLongValues() {
        val out = Logger2.filterLocalAttributes(
            mapOf(
                "C_LogTag" to "Chat",
                "_id" to 1,
                "1id" to 2,
                "body" to "override",
                "mySessionID" to "x",
                "k" to null,
                "long" to "a".repeat(30_721)
            )
        )
        // Keys starting with an underscore or a digit are dropped, and so are body and
        // mySessionID.
        assertEquals(setOf("C_LogTag", "k", "long"), out.keys)
        assertEquals("null", out["k"])
        // The input is 30,721 characters, so the cut removes one.
        assertEquals(30_720, (out["long"] as String).length)
    }
}
