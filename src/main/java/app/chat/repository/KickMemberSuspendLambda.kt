/*
 * Sends a kick request and emits one Boolean. A null response counts as failure and emits false.
 */
package app.chat.repository

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ChatRoomRepository.kickMemberAndEmit(
  collector: FlowCollector<Boolean>,
  chatId: Long,
  memberIds: List<Long>,
) {
  val response = chatRoomRemoteApi.kickMember(chatId, memberIds)

  val isSuccess = response?.isSuccess ?: false
  collector.emit(isSuccess)
}
