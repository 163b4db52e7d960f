/*
 * Turns chat listener callbacks into MessageController calls. Each of the four events ends by
 * handing the message to onMqttMessageArrived. Before that, each event runs its own mix of
 * channel-info sync and channel refresh.
 */
package chat

import com.rennedex.works.feature.message.chat.data.message.ChatMessage

/**
 * 메시지 수신/전송/재시도 이벤트를 [MessageController] 상태로 반영하는 리스너입니다.
 */
internal class ControllerMessageListener(
    private val controller: MessageController,
) : chatmqtt.ChatMessageListener {
    override fun onIncomingMessage(message: ChatMessage) {
        // If getMeUser returns null, this is false unless the message's userId is also null.
        message.isMyMessage = controller.getMeUser()?.userId == message.userId
        // Looks up the sender in the current member snapshot. An unknown userId leaves sendUser
        // null.
        message.sendUser = controller.chatMemberListState.value.find { it.userId == message.userId }
        controller.onMqttMessageArrived(message)
    }

    override fun onPendingMessage(message: ChatMessage) {
        controller.syncChatChannelInfo()
        controller.onMqttMessageArrived(message)
    }

    override fun onSentMessage(message: ChatMessage) {
        controller.refreshChannel()
        controller.onMqttMessageArrived(message)
    }

    override fun onRetryMessage(message: ChatMessage) {
        controller.syncChatChannelInfo()
        controller.refreshChannel()
        controller.onMqttMessageArrived(message)
    }
}
