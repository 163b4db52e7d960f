/*
 * External-link reply with mutable code and message, plus a nullable result carrying the access
 * key, sizes and upload flag.
 */
package com.rennedex.works.feature.message.chat.response.cloud

data class ExternalLinkResponse(
    var code: Int,
    var message: String?,
    var result: ExternalLinkResult?
) {
    data class ExternalLinkResult(
        val accessKey: String?,
        val resourceSize: Int,
        val streamSize: Long,
        val injectionUploaded: Boolean
    )

    /**
     * True only for code 0; the result field is nullable either way.
     */
    val isSuccess get() = code == 0
}
