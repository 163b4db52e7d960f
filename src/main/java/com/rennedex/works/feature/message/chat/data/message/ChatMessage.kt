/*
 * Holds one chat message as mutable fields and turns it into a ChatMessageUiState for display.
 * toUiState maps the numeric type to a MessageType and parses the extended message JSON into STT
 * data. It then copies most stored fields, together with the caller's bubble type and header-time
 * flag, into the UI state.
 */
package com.rennedex.works.feature.message.chat.data.message

import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessageBubbleType
import com.rennedex.works.feature.message.chat.ui.data.MessageType
import com.rennedex.works.feature.message.utils.ChatMessageUtils

/**
 * Every property is a var with a default, so an instance can be built empty and filled in field by
 * field.
 */
data class ChatMessage(
    var channelId: String = "",
    var tid: Long = 0,
    var messageNo: Long = 0,
    var type: Int = 0,
    var message: String = "",
    var extMessage: String? = "",
    var writerId: String? = "",
    var userId: String? = "",
    var memberCount: Int = 0,
    var previewData: String? = "",
    var createdYmdt: Long = 0,
    var updateYmdt: Long = 0,
    var sendStatus: SendStatus = SendStatus.SEND_SUCCESS,
    var referenceMessageNo: Long = 0,
    var transactionGroupId: Long = 0,
    var transactionGroupIndex: Int = -1,
    var tempMessageNo: Long = 0,
    var sourceMessageNo: Long = 0,
    var sourceChannelId: String? = "",
    var viewType: Int = -1,
    var translateVendor: String? = "",
    var translateLanguageCode: String? = "",
    var tempExtrasWithReferenceMessage: String? = "",
    var sendUser: ChatUser? = null,
    var isLastUnReadMessage: Boolean = false,
    var retry: Boolean = false,
    var isMyMessage: Boolean = false
) {
    /**
     * The bubble type and the header-time visibility come from the caller; nothing in this message
     * decides them.
     */
    fun toUiState(
        messageBubbleType: MessageBubbleType,
        isVisibleHeaderTime: Boolean,
    ): ChatMessageUiState {
        val sttMessageType = MessageType.fromType(type)
        // The property is copied to a local val so that the null check below smart-casts; a
        // mutable property cannot be smart-cast.
        val extMessage = this.extMessage
        // The extended message is parsed as STT data when present
        val sttExtMessage: SttTypeExtMessage? = if (extMessage != null) {
            ChatMessageUtils.fromJson(SttTypeExtMessage::class.java, extMessage)
        } else {
            null
        }
        // The leading arguments are positional, so they must keep ChatMessageUiState's parameter
        // order. writerId, previewData, the transaction-group fields and the translation fields
        // are not carried over. The raw extMessage is passed alongside its parsed form.
        return ChatMessageUiState(
            channelId,
            tid,
            messageNo,
            sttMessageType,
            message,
            extMessage,
            userId,
            memberCount,
            createdYmdt,
            updateYmdt,
            sendStatus,
            referenceMessageNo,
            tempMessageNo,
            sourceMessageNo,
            sourceChannelId,
            viewType,
            sendUser,
            isLastUnReadMessage,
            retry,
            isMyMessage,
            isVisibleHeaderTime = isVisibleHeaderTime,
            bubbleType = messageBubbleType,
            sttExtMessage = sttExtMessage,
        )
    }
}
