/*
 * Logs errors from the send-ack flow at debug level and emits nothing to the collector.
 */
package chat

import kotlinx.coroutines.flow.FlowCollector

internal class SendAckErrorHandler(
    private val controller: MessageController,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Nothing>,
        error: Throwable,
    ) {
        MessageController.log.d(error) { "send ack error occurred" }
    }
}
