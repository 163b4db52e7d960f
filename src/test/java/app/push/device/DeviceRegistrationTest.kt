/*
 * Runs the device registration path end to end against a stub backend. It signs a user in, wires
 * the account manager, push account, API client, request factory and preference store by hand,
 * registers one FCM token, and then reads the backend's device table and the stored server type.
 * The push account's cookies are the shared link: they carry the API calls and also name the
 * session whose devices are checked.
 */
package app.push.device

import android.app.Application
import app.cookie2.WebViewCookieShadow
import app.login2.ActiveAccountManager
import app.push.device2.DeviceApiProvider
import app.push.preference.PushPreferenceStore
import backend.AuthRoutes
import backend.PushRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.device.api.DeviceApiClient
import com.rennedex.works.ptt.feature.push.service.PushServiceType
import di.PushAccountProvider
import kotlinx.coroutines.runBlocking
import messaging.push.PushTokenRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AccountPreferences
import pushservice.PushServiceHandler

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class DeviceRegistrationTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The backend is started when the test instance is built, so each test gets its own backend,
     * and stop closes it.
     */
    private val backend = StubBackend().start()

    @After
    fun stop() {
        backend.close()
        // Clears this system property so its value does not carry into later tests in the same
        // JVM.
        System.clearProperty("ptt.server.url")
    }

    @Test
    fun theSignedInAccountRegistersItsDeviceForTheAppsPushServices() = runBlocking {
        val user = backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
        LoginKit.start(context)
        LoginKit.signIn(backend, user.email, "secret")
        // Made as the app's graph makes them: the account manager, and the push account over it
        val accounts = ActiveAccountManager(context, AccountPreferences(context))
        val pushAccount = PushAccountProvider(accounts)
        // The push error consumer is an anonymous subclass that overrides nothing, so the error
        // handling of the base class applies.
        val handler = ApiResponseSupporter.Factory(ApiResponseSupporter.Provider(), object : ResponseErrorConsumer(NetworkServiceType.PUSH) {})
            .createHandler(NetworkServiceType.PUSH)
        // Only API is mapped, with a handler that ignores messages. The serviceFlags assertion
        // below expects API's bitFlag alone, matching this single entry.
        val services = mapOf(PushServiceType.API to object : PushServiceHandler {
            override fun handle(pushServerType: PushServerType, message: app.push.PushMessage) {}
        })
        val support = DeviceSupport(accounts, DeviceApiClient(DeviceApiProvider(pushAccount), handler),
            DeviceRequestFactory(services, accounts), PushPreferenceStore(context, pushAccount))
        // Both methods return the same token that registerDevice is given, so whichever one
        // registration reads, the backend stores the device under "fcm-token".
        val tokens = object : PushTokenRepository {
            override fun getPushToken() = "fcm-token"
            override suspend fun fetchPushToken() = "fcm-token"
        }

        support.registerDevice(PushServerType.FCM, tokens, "fcm-token")
        // The session is taken from the push account's cookies, so a device registered under any
        // other session is not found in the lookup below. If it is missing, the !! operators fail
        // the test.
        val session = LoginKit.session(pushAccount.cookies)
        val device = backend.service<PushRoutes>().devices[session]!!["fcm-token"]!!
        assertTrue(device.active)
        assertEquals(PushServiceType.API.bitFlag, device.serviceFlags)
        // A separate store instance reads the server type back, which checks that the value was
        // saved where every instance can read it.
        assertEquals(PushServerType.FCM, PushPreferenceStore(context, pushAccount).getServerType())
    }
}
