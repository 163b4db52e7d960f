/*
 * Builds a Retrofit instance from settings collected by setter calls. The OkHttp client is derived
 * from a shared base client, with optional timeout and protocol overrides and a fixed interceptor
 * chain. The base URL is assembled from a host, an optional alias segment and an optional path.
 * Setters only take effect if called before build(). Each build reads the current state, so
 * interceptors added earlier stay in every later build.
 */
package app.network.client

import app.cookies.SystemCookieJar
import app.net.LocaleInterceptor
import app.network.header.LoginHeaders
import app.retrofit.converter.PrimitiveConverterFactory
import com.google.gson.Gson
import com.rennedex.works.ptt.core.network.url.AliceServerUrl
import interceptor.CookieInterceptor
import interceptor.DeviceLanguageInterceptor
import interceptor.OcnHeaderInterceptor
import interceptor.UserAgentInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import app.net.gson.GsonConverterFactory
import server.ServerUrlResolver
import java.util.concurrent.TimeUnit

class HttpClientFactory {
    /**
     * Added after the three fixed interceptors, in registration order.
     */
    private val interceptors: MutableList<okhttp3.Interceptor> = mutableListOf()
    private val customConfig: ClientConfig = ClientConfig()

    /**
     * An empty string means unset. For baseUrl, build() then resolves the default server URL; for
     * alias and path, no segment is added.
     */
    private var baseUrl: String = ""
    private var basePath: String = ""
    private var cookies: String = ""
    private var aliceAlias: String = ""

    fun build(): Retrofit {
        /*
        * Creating a new OkHttp Client from the shared instance reuses its components such as the connection pool, thread pools and dispatcher.
        */
        val builder = sharedClient.newBuilder()

        // A zero config value keeps the shared client's setting rather than setting a zero
        // timeout.
        if (customConfig.connectTimeout != 0L) {
            builder.connectTimeout(customConfig.connectTimeout, TimeUnit.MILLISECONDS)
        }

        if (customConfig.readTimeout != 0L) {
            builder.readTimeout(customConfig.readTimeout, TimeUnit.MILLISECONDS)
        }

        if (customConfig.writeTimeout != 0L) {
            builder.writeTimeout(customConfig.writeTimeout, TimeUnit.MILLISECONDS)
        }

        // Restricts the client to HTTP/1.1, so HTTP/2 is never negotiated.
        if (customConfig.http1Only) {
            builder.protocols(listOf(Protocol.HTTP_1_1))
        }

        // The fixed interceptors run before any registered with addInterceptor or
        // addCommonHeaders.
        builder.addInterceptor(UserAgentInterceptor())
        builder.addInterceptor(DeviceLanguageInterceptor())
        builder.addInterceptor(LoginHeaders)
        interceptors.forEach { interceptor ->
            builder.addInterceptor(interceptor)
        }

        // Cookies come either from the system jar or from the fixed cookie string, never both.
        if (cookies.isEmpty()) {
            builder.cookieJar(SystemCookieJar())
        } else {
            builder.addInterceptor(CookieInterceptor(cookies))
        }

        val okHttpClient = builder.build()

        // toHttpUrl throws IllegalArgumentException if the chosen string is not a valid http or
        // https URL.
        val resultBaseUrl = if (baseUrl.isEmpty()){
            (ServerUrlResolver.resolveUrl(AliceServerUrl.DEFAULT)).toHttpUrl()
        } else {
            (this.baseUrl).toHttpUrl()
        }
        val resultAliceAlias = this.aliceAlias
        val resultBasePath = this.basePath
        val newBuilder = (resultBaseUrl).newBuilder()
        if (resultAliceAlias.isNotEmpty()) {
            newBuilder.addPathSegment(pathSegment = resultAliceAlias)
        }
        if (resultBasePath.isNotEmpty()) {
            // For example, " /api/v1 " becomes "api/v1" before it is split into segments: a leading
            // "/" would add an empty segment, a double slash after the base URL.
            val prefixedPath = resultBasePath.trim().removePrefix("/")
            if (prefixedPath.isNotEmpty()) {
                newBuilder.addPathSegments(pathSegments = prefixedPath)
            }
        }
        // Empty last segment gives the base URL a trailing slash
        newBuilder.addPathSegment(pathSegment = "")
        // Retrofit rejects a base URL whose path does not end in "/", so the empty segment above
        // is required.
        val buildBaseUrl = newBuilder.build()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(okHttpClient)
        retrofitBuilder.baseUrl(buildBaseUrl)
        // Retrofit consults converter factories in the order added, so the primitive converter
        // gets the first chance before the Gson-based one.
        retrofitBuilder.addConverterFactory(PrimitiveConverterFactory())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
        return retrofitBuilder.build()
    }

    fun setBaseUrl(url: String) {
        this.baseUrl = url
    }

    fun setBasePath(path: String) {
        this.basePath = path
    }

    fun setAliceAlias(alias: String) {
        this.aliceAlias = alias
    }

    /**
     * Each call appends, so adding the same interceptor twice registers it twice.
     */
    fun addInterceptor(interceptor: OcnHeaderInterceptor) {
        this.interceptors.add(interceptor)
    }

    /**
     * The headers that every app client sends beside the user agent and device language: the
     * device's languages in preference order (Accept-Language).
     */
    fun addCommonHeaders() {
        // Every call adds another LocaleInterceptor.
        this.interceptors.add(LocaleInterceptor())
    }

    fun setCookies(cookies: String) {
        this.cookies = cookies
    }

    fun useDefaultConnectTimeout() {
        // In milliseconds, as build() applies it; this equals the shared client's 15 s connect
        // timeout.
        this.customConfig.connectTimeout = 15_000L
    }

    fun useExtendedReadTimeout() {
        // 30 000 ms, double the shared client's 15 s read timeout.
        this.customConfig.readTimeout = 30_000
    }

    fun setWriteTimeout() {
        // Takes no argument and always sets 30 000 ms.
        this.customConfig.writeTimeout = 30_000
    }

    fun useHttp1Only() {
        this.customConfig.http1Only = true
    }

    /**
     * Zero or false fields mean no override of the shared client.
     */
    private class ClientConfig {
        var connectTimeout: Long = 0
        var readTimeout: Long = 0
        var writeTimeout: Long = 0
        var http1Only: Boolean = false
    }

    /**
     * HTTP 클라이언트 생성을 위한 컴패니언 오브젝트입니다.
     */
    companion object {
        /**
         * 모든 httpClient가 담고 있을 OKHttpClient 입니다.
         */
        private val sharedClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(15_000L, TimeUnit.MILLISECONDS)
            .readTimeout(15_000L, TimeUnit.MILLISECONDS)
            .build()
    }
}
