package app.cookies

import java.net.CookieHandler
import okhttp3.HttpUrl
import ve.j_2

class SystemCookieJar : j_2 {

    /**
     * The default handler is read once, when the jar is built; setting a new default later does
     * not reach this jar.
     */
    private val cookieJar = CookieHandlerJar(CookieHandler.getDefault())

    override fun a(url: HttpUrl, cookies: List<ve.i_2>) =
        cookieJar.a(url, cookies)

    override fun b(url: HttpUrl): List<ve.i_2> = cookieJar.b(url)
}
