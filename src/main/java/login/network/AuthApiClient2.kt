package login.network

import app.cookie2.LoginCookieHandler
import app.network.headers.BaseHeaderInterceptor
import app.network.headers.CookieInterceptor
import app.network.headers.ExtraHeaderInterceptor
import app.network.headers.UserAgentInterceptor
import cookiejar.HandlerCookieJar

import com.google.gson.i_2
import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.url.AliceServerUrl

import java.util.concurrent.TimeUnit

import retrofit2.C_2

import ve.o_2

class AuthApiClient2(private val gson: i_2, private val configuration: Configuration, private val cookieHandler: LoginCookieHandler) {

    private var baseUrl: String = ""
    private var basePath: String = ""
    private var cookies: String = ""

    fun setCookies(cookies: String) {
        this.cookies = cookies
    }

    /**
     * Each call builds a new client from the current cookies, so setCookies must run before this
     * to take effect.
     */
    fun buildRetrofit(): C_2 {
        val userAgent = configuration.getUserAgent()

        val okHttpClient = o_2(o_2.a_2(sharedClient)
            .apply {
                a(UserAgentInterceptor(userAgent))
                a(BaseHeaderInterceptor())
                a(ExtraHeaderInterceptor())
                // Only one cookie source is installed: the handler-backed jar when no cookie
                // string is set, otherwise the fixed string.
                if (cookies.isEmpty()) d(HandlerCookieJar(cookieHandler)) else a(CookieInterceptor(cookies))
            })


        val v = AliceServerUrl(AliceAlias.AUTHAPI).getUrl(configuration)
        // An empty baseUrl falls back to the AUTHAPI alias URL resolved from the configuration.
        val httpUrl = (if (baseUrl.isEmpty()) okhttp3.i_2.b_2.c(v) else okhttp3.i_2.b_2.c(baseUrl)).h()
        if (basePath.isNotEmpty()) {
            // Surrounding slashes are dropped, so "/v1/" and "v1" add the same segment; a path of
            // only slashes adds nothing.
            val basePath = basePath.trim().removeSurrounding("/")
            if (basePath.isNotEmpty()) {
                httpUrl.b(basePath)
            }
        }
        httpUrl.j("", 0, 0, false, false)
        val serverUrl = httpUrl.d()

        return C_2.b_2()
            .apply {
                c(okHttpClient)
                a(serverUrl)
                b.add(gf.a_2.c(gson))
                c.add(ff.g_2())
            }
            .b()
    }

    companion object {
        /**
         * Every built client starts from this one, inheriting its 5000 ms and 30000 ms timeouts.
         */
        private val sharedClient: o_2 =
            o_2(o_2.a_2().apply {
                c(5000L, TimeUnit.MILLISECONDS)
                D(30000L, TimeUnit.MILLISECONDS)
            })
    }
}
