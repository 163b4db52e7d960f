package urls

import android.webkit.URLUtil

/**
 * Web addresses that the modal web page opens.
 */
object UrlHelper {
    /**
     * An address with a web scheme, "example.com" read as http; null when it is no web address.
     */
    fun normalize(url: String): String? = URLUtil.guessUrl(url.trim()).takeIf(URLUtil::isNetworkUrl)
}
