/*
 * Wraps an upstream flow of message lists so each list passes through ChatMessageListCollector
 * before reaching the collector; nothing runs until collect is called.
 */
package app.chat.input

import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 메시지 목록을 앞뒤 메시지와 함께 ChatMessageUiState 목록으로 변환한다.
 */
internal class ChatMessageListFlow(
    private val upstream: Flow<List<ChatMessage>>
) : Flow<List<ChatMessageUiState>> {
    override suspend fun collect(collector: FlowCollector<List<ChatMessageUiState>>) =
        upstream.collect(collector = ChatMessageListCollector(collector = collector))
}
