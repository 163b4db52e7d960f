/*
 * Sends a message and emits the server's returned message on success, or null when the response is
 * not a success. A null response throws instead, so the collecting flow fails.
 */
package app.chat.repository

import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ChatRoomRepository.sendMessageAndEmit(
  collector: FlowCollector<ChatMessage?>,
  chatId: Long,
  chatMessage: ChatMessage,
) {
  val response = chatRoomRemoteApi.sendMessage(chatId, chatMessage) ?: throw Exception()

  val myChatMessage = response.result.toMyChatMessage()

  if (response.isSuccess) {
    collector.emit(myChatMessage)
  } else {
    collector.emit(null)
  }
}
