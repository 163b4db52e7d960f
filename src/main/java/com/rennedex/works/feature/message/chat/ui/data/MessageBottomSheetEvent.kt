package com.rennedex.works.feature.message.chat.ui.data

// Message Bottom Sheet 를 띄우기 위한 모델
sealed class MessageBottomSheetEvent {

    /**
     * Carries the whole failed message, so event equality depends on all of its fields.
     */
    data class FailedMessageBottomSheet(val failedMessage: ChatMessageUiState) :
        MessageBottomSheetEvent()

}
