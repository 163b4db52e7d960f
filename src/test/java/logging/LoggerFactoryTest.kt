/*
 * Checks that loggers from LoggerFactory write through to Logcat, as captured by Robolectric's
 * ShadowLog. It also checks that a companion-object logger takes its tag from the enclosing class.
 */
package logging

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoggerFactoryTest {

    @Test
    fun logsReachLogcatThroughLogManagerAtOrAboveItsLevel() {
        val cause = IllegalStateException("boom")
        LoggerFactory.getLogger("Chat").error(cause) { "send failed" }
        LoggerFactory.getLogger("Chat").debug { "dropped below INFO" }

        val items = ShadowLog.getLogsForTag("Chat")
        // Only the error entry is kept; the debug call falls below the logger's level and writes
        // nothing.
        assertEquals(1, items.size)
        assertEquals(Log.ERROR, items[0].type)
        assertEquals("send failed", items[0].msg)
        assertSame(cause, items[0].throwable)
    }

    @Test
    fun companionLoggerIsTaggedWithItsClass() {
        assertEquals("Holder", logger<Holder.Companion>().tag)
    }

    private class Holder {
        companion object
    }
}
