/*
 * Declares Retrofit endpoints for a cloud file service: a pre-upload check and two multipart
 * upload variants that post to the same upload path. The resource path is placed into the URL
 * without escaping (encoded = true), so it may hold slashes but must already be URL-safe. Upload
 * metadata such as service, caller and channel travels in X- headers rather than in the multipart
 * body.
 */
package com.rennedex.works.feature.message.chat.api.cloud

import com.rennedex.works.feature.message.chat.response.cloud.CheckUploadResponse
import com.rennedex.works.feature.message.chat.response.cloud.ExternalLinkResponse

import okhttp3.MultipartBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import retrofit2.Response

interface CloudApi {
    companion object {
        /**
         * Under HTTP semantics, this asks the server to accept the request headers before the body
         * is sent.
         */
        private const val UPLOAD_HEADER = "Expect: 100-continue"
    }

    @Headers(UPLOAD_HEADER)
    @POST("{resourcePath}/upload.json")
    @Multipart
    suspend fun uploadFile(
        @Path(value = "resourcePath", encoded = true) resourcePath: String,
        @Part part: Array<MultipartBody.Part>,
        @Header("X-serviceId") xServiceID: String,
        @Header("X-callerNo") xCallerNo: Long,
        @Header("X-channelNo") xChannelNo: String?,
        @Header("X-type") xType: Int,
        @Query("resourceName") resourceName: String,
    ): Response<ExternalLinkResponse>

    /**
     * Size, write mode and name go as query parameters; resourcePath is nullable here, unlike in
     * both upload calls.
     */
    @GET("{resourcePath}/checkupload.api")
    suspend fun checkUpload(
        @Path(value = "resourcePath", encoded = true) resourcePath: String?,
        @Query("resourceSize") resourceSize: Long,
        @Query("writeMode") writeMode: String,
        @Query("resourceName") resourceName: String,
    ): Response<CheckUploadResponse>

    /**
     * Posts to the same path as uploadFile but adds callee, extras, resource path and tid headers
     * and sends no resourceName query; Retrofit omits the tid header when xTID is null.
     */
    @Headers(UPLOAD_HEADER)
    @POST("{resourcePath}/upload.json")
    @Multipart
    suspend fun uploadFileWithDetails(
        @Path(value = "resourcePath", encoded = true) resourcePath: String,
        @Part part: Array<MultipartBody.Part>,
        @Header("X-serviceId") xServiceID: String,
        @Header("X-callerNo") xCallerNo: Long,
        @Header("X-calleeNo") xCalleeNo: String,
        @Header("X-channelNo") xChannelNo: String,
        @Header("X-type") xType: Int,
        @Header("X-extras") xExtras: String,
        @Header("X-resourcePath") xResourcePath: String,
        @Header("X-tid") xTID: Long?,
    ): Response<ExternalLinkResponse>
}
