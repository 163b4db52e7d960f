package chatmqtt

import com.rennedex.works.feature.message.chat.data.message.ChatMessage

/**
 * Receives the chat messages that arrive over MQTT on the open channel's topic, by their relay
 * status.
 */
interface ChatMessageListener {
    fun onIncomingMessage(message: ChatMessage)

    fun onPendingMessage(message: ChatMessage)

    fun onSentMessage(message: ChatMessage)

    fun onRetryMessage(message: ChatMessage)
}
