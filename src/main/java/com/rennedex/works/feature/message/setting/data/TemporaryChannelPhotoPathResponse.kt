/*
 * Server reply that adds a photo path to the code and message that MessageServerResponseAware
 * requires.
 */
package com.rennedex.works.feature.message.setting.data

import com.rennedex.works.feature.message.channel.data.MessageServerResponseAware

data class TemporaryChannelPhotoPathResponse(
    override val code: Int,
    override val message: String,
    val photoPath: String
) : MessageServerResponseAware
