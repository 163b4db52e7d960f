/*
 * Runs MqttService under Robolectric against an MqttBroker on a StubBackend, sending it the
 * service's action intents with user extras and a session cookie. A listener subscribed to
 * MqttEventBus queues every event, and await takes events off the queue until one matches. The
 * cases cover connect, subscribe, receive, unsubscribe and stop; a stale cookie as an auth
 * failure; and a subscribe with no connection as an error.
 */
package com.rennedex.works.ptt.core.network.mqtt.service

import android.content.Intent
import app.mqtt.event.MqttConnectionState
import app.mqtt.event.MqttEvent
import app.mqtt.event.MqttEventBus
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.ptt.core.network.mqtt.model.MqMessage
import com.rennedex.works.ptt.core.network.mqtt.model.MqttError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mqttbroker.MqttBroker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MqttServiceTest {
    private val backend = StubBackend().start()
    private val session = LoginKit.session(backend)
    private val broker = MqttBroker(backend).start()
    private val events = LinkedBlockingQueue<MqttEvent>()
    /**
     * Unconfined starts the subscription inside the constructor, so events from the first command
     * are already queued.
     */
    private val listener = CoroutineScope(Dispatchers.Unconfined)
    private val service = Robolectric.buildService(MqttService::class.java).create()
    /**
     * Incremented on each command, so every startCommand gets a new id.
     */
    private var startId = 0

    init {
        listener.launch { MqttEventBus.subscribe { events.put(it) } }
    }

    @After
    fun close() {
        listener.cancel()
        service.destroy()
        broker.close()
        backend.close()
        System.clearProperty("ptt.mqtt.url")
    }

    /**
     * The default cookie carries the live session; topics comes after a defaulted parameter, so
     * callers pass it by name.
     */
    private fun send(action: String, cookie: String = "WORKS_RE_LOC=kr1; NEO_SES=$session", vararg topics: String) {
        val intent = Intent(RuntimeEnvironment.getApplication(), MqttService::class.java).setAction(action)
            .putExtra(MqttService.EXTRA_USER_ID_NO, 1001L).putExtra(MqttService.EXTRA_USER_ID, "user")
            .putExtra(MqttService.EXTRA_USER_COOKIE, cookie).putStringArrayListExtra(MqttService.EXTRA_TOPICS, arrayListOf(*topics))
        service.withIntent(intent).startCommand(0, ++startId)
    }

    private fun await(match: (MqttConnectionState) -> Boolean): MqttEvent {
        while (true) {
            // Each wait is capped at 20 seconds; events that don't match are dropped, so they
            // cannot be matched by a later await.
            val event = events.poll(20, TimeUnit.SECONDS) ?: fail("no matching event") as Nothing
            if (match(event.eventType)) return event
        }
    }

    @Test
    fun connectsAsTheCookiesUserSubscribesReceivesAndStops() {
        send(MqttService.ACTION_START)
        assertEquals(MqttConnectionStatus.CONNECTED, await { it == MqttConnectionState.Connected }.connectionStatus)
        // The keep-alive ping goes out at once; the broker keeps a client whose ping is well formed.
        Thread.sleep(1_000)
        // Exactly one client remains connected after the ping.
        assertEquals(1, broker.connectedClients().size)
        send(MqttService.ACTION_SUBSCRIBE, topics = arrayOf("channel/7"))
        assertEquals(MqttConnectionState.SubscribeSuccess(listOf("channel/7")), await { it is MqttConnectionState.SubscribeSuccess }.eventType)
        broker.publish("channel/7", "hello")
        assertEquals(MqttConnectionState.MessageArrived(MqMessage("channel/7", "hello")), await { it is MqttConnectionState.MessageArrived }.eventType)
        send(MqttService.ACTION_UNSUBSCRIBE, topics = arrayOf("channel/7"))
        await { it is MqttConnectionState.UnSubscribeSuccess }
        send(MqttService.ACTION_STOP)
        // Stopping on request is reported as NOTCONNECTED_USER_DISCONNECT, not as an error.
        assertEquals(MqttConnectionStatus.NOTCONNECTED_USER_DISCONNECT, await { it == MqttConnectionState.Disconnected }.connectionStatus)
    }

    @Test
    fun aStaleSessionCookieIsAnAuthFailure() {
        // A quoted "stale" value stands in place of the session the backend issued.
        send(MqttService.ACTION_START, cookie = "WORKS_RE_LOC=kr1; NEO_SES=\"stale\"")
        val event = await { it is MqttConnectionState.Error }
        // The auth error carries an empty topic list.
        assertEquals(MqttConnectionState.Error(MqttError.AUTH_FAILED, listOf()), event.eventType)
        assertEquals(MqttConnectionStatus.NOTCONNECTED_AUTH_FAILED, event.connectionStatus)
    }

    @Test
    fun subscribingWithoutAConnectionIsAnError() {
        send(MqttService.ACTION_SUBSCRIBE, topics = arrayOf("channel/7"))
        // await { true } takes the very first event, so the subscribe error must be the first
        // thing the service publishes.
        assertEquals(MqttConnectionState.Error(MqttError.SUBSCRIBE_FAILED, listOf()), await { true }.eventType)
    }
}
