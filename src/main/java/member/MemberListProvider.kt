package member

import kotlinx.coroutines.flow.Flow

/**
 * The members of the current channel, each new list as it changes (app.adapter.ChatUserListProvider
 * gives them from the chat engine).
 */
interface MemberListProvider {
    fun getChatUsers(): Flow<List<Member>>
}
