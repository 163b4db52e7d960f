/*
 * Reply with only a code and message, judged by PttServerResponseAware's rules.
 */
package com.rennedex.works.feature.ptt.api.data

data class TalkMicResponse(
    override val code: Int,
    override val message: String,
) : PttServerResponseAware
