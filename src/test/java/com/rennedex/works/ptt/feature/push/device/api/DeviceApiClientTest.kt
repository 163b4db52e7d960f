/*
 * Checks DeviceApiClient, which sends push-token register and expire requests, against the stub
 * backend's push routes. The client is built the way the test's helper describes: Retrofit with
 * Gson over OkHttp, with a cookie interceptor carrying the given cookie string, plus a PUSH
 * response handler from ApiResponseSupporter. The backend keeps device records keyed by session
 * and then by token, which lets the tests read back what each call changed. A call without a
 * session cookie must surface as AuthFailLogoutException.
 */
package com.rennedex.works.ptt.feature.push.device.api

import app.net.gson.GsonConverterFactory
import backend.PushRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.google.gson.Gson
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import com.rennedex.works.ptt.core.network.url.AliceServerUrl
import com.rennedex.works.ptt.feature.push.device.data.DeviceInfo
import com.rennedex.works.ptt.feature.push.device.data.DeviceRegisterRequest
import dagger.internal.Provider
import interceptor.CookieInterceptor
import kotlinx.coroutines.runBlocking
import logout.AuthFailLogoutException
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceApiClientTest {
    private val backend = StubBackend().start()

    @After
    fun close() {
        backend.close()
        // Clears the ptt.server.url system property after each test so that it does not carry over
        // into the next test.
        System.clearProperty("ptt.server.url")
    }

    /** The push API as the app's HttpClientFactory builds it: alias "servicenoti", path "client", the account's cookies. */
    private fun client(cookies: String): DeviceApiClient {
        // The Retrofit service is built inside a Provider, so nothing is built until the client
        // first asks for the API.
        val api = Provider {
            Retrofit.Builder().baseUrl(AliceServerUrl.DEFAULT.getServiceUrl("servicenoti") + "/client/")
                .client(OkHttpClient.Builder().addInterceptor(CookieInterceptor(cookies)).build())
                .addConverterFactory(GsonConverterFactory.create(Gson())).build().create(DeviceApi::class.java)
        }
        // The error consumer is an empty subclass that is given only the PUSH service type.
        val handler = ApiResponseSupporter.Factory(ApiResponseSupporter.Provider(), object : ResponseErrorConsumer(NetworkServiceType.PUSH) {})
            .createHandler(NetworkServiceType.PUSH)
        return DeviceApiClient(api, handler)
    }

    /**
     * One device entry with token "token-1" of type "FCM"; the operation is 1 for register and 0
     * for expire, as the test's assertions show.
     */
    private fun request(operation: Int) =
        DeviceRegisterRequest(listOf(DeviceInfo(operation, "token-1", "FCM", 2064)), "Android 15", "PTT/1.0", 7L)

    @Test
    fun registeringAndExpiringATokenIsKeptPerSession() = runBlocking {
        val session = LoginKit.session(backend)
        val client = client("NEO_SES=$session")
        assertEquals(true, client.requestManageDevice(request(1)).isSuccess)
        // Registering stores the device under this session and this token with active set to true.
        assertEquals(PushRoutes.Device("token-1", "FCM", 2064, true), backend.service<PushRoutes>().devices[session]!!["token-1"])
        client.requestManageDevice(request(0))
        // Expiring keeps the record and sets active to false.
        assertEquals(false, backend.service<PushRoutes>().devices[session]!!["token-1"]!!.active)
    }

    @Test
    fun aCallWithoutSessionIsALogout() {
        // With an empty cookie string no session is sent, and the failure escapes runBlocking as a
        // logout exception.
        assertThrows(AuthFailLogoutException::class.java) { runBlocking { client("").requestManageDevice(request(1)) } }
    }
}
