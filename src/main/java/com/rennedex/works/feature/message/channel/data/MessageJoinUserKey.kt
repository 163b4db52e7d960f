/*
 * Pairs a domain id with a user number, both defaulting to 0.
 */
package com.rennedex.works.feature.message.channel.data

data class MessageJoinUserKey(
    val domainId: Long = 0L,
    val userNo: Long = 0L
)
