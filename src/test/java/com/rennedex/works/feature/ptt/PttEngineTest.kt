/*
 * Runs PTT engines for several users against the back end that PttSession starts, checking
 * joining, the mic floor, the talk time limit, kick-outs and reconnection. Engine calls go through
 * session.await so the main looper keeps being pumped while they suspend, and session.until polls
 * server state or recorded events until they match. record and joinEvents collect events on the
 * listeners scope into synchronized lists, because collectors run on Dispatchers.Default while the
 * test thread reads them. After each test the collectors are cancelled and the session closed.
 */
package com.rennedex.works.feature.ptt

import app.ptt.runVoiceTimerCoroutine
import app.ptt2.PttJoinEventBus
import app.ptt2.PttJoinResult
import app.ptt2.PttTalkEventBus
import app.ptt2.TalkState
import com.rennedex.works.feature.ptt.PttEngine.PttEngineState
import com.rennedex.works.feature.ptt.event.PttEngineKickOutEvent
import com.rennedex.works.feature.ptt.event.PttEngineMicEvent
import com.rennedex.works.feature.ptt.plugin.data.PttJoinErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PttEngineTest {
    private val session = PttSession()
    /**
     * Scope for the event collectors; cancelled after each test so no collector outlives it.
     */
    private val listeners = CoroutineScope(Dispatchers.Default)

    @After
    fun close() {
        listeners.cancel()
        session.close()
    }

    /**
     * Starts collecting and blocks until the subscription is in place, so events emitted right
     * after the call are not lost; the returned list keeps filling in the background.
     */
    private fun <T> record(flow: SharedFlow<T>): List<T> {
        val list = Collections.synchronizedList(mutableListOf<T>())
        val subscribed = CountDownLatch(1)
        listeners.launch { flow.onSubscription { subscribed.countDown() }.collect { list += it } }
        subscribed.await()
        return list
    }

    /**
     * Collects join results by handing PttJoinEventBus the coroutine's continuation; no latch
     * waits for the subscription, so each test creates it before any join.
     */
    private fun joinEvents(): List<PttJoinResult> = Collections.synchronizedList(mutableListOf<PttJoinResult>()).also { list ->
        listeners.launch { suspendCoroutineUninterceptedOrReturn<Unit> { PttJoinEventBus.subscribe({ list += it }, it) } }
    }

    /**
     * Builds an engine for the user, joins channel 42 by default with an empty host, and returns
     * only once join has completed.
     */
    private fun joined(userNo: Long, channelNo: Long = 42, host: String = ""): PttEngine =
        session.engine(session.user(userNo)).also { engine ->
            session.await { engine.join(userNo, channelNo, host, "Channel $channelNo") }
        }

    @Test
    fun joinAsksForTheInstanceConnectsAndJoinsTheRoomWhichTellsTheOthers() {
        val joins = joinEvents()
        val ann = joined(1001)
        assertEquals(PttEngineState.CONNECTED, ann.engineState().value)
        assertEquals(42L, ann.currentChannel().value?.channelNo)
        // Each participant maps to a boolean; the talk test shows it turning false while that user
        // holds the mic.
        assertEquals(mapOf(1001L to true), session.ptt.mediaServer.participants(42))
        // Waits until the media server has received an ICE candidate line from this user.
        session.until { session.ptt.mediaServer.candidates(42, 1001).any { it.startsWith("candidate:") } }

        joined(1002)
        // The join bus is expected to report the second user as a JoinUsers event holding only
        // 1002.
        session.until { joins.any { it is PttJoinResult.JoinUsers && it.userIds == listOf(1002L) } }
        assertEquals(mapOf(1001L to true, 1002L to true), session.ptt.mediaServer.participants(42))

        // Leaving by request sets DISCONNECTED_BY_USER, clears the current channel and removes
        // only this user from the room.
        session.await { ann.leaveChannel() }
        assertEquals(PttEngineState.DISCONNECTED_BY_USER, ann.engineState().value)
        assertEquals(null, ann.currentChannel().value)
        assertEquals(mapOf(1002L to true), session.ptt.mediaServer.participants(42))
    }

    @Test
    fun aSecondDeviceOfTheSameUserIsRefusedAndASocketWithoutSessionCookieFails() {
        val joins = joinEvents()
        joined(1001)
        // A second engine for the same user number joining the same channel is refused with
        // OTHER_DEVICE_USE.
        joined(1001)
        session.until { joins.contains(PttJoinResult.JoinError(PttJoinErrorType.OTHER_DEVICE_USE)) }

        // An empty cookie gives a socket without a session; joining straight to the loopback host
        // is expected to end in DISCONNECTED_BY_EXTERNAL.
        val anonymous = session.engine(session.user(3, cookie = ""))
        session.await { anonymous.join(3, 42, InetAddress.getLoopbackAddress().hostAddress!!, "Channel") }
        assertEquals(PttEngineState.DISCONNECTED_BY_EXTERNAL, anonymous.engineState().value)
    }

    @Test
    fun talkHoldsTheFloorIsHeardByTheOthersAndReleasesItWithTheRecording() {
        val ann = joined(1001)
        val bob = joined(1002)
        val annMic = record(ann.micEvents)
        val bobMic = record(bob.micEvents)
        // The talk bus's events are read as a SharedFlow of TalkState.
        val talks = record(PttTalkEventBus.getEvents() as SharedFlow<TalkState>)

        // Taking the floor: the server records 1001's session as mic holder, and the others are
        // expected to see OtherMemberTalking with the first member entry.
        assertTrue(session.await { ann.requestTalkStart() })
        assertEquals(session.session(1001), session.ptt.micHolder(42))
        assertEquals(false, session.ptt.mediaServer.participants(42)[1001L])
        session.until { TalkState.OtherMemberTalking(1001, session.members.value[0]) in talks }
        assertEquals(listOf(PttEngineMicEvent.MicAcquireSuccess), annMic.toList())

        // While the floor is held, another talker gets false and a LOCK_MIC_ERROR acquire failure.
        assertFalse(session.await { bob.requestTalkStart() })
        assertEquals(listOf(PttEngineMicEvent.MicAcquireFail(PttEngineMicEvent.MicAcquireFail.Reason.LOCK_MIC_ERROR)), bobMic.toList())

        // Stopping frees the lock and finishes one recording named from the channel number and
        // "_android_"; only then can the second user take the floor.
        assertTrue(session.await { ann.requestTalkStop() })
        session.until { PttEngineMicEvent.MicReleaseSuccess in annMic }
        assertEquals(null, session.ptt.micHolder(42))
        val recording = session.ptt.mediaServer.recordings.values.single()
        assertTrue(recording.done && recording.name.startsWith("42_android_"))
        session.until { talks.last() == TalkState.NobodyTalking }
        assertTrue(session.await { bob.requestTalkStart() })
    }

    @Test
    fun aTalkThatCannotStartGivesTheMicBackForTheNextTalker() {
        val ann = joined(1001)
        val bob = joined(1002)
        // Kicking 1001 from the room first makes that user's next talk start fail.
        session.ptt.mediaServer.kick(42, 1001)

        assertFalse(session.await { ann.requestTalkStart() })
        // The failed start is expected to give the lock back within 10 s and close its recording,
        // so the other user is not locked out.
        session.until(10_000) { session.ptt.micHolder(42) == null }
        assertTrue(session.ptt.mediaServer.recordings.values.single().done)
        assertTrue(session.await { bob.requestTalkStart() })
    }

    @Test
    fun aTalkStopsAfterAMinute() {
        val ann = joined(1001)
        assertTrue(session.await { ann.requestTalkStart() })
        // runTest's virtual clock lets the voice timer run out at once; the timer is expected to
        // end after exactly 60 s of virtual time.
        runTest {
            runVoiceTimerCoroutine(ann)
            assertEquals(60_000L, currentTime)
        }
        // After the timer the talk is stopped: the user's flag is back to true and nobody holds
        // the lock.
        session.until { session.ptt.mediaServer.participants(42)[1001L] == true && session.ptt.micHolder(42) == null }
    }

    @Test
    fun kickAndSessionTimeoutPutTheEngineOut() {
        val ann = joined(1001)
        val kicks = record(ann.kickOutEvents)
        // A kick from the room is expected to surface as HANG_UP.
        session.ptt.mediaServer.kick(42, 1001)
        session.until { kicks == listOf(PttEngineKickOutEvent.HANG_UP) }

        // A 300 ms session timeout makes the server drop the session, which is expected to show as
        // TIME_OUT.
        session.ptt.mediaServer.sessionTimeoutMs = 300
        session.until { kicks.lastOrNull() == PttEngineKickOutEvent.TIME_OUT }
    }

    @Test
    fun aBrokenSocketIsReconnectedAndTheRoomJoinedAgain() {
        val ann = joined(1001)
        val states = record(ann.engineState())
        // Closing the only server-side connection breaks the socket; within 25 s the states are
        // expected to include DISCONNECTED_BY_EXTERNAL and RECONNECTING and end at CONNECTED, with
        // the user back in the room.
        session.ptt.mediaServer.connections.single().close()
        session.until(25_000) { PttEngineState.DISCONNECTED_BY_EXTERNAL in states && ann.engineState().value == PttEngineState.CONNECTED }
        assertTrue(PttEngineState.RECONNECTING in states)
        assertEquals(mapOf(1001L to true), session.ptt.mediaServer.participants(42))
    }
}
