/*
 * Holds one chat message as the UI sees it: ids, type, text, sender, timestamps, send status and
 * bubble layout, most of them mutable. Three body fields, writerId, transactionGroupId and
 * transactionGroupIndex, sit outside the constructor, so the members a data class generates would
 * skip them. The hand-written equals, hashCode and toString below cover every constructor property
 * plus those three. Because most fields are var, equality and hash reflect the values at the
 * moment of the call.
 */
package com.rennedex.works.feature.message.chat.ui.data

import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.data.message.SendStatus
import com.rennedex.works.feature.message.chat.data.message.SttTypeExtMessage

/**
 * Only isVisibleHeaderTime, bubbleType and sttExtMessage are val here. copy() takes constructor
 * properties only, so a copy gets the three body fields at their initial values.
 */
data class ChatMessageUiState(
    var channelId: String, // 채널 고유번호
    private var tid: Long,
    var messageNo: Long,      // 메시지 고유번호
    var type: MessageType,    // 메시지 타입
    var message: String,      // 메시지
    var extMessage: String?,  // 확장 메시지

    private var userId: String?,      // 메시지 작성 user id
    private var memberCount: Int, // 채널의 멤버수
    var createdYmdt: Long,    // timeStamp : 메시지 작성 시점

    private var updateYmdt: Long, // 최종 수정 시점
    var sendStatus: SendStatus, // 메시지 전송 상태

    private var referenceMessageNo: Long,
    private var tempMessageNo: Long, // 전송 임시 메시지 고유번호
    private var sourceMessageNo: Long,
    private var sourceChannelId: String?,
    private var viewType: Int,
    var sendUser: ChatUser?,          //보낸 사람 정보
    private var isLastUnReadMessage: Boolean,
    private var retry: Boolean,
    var isMyMessage: Boolean,
    val isVisibleHeaderTime: Boolean,
    val bubbleType: MessageBubbleType,
    val sttExtMessage: SttTypeExtMessage?
) {

    /**
     * Declared nullable but starts as an empty string; no constructor parameter sets it, so each
     * new instance and each copy() begins with this value.
     */
    private var writerId: String? = "" // 메시지 작성자 아이디

    /**
     * Starts at 0L and reaches equality and hashing only through the overrides below.
     */
    private var transactionGroupId: Long = 0L // transaction group 일 때의 ID 값

    /**
     * Starts at -1, below any valid list index; as an Int it is added to the hash directly.
     */
    private var transactionGroupIndex: Int = -1 // transaction group 일 때의 index 값

    /**
     * Checks identity first, then type, then each field in turn, and returns false at the first
     * mismatch. Nullable fields use Kotlin's != operator, so two nulls are equal. A field added to
     * the class must be added both here and in hashCode, so that equal objects keep equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessageUiState) return false

        if (channelId != other.channelId) return false
        if (tid != other.tid) return false
        if (messageNo != other.messageNo) return false
        if (type != other.type) return false
        if (message != other.message) return false
        if (extMessage != other.extMessage) return false
        if (writerId != other.writerId) return false
        if (userId != other.userId) return false
        if (memberCount != other.memberCount) return false
        if (createdYmdt != other.createdYmdt) return false
        if (updateYmdt != other.updateYmdt) return false
        if (sendStatus != other.sendStatus) return false
        if (referenceMessageNo != other.referenceMessageNo) return false
        if (transactionGroupId != other.transactionGroupId) return false
        if (transactionGroupIndex != other.transactionGroupIndex) return false
        if (tempMessageNo != other.tempMessageNo) return false
        if (sourceMessageNo != other.sourceMessageNo) return false
        if (sourceChannelId != other.sourceChannelId) return false
        if (viewType != other.viewType) return false
        if (sendUser != other.sendUser) return false
        if (isLastUnReadMessage != other.isLastUnReadMessage) return false
        if (retry != other.retry) return false
        if (isMyMessage != other.isMyMessage) return false
        if (isVisibleHeaderTime != other.isVisibleHeaderTime) return false
        if (bubbleType != other.bubbleType) return false
        if (sttExtMessage != other.sttExtMessage) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, using the 31 multiplier with Int wraparound; a
     * null field adds 0. Example: with channelId hash h and tid 5L, the result after two steps is
     * 31*h + 5, because Long.hashCode of 5 is 5.
     */
    override fun hashCode(): Int {
        var result = channelId.hashCode()
        result = 31 * result + tid.hashCode()
        result = 31 * result + messageNo.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (extMessage?.hashCode() ?: 0)
        result = 31 * result + (writerId?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + memberCount
        result = 31 * result + createdYmdt.hashCode()
        result = 31 * result + updateYmdt.hashCode()
        result = 31 * result + sendStatus.hashCode()
        result = 31 * result + referenceMessageNo.hashCode()
        result = 31 * result + transactionGroupId.hashCode()
        result = 31 * result + transactionGroupIndex
        result = 31 * result + tempMessageNo.hashCode()
        result = 31 * result + sourceMessageNo.hashCode()
        result = 31 * result + (sourceChannelId?.hashCode() ?: 0)
        result = 31 * result + viewType.hashCode()
        result = 31 * result + (sendUser?.hashCode() ?: 0)
        result = 31 * result + isLastUnReadMessage.hashCode()
        result = 31 * result + retry.hashCode()
        result = 31 * result + isMyMessage.hashCode()
        result = 31 * result + isVisibleHeaderTime.hashCode()
        result = 31 * result + bubbleType.hashCode()
        result = 31 * result + (sttExtMessage?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, private ones included, with the message text shown verbatim.
     */
    override fun toString(): String {
        return "ChatMessageUiState(channelId=$channelId, tid=$tid, messageNo=$messageNo, type=$type, message=$message, extMessage=$extMessage, writerId=$writerId, userId=$userId, memberCount=$memberCount, createdYmdt=$createdYmdt, updateYmdt=$updateYmdt, sendStatus=$sendStatus, referenceMessageNo=$referenceMessageNo, transactionGroupId=$transactionGroupId, transactionGroupIndex=$transactionGroupIndex, tempMessageNo=$tempMessageNo, sourceMessageNo=$sourceMessageNo, sourceChannelId=$sourceChannelId, viewType=$viewType, sendUser=$sendUser, isLastUnReadMessage=$isLastUnReadMessage, retry=$retry, isMyMessage=$isMyMessage, isVisibleHeaderTime=$isVisibleHeaderTime, bubbleType=$bubbleType, sttExtMessage=$sttExtMessage)"
    }
}
