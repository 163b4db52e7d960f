/*
 * Holds the relayed notifications, each decoded into a ChatNotification.
 */
package com.rennedex.works.feature.message.chat.mqtt

import androidx.annotation.Keep

@Keep
data class ChatNotificationResponse(
    val relayDataList: List<ChatNotification>,
)
