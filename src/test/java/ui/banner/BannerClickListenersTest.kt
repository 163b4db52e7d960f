package ui.banner

import android.content.Intent
import android.net.Uri
import android.view.View
import com.navercorp.nid.oauth.view.DownloadBanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannerClickListenersTest {
    @Test
    fun theBannerOpensTheStorePageOnEachTryAndHides() {
        val context = RuntimeEnvironment.getApplication()
        val store = Uri.parse("market://details?id=com.example.login")
        val banner = DownloadBanner(context, store)
        val button = View(context)

        button.setOnClickListener(BannerActionClickListener(banner))
        button.performClick()
        button.setOnClickListener(BannerRetryClickListener(banner))
        button.performClick()
        val app = shadowOf(context)
        repeat(2) {
            val intent = app.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(store, intent.data)
        }

        button.setOnClickListener(BannerHideClickListener(banner))
        button.performClick()
        assertEquals(View.GONE, banner.visibility)
    }
}
