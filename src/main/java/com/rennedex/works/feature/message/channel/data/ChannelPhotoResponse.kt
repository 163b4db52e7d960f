/*
 * Result of setting a channel photo: the server code and message plus the stored photo path.
 */
package com.rennedex.works.feature.message.channel.data

data class ChannelPhotoResponse(
    override val code: Int,
    override val message: String,
    val photoPath: String,
) : MessageServerResponseAware
