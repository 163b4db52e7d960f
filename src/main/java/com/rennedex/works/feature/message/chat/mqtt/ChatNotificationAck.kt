/*
 * Holds the acknowledgement fields that getChatNotificationAck reads from a notification body.
 */
package com.rennedex.works.feature.message.chat.mqtt

import androidx.annotation.Keep

@Keep
data class ChatNotificationAck(
    val uno: Long,
    val msgSn: Long = 0L,
    val readerId: Long
)
