/*
 * Routes the chat's MQTT traffic. connect registers a state listener and makes this router the
 * manager's channel listener. subscribe maps a channel number to its listener and subscribes its
 * topic. onMessage parses each arriving payload and dispatches its message notifications to that
 * listener by type. disconnect drops every mapping and schedules all the topics for unsubscription
 * in one batch.
 */
package chatmqtt

import com.google.gson.Gson
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.data.message.SendStatus
import com.rennedex.works.feature.message.chat.mqtt.ChatNotificationMessage
import com.rennedex.works.feature.message.chat.mqtt.ChatNotificationResponse
import com.rennedex.works.feature.message.chat.ui.data.MessageType
import com.rennedex.works.ptt.core.network.mqtt.model.MqMessage
import com.rennedex.works.ptt.core.network.mqtt.service.MqttConnectionStatus
import logging.LoggerFactory
import mqtt.connection.MqttManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The chat's use of the app's one MQTT connection ([MqttManager]): it follows the connection for
 * the chat engine, subscribes an open channel on the topic "channel/<channelNo>" and hands the
 * chat notifications that arrive there (a [ChatNotificationResponse]) to that channel's listener:
 * a member joining or leaving also refreshes the members, a rename the channel info, any other
 * update both.
 */
class ChatMqttRouter(private val mqttManager: MqttManager) : MqttManager.TopicMessageListener {
    /**
     * Keyed by the bare channel number; subscribing a channel again replaces its listener.
     */
    private val listeners = ConcurrentHashMap<String, ChatMessageListener>()
    private val gson = Gson()

    val connectionStatus: MqttConnectionStatus?
        get() = mqttManager.connectionStatus

    fun connect(listener: MqttManager.MqttStateListener) {
        mqttManager.addMqttListener(listener)
        mqttManager.addChannelListener(this)
    }

    fun disconnect() {
        mqttManager.removeChannelListener()
        // The topic names are built before the map is cleared, because its keys are the only
        // record of what was subscribed.
        val topics = listeners.keys.mapTo(HashSet()) { TOPIC_PREFIX + it }
        listeners.clear()
        if (topics.isNotEmpty()) mqttManager.scheduleUnsubscribe(topics)
    }

    /**
     * The listener is stored before the subscription is made, so a message that arrives right
     * after it finds its listener.
     */
    fun subscribe(channelNo: String, listener: ChatMessageListener) {
        listeners[channelNo] = listener
        mqttManager.subscribe(hashSetOf(TOPIC_PREFIX + channelNo))
    }

    /**
     * The listener goes at once, so messages that arrive before the scheduled unsubscribe are
     * dropped in onMessage.
     */
    fun unsubscribe(channelNo: String) {
        listeners.remove(channelNo)
        mqttManager.scheduleUnsubscribe(hashSetOf(TOPIC_PREFIX + channelNo))
    }

    override fun onMessage(mqMessage: MqMessage) {
        // "channel/42" looks up "42". A topic without the prefix stays whole after substringAfter,
        // so it only matches a key stored under the full topic.
        val listener = listeners[mqMessage.topic.substringAfter(TOPIC_PREFIX)] ?: return
        // A payload that Gson can't parse is logged and dropped, and a null result also ends the
        // handling.
        val response = try {
            gson.fromJson(mqMessage.message, ChatNotificationResponse::class.java)
        } catch (e: RuntimeException) {
            log.warn(e) { "not a chat notification on ${mqMessage.topic}" }
            null
        } ?: return
        for (notification in response.relayDataList.filter { it.cmd == CMD_MESSAGE }) {
            val message = gson.fromJson(notification.bdy, ChatNotificationMessage::class.java).toChatMessage(notification.cid)
            when (MessageType.fromType(message.type)) {
                MessageType.SYSTEM_JOIN, MessageType.SYSTEM_QUIT -> listener.onSentMessage(message)
                MessageType.SYSTEM_RENAME -> listener.onPendingMessage(message)
                MessageType.UPDATE -> listener.onRetryMessage(message)
                else -> listener.onIncomingMessage(message)
            }
        }
    }

    /**
     * The channel id comes from the relay entry's cid rather than the body, and the user number is
     * turned into a string.
     */
    private fun ChatNotificationMessage.toChatMessage(channelId: String) = ChatMessage(
        channelId = channelId,
        tid = msgTid,
        messageNo = msgSn,
        type = msgTypeCode,
        message = msg,
        extMessage = extras,
        writerId = uid,
        userId = uno.toString(),
        memberCount = mbrCnt,
        createdYmdt = ctime,
        updateYmdt = utime,
        sendStatus = SendStatus.convert(msgStatusType),
        sendUser = writerInfo,
    )

    companion object {
        const val TOPIC_PREFIX = "channel/"

        /** The relay command of a message posted on the channel. */
        const val CMD_MESSAGE = 1

        private val log = LoggerFactory.getLogger("Chat")
    }
}
