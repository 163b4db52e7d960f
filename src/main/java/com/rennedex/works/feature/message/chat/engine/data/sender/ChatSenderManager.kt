package com.rennedex.works.feature.message.chat.engine.data.sender

import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.data.message.ChatMessage

class ChatSenderManager {
    /**
     * map of user information
     */
    private val chatUserMap: LinkedHashMap<String, ChatUser> = LinkedHashMap<String, ChatUser>()

    /**
     * assigns the sender of each message from the user map
     *
     * @param messageList message list
     */
    @Synchronized
    fun assignSenders(messageList: List<ChatMessage>) {
        for (m in messageList) {
            // Messages without a user id are skipped, even when a writer id is set.
            val userId = m.userId ?: continue

            val sendUser: ChatUser? = chatUserMap.get(userId)

            if (sendUser != null) {
                m.sendUser = sendUser
            } else {
                // When the writer id is set but also unknown, the sender becomes null, replacing
                // any earlier value.
                val writerId = m.writerId
                if (writerId != null) {
                    m.sendUser = chatUserMap.get(writerId)
                }
            }
        }
    }

    /**
     * clear chat member managements
     */
    @Synchronized
    fun clear() {
        chatUserMap.clear()
    }

    /**
     * member user information to add
     *
     * @param chatUserList users member user to information to add
     */
    @Synchronized
    fun addUsers(chatUserList: List<ChatUser>) {
        for (u in chatUserList) {
            // A repeated user id replaces the stored user but keeps its original position in the
            // order.
            chatUserMap.put(u.userId, u)
        }
    }

    /**
     * gets user information
     *
     * @return user information list
     */
    @Synchronized
    fun getUsers(): ArrayList<ChatUser> {
        // Returns a copy, so callers cannot change the map.
        return ArrayList<ChatUser>(chatUserMap.values)
    }
}
