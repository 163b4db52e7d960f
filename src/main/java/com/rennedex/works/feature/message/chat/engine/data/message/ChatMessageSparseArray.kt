/*
 * Holds chat messages keyed by message number in a LongSparseArray, whose keys stay sorted
 * ascending, so index 0 is the oldest number and the last index is the newest; every method locks
 * on this instance.
 */
package com.rennedex.works.feature.message.chat.engine.data.message

import androidx.collection.LongSparseArray
import com.rennedex.works.feature.message.chat.data.message.ChatMessage

class ChatMessageSparseArray {
    private val chatMessageArray = LongSparseArray<ChatMessage>()

    fun putMessages(messages: ArrayList<ChatMessage>) {
        synchronized(this) {
            for (m in messages) {
                // A message whose number is already stored replaces the earlier one.
                chatMessageArray.put(m.messageNo, m)
            }
        }
    }

    @Synchronized
    fun clear() {
        chatMessageArray.clear()
    }

    @Synchronized
    fun getFirstMessageNo(): Long {
        return if (0 == chatMessageArray.size()) -1 else chatMessageArray.keyAt(0)
    }

    @Synchronized
    fun getLastMessageNo(): Long {
        val lastMessageNo: Int = chatMessageArray.size()

        return if (0 == lastMessageNo) -1 else chatMessageArray.keyAt(lastMessageNo - 1)
    }

    @Synchronized
    fun indexOfMessageNo(messageNo: Long): Int {
        // Negative when the number is absent, which the manager's gap scan relies on.
        return chatMessageArray.indexOfKey(messageNo)
    }

    @Synchronized
    fun getMessageNoAt(index: Int): Long {
        return chatMessageArray.keyAt(index)
    }

    @Synchronized
    fun getSize(): Int {
        return chatMessageArray.size()
    }
}
