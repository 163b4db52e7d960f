/*
 * Models one chat message carried in a relayed payload, along with its counts, timestamps and
 * status.
 */
package com.rennedex.works.feature.message.chat.mqtt

import androidx.annotation.Keep
import com.rennedex.works.feature.message.chat.data.member.ChatUser

@Keep
data class ChatNotificationMessage(
    val msgSn: Long,
    val msgTypeCode: Int,
    val uid: String,
    val uno: Long,
    val msg: String,
    val mbrCnt: Int,
    val ctime: Long,
    val utime: Long,
    val extras: String,
    val msgTid: Long,
    val msgStatusType: String,
    val writerInfo: ChatUser?
)
