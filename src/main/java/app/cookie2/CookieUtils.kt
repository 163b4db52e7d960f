package app.cookie2

import com.belmevik.workslogin.network.cookie.CookieKey
import java.net.HttpCookie
import logging.LoggerFactory

class CookieUtils {
    companion object {
        private val log = LoggerFactory.getLogger("Login")

        /**
         * 입력 받은 Cookie 를 이용하여 목표 Cookie 를 가져 오는 method.
         * 본 method 를 사용하여 발생하는 Exception은 log 로 남기고 무시하도록 한다.
         */
        internal fun findCookie(cookies: List<String>, cookieKey: CookieKey): HttpCookie? {
            // Each string is parsed on its own, and one that fails to parse counts as holding no
            // cookies. The first match in list order is returned, or null if none matches.
            return cookies
                .map {
                    try {
                        HttpCookie.parse(it)
                    } catch (e: RuntimeException) {
                        log.error(e) { "cookie parse failed" }
                        emptyList()
                    } catch (e: Exception) {
                        log.error(e) { "cookie parse failed" }
                        emptyList()
                    }
                }.map { cookieList ->
                    cookieList.find { cookie ->
                        cookieKey.key == cookie.name
                    }
                }.firstOrNull {
                    it != null
                }
        }
    }
}
