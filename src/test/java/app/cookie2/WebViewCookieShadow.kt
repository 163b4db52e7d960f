package app.cookie2

import android.webkit.CookieManager
import android.webkit.RoboCookieManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Robolectric's WebView cookie store answers a domain lookup "https://.example.com" but not
 * "https://.example.com/", which a device's WebView answers alike and the app's cookie classes ask
 * for; this store reads the second as the first. Tests that use it call reset() between them.
 */
@Implements(CookieManager::class)
class WebViewCookieShadow {
    companion object {
        private var instance: CookieManager? = null

        @JvmStatic
        @Implementation
        fun getInstance(): CookieManager = instance ?: object : RoboCookieManager() {
            override fun getCookie(url: String?): String? =
                super.getCookie(if (url != null && "//." in url) url.removeSuffix("/") else url)
        }.also { instance = it }

        @JvmStatic
        @Resetter
        fun reset() {
            instance = null
        }
    }
}
