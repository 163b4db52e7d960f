/*
 * Emits a bottom-sheet event to _bottomSheetEvent, suspending until emit returns.
 */
package app.chat.input

import com.rennedex.works.feature.message.chat.ui.data.MessageBottomSheetEvent

internal suspend fun MessageChatRoomViewModel.publishBottomSheetEvent(event: MessageBottomSheetEvent) {
    _bottomSheetEvent.emit(value = event)
}
