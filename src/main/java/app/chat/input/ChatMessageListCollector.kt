/*
 * Converts each emitted message list by passing every message, with its neighbours and index, to
 * MessageUiStateMapper, then emits the converted list in one piece.
 */
package app.chat.input

import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageListCollector(
    private val collector: FlowCollector<List<ChatMessageUiState>>
) : FlowCollector<List<ChatMessage>> {
    override suspend fun emit(value: List<ChatMessage>) {
        val entities = value
        val mapper = MessageUiStateMapper.MAPPER
        // For [a, b, c], a gets (null, a, b, 0) and c gets (b, c, null, 2); a single message gets
        // null on both sides, and an empty list emits an empty list.
        val messages = entities.mapIndexed { index, currentMessage ->
            val previousMessage =
                if (index > 0) entities[index - 1]
                else null
            val nextMessage =
                if (index < (entities.size - 1)) entities[index + 1]
                else null
            mapper(
                previousMessage, currentMessage, nextMessage, index
            )
        }
        collector.emit(value = messages)

    }
}
