/*
 * Builds a Retrofit instance for the auth API from a shared OkHttp client. Each build adds
 * user-agent, locale and language interceptors, Gson conversion and RxJava2 call adapters. The
 * cookie source is chosen at build time: the handler-backed cookie jar, or the fixed string given
 * to setCookies. The base URL defaults to the configuration's AUTHAPI server address and always
 * ends with a slash.
 */
package login.network

import app.cookie2.WorksCookieHandler
import app.net.LocaleInterceptor
import app.net.gson.GsonConverterFactory
import app.network.headers.CookieInterceptor
import app.network.headers.UserAgentInterceptor
import interceptor.DeviceLanguageInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import com.google.gson.Gson
import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.url.AliceServerUrl

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit

class AuthApiClient2(private val gson: Gson, private val configuration: Configuration, private val cookieHandler: WorksCookieHandler) {

    private var baseUrl: String = ""
    private var basePath: String = ""
    private var cookies: String = ""

    /**
     * This only affects Retrofit instances built after the call.
     */
    fun setCookies(cookies: String) {
        this.cookies = cookies
    }

    fun buildRetrofit(): Retrofit {
        val userAgent = configuration.userAgent

        // newBuilder keeps the shared client's timeouts, connection pool and dispatcher while
        // adding the per-build interceptors.
        val okHttpClient = sharedClient.newBuilder()
            .apply {
                addInterceptor(UserAgentInterceptor(userAgent))
                addInterceptor(LocaleInterceptor())
                addInterceptor(DeviceLanguageInterceptor())
                // An empty string falls back to the handler's cookie jar; otherwise
                // CookieInterceptor sends the fixed string and no jar is set.
                if (cookies.isEmpty()) cookieJar(JavaNetCookieJar(cookieHandler)) else addInterceptor(CookieInterceptor(cookies))
            }.build()


        val v = AliceServerUrl(AliceAlias.AUTHAPI).getUrl(configuration)
        val httpUrl = (if (baseUrl.isEmpty()) v.toHttpUrl() else baseUrl.toHttpUrl()).newBuilder()
        if (basePath.isNotEmpty()) {
            // removeSurrounding strips a slash only when both ends have one: "/v1/" becomes "v1",
            // while "/v1" is kept unchanged.
            val basePath = basePath.trim().removeSurrounding("/")
            if (basePath.isNotEmpty()) {
                httpUrl.addPathSegments(basePath)
            }
        }
        // The empty final segment gives the trailing slash that Retrofit requires of a base URL,
        // e.g. path /api becomes /api/.
        httpUrl.addPathSegment("")
        val serverUrl = httpUrl.build()

        return Retrofit.Builder()
            .apply {
                client(okHttpClient)
                baseUrl(serverUrl)
                addConverterFactory(GsonConverterFactory.create(gson))
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            }
            .build()
    }

    companion object {
        /**
         * Built once and shared by every instance, with 5 s connect and 30 s read timeouts.
         */
        private val sharedClient: OkHttpClient =
            OkHttpClient.Builder().apply {
                connectTimeout(5000L, TimeUnit.MILLISECONDS)
                readTimeout(30000L, TimeUnit.MILLISECONDS)
            }.build()
    }
}
