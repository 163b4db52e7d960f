/*
 * Holds a server reply's message text and numeric code, exposed through the
 * MessageServerResponseAware interface.
 */
package com.rennedex.works.feature.message.chat.response

import com.rennedex.works.feature.message.channel.data.MessageServerResponseAware

data class MessageServerBaseResponse(
    override val message: String,
    override val code: Int,
) : MessageServerResponseAware
