/*
 * Runs ChatEngine for one user against a stub backend, while a second user posts into the same
 * channel through its own remote API. Each test builds a two-member channel with channelWith, then
 * attaches the engine and observes the channel. It then asserts on messageFlow, memberFlow,
 * roomEvents or the channel repository. The first user's kit shares mqttManager with the test, so
 * the MQTT test can connect it to a local broker. The serve helper then feeds the app's started
 * service intents to MqttService. Asynchronous outcomes are awaited with eventually, which polls
 * for up to ten seconds.
 */
package chat

import android.app.Application
import android.content.Intent
import android.os.Looper
import backend.ChatRoutes
import backend.StubBackend
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.data.message.SendStatus
import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mqtt.connection.MqttInitializer
import mqtt.connection.MqttManager
import mqttbroker.MqttBroker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import session.SessionState
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatEngineJobsTest {
    private val backend = StubBackend().start()
    private val server = backend.service<ChatRoutes>()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Shared with the first kit so the listener and initializer in the MQTT test act on the same
     * manager the engine's router uses.
     */
    private val mqttManager = MqttManager(app)
    private val kim = ChatUserKit(app, backend, 1001, mqttManager)
    private val lee = ChatUserKit(app, backend, 1002)

    @After
    fun close() {
        kim.engine.release()
        // One test closes the backend itself, so a second close is allowed to fail.
        runCatching { backend.close() }
    }

    /** A channel of Kim and Lee, made by Kim, with Lee's [messages] in it. */
    private fun channelWith(vararg messages: String): Long = runBlocking {
        // Creates a channel named Ops with member 1002. Each given text is then posted by user
        // 1002 with tid 1, 2, and so on, in order.
        val channelNo = kim.channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, 1002)), null, null, "Ops", null).channelNo!!.toLong()
        messages.forEachIndexed { i, text -> lee.remoteApi.sendMessage(channelNo, ChatMessage(tid = i + 1L, message = text, type = 1)) }
        channelNo
    }

    /**
     * Keeps only type-1 messages, so entries of other types in the flow are not compared.
     */
    private fun texts() = kim.engine.messageFlow.value.filter { it.type == 1 }.map { it.message }

    @Test
    fun enteringAChannelLoadsItsMessagesAcksThemAndSends() = runBlocking {
        val channelNo = channelWith("hi", "are you there?")
        kim.channelRepository.fetchVisibleChannelList(50)
        // Two posts give an unread count of 3 here. After the refresh the count must reach 0 and
        // the server's last read for user 1001 must be 3.
        assertEquals(3, kim.channelRepository.channelListStateFlow.value!!.single().unreadCount)

        kim.engine.attach()
        kim.engine.observeChannel(channelNo)
        assertEquals(listOf("hi", "are you there?"), texts())
        kim.engine.refresh()
        eventually { kim.channelRepository.channelListStateFlow.value!!.single().unreadCount == 0 }
        assertEquals(3L, server.channels.getValue(channelNo).members.getValue(1001).lastRead)

        // The sent message is numbered 4, the next after the last read 3, and user 1002 can read
        // it back with the range query for 4 to 4.
        kim.engine.sendTyping("on my way")
        val sent = kim.engine.messageFlow.value.last()
        assertEquals(Triple("on my way", SendStatus.SEND_SUCCESS, 4L), Triple(sent.message, sent.sendStatus, sent.messageNo))
        assertEquals(listOf("on my way"), lee.remoteApi.getChatMessageListByRange(channelNo, 4, 4)!!.result.map { it.content })
    }

    @Test
    fun olderMessagesAreFetchedAndAKickedMemberLeavesTheList() = runBlocking {
        val channelNo = channelWith(*Array(60) { "message ${it + 1}" })
        kim.engine.attach()
        kim.engine.observeChannel(channelNo)
        // Only the newest fifty of the sixty posts are loaded on entry, so the first text is
        // message 11.
        assertEquals("message 11", texts().first())
        // The chat room's PREV_MESSAGES fetch: the engine hands it to the controller's loadPrevMessages.
        kim.engine.loadNewerMessages()
        assertEquals((1..60).map { "message $it" }, texts())

        assertEquals(listOf("1001", "1002"), kim.engine.memberFlow.value.map { it.userId })
        // Deleting with the member's number 1002 removes that member from memberFlow.
        kim.engine.deleteMessages(listOf(1002L))
        eventually { kim.engine.memberFlow.value.map { it.userId } == listOf("1001") }
    }

    @Test
    fun aFailedSendIsKeptAsTheChannelsLocalMessageAndCanBeRemoved() = runBlocking {
        val channelNo = channelWith()
        // Syncing first puts the channel into channelListStateFlow, which the failed-send flag is
        // later read from.
        kim.channelRepository.syncChannelList(50)
        kim.engine.attach()
        kim.engine.observeChannel(channelNo)
        // With the backend closed the next send fails. The failure stays in messageFlow as
        // SEND_FAIL and is stored as the channel's local message.
        backend.close()
        kim.engine.sendTyping("lost")
        val failed = kim.engine.messageFlow.value.last()
        assertEquals("lost" to SendStatus.SEND_FAIL, failed.message to failed.sendStatus)
        eventually { kim.channelRepository.getLocalMessagesByChannelNo(channelNo).map { it.message } == listOf("lost") }
        assertEquals(true, kim.channelRepository.channelListStateFlow.value!!.single().toUiState().isSendFailedMessage)

        // Loading around the failed message's number leaves no type-1 texts in the flow.
        kim.engine.loadAroundMessage(failed.messageNo)
        assertEquals(emptyList<String>(), texts())
    }

    @Test
    fun aChannelWhoseFreeUseRanOutIsTakenAwayWithTheMinutesLeft() = runBlocking {
        val channelNo = channelWith()
        // The last talk ended twenty minutes ago after forty minutes of use, with restricted use
        // on. The engine is expected to emit RestrictedTimeoutState(40) and load no messages.
        val ended = System.currentTimeMillis() - 20 * 60_000
        server.channels.getValue(channelNo).extras = """{"PTT_RESTRICTED_USE":"1","PTT_CREATE_TIME":"1000",""" +
            """"mediaCall":{"pttPrevDuration":"${40 * 60_000}","pttEndTime":"$ended"}}"""
        kim.engine.attach()
        // Collection starts on another dispatcher, and the short sleep gives it time to subscribe
        // before observeChannel can emit the event.
        val event = async(Dispatchers.Default) { kim.engine.roomEvents.first() }
        Thread.sleep(100)
        kim.engine.observeChannel(channelNo)
        assertEquals(SessionState.RestrictedTimeoutState(40), event.await())
        assertEquals(emptyList<ChatMessage>(), kim.engine.messageFlow.value)
    }

    @Test
    fun aMessagePostedOnTheChannelArrivesOverMqtt() = runBlocking {
        // The broker, service and initializer are all shut down in the finally block, and the
        // broker URL property is cleared there too.
        val broker = MqttBroker(backend).start()
        val service = Robolectric.buildService(MqttService::class.java).create()
        val initializer = MqttInitializer(mqttManager, NetworkConnectivityManager(app))
        val subscribed = CopyOnWriteArrayList<String>()
        mqttManager.addMqttListener(object : MqttManager.MqttStateListener {
            override fun onConnected() {}
            override fun onDisconnect() {}
            override fun onTopicSubscribed(topic: String) { subscribed += topic }
            override fun onTopicUnsubscribed(topic: String) {}
        })
        try {
            val channelNo = channelWith()
            kim.engine.attach()
            kim.engine.observeChannel(channelNo)
            initializer.connect(1001L, "kim", "WORKS_RE_LOC=kr1; NEO_SES=${kim.session}")
            // The subscription to this channel's topic must be seen before user 1002 posts, so the
            // live message is not published before the client listens.
            serve(service) { "channel/$channelNo" in subscribed }
            lee.remoteApi.sendMessage(channelNo, ChatMessage(tid = 77, message = "live", type = 1))
            serve(service) { texts() == listOf("live") }
            assertEquals("1002", kim.engine.messageFlow.value.last().sendUser?.userId)
        } finally {
            initializer.disconnect()
            service.destroy()
            broker.close()
            System.clearProperty("ptt.mqtt.url")
        }
    }

    /** Hands the intents that the app started to MqttService, as the platform does, until [condition]. */
    private fun serve(service: ServiceController<MqttService>, condition: () -> Boolean) {
        // startId rises by one for every intent handed over, as the platform numbers start
        // requests.
        var startId = 0
        eventually {
            var intent: Intent? = shadowOf(app).nextStartedService
            // All queued intents are drained before each idle, so intents started during the
            // previous second are served on the next pass.
            while (intent != null) {
                service.withIntent(intent).startCommand(0, ++startId)
                intent = shadowOf(app).nextStartedService
            }
            // Each pass advances the main looper by one second to run posted and delayed work. The
            // whole wait still ends after ten seconds of real time through eventually.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            condition()
        }
    }
}
