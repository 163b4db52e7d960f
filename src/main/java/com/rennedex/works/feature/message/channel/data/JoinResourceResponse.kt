/*
 * Result of joining a resource channel; channelNo is nullable and defaults to null.
 */
package com.rennedex.works.feature.message.channel.data

data class JoinResourceResponse(
    override val code: Int,
    override val message: String,
    val channelNo: String? = null,
) : MessageServerResponseAware
