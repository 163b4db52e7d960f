/*
 * Builds one message's UI state from the message, its neighbours and its list position: the
 * neighbours pick the bubble type, and the position plus the previous message's calendar day
 * decide the flag passed to toUiState.
 */
package app.chat.input

import app.chat.bubble.BubbleTypeResolver
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import java.util.Calendar
import kotlin.jvm.internal.Lambda

/**
 * Holds no state, so the single instance in MAPPER serves every caller.
 */
internal class MessageUiStateMapper private constructor() : Lambda<ChatMessageUiState>(4),
    Function4<ChatMessage?, ChatMessage, ChatMessage?, Int, ChatMessageUiState> {

    companion object {
        val MAPPER: Function4<ChatMessage?, ChatMessage, ChatMessage?, Int, ChatMessageUiState> =
            MessageUiStateMapper()
    }

    override fun invoke(
        previousMessage: ChatMessage?,
        pivot: ChatMessage,
        nextMessage: ChatMessage?,
        index: Int
    ): ChatMessageUiState {
        val messageBubbleType =
            BubbleTypeResolver.resolveBubbleType(
                previousMessage = previousMessage,
                message = pivot,
                nextMessage = nextMessage
            )
        // 첫 메시지이거나 이전 메시지와 날짜가 다를 때만 동기화 여부를 따르고, 그 외에는 false
        return pivot.toUiState(
            messageBubbleType,
            if (index == 0) {
                pivot.sendStatus.isSynced()
            } else {
                if (previousMessage == null) {
                    false
                } else {
                    val previousCreateAt = previousMessage.createdYmdt
                    val currentCreateAt = pivot.createdYmdt
                    // Calendar.getInstance uses the default time zone, so the day boundary follows
                    // the device setting; messages at 23:50 and 00:10 the next day differ in
                    // DAY_OF_YEAR and take the synced status.
                    val previousDate = Calendar.getInstance().apply {
                        timeInMillis = previousCreateAt
                    }
                    val currentDate = Calendar.getInstance().apply {
                        timeInMillis = currentCreateAt
                    }
                    // Both fields must match: Dec 31 and Jan 1 differ in both, and the same day
                    // number in different years differs in YEAR.
                    if (previousDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) &&
                        previousDate.get(
                            Calendar.DAY_OF_YEAR
                        ) == currentDate.get(Calendar.DAY_OF_YEAR)
                    ) {
                        false
                    } else {
                        pivot.sendStatus.isSynced()
                    }
                }
            }
        )
    }
}
