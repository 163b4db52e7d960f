package com.rennedex.works.feature.message.chat.response.message

import com.rennedex.works.feature.message.channel.data.MessageServerResponseAware

/**
 * 리소스 업로드를 완료되고 확인을 위해 GET 후
 * 리소스 URL 주소 반환
 * */
data class ResourcePathResponse(
    override val code: Int,
    override val message: String,
    var resourcePath: String,
    val fileUuid: Long
) : MessageServerResponseAware
