/*
 * Maps a chat user state to its userId string as a plain function object.
 */
package app.chat.members

import com.rennedex.works.feature.message.chat.ui.data.ChatUserUiState

object ChatUserKeySelector : Function1<ChatUserUiState, String> {
    override fun invoke(user: ChatUserUiState): String {
        return user.userId
    }
}
