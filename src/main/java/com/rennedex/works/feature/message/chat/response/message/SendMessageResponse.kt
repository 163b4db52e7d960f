/*
 * Carries the server's reply to a sent message, with its status code, status text and resulting
 * Message.
 */
package com.rennedex.works.feature.message.chat.response.message

import com.rennedex.works.feature.message.channel.data.MessageServerResponseAware

data class SendMessageResponse(
    override val code: Int,
    override val message: String,
    val result: Message
) : MessageServerResponseAware
