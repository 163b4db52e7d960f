/*
 * Wraps one relayed chat notification, keeping its body as raw JSON for later reading.
 */
package com.rennedex.works.feature.message.chat.mqtt

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonObject

@Keep
data class ChatNotification(
    val ver: String,
    val cmd: Int,
    val svcid: String,
    val cid: String,
    val autolang: String = "",
    val bdy: JsonObject
) {
    /**
     * Parses bdy with a fresh Gson on every call.
     */
    fun getChatNotificationAck(): ChatNotificationAck {
        return Gson().fromJson(bdy, ChatNotificationAck::class.java)
    }
}
