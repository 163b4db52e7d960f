package app.chat.input

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 사용자가 메시지 입력창에 입력한 메시지를 전송한다.
 */
internal suspend fun MessageChatRoomViewModel.sendMessage(text: String) {
    // A single snapshot of the input state decides whether the text is sent or dropped.
    val isMessageInputEnabled = messageInputEnableState.value
    when {
        // 채널이 활성화 된 상태
        isMessageInputEnabled -> {
            chatEngine.sendTyping(typing = text)
        }
        // 채널이 비활성화된 상태
        isMessageInputEnabled.not() -> {
            // The text is dropped, not kept for later, and the user only sees a snackbar.
            viewModelScope.launch {
                emitSnackBarEvent(resId = R.string.chat_disabled_message)
            }
        }
    }
}
