package app.chat.ack

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 주어진 간격([messageId])마다 ACK 콜백을 호출하는 타이머 루프 Continuation.
 *
 * 코루틴 지연(delay) 후 콜백을 호출하고,
 * 스코프가 활성화 상태인 동안 반복 실행한다.
 */
class ScheduleAckMessageContinuation(
    private val messageId: Long,
    private val sender: ChatMessageAckSender,
) {
    suspend fun run() {
        while (true) {
            delay(messageId)
            sender.callback?.invoke()
            // Checked after the callback, so one callback still runs even when the scope is
            // already inactive or null.
            if (sender.scope?.isActive != true) break
        }
    }
}
