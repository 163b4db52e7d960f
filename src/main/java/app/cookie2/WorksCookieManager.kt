package app.cookie2

import android.webkit.CookieManager
import com.belmevik.workslogin.config.Configuration
import java.net.URI
import useragent.ServerEnvironment

/**
 * WebView 에 사용할 Cookie 관리 메니져
 */
class WorksCookieManager(configuration: Configuration) {

    private val cookieManager = CookieManager.getInstance()

    /**
     * getCookies and addCookies read and write only under this fixed base domain for each product,
     * or under the host of a server on this machine when one stands in for the product's servers
     * (ServerUrl does the same for their addresses).
     */
    private val domain = ServerEnvironment.getLocalServerUrl().takeIf { it.isNotEmpty() }?.let { URI(it).host } ?: when (configuration.product) {
        Configuration.Product.LW -> "worksmobile.com"
        Configuration.Product.NW -> "worksmobile.com"
        Configuration.Product.NCS -> "navercorp.com"
        Configuration.Product.GOV -> "gov-naverworks.com"
    }

    fun getCookies(): List<String> {
        val normalizedDomain = normalizeDomain(domain)
        // getCookie returns every cookie for that URL as one string, so "a=1; b=2" becomes ["a=1",
        // "b=2"], and null becomes an empty list.
        val cookie = cookieManager.getCookie(normalizedDomain)
        return cookie?.split(';')?.map { it.trim() } ?: emptyList()
    }

    fun getCookieHeader(uri: URI): String? {
        val normalizedDomain = normalizeDomain(uri.host ?: "")
        return cookieManager.getCookie(normalizedDomain)
    }

    fun storeCookies(uri: URI, setCookies: List<String>) {
        val domain = uri.host ?: ""
        for (setCookie in setCookies) {
            val parser = CookieParser(setCookie)
            val cookieUrl = parser.buildUrl(domain)
            val cookieValue = parser.remain ?: continue
            cookieManager.setCookie(cookieUrl, cookieValue)
        }
        cookieManager.flush()
    }

    fun clearCookies() {
        // Persistent cookies are removed first, then session cookies, and flush is called last.
        cookieManager.removeAllCookies(DeviceHandler())
        cookieManager.removeSessionCookies(DeviceHandler())
        cookieManager.flush()
    }

    /**
     * 모든 쿠키를 삭제하고, 완료 시 입력 받은 쿠키 목록으로 콜백을 호출한다
     */
    fun removeCookies(cookies: List<String>) {
        // removeAllCookies runs asynchronously, so the list and this manager go to
        // RemoveCookiesCallback to be used once the removal completes.
        cookieManager.removeAllCookies(RemoveCookiesCallback(this, cookies))
    }

    fun addCookies(cookies: List<String>) {
        val normalized = normalizeDomain(domain)
        cookies.forEach {
            // Every string is set under the same base URL, whatever Domain or Path attributes it
            // carries.
            cookieManager.setCookie(normalized, it)
        }
        cookieManager.flush()
    }

    private class CookieParser(rawValue: String) {
        private var domain: String? = null
        private var path: String? = null
        private val others: List<String>

        val remain: String?
            get() {
                return others.joinToString("; ")
            }

        init {
            val parameters = rawValue.split(";").map { it.trim() }
            val others = ArrayList<String>()
            for (parameter in parameters) {
                // A part that does not split into exactly two pieces stays whole in others.
                // Examples are "Secure" and "tok=a=b", which splits into three pieces. "Domain="
                // gives an empty domain, which later fails domainMatches.
                val pair = parameter.split("=")
                if (pair.size != 2) {
                    others.add(parameter)
                    continue
                }
                val key = pair.first()
                val value = pair.last()
                if (key.equals("domain", ignoreCase = true)) {
                    domain = value
                } else if (key.equals("path", ignoreCase = true)) {
                    path = value
                } else {
                    others.add(parameter)
                }
            }
            this.others = others
        }

        fun buildUrl(host: String): String {
            var domainValue = domain?.takeIf { domainMatches(host, it) } ?: host
            // 서브 도메인이 없는 경우 앞에 "." 을 붙인다
            if (!domainValue.startsWith(DOT) && domainValue.split(DOT).size == 2) {
                domainValue = DOT + domainValue
            }
            val pathValue = path ?: ROOT_PATH
            // A path of "/x" becomes "/x/", and a missing path becomes "/".
            return HTTPS + domainValue + if (!pathValue.endsWith(ROOT_PATH)) pathValue + ROOT_PATH else pathValue
        }

        private fun domainMatches(host: String, cookieDomain: String): Boolean {
            val normalized = cookieDomain.removePrefix(DOT)
            // A Domain of just "." is empty after the prefix is removed, so it never matches.
            if (normalized.isEmpty() || host.isEmpty()) return false
            return host.equals(normalized, ignoreCase = true) ||
                host.endsWith(DOT + normalized, ignoreCase = true)
        }
    }

    companion object {

        const val DOT = "."
        private const val HTTP = "http://"
        private const val HTTPS = "https://"
        const val ROOT_PATH = "/"

        private fun normalizeDomain(domain: String): String {
            val suffix = when {
                domain.startsWith(DOT) -> domain.substring(1)
                domain.startsWith("//$DOT") -> domain.substring(domain.indexOf("//$DOT") + 3)
                domain.startsWith(HTTP) -> domain.substring(domain.indexOf(HTTP) + HTTP.length)
                domain.startsWith(HTTPS) -> domain.substring(domain.indexOf(HTTPS) + HTTPS.length)
                else -> domain
            }
            return "https://$DOT$suffix$ROOT_PATH"
        }
    }
}
