/*
 * Feeds URLs to UrlIntentHandler.handleUrl with a Robolectric activity and WebView, then reads
 * what it started or loaded. True means the handler dealt with the link itself; false leaves it to
 * the caller.
 */
package intent.url

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlIntentHandlerTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val web = WebView(activity)

    private fun handle(url: String) = UrlIntentHandler(url).handleUrl(activity, web)

    @Test
    fun intentLinksOpenOnlyAsBrowsableWithoutTheirComponent() {
        assertTrue(handle("intent://place/1#Intent;scheme=maps;package=com.maps.example;component=com.maps.example/.Internal;end"))
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertNull(started.component)
        assertEquals("maps://place/1", started.dataString)
    }

    @Test
    fun webMailAndPhoneLinksAreLeftToTheCaller() {
        for (url in listOf("https://p.example", "HTTP://p.example", "mailto:a@p.example", "tel:123")) assertFalse(url, handle(url))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun intentLinkWithoutAppLoadsItsFallbackPage() {
        // With activity checking on, starting an intent that no activity resolves throws, which
        // sends the handler to the percent-decoded browser fallback URL.
        shadowOf(activity.application).checkActivities(true)
        assertTrue(handle("intent://x#Intent;scheme=nowhere;S.browser_fallback_url=https%3A%2F%2Fp.example%2Fget;end"))
        assertEquals("https://p.example/get", shadowOf(web).lastLoadedUrl)
        // A bare unresolvable scheme has no fallback to load, so it is handed back to the caller.
        assertFalse(handle("nowhere://x"))
    }
}
