package pushhandler

import android.app.Application
import android.app.NotificationManager
import app.adapter.AuthSessionAdapter
import app.adapter.UserSessionAdapter
import app.cookie2.WebViewCookieShadow
import app.login2.ActiveAccountManager
import app.notification.NotificationHelper
import app.push.device.DeviceRequestFactory
import app.push.device2.DeviceApiProvider
import app.push.preference.PushPreferenceStore
import backend.AuthRoutes
import backend.ChatRoutes
import backend.PushRoutes
import backend.StubBackend
import chat.ChatUserKit
import com.belmevik.workslogin.ui.LoginKit
import com.google.common.collect.ImmutableMap
import com.google.firebase.messaging.RemoteMessage
import com.rennedex.works.feature.admin.command.logout.LogoutCommand
import com.rennedex.works.feature.admin.remoteconfig.RemoteConfig
import com.rennedex.works.feature.admin.remoteconfig.RemoteConfigDispatcher
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import com.rennedex.works.ptt.feature.push.device.api.DeviceApiClient
import com.rennedex.works.ptt.feature.push.fcm.FcmMessagingService
import com.rennedex.works.ptt.feature.push.service.PushServiceType
import di.PushAccountProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AccountPreferences
import pushrouter.PushMessageRouter
import pushservice.PushServiceHandler
import push.FcmTokenSupport
import push.PushTokenProvider

/** Pushes and tokens as FCM hands them to the app's service, routed through the handlers the graph registers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class PushJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets a back end of its own; stop
     * closes it.
     */
    private val backend = StubBackend().start()
    /**
     * Read notifications back by their NotificationHelper ids to check what a push posted or
     * removed.
     */
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    @After
    fun stop() {
        backend.close()
        // System properties are JVM-wide, so this one is cleared here and does not leak into later
        // tests.
        System.clearProperty("ptt.server.url")
    }

    /**
     * Robolectric's get() returns the service without calling onCreate, so nothing is injected;
     * the router is assigned by hand and wraps only the handlers that the test passes in.
     */
    private fun service(handlers: Map<PushServiceType, PushServiceHandler>) =
        Robolectric.buildService(FcmMessagingService::class.java).get().apply {
            // Both Lazy wrappers are built on the spot and hold the test's own objects.
            pushMessageRouter = dagger.Lazy { PushMessageRouter(handlers) }
        }

    /**
     * Carries only a data map built from the given pairs, with no notification payload.
     */
    private fun push(vararg data: Pair<String, String>) = RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(*data)).build()

    /**
     * Initialized after backend because properties run in declaration order; the user exists
     * before any test signs in.
     */
    private val user = backend.service<AuthRoutes>().addUser("kim@example.com", "secret")

    private fun signIn(): ActiveAccountManager {
        LoginKit.start(context)
        LoginKit.signIn(backend, user.email, "secret")
        // A fresh manager reads the signed-in account from the preferences that LoginKit.signIn
        // wrote.
        return ActiveAccountManager(context, AccountPreferences(context))
    }

    @Test
    fun anAdminLogoutPushSignsTheAccountOutWithANotice() {
        val accounts = signIn()
        val account = AuthSessionAdapter(accounts)
        val logout = LogoutCommand(account, NotificationHelper(context))
        // The dispatcher maps only RemoteConfig.LOGOUT, so a push that routes to any other config
        // has no command to run.
        val dispatcher = RemoteConfigDispatcher(account, ImmutableMap.of(RemoteConfig.LOGOUT, logout))

        service(mapOf(PushServiceType.API to ApiPushHandler(dispatcher)))
            .onMessageReceived(push("sType" to "16", "nType" to "61", "code" to "2", "alertType" to ""))

        assertEquals(context.getString(com.rennedex.works.ptt.R.string.push_logout_notification),
            notifications.getNotification(NotificationHelper.LOGOUT_ID).extras.getString("android.text"))
        // The sign-out finishes after onMessageReceived returns, so the test polls for it instead
        // of asserting at once.
        LoginKit.waitUntil { !accounts.isLoggedIn }
        assertFalse(backend.service<AuthRoutes>().isSignedIn(user))
    }

    @Test
    fun aServiceNotificationPushShowsTheNoticeAndSyncsTheChannelsAndAClearPushRemovesIt() {
        val kim = ChatUserKit(context, backend, 1001)
        val lee = ChatUserKit(context, backend, 1002)
        // The second user creates the "Ops" channel with user 1001 as a member; the first user has
        // not fetched it yet.
        runBlocking { lee.channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, 1001)), null, null, "Ops", null) }
        val fcm = service(mapOf(PushServiceType.SERVICE_NOTIFICATION to
            ServiceNotificationHandler(kim.channelRepository, kim.engine, NotificationHelper(context))))

        fcm.onMessageReceived(push("sType" to "2048", "nType" to "100", "loc-args1" to "joined Ops", "loc-args" to "Lee Jun"))
        // The expected text puts "loc-args" before "loc-args1", joined by a space.
        assertEquals("Lee Jun joined Ops", notifications.getNotification(NotificationHelper.SERVICE_ID).extras.getString("android.text"))
        // The channel list fills in only after the push triggers a sync, so this polls.
        chat.eventually { kim.channelRepository.channelListStateFlow.value?.map { it.title } == listOf("Ops") }

        fcm.onMessageReceived(push("sType" to "2048", "nType" to "101"))
        assertEquals(null, notifications.getNotification(NotificationHelper.SERVICE_ID))
        // Clearing the notice removes only the notification; the channel stays on the back end.
        assertEquals(1, backend.service<ChatRoutes>().channels.size)
    }

    @Test
    fun aNewTokenRegistersTheDeviceOnlyWhileSignedIn() {
        LoginKit.start(context)
        val accounts = ActiveAccountManager(context, AccountPreferences(context))
        val session = UserSessionAdapter(accounts)
        val pushAccount = PushAccountProvider(accounts)
        val preference = PushPreferenceStore(context, pushAccount)
        val handlers = mapOf<PushServiceType, PushServiceHandler>(PushServiceType.API to ApiPushHandler(RemoteConfigDispatcher(AuthSessionAdapter(accounts), ImmutableMap.of())))
        val handler = ApiResponseSupporter.Factory(ApiResponseSupporter.Provider(), object : ResponseErrorConsumer(NetworkServiceType.PUSH) {})
            .createHandler(NetworkServiceType.PUSH)
        val support = FcmTokenSupport(session, preference, DeviceApiClient(DeviceApiProvider(pushAccount), handler),
            PushTokenProvider(session, preference), DeviceRequestFactory(handlers, accounts))
        // Like the router, token support is injected by hand because onCreate never runs.
        val fcm = service(handlers).apply { fcmTokenSupport = dagger.Lazy { support } }
        val devices = backend.service<PushRoutes>().devices

        fcm.onNewToken("early-token")
        // A missing registration can only be shown by waiting, so 300 ms gives any background call
        // time to reach the back end.
        Thread.sleep(300)
        assertTrue(devices.isEmpty())

        LoginKit.signIn(backend, user.email, "secret")
        fcm.onNewToken("fcm-token")
        // Both the back end's device record and the locally stored FCM token must hold the new
        // token before the test goes on.
        chat.eventually { devices.values.any { "fcm-token" in it } && PushTokenProvider(session, preference).getPushToken(com.rennedex.works.ptt.feature.push.data.PushServerType.FCM) == "fcm-token" }
        // single() also checks that exactly one device was registered, so the early token added
        // none.
        assertTrue(devices.values.single().getValue("fcm-token").active)
    }
}
