/*
 * When input is enabled, resends a failed message by having chatEngine load around its messageNo
 * and then send its text again; otherwise it shows the disabled-channel snackbar.
 */
package app.chat.input

import androidx.lifecycle.viewModelScope
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import kotlinx.coroutines.launch

internal suspend fun MessageChatRoomViewModel.retryFailedMessage(
    failedMessage: ChatMessageUiState
) {
    val isMessageInputEnabled = messageInputEnableState.value
    when {
        // 채널이 활성화 된 상태
        isMessageInputEnabled -> {
            chatEngine.apply {
                this.loadAroundMessage(targetId = failedMessage.messageNo)
                this.sendTyping(
                    typing = failedMessage.message
                )
            }

        }
        // 채널이 비활성화된 상태
        isMessageInputEnabled.not() -> {
            // Launched separately, so this call returns without waiting for the snackbar emit.
            viewModelScope.launch {
                emitSnackBarEvent(resId = R.string.chat_disabled_message)
            }
        }
    }
}
