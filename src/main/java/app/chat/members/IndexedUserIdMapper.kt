/*
 * Resolves index i to list[i] and returns the selector's string for that user.
 */
package app.chat.members

import com.rennedex.works.feature.message.chat.ui.data.ChatUserUiState

class IndexedUserIdMapper(
    private val list: List<ChatUserUiState>,
    private val selector: (ChatUserUiState) -> String
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = selector(list[i])
}
