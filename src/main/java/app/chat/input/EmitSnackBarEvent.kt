package app.chat.input

import androidx.annotation.StringRes

/**
 * Resolves the resource to text here, so collectors receive a ready String.
 */
internal suspend fun MessageChatRoomViewModel.emitSnackBarEvent(@StringRes resId: Int) {
    mutableSnackBarEventFrom(this).emit(application.getString(resId))
}
