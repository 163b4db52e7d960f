/*
 * Sends an acknowledgement for one channel message and emits one Boolean, true only when a
 * non-null response reports success.
 */
package app.chat.repository

import kotlinx.coroutines.flow.FlowCollector

class AckMessageFlow(
    private val repository: ChatRoomRepository,
    private val channelNo: Long,
    private val messageNo: Long
) {
    suspend operator fun invoke(result: FlowCollector<Boolean>) {
        val response = repository.chatRoomRemoteApi.ackMessage(channelNo, messageNo)
        val isSuccess = response?.isSuccess == true
        result.emit(isSuccess)
    }
}
