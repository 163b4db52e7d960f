/*
 * Upload-check reply exposing only isSuccess, which is true when code is 0.
 */
package com.rennedex.works.feature.message.chat.response.cloud

data class CheckUploadResponse(
    private val code: Int,
    private val message: String? = null
) {
    val isSuccess get() = code == 0
}
