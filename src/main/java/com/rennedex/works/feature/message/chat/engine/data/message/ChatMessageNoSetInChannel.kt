package com.rennedex.works.feature.message.chat.engine.data.message

import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import java.util.Collections
import java.util.TreeSet

/**
 * management messageNoSet in Channel
 */
class ChatMessageNoSetInChannel {
    /**
     * management messageNo Set in channel
     */
    private val messageNoSet: MutableSet<Long> = Collections.synchronizedSet<Long>(
        TreeSet<Long>()
    )

    /**
     * clear message number set
     */
    fun clear() {
        messageNoSet.clear()
    }

    /**
     * checks messasge Number in messageNoSet
     * @param messageNo message number to check
     */
    operator fun contains(messageNo: Long): Boolean {
        return messageNoSet.contains(messageNo)
    }

    /**
     * returns messages whose number is not zero and not in messageNoSet;
     * references to a number in messageNoSet are marked as deleted
     *
     * @param chatMessageList chat message list
     * @return new message list
     */
    fun filterNewMessages(chatMessageList: List<ChatMessage>): ArrayList<ChatMessage> {
        val result: ArrayList<ChatMessage> = ArrayList<ChatMessage>()

        for (chatMessage in chatMessageList) {
            // Messages numbered zero are always dropped.
            if (chatMessage.messageNo == 0L) {
                continue
            }
            // Messages whose own number is in the set are dropped.
            if (!messageNoSet.contains(chatMessage.messageNo)) {
                // The passed message is changed in place: a reference to a deleted number becomes
                // DELETED_REFERENCE_MESSAGE.
                if (messageNoSet.contains(chatMessage.referenceMessageNo)) {
                    chatMessage.referenceMessageNo = DELETED_REFERENCE_MESSAGE
                }
                result.add(chatMessage)
            }
        }

        return result
    }

    companion object {
        /**
         * Marks a reference to a message whose number is in the deleted set.
         */
        const val DELETED_REFERENCE_MESSAGE: Long = -1
    }
}
