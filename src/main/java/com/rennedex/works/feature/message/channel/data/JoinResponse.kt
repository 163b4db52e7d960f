/*
 * Result of a channel join: the joined channel number, whether to show a greeting, and an optional
 * alert made of a key with string arguments. Every extra field has a default.
 */
package com.rennedex.works.feature.message.channel.data

data class JoinResponse(
    override val code: Int,
    override val message: String,
    val channelNo: String? = null,
    val isShowGreeting: Boolean = false,
    val alert: Alert? = null
) : MessageServerResponseAware {

    data class Alert(
        val key: String? = null,
        val args: ArrayList<String>? = null
    )
}
