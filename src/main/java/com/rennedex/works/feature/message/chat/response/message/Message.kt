package com.rennedex.works.feature.message.chat.response.message

import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.data.member.ChatUserRelationStatus
import com.rennedex.works.feature.message.chat.data.message.ChatMessage

data class Message(
    val channelNo: Long, // 메세지 채널 번호
    val tid: Long, // 메세지 요청시 할당한 요청자의 트랜잭션 아이디
    val writerId: String?, // 메세지 발송자 ID(사용자ID(BIGINT 타입) 또는 Bot ID(BIGINT타입) 또는 환경정보 ID(String))
    val userNo: String?, // 메세지 발송자 UserNo(key값)
    val botNo: String?, // 메시지 발송 Bot No
    val messageNo: Long, // 발송된 메세지 고유번호
    val content: String?, // 메세지 본문 정보
    val messageTypeCode: Int, // 메세지 타입 코드
    val messageStatusType: String?, // 메세지 상태 타입
    val readCount: Int, // 메세지 읽은 인원 수
    val memberCount: Int, // 전송시점의 채널 멤버의 전체 인원 수
    val previewData: String?, // 링크 첨부시에 링크 주소에 대한 Meta 데이터 (OG)
    val createTime: Long, // 메세지 생성시간, 채팅방에서 메시지가 올라온 순서 정보
    val updateTime: Long, // 수정 시간
    val lastAccessTime: Long, // 본인이 메시지를 읽은 시간
    val extras: String?, // 메시지 extras 데이터
) {

    // writerMember를 우회전달 받아서 이거 이용
    fun toChatMessage(sender : ChatUser?, activeUserId : Long): ChatMessage {
        // Either test marks the message as mine: the sender's relation status resolving to ME, or
        // writerId equal to activeUserId as decimal text (42 matches "42"). A null sender leaves
        // only the writerId test.
        val isMyMessage = (ChatUserRelationStatus.getStatus(sender?.relationStatus) == ChatUserRelationStatus.ME) || (writerId == activeUserId.toString())

        // A null content becomes an empty string, and channelNo is passed on as text.
        return ChatMessage(
            channelId = channelNo.toString(),
            tid = tid,
            messageNo = messageNo,
            type = messageTypeCode,
            message = content ?: "",
            extMessage = extras,
            writerId = writerId,
            userId = userNo,
            memberCount = memberCount,
            createdYmdt = createTime,
            updateYmdt = updateTime,
            sendUser = sender,
            isMyMessage = isMyMessage
        )
    }
    /**
     * Marks the message as mine without checking writerId, and sets no sendUser, so
     * ChatMessage's default applies.
     */
    fun toMyChatMessage() : ChatMessage {
        return ChatMessage(
            channelId = channelNo.toString(),
            tid = tid,
            messageNo = messageNo,
            type = messageTypeCode,
            message = content ?: "",
            extMessage = extras,
            writerId = writerId,
            userId = userNo,
            memberCount = memberCount,
            createdYmdt = createTime,
            updateYmdt = updateTime,
            isMyMessage = true
        )
    }
}
