/*
 * Wraps a MessageController behind a nullable reference and listens for MQTT connection state
 * changes. attach obtains the controller from the Provider and then connects, and release
 * disconnects and drops it. Between those two calls every method forwards to the controller;
 * outside that window the methods do nothing and the flow getters return empty defaults.
 */
package chat

import app.chat.restrict.ChatRestrictState
import chatmqtt.ChatMqttRouter
import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel
import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.data.message.MessageListUpdateType
import com.rennedex.works.ptt.core.network.mqtt.service.MqttConnectionStatus
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import logging.LoggerFactory
import logging.loggerOf as createLogger
import mqtt.connection.MqttManager
import session.SessionState

class ChatEngine(
    private val chatMqttManager: ChatMqttRouter,
    private val messageControllerProvider: Provider<MessageController>,
) : MqttManager.MqttStateListener {
    /**
     * Runs on each MQTT connect, so channel info is synced again after every reconnect, not only
     * the first connect.
     */
    override fun onConnected() {
        log.d { "mqttListener onConnect $controller" }
        controller?.syncChatChannelInfo()
    }

    override fun onDisconnect() {
        log.d { "mqttListener onDisconnect $controller" }
    }

    override fun onTopicSubscribed(topic: String) {
        log.d { "mqttListener onSubscribe $topic" }
    }

    override fun onTopicUnsubscribed(topic: String) {
        log.d { "mqttListener onUnSubscribe $topic" }
    }

    /**
     * Null until attach and again after release; every use is a safe call, so calls outside that
     * window have no effect.
     */
    private var controller: MessageController? = null

    fun refresh() {
        controller?.registerAckSender()
    }

    fun attach() {
        // The controller is set before connect so that an onConnected callback during connect
        // already finds it and syncs.
        controller = messageControllerProvider.get()
        chatMqttManager.connect(this)
    }

    fun loadAroundMessage(targetId: Long) {
        controller?.run {
            removeFailedMessage(targetId)
        }
    }

    fun release() {
        // Disconnect must run before the reference is cleared, or the safe call would do nothing.
        controller?.disconnect()
        controller = null
    }

    suspend fun syncMessages() {
        controller?.syncChannelMembersSuspend()
    }

    suspend fun observeChannel(channelNo: Long) {
        // Leave the channel that is currently open before entering another one.
        controller?.takeIf {
            // Detaching only when a channel number is set avoids clearing state when no channel is
            // open; then enterChannel runs on the same controller.
            it.channelNo != null
        }?.run {
            this@ChatEngine.detach()
        }
        controller?.enterChannel(channelNo)
    }

    suspend fun loadOlderMessages() {
        controller?.loadNextMessages()
    }

    suspend fun loadNewerMessages() {
        controller?.loadPrevMessages()
    }

    fun detach() {
        controller?.clearChannelState()
    }

    val lastMessageId get() = controller?.getMyAccountNo()

    /**
     * The getter runs on each access, so reading it before attach yields a new default flow that
     * never receives the controller's later values; collectors should read it after attach.
     */
    val channelFlow: StateFlow<ChatChannel>
        get() = controller?.chatChannelState ?: MutableStateFlow(ChatChannel())

    val messageFlow: StateFlow<List<ChatMessage>>
        get() = controller?.chatMessageListState ?: MutableStateFlow(emptyList())

    /**
     * The fallback has no replay and nothing emits to it, so collecting it just suspends.
     */
    val messageUpdateEvents: SharedFlow<MessageListUpdateType>
        get() = controller?.messageUpdateType ?: MutableSharedFlow()

    val roomEvents: SharedFlow<SessionState>
        get() = controller?.chatRoomEvent ?: MutableSharedFlow()

    suspend fun deleteMessages(list: List<Long>) {
        controller?.observeChannelSuspend(list)
    }

    suspend fun sendTyping(typing: String) {
        controller?.sendMessage(typing)
    }

    val memberFlow: StateFlow<List<ChatUser>>
        get() = controller?.chatMemberListState ?: MutableStateFlow(emptyList())

    /**
     * The type comes from the controller's property, or from the fallback when no controller is
     * set.
     */
    val statusFlow get() = controller?.chatRestrictedState ?: MutableStateFlow(ChatRestrictState.NoRestrictState)

    fun reconnectIfDisconnected() {
        val c = chatMqttManager.connectionStatus
        // Only the NOTCONNECTED_UNKNOWN_REASON status triggers a sync; every other status,
        // connected or not, leaves things as they are.
        if (c == MqttConnectionStatus.NOTCONNECTED_UNKNOWN_REASON) {
            controller?.syncChannelIfBehind()
        }
    }

    companion object {
        /**
         * One logger shared by all instances, named after the companion class.
         */
        private val log = createLogger(Companion::class.java, LoggerFactory)
    }
}
