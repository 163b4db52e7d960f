package com.rennedex.works.feature.message.chat.engine.data.message

import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.data.message.SendStatus

object ChatMessageCreator {

    /**
     * Fallback base for the message number when the seconds-minus-offset value would be negative.
     */
    private const val BASE_TEMP_MESSAGE_NO = 2146483647

    // Offset subtracted from the current epoch seconds when building a temporary message number
    private const val CORRECTION_VALUE = 1386854415L

    // Counter added to each temporary message number so that numbers created in the same second differ
    private var ADDITIONAL_VALUE: Int = 0

    /**
     * Create a temporary message for message Manager.
     * The message number is created from the system time.
     *
     * @param channelId a channel id
     * @param myUserId user id
     * @param message message
     * @return create a temporary chat message
     */
    @JvmStatic
    fun createTempMessage(channelId: String?, myUserId: String?, message: String?): ChatMessage {
        val now = System.currentTimeMillis()
        // Example: seconds minus offset of 123456789 gives 123456789 % 100000000 = 23456789, plus
        // counter 1 = 23456790. A negative value uses the base instead: 46483647 plus counter.
        val messageNo = (((System.currentTimeMillis() / 1000 - CORRECTION_VALUE).takeIf { it >= 0L } ?: BASE_TEMP_MESSAGE_NO.toLong()) % 100000000 + ++ADDITIONAL_VALUE).toString().toLongOrNull() ?: BASE_TEMP_MESSAGE_NO.toLong()

        return ChatMessage().apply {
            this.channelId = channelId ?: ""
            // The temporary message uses the same number as both tid and message number.
            this.tid = messageNo
            this.messageNo = messageNo
            this.type = 1
            this.message = message ?: ""
            this.extMessage = null
            this.writerId = myUserId
            this.userId = myUserId
            this.memberCount = 0
            this.createdYmdt = now
            this.updateYmdt = now
            this.sendStatus = SendStatus.WAITING
            this.isMyMessage = true
        }
    }
}
