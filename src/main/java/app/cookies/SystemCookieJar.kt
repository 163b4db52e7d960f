/*
 * Adapts whatever CookieHandler is the JVM default when this jar is built to OkHttp's CookieJar,
 * forwarding saves and loads through JavaNetCookieJar.
 */
package app.cookies

import java.net.CookieHandler
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.JavaNetCookieJar

class SystemCookieJar : CookieJar {

    private val cookieJar = JavaNetCookieJar(CookieHandler.getDefault())

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) =
        cookieJar.saveFromResponse(url, cookies)

    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookieJar.loadForRequest(url)
}
