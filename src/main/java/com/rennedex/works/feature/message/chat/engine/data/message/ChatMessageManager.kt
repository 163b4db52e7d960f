package com.rennedex.works.feature.message.chat.engine.data.message

import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import java.util.TreeSet
import kotlin.math.max

class ChatMessageManager {
    private val messages: ChatMessageSparseArray = ChatMessageSparseArray()
    private val appendMessage: ChatMessageSparseArray = ChatMessageSparseArray()
    private val preparedMessages: PreparedMessageArray = PreparedMessageArray()
    private val deleteMessageSet: ChatMessageNoSetInChannel = ChatMessageNoSetInChannel()

    /**
     * message start number
     */
    private var firstMessageNo: Long = 0

    /**
     * set message start number
     *
     * @param startMessageNo messge start number
     */
    fun setFirstMessageNo(startMessageNo: Long) {
        // A start number of zero is stored as 1, so 0 and 1 behave alike.
        firstMessageNo = if (startMessageNo == 0L) 1 else startMessageNo
    }

    /**
     * message last number
     */
    var lastMessageNo: Long = 0
        private set

    /**
     * update ack message number
     */
    private var lastAckMessageNo: Long = 0

    private var firstUnreadMessageNo: Long = 0
    private var lastReadMessageNo: Long = 0

    /**
     * adds message list
     *
     * @param addMessageList messag list to add
     */
    fun addMessages(addMessageList: List<ChatMessage>) {
        val messageList: ArrayList<ChatMessage> = ArrayList<ChatMessage>()
        for (m in addMessageList) {
            // Only messages whose send status reports success are stored.
            if (m.sendStatus.isSuccess()) {
                messageList.add(m)
            }
        }

        val messagesToAdd: ArrayList<ChatMessage> =
            deleteMessageSet.filterNewMessages(messageList)

        if (!messagesToAdd.isEmpty()) {
            // This is -1 when nothing is kept yet, so the first batch is accepted whatever its
            // gap.
            val minMessageNo: Long = messages.getLastMessageNo()
            // The last element is taken as the largest number, so the list is expected in
            // ascending order.
            val maxMessageNo: Long = messagesToAdd.last().messageNo
            // Example: newest kept number 1000 accepts a batch ending at 1050 but drops a whole
            // batch ending at 1051; an older batch gives a negative gap and is accepted.
            val increasing = maxMessageNo - minMessageNo <= MAINTAIN_MESSAGE_SIZE
            if (minMessageNo <= 0 || increasing) {
                messages.putMessages(messagesToAdd)
            }
        }
    }

    /**
     * Whether last update number is valid or not
     *
     * @return valid lastUpdateMesageNo return true otherwise false
     */
    fun hasUnackedUpdate(): Boolean {
        // False until an update number is set, and once the ack matches it.
        return lastUpdateMessageNo > 0 && lastAckMessageNo != lastUpdateMessageNo
    }


    /**
     * Clear currently maintained message information
     */
    fun clear() {
        messages.clear()
        appendMessage.clear()
        preparedMessages.clear()
        deleteMessageSet.clear()

        firstMessageNo = 0
        lastMessageNo = 0
        lastAckMessageNo = 0
        lastReadMessageNo = 0
        lastUpdateMessageNo = 0
    }

    val newestMessageNo: Long
        /**
         * Returns the number of the latest message
         *
         * @return last message number
         */
        get() = messages.getLastMessageNo()

    /**
     * Find missing message number, skipping deleted message numbers
     *
     * @return missing message number list
     */
    val missingMessageNos: TreeSet<Long>
        /**
         * Cost grows with the span between the first and last kept numbers, not with their count.
         * Example: kept 10 and 14, deleted 12, gives {11, 13}; the ends are never included.
         */
        @Synchronized get() {
            val missingMessages = TreeSet<Long>()
            var messageSize: Int = messages.getSize()
            if (messageSize == 0) {
                return missingMessages
            }

            val fistMessageNo: Long = messages.getMessageNoAt(0)
            val lastMessageNo: Long = messages.getMessageNoAt(--messageSize)

            var i: Long = fistMessageNo + 1
            while (i < lastMessageNo) {
                if (messages.indexOfMessageNo(i) < 0 && !deleteMessageSet.contains(i)) {
                    missingMessages.add(i)
                }
                i++
            }

            return missingMessages
        }

    /**
     * Whether to load the latest message or not.
     *
     * @return having latest message return true otherwise false.
     */
    fun hasUnloadedLastMessage(): Boolean {
        if (lastMessageNo == 0L) {
            return false
        }

        // A last message known to be deleted is never reported as unloaded.
        return !deleteMessageSet.contains(lastMessageNo) && messages.getLastMessageNo() < lastMessageNo
    }

    /**
     * Whether additional query is necessary or not
     *
     * @return necessary query return true otherwise false
     */
    fun needsFetchBefore(): Boolean {
        val oldestNo: Long = messages.getFirstMessageNo()
        // An empty array gives -1, so this is false; also false once the oldest kept number is 1
        // or the start number.
        return oldestNo > 1 && oldestNo != firstMessageNo
    }

    var lastUpdateMessageNo: Long = 0
        /**
         * Returns the number of last updated message.
         *
         * @return last updated message number
         */
        get() = field
        /**
         * sets the number of last updated message
         *
         * @param lastUpdateMessageNo lastUpdateMessageNo message number
         */
        set(lastUpdateMessageNo) {
            field = lastUpdateMessageNo
        }

    /**
     * updates the number of last message.
     *
     * @param lastMessageNo message to set number
     */
    fun updateLastMessageNo(lastMessageNo: Long) {
        // The last message number never moves backwards.
        this.lastMessageNo = max(lastMessageNo, this.lastMessageNo)
    }

    /**
     * sets ack message number.
     *
     * @param lastAckMessageNo ack message number to set
     */
    fun setLastAckMessageNo(lastAckMessageNo: Long) {
        this.lastAckMessageNo = lastAckMessageNo
    }

    val oldestMessageNo: Long
        /**
         * Gets a first message number.
         *
         * @return first message number
         */
        get() = messages.getFirstMessageNo()

    /**
     * Returns the live set, so numbers added through it affect later filtering here.
     */
    fun getDeleteMessageSet(): ChatMessageNoSetInChannel {
        return this.deleteMessageSet
    }

    companion object {
        /**
         * Largest gap between the newest kept message number and added message numbers
         */
        private const val MAINTAIN_MESSAGE_SIZE = 50
    }
}
