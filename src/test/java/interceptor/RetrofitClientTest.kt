/*
 * Runs the app's OkHttp interceptors, converters and RxCallAdapter against a JDK HttpServer on a
 * loopback port. @Before starts the server and points ServerEnvironment's local-server property at
 * it, so the base URL from AliceServerUrl.DEFAULT leads there; @After stops it and clears the
 * property. Each request's headers are kept in received, and api() builds a fresh Retrofit client
 * on every call.
 */
package interceptor

import android.os.LocaleList
import app.net.LocaleInterceptor
import app.net.gson.GsonConverterFactory
import app.retrofit.converter.PrimitiveConverterFactory
import com.google.gson.Gson
import com.rennedex.works.ptt.core.network.url.AliceServerUrl
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit.Result
import retrofit.RxCallAdapter
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import useragent.ServerEnvironment
import useragent.UserAgent
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RetrofitClientTest {
    data class Member(val name: String, val count: Int)

    interface Api {
        @POST("echo") fun echo(@Body member: Member): Call<Member>
        @POST("echo") fun echoNumber(@Body number: Int): Call<Int>
        @GET("status/{code}") fun status(@Path("code") code: Int): Call<String>
    }

    /**
     * Port 0 lets the system pick a free port, which start() reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val received = mutableListOf<Headers>()

    @Before
    fun start() {
        // Echoes the request body; /status/N answers with code N.
        server.createContext("/") { exchange ->
            received += exchange.requestHeaders
            val path = exchange.requestURI.path
            // For /status/500 the last path segment gives 500; every other path answers 200.
            val code = if (path.contains("/status/")) path.substringAfterLast('/').toInt() else 200
            // Only a 200 on an echo path returns the request bytes; everything else gets the fixed
            // word status, which the status() calls read as their String body.
            val body = if (code == 200 && path.endsWith("/echo")) exchange.requestBody.readBytes() else "status".toByteArray()
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(ServerEnvironment.LOCAL_SERVER_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty(ServerEnvironment.LOCAL_SERVER_PROPERTY)
    }

    // Interceptors and converters in the order HttpClientFactory.build adds them.
    private fun api(): Api = Retrofit.Builder()
        .client(
            OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor())
                .addInterceptor(DeviceLanguageInterceptor())
                .addInterceptor(LocaleInterceptor())
                .addInterceptor(CookieInterceptor("SID=abc"))
                .build()
        )
        .baseUrl(AliceServerUrl.DEFAULT.getServiceUrl("auth") + "/")
        .addConverterFactory(PrimitiveConverterFactory())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()
        .create(Api::class.java)

    @Test
    fun requestCarriesAppHeadersAndBodiesRoundTrip() {
        // Locale("no", "NO", "NY") has the Java language tag nn-NO, so the expected
        // Accept-Language lists the tags of the three locales in order, joined by commas.
        LocaleList.setDefault(LocaleList(Locale("no", "NO", "NY"), Locale("de", "DE"), Locale("fr")))

        assertEquals(Member("kim", 3), api().echo(Member("kim", 3)).execute().body())
        // An Int body round-trips as well as a JSON object; Retrofit asks converter factories in
        // the order they were added, so PrimitiveConverterFactory is offered it before Gson.
        assertEquals(42, api().echoNumber(42).execute().body())

        // The headers checked are those of the first request, the echo call.
        val headers = received.first()
        assertEquals(UserAgent.getUserAgent(), headers.getFirst("User-Agent"))
        assertEquals(Locale.getDefault().language, headers.getFirst("Device-Language"))
        assertEquals("nn-NO,de-DE,fr", headers.getFirst("Accept-Language"))
        assertEquals("SID=abc", headers.getFirst("Cookie"))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun rxAdapterEmitsBodiesFailsOnHttpErrorsAndWrapsFailuresInResult() {
        // The flags map positionally onto RxCallAdapter's constructor; the two trailing ones stay
        // false in every case here.
        fun adapter(isResponse: Boolean, isResult: Boolean, isPlain: Boolean, isFlowable: Boolean, isSingle: Boolean) =
            RxCallAdapter<String>(String::class.java, isResponse, isResult, isPlain, isFlowable, isSingle, false, false)

        // A plain Single emits the body of a successful response, and on a non-2xx response errors
        // with an HttpException that keeps the status code.
        assertEquals("status", (adapter(false, false, true, false, true).adapt(api().status(200)) as Single<String>).blockingGet())
        val error = assertThrows(HttpException::class.java) {
            (adapter(false, false, true, false, true).adapt(api().status(500)) as Single<String>).blockingGet()
        }
        assertEquals(500, error.code())
        // isResponse enqueues the call; the Flowable carries the raw response.
        val response = (adapter(true, false, false, true, false).adapt(api().status(404)) as Flowable<Response<String>>).blockingFirst()
        assertEquals(404, response.code())

        // With the server stopped the call fails with an IOException; the Result variant emits it
        // as the Result's error instead of failing the Single.
        server.stop(0)
        val result = (adapter(false, true, false, false, true).adapt(api().status(200)) as Single<Result<String>>).blockingGet()
        assertTrue(result.error() is IOException)
    }
}
