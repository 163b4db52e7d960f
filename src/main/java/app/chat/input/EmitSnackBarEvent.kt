/*
 * Resolves a string resource and emits its text as a snackbar event.
 */
package app.chat.input

import androidx.annotation.StringRes

internal suspend fun MessageChatRoomViewModel.emitSnackBarEvent(@StringRes resId: Int) {
    _chatRoomSnackBarEvent.emit(application.getString(resId))
}
