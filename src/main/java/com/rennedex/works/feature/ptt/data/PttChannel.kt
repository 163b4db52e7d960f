/*
 * Channel entry for a user, with an optional title and message time text.
 */
package com.rennedex.works.feature.ptt.data

data class PttChannel(
    val userNo: Long,
    val channelNo: Long,
    val title: String?,
    val messageTime: String,
)
