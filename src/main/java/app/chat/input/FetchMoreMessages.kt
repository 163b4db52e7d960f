/*
 * Runs one paging load on chatEngine, chosen by fetch type, while the loading flag is held on.
 */
package app.chat.input

import com.rennedex.works.feature.message.chat.ui.data.MessageRoomFetchType

/**
 * 이미 메시지를 불러오는 중이면 아무것도 하지 않는다.
 */
internal suspend fun MessageChatRoomViewModel.fetchMoreMessages(type: MessageRoomFetchType) {
    when (prevMessageLoadingState.value) {
        true -> {}
        else -> {
            // Flipped here and flipped back once the load returns, so the check above skips
            // overlapping calls; other types toggle twice and leave the flag unchanged.
            togglePrevMessageLoading()
            when (type) {
                MessageRoomFetchType.PREV_MESSAGES -> {
                    chatEngine.loadNewerMessages()
                }

                MessageRoomFetchType.NEXT_MESSAGES -> {
                    chatEngine.loadOlderMessages()
                }

                else -> {}
            }

            togglePrevMessageLoading()
        }
    }
}
