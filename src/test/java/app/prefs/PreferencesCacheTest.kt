/*
 * Checks that PreferencesCache gives back one SharedPreferences object per name. Each name is
 * backed by its own file, named after it with a _message_channel_preference suffix, so different
 * names never share values.
 */
package app.prefs

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesCacheTest {
    @Test
    fun eachNameKeepsOneCachedFileOfItsOwn() {
        val context = RuntimeEnvironment.getApplication()
        val cache = PreferencesCache(context)
        val prefs = cache.getPreferences("abc")
        // A repeated name returns the very same instance.
        assertSame(prefs, cache.getPreferences("abc"))
        prefs.edit().putLong("send_stats_last_time", 7).commit()
        // Opening the file by its full name shows where the cache stored the value.
        val file = context.getSharedPreferences("abc_message_channel_preference", Context.MODE_PRIVATE)
        assertEquals(7L, file.getLong("send_stats_last_time", 0))
        // A different name opens its own file, where the key is still absent and the default 0
        // comes back.
        assertEquals(0L, cache.getPreferences("xyz").getLong("send_stats_last_time", 0))
    }
}
