/*
 * Wires PTT engines to a locally started back end the same way for every test: each user number
 * signs in once and its session string is cached, a ProfileSessionProvider sends it as a NEO_SES
 * cookie, and engine builds the API client, a signaling manager and the two audio plugins around
 * it. Tests then drive engines through await and until, which keep idling Robolectric's main
 * looper so work posted there runs. close cancels every engine's scope, stops the back end and
 * clears the signaling port property.
 */
package com.rennedex.works.feature.ptt

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.net.gson.GsonConverterFactory
import app.retrofit.converter.PrimitiveConverterFactory
import backend.PttRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.google.gson.Gson
import com.rennedex.works.feature.ptt.api.PttApiClient
import com.rennedex.works.feature.ptt.api.PttTalkApi
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import interceptor.CookieInterceptor
import interceptor.UserAgentInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import member.Member
import member.MemberListProvider
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import profile.ProfileSessionProvider
import ptt.audiobridge.PttAudioBridge
import ptt.audiobridge.PttAudioRecord
import ptt.peer.PeerConnectionFactoryHolder
import ptt.signaling.PttSignalingManager
import retrofit2.Retrofit
import useragent.ServerEnvironment

/**
 * The stand-in back end and media server, and PTT engines built as the graph builds them
 * (PttSubcomponent: the API client on the "talk" service's "client/ptt" path, one signaling manager shared by the
 * AudioBridge and the recorder, their factory holders with audio sources 6 and 1).
 */
class PttSession(val backend: StubBackend = StubBackend().start()) : AutoCloseable {
    /**
     * Route handlers that keep the mic lock, its TTL, the media server and its participants, read
     * by the tests to check server state.
     */
    val ptt = backend.service<PttRoutes>()
    /**
     * Member list handed to every engine's audio bridge; tests index it to match TalkState events.
     */
    val members = MutableStateFlow(listOf(Member("Lead", 1, 1001L, "a1", "Ann"), Member("Staff", 1, 1002L, "b2", "Bob")))
    /**
     * Every engine built here, so close can cancel their scopes.
     */
    private val engines = mutableListOf<PttEngine>()
    private val sessions = mutableMapOf<Long, String>()

    /** The session that user [userNo] signed in with on the auth stand-in (one a user). */
    fun session(userNo: Long): String = sessions.getOrPut(userNo) { LoginKit.session(backend, userNo) }

    /**
     * The cookie defaults to the user's session, signing in only then; an empty cookie gives a
     * provider with no session, which tests use for anonymous requests.
     */
    fun user(userNo: Long, cookie: String = "NEO_SES=" + session(userNo)) = object : ProfileSessionProvider {
        override fun getUserId() = userNo
        override fun getCookie() = cookie
    }

    /** Retrofit on the "talk" service's "client/ptt" path of the stand-in, sending the session's cookie. */
    fun retrofit(session: ProfileSessionProvider, client: OkHttpClient.Builder = OkHttpClient.Builder()): Retrofit =
        Retrofit.Builder()
            .baseUrl(ServerEnvironment.getLocalServerUrl() + "/talk/client/ptt/")
            .client(client.addInterceptor(UserAgentInterceptor()).addInterceptor(CookieInterceptor(session.cookie)).build())
            .addConverterFactory(PrimitiveConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()

    /**
     * The optional OkHttp builder lets a test add its own interceptors, such as one that throws to
     * simulate no network.
     */
    fun apiClient(session: ProfileSessionProvider, client: OkHttpClient.Builder = OkHttpClient.Builder()) =
        PttApiClient(retrofit(session, client).create(PttTalkApi::class.java), handler())

    /**
     * Response handler for the PTT service type, with an error consumer that overrides nothing.
     */
    fun handler() = ApiResponseSupporter.Factory(
        ApiResponseSupporter.Provider(),
        object : ResponseErrorConsumer(NetworkServiceType.PTT) {},
    ).createHandler(NetworkServiceType.PTT)

    fun engine(session: ProfileSessionProvider): PttEngine {
        val context = RuntimeEnvironment.getApplication()
        // One signaling manager is shared by the engine and both audio plugins.
        val signaling = PttSignalingManager(session)
        val memberProvider = object : MemberListProvider {
            override fun getChatUsers() = members
        }
        return PttEngine(
            apiClient(session),
            signaling,
            PttAudioPluginManager(
                PttAudioBridge(session, memberProvider, PeerConnectionFactoryHolder(context, 6), signaling),
                PttAudioRecord(PeerConnectionFactoryHolder(context, 1), signaling),
            ),
        ).also {
            engines += it
            // Idles the main looper once so anything posted while building has run before the
            // engine is returned.
            idle()
        }
    }

    /** Runs a block off the main thread while the main looper (the plugins' dispatcher) is pumped. */
    fun <T> await(block: suspend CoroutineScope.() -> T): T {
        // The block runs on Default; polling isCompleted while idling the looper lets work it
        // posts to the main thread proceed, and await then rethrows any failure.
        val result = CoroutineScope(Dispatchers.Default).async(block = block)
        until { result.isCompleted }
        return runBlocking { result.await() }
    }

    fun until(timeoutMs: Long = 60_000, condition: () -> Boolean) {
        // Wall-clock deadline; the condition is checked first, so one already true returns without
        // idling.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            idle()
            // Fails with "timed out" once past the deadline, after at least one idle in that
            // round.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    override fun close() {
        // Engine scopes are cancelled before the back end closes, and the signaling port property
        // is cleared so it doesn't carry into the next test.
        engines.forEach { it.scope.cancel() }
        backend.close()
        System.clearProperty(PttSignalingManager.LOCAL_SIGNALING_PORT_PROPERTY)
    }
}
