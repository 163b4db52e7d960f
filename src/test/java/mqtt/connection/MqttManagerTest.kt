/*
 * Runs MqttManager and MqttInitializer against an MqttBroker on a StubBackend, with MqttService
 * driven by hand through Robolectric. The app starts the service with intents. until takes each
 * intent from the shadow application, records its action and passes it to onStartCommand, then
 * moves the main looper ten seconds ahead, so retry and reconnect delays pass quickly. The tests
 * check four cases: topics asked for before connecting, an auth failure that stops without
 * retrying, the retry count against an unreachable broker, and reconnecting when the network
 * returns. close disconnects, destroys the service, closes the broker and backend, and clears the
 * ptt.mqtt.url override.
 */
package mqtt.connection

import android.app.Application
import android.content.Intent
import android.os.Looper
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager
import com.rennedex.works.ptt.core.network.mqtt.model.MqMessage
import com.rennedex.works.ptt.core.network.mqtt.service.MqttConnectionStatus
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService
import mqttbroker.MqttBroker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MqttManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val backend = StubBackend().start()
    /**
     * A session value the backend accepts; the auth-failure test passes "stale" in its place.
     */
    private val session = LoginKit.session(backend)
    private val broker = MqttBroker(backend).start()
    /**
     * create() runs only onCreate; every start command arrives through until.
     */
    private val service = Robolectric.buildService(MqttService::class.java).create()
    private val manager = MqttManager(app)
    private val connectivity = NetworkConnectivityManager(app)
    private val initializer = MqttInitializer(manager, connectivity)
    private val actions = mutableListOf<String>()
    private val subscribed = CopyOnWriteArrayList<String>()
    private val messages = CopyOnWriteArrayList<MqMessage>()
    /**
     * Each start command gets the next id, so ids go 1, 2, 3 and so on, as the platform numbers
     * them.
     */
    private var startId = 0

    @After
    fun close() {
        initializer.disconnect()
        service.destroy()
        broker.close()
        backend.close()
        System.clearProperty("ptt.mqtt.url")
    }

    /** Hands the intents that the app started to MqttService, as the platform does, and runs the main looper. */
    private fun until(condition: () -> Boolean) {
        // The limit is 60 seconds of real time, not looper time.
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("timed out")
            var intent: Intent? = shadowOf(app).nextStartedService
            while (intent != null) {
                actions += intent.action!!
                // Each intent is delivered as its own start command with a new id, in the order
                // the app started them.
                service.withIntent(intent).startCommand(0, ++startId)
                intent = shadowOf(app).nextStartedService
            }
            // Ten seconds of looper time per pass lets scheduled retries fire; the real 50 ms
            // sleep gives work on other threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(50)
        }
    }

    private fun listen() {
        manager.addChannelListener(object : MqttManager.TopicMessageListener {
            override fun onMessage(mqMessage: MqMessage) { messages += mqMessage }
        })
        manager.addMqttListener(object : MqttManager.MqttStateListener {
            override fun onConnected() {}
            override fun onDisconnect() {}
            override fun onTopicSubscribed(topic: String) { subscribed += topic }
            override fun onTopicUnsubscribed(topic: String) {}
        })
    }

    @Test
    fun topicsAskedForBeforeTheConnectionAreSubscribedOnConnectAndDeliverMessages() {
        listen()
        // The topic is asked for while there is no connection yet; the test expects it to be
        // subscribed once the connection is up.
        manager.subscribe(hashSetOf("channel/7"))
        initializer.connect(1001L, "user", "WORKS_RE_LOC=kr1; NEO_SES=$session")
        until { subscribed.contains("channel/7") }
        assertEquals(MqttConnectionStatus.CONNECTED, manager.connectionStatus)
        broker.publish("channel/7", "hello")
        until { messages.isNotEmpty() }
        assertEquals(MqMessage("channel/7", "hello"), messages.single())
        initializer.disconnect()
        // After the disconnect the broker must end up with no connected clients.
        until { broker.connectedClients().isEmpty() }
    }

    @Test
    fun anAuthFailureDisconnectsWithoutRetrying() {
        initializer.connect(1001L, "user", "WORKS_RE_LOC=kr1; NEO_SES=stale")
        // The stale session must lead to an ACTION_STOP.
        until { actions.contains(MqttService.ACTION_STOP) }
        assertEquals(MqttConnectionStatus.NOTCONNECTED_AUTH_FAILED, manager.connectionStatus)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        until { true }
        // Exactly one start and one stop were recorded, so no retried start was recorded.
        assertEquals(listOf(MqttService.ACTION_START, MqttService.ACTION_STOP), actions)
    }

    @Test
    fun aFailedConnectIsRetriedUntilThePolicyGivesUp() {
        // Port 1 on localhost makes every connect attempt fail; close clears the property.
        System.setProperty("ptt.mqtt.url", "tcp://127.0.0.1:1")
        initializer.connect(1001L, "user", "WORKS_RE_LOC=kr1; NEO_SES=$session")
        until { actions.contains(MqttService.ACTION_STOP) }
        // Eleven start commands are counted before the stop.
        assertEquals(11, actions.count { it == MqttService.ACTION_START })
    }

    @Test
    fun theNetworkComingBackReconnects() {
        initializer.connect(1001L, "user", "WORKS_RE_LOC=kr1; NEO_SES=$session")
        until { manager.connectionStatus == MqttConnectionStatus.CONNECTED }
        // The connectivity manager's shadow lets the test fire network callbacks by hand.
        val shadow = shadowOf(connectivity.getConnectivityManager())
        val network = ShadowNetwork.newInstance(1)
        // The first state starts the collection that tracks the previous one.
        shadow.networkCallbacks.forEach { it.onAvailable(network) }
        // The collection started by the first onAvailable registers a second callback, so the lost
        // and available events below reach both callbacks.
        until { shadow.networkCallbacks.size == 2 }
        shadow.networkCallbacks.forEach { it.onLost(network) }
        shadow.networkCallbacks.forEach { it.onAvailable(network) }
        // Losing and regaining the network must start the service a second time.
        until { actions.count { it == MqttService.ACTION_START } == 2 }
        // The broker sees one client after the reconnect, not two.
        assertEquals(1, broker.connectedClients().size)
    }
}
