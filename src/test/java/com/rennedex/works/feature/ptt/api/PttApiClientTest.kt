/*
 * Calls PttApiClient directly against the session's back end: the per-channel mic lock with its
 * release rules and expiry, the instance host lookup, a network failure and a request without a
 * session.
 */
package com.rennedex.works.feature.ptt.api

import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.feature.ptt.api.result.AcquireMicResult
import kotlinx.coroutines.runBlocking
import logout.AuthFailLogoutException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PttApiClientTest {
    private val session = PttSession()

    @After
    fun close() = session.close()

    @Test
    fun theMicHasOneHolderPerChannelUntilReleasedOrLapsed() = runBlocking<Unit> {
        val ann = session.apiClient(session.user(1001))
        val bob = session.apiClient(session.user(1002))
        assertEquals(AcquireMicResult.SUCCESS, ann.acquireMic(7))
        // The holder acquiring again succeeds, another user gets MIC_LOCK_ERROR on that channel,
        // and channel 8 has its own lock.
        assertEquals(AcquireMicResult.SUCCESS, ann.acquireMic(7))
        assertEquals(AcquireMicResult.MIC_LOCK_ERROR, bob.acquireMic(7))
        assertEquals(AcquireMicResult.SUCCESS, bob.acquireMic(8))

        // Release by a non-holder, or with 404 or null as second argument, returns false each time
        // and leaves 1001 holding channel 7.
        assertFalse(bob.releaseMic(7, 1))
        assertFalse(ann.releaseMic(7, 404))
        assertFalse(ann.releaseMic(7, null))
        // A null channel gives UNKNOWN_ERROR rather than an exception.
        assertEquals(AcquireMicResult.UNKNOWN_ERROR, ann.acquireMic(null))
        assertEquals(session.session(1001), session.ptt.micHolder(7))

        // A 1 ms TTL makes the renewed hold lapse during the 10 ms sleep, so the other user can
        // take the lock.
        session.ptt.lockTtlMs = 1
        ann.acquireMic(7)
        Thread.sleep(10)
        assertEquals(AcquireMicResult.SUCCESS, bob.acquireMic(7))
    }

    @Test
    fun instanceHostUnknownHostAndMissingSession() = runBlocking<Unit> {
        assertEquals(InetAddress.getLoopbackAddress().hostAddress, session.apiClient(session.user(1001)).getPttInstance(7))

        // An interceptor throwing UnknownHostException is expected to map to NETWORK_ERROR instead
        // of an exception.
        val offline = session.apiClient(session.user(1001), OkHttpClient.Builder().addInterceptor(Interceptor { throw UnknownHostException("no network") }))
        assertEquals(AcquireMicResult.NETWORK_ERROR, offline.acquireMic(7))

        val anonymous = session.apiClient(session.user(1, cookie = ""))
        // Without a cookie the call is expected to throw AuthFailLogoutException.
        assertThrows(AuthFailLogoutException::class.java) { runBlocking { anonymous.acquireMic(7) } }
    }
}
