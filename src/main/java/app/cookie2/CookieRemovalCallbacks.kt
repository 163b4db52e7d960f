package app.cookie2

import android.webkit.ValueCallback
import logging.LoggerFactory

private val log = LoggerFactory.getLogger("Login")

/**
 * Told when the WebView cookie store has removed its cookies; logs whether any were removed.
 */
class DeviceHandler : ValueCallback<Boolean> {
    override fun onReceiveValue(removed: Boolean?) {
        log.debug { "cookies removed: $removed" }
    }
}

/**
 * Told when WorksCookieManager.removeCookies has emptied the store; logs the names of the cookies
 * that the caller asked to remove.
 */
class RemoveCookiesCallback(manager: WorksCookieManager, private val cookies: List<String>) : ValueCallback<Boolean> {
    override fun onReceiveValue(removed: Boolean?) {
        log.debug { "cookies removed: $removed, asked for ${cookies.map { it.substringBefore('=') }}" }
    }
}
