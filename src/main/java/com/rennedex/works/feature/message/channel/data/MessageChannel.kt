package com.rennedex.works.feature.message.channel.data

import app.chat.fileinfo.ChannelExtrasParser
import com.rennedex.works.feature.message.chat.data.chatroom.ChannelExtras

/**
 * 채널 한 건 응답 데이터
 *
 */
data class MessageChannel(
    // 채널번호
    val channelNo: Long,

    // 채널유형
    val channelType: Int,

    // 채널명
    val title: String?,

    // 채널에 속해있는 사용자 수
    val userCount: Int,

    // 채널 푸시기간 (0:계속, -1:받지않기, 양의 정수: 분)
    val periodMin: Int,

    // 마지막 업데이트날짜 Long
    val updateTime: Long,

    // 읽지않은 메시지 개수
    val unreadCount: Int,

    // 첫번째 메시지 번호
    val firstMessageNo: Long,

    // 읽은 메시지번호 (최신)
    val latestMessageNo: Long,

    // 마지막 메시지 번호
    val lastMessageNo: Long,

    // 사용자가 채널에 들어온 시점의 첫번째 메시지 번호
    val userFirstMsgNo: Long,

    // 사용자가 채널에 들어온 시점의 마지막 메시지 번호
    val userLastMsgNo: Long,

    // 탈퇴유무
    val visible: Boolean,

    // 최근 메시지 시간
    val messageTime: Long,

    // 최근 메시지 번호
    val messageNo: Long,

    // 발신자 번호
    val userNo: String?,

    // 최근 메시지 본문
    val content: String?,

    // 메시지유형코드
    val messageTypeCode: String?,

    // 무음 여부
    val silentMode: Int,

    val extras: String?,

    // 채널 사진
    val photoPath: String?,

    //채널 한 건에 해당하는 Json (도메인 개발 시 해석해야 함) - 타입별로 다양한 속성을 가질 수 있어서 Json으로 내려주고 각 도메인에서 Json 해석한다.
    val channelExtras: String?,

    val updatedMsgNoList: List<Long>?,

    val messageStatusType: String?,

    val pin: Boolean,

    val showGreeting: Boolean,

    val flag: Int,
) {
    /**
     * Copies only a subset of this response into MessageChannelInfo. Push period, silent mode, the
     * message-number range, flag, status type and greeting setting are dropped here, so add them
     * here if a caller needs them.
     */
    fun toMessageChannelInfo(
    ): MessageChannelInfo {
        // The extras handed on are parsed from channelExtras, the per-type JSON, not from the
        // separate extras field.
        return MessageChannelInfo(
            channelNo = channelNo,
            title = title,
            userCount = userCount,
            unreadCount = unreadCount,
            messageTime = messageTime,
            messageNo = messageNo,
            userNo = userNo,
            content = content,
            photoPath = photoPath,
            channelExtras = ChannelExtrasParser.parseExtras(channelExtras),
            pin = pin,
            visible = visible,
            periodMin = periodMin,
        )
    }
}
