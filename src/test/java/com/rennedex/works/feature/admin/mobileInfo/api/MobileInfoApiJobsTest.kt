/*
 * Checks the mobile-info client against a stub backend. Two Retrofit services, each built through
 * adminApi with the session cookie, feed one client that also gets a single ADMIN response
 * handler, and the test then reads back what the backend's admin routes recorded. A successful
 * call must carry fixed app fields next to the caller's device values. A refused call must come
 * back as a failed result, and once the session is signed out both calls must throw. Each test
 * starts its own backend and session and closes the backend after it.
 */
package com.rennedex.works.feature.admin.mobileInfo.api

import app.net.gson.GsonConverterFactory
import app.retrofit.converter.PrimitiveConverterFactory
import backend.AdminRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.google.gson.Gson
import com.rennedex.works.feature.admin.mobileInfo.api.model.AccessLogParam
import com.rennedex.works.feature.admin.mobileInfo.api.model.StatParam
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import com.rennedex.works.ptt.core.network.url.AliceServerUrl
import kotlinx.coroutines.runBlocking
import interceptor.CookieInterceptor
import logout.AuthFailLogoutException
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import server.ServerUrlResolver

/** An admin API on [baseUrl] as the app's providers build it (sending the account's [cookies]), and the ADMIN response handler. */
internal fun <T> adminApi(type: Class<T>, baseUrl: String, cookies: String = ""): T = Retrofit.Builder()
    .baseUrl("$baseUrl/")
    .client(OkHttpClient.Builder().addInterceptor(CookieInterceptor(cookies)).build())
    .addConverterFactory(PrimitiveConverterFactory())
    .addConverterFactory(GsonConverterFactory.create(Gson()))
    .build()
    .create(type)

/**
 * Builds the ADMIN response handler that the client unwraps replies with; the error consumer is an
 * empty anonymous subclass, so it adds no behaviour beyond its base.
 */
internal fun adminHandler(): ApiResponseSupporter.Handler = ApiResponseSupporter.Factory(
    ApiResponseSupporter.Provider(),
    object : ResponseErrorConsumer(NetworkServiceType.ADMIN) {},
).createHandler(NetworkServiceType.ADMIN)

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MobileInfoApiJobsTest {
    private val backend = StubBackend().start()
    private val admin = backend.service<AdminRoutes>()
    private val session = LoginKit.session(backend)
    // The services are passed as lambdas: the stats one is on the resolved default server URL, the
    // access-log one is on the "auth" service URL, and both send the same session cookie.
    private val client = MobileInfoApiClient(
        { adminApi(StatApi::class.java, ServerUrlResolver.resolveUrl(AliceServerUrl.DEFAULT), "NEO_SES=$session") },
        { adminApi(AccessLogApi::class.java, AliceServerUrl.DEFAULT.getServiceUrl("auth"), "NEO_SES=$session") },
        adminHandler(),
    )

    // Closes the stub backend so the next test starts on a fresh one.
    @After
    fun stop() = backend.close()

    @Test
    fun accessLogAndStatsReachTheServerWithTheAppsFixedFields() = runBlocking {
        assertTrue(client.selectAccessLog(1001L, AccessLogParam("device-1", "Pixel", "15")).isSuccess)
        assertTrue(client.selectStats(StatParam("device-1", "Pixel", "15")).isSuccess)

        // The backend keeps one entry per stored log, as a pair of user number and JSON body.
        val (user, log) = admin.accessLogs.single()
        assertEquals(1001L, user)
        // Of the six fields, machineId, modelName and osVersion come from the AccessLogParam; the
        // client fills in the other three itself.
        assertEquals(listOf("roger_app", "1.0.2.0", "device-1", "Pixel", "Android", "15"),
            listOf("appType", "appVersion", "machineId", "modelName", "os", "osVersion").map { log[it].asString })
        assertEquals("mobile_rgr", admin.stats.single()["appType"].asString)
    }

    @Test
    fun anApiFailureComesBackAsAFailedBodyAndAnExpiredSessionThrows() = runBlocking<Unit> {
        // The backend refuses user 1002's log, yet the call hands back a result instead of
        // throwing.
        val refused = client.selectAccessLog(1002L, AccessLogParam("device-1", "Pixel", "15"))
        assertFalse(refused.isSuccess)
        assertTrue(refused.isFailed)
        assertTrue(admin.accessLogs.isEmpty())

        // After sign-out the cookie the services send no longer names a live session.
        LoginKit.signOut(backend, session)
        // assertThrows takes a plain lambda, so each suspending call runs in its own runBlocking.
        assertThrows(AuthFailLogoutException::class.java) { runBlocking { client.selectStats(StatParam("d", "m", "1")) } }
        assertThrows(AuthFailLogoutException::class.java) {
            runBlocking { client.selectAccessLog(1001L, AccessLogParam("d", "m", "1")) }
        }
    }
}
