/*
 * Handles channel profile uploads through a Retrofit-style cloud API: one call asks whether an
 * upload may go ahead, and another sends the file as multipart form parts. Both calls strip the
 * first character of the resource path and send an empty string in place of a missing one. Each
 * passes its API request as a lambda to the response handler and returns what the handler gives
 * back.
 */
package com.rennedex.works.feature.message.chat.api.cloud

import com.rennedex.works.feature.message.chat.data.cloud.ProgressRequestBody
import com.rennedex.works.feature.message.chat.response.cloud.CheckUploadResponse
import com.rennedex.works.feature.message.chat.response.cloud.ExternalLinkResponse
import deviceinfo.AppInfoProvider
import logging.Logger2
import logging.LoggerFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

class CloudApiClient internal constructor(
    private val cloudApi: CloudApi,
    private val accountManager: AppInfoProvider,
    private val responseHandler: CloudUploadResponseHandler.Handler
) {
    companion object {
        internal val log: Logger2 = LoggerFactory.getLogger("Chat")

        internal var errorCode = 0
        internal var errorMessage = ""

        // Drops the leading character; a blank path yields null.
        fun String?.dropFirstChar(): String? {
            if (isNullOrBlank())
                return null

            // For "/img/a.png" this gives "img/a.png"; a single non-blank character such as "a"
            // gives "" rather than null.
            return substring(1)
        }
    }

    /**
     * A fixed service id passed to every uploadFile request.
     */
    private val serviceId = "works"

    suspend fun checkUpload() {
        val convertedResourcePath = null.dropFirstChar()!!
    }

    suspend fun checkUploadChannelProfile(
        resourcePath: String?,
        resourceSize: Long,
        resourceName: String
    ): Response<CheckUploadResponse> {
        // A null or blank path reaches checkUpload as an empty string because of the fallback below.
        val convertedResourcePath = resourcePath?.dropFirstChar()
        // The request is handed to the handler as an unstarted lambda, and the handler's result is
        // returned unchanged.
        return responseHandler.handle({cloudApi.checkUpload(
            convertedResourcePath ?: "",
            resourceSize,
            "overwrite",
            resourceName
        )})
    }

    suspend fun fileUploadChannelProfile(
        resourcePath: String?,
        fileName: String,
        fileBody: ProgressRequestBody,
        headerCaller: Long,
        headerChannelNo: String?,
        headerType: Int
        ): Response<ExternalLinkResponse> {
        // As in checkUploadChannelProfile, a null or blank path is sent as "" because of the
        // fallback below.
        val convertedResourcePath = resourcePath?.dropFirstChar()
        val textPlain = "text/plain; charset=UTF-8".toMediaType()
        val writeMode = "overwrite".toRequestBody(textPlain)
        // The write mode goes as a plain-text part with no filename, while the file part carries
        // fileName and the progress-reporting body.
        val partsMap = arrayOf(
            MultipartBody.Part.createFormData("writeMode", null, writeMode),
            MultipartBody.Part.createFormData("file", fileName, fileBody)
        )

        // headerChannelNo is passed through as given, even when null.
        return responseHandler.handle({cloudApi.uploadFile(
            convertedResourcePath ?: "",
            partsMap,
            serviceId,
            headerCaller,
            headerChannelNo,
            headerType,
            fileName
        )})
    }
}
