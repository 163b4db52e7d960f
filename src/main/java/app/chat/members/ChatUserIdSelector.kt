/*
 * Reduces a chat user state to its userId, as a reusable function object.
 */
package app.chat.members

import com.rennedex.works.feature.message.chat.ui.data.ChatUserUiState

object ChatUserIdSelector : Function1<ChatUserUiState, String> {
    override fun invoke(user: ChatUserUiState): String {
       return user.userId
    }
}
