/*
 * Uploads a channel photo in three steps: it asks the channel API for a temporary photo path,
 * checks shared cloud capacity for the file at that path, then streams the file to the cloud with
 * a progress body. The companion's toUploadResult maps the cloud response to a PhotoUploadResult,
 * turning each recognized cloud error into a ChannelPhotoUploadException that carries one of the
 * error-code constants. A capacity check that fails with an exception other than cancellation
 * counts as enough capacity.
 */
package app.channel.photo

import android.app.Application
import android.content.Context
import android.net.Uri
import app.chat.fileinfo.UriUtils
import com.rennedex.works.feature.message.channel.api.MessageChannelApiClient
import com.rennedex.works.feature.message.chat.api.cloud.CloudApiClient
import com.rennedex.works.feature.message.chat.api.cloud.isCloudCapacityFull
import com.rennedex.works.feature.message.chat.api.cloud.isFileOverWrite
import com.rennedex.works.feature.message.chat.api.cloud.isFileSizeOver
import com.rennedex.works.feature.message.chat.api.cloud.isInValidFileExtension
import com.rennedex.works.feature.message.chat.api.cloud.isInvalidAuth
import com.rennedex.works.feature.message.chat.api.cloud.isMalware
import com.rennedex.works.feature.message.chat.response.cloud.ExternalLinkResponse
import com.rennedex.works.feature.message.chat.ui.data.MessageType
import deviceinfo.AppInfoProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import logging.LoggerFactory
import retrofit2.Response

/**
 * 채널 사진 업로드 처리 담당
 */
class ChannelPhotoUploader(private val channelApiClient: MessageChannelApiClient,
                           private val cloudApiClient: CloudApiClient,
                           private val accountManager: AppInfoProvider
) {
    /**
     * Failure cause whose message is one of the companion's error-code strings, set in
     * toUploadResult.
     */
    class ChannelPhotoUploadException(message: String) : Exception(message)

    private var channelPhotoUploadJob: Job? = null
    private val mainDispatcher = Dispatchers.Main

    /**
     * 공유 클라우드 용량 확인
     */
    suspend fun isSufficientSharedCloudCapacity(context: Context, uri: String, photoPath: String, fileName: String): Boolean {
        // Size is read outside the try, so a failure here propagates instead of defaulting to
        // true.
        val size = UriUtils.getFileSize(context, uri)
        return try {
            val response = cloudApiClient.checkUploadChannelProfile(photoPath, size, fileName)
            // A non-successful response means not enough capacity and stops the upload; the body
            // is not inspected.
            response.isSuccessful
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the generic catch below and
            // turned into true.
            throw e
        } catch (e: Exception) {
            log.warn(e) { "isSufficientSharedCloudCapacity exception. $photoPath, $size" }

            /**
             * 클라우드 용량 확인 실패시 일단 업로드 진행
             */
            true
        }
    }


    /**
     * 채널 사진 업로드 Public method
     */
    suspend fun uploadChannelPhoto(application: Application, userNo: Long?, uri: String): PhotoUploadResult =
        try {
            // Only IllegalArgumentException is caught below; any other failure from these calls,
            // including cancellation, reaches the caller.
            val response = channelApiClient.getTemporaryChannelPhotoPath()
            val path = response.photoPath
            // Falls back to an empty name when the display name is null.
            val fileName = UriUtils.getDisplayName(application, uri) ?: ""

            if (isSufficientSharedCloudCapacity(application, uri, path, fileName)) {
                // Shadows the string uri, which the capacity check already used, with the parsed
                // Uri for the request body.
                val uri = Uri.parse(uri)
                val uploadRequest = UriUtils.createProgressBody(uri, application, UploadListener())

                // userNo becomes the channel-number header, or null when no user number is given;
                // the caller header is AppInfoProvider.timeMillis.
                val response = cloudApiClient.fileUploadChannelProfile(
                    resourcePath = path,
                    fileName = fileName,
                    headerCaller = accountManager.timeMillis,
                    fileBody = uploadRequest,
                    headerChannelNo = userNo?.toString(),
                    headerType = MessageType.IMAGE.type
                )
                // On success the result carries the temporary path from the first step, not data
                // from the upload response.
                toUploadResult(response, path)
            } else {
                // An unsuccessful capacity response yields a failure with no cause.
                PhotoUploadResult.Failure(null)
            }
        } catch (e: IllegalArgumentException) {
            log.error { "ChannelPhotoUploader error. $e" }
            PhotoUploadResult.Failure(e)
        }

    companion object {
        private val log = LoggerFactory.getLogger("Chat")

        private const val WRITE_MODE: String = "overwrite"

        const val CLOUD_CAPACITY_FULL_ERROR = "cloud_capacity_full_error"
        const val CLOUD_IP_ADDRESS_RESTRICTED = "cloud_ip_address_restricted:"
        const val CLOUD_INVALID_FILE_EXTENSION_ERROR = "cloud_invalid_file_extension_error"
        const val CLOUD_INVALID_AUTH_ERROR = "cloud_invalid_auth_error"
        const val CLOUD_FILE_ONE_SIZE_OVER_ERROR = "cloud_file_one_size_over_error"
        const val CLOUD_FILE_IS_ALREADY_EXIST_ERROR = "cloud_file_is_already_exist_error"
        const val CLOUD_MALWARE_ERROR = "cloud_malware_error"

        const val CHANNEL_PROFILE_MAX_SIZE = "10MB"
        const val HEADER_X_CLOUD_INJECTION = "x-cloud-injection"


        /**
         * Checks run in this order and the first match wins, so a response flagged both
         * over-capacity and malware yields CLOUD_CAPACITY_FULL_ERROR. Success needs code 200 and
         * at least one header; for example, a 200 response with no headers and no error flag
         * becomes Failure(null).
         */
        fun toUploadResult(response: Response<ExternalLinkResponse>, path: String): PhotoUploadResult =
            if (response.isCloudCapacityFull()) {
                PhotoUploadResult.Failure(ChannelPhotoUploadException(CLOUD_CAPACITY_FULL_ERROR))
            } else if (response.isInValidFileExtension()) {
                PhotoUploadResult.Failure(ChannelPhotoUploadException(CLOUD_INVALID_FILE_EXTENSION_ERROR))
            } else if (response.isMalware()) {
                PhotoUploadResult.Failure(ChannelPhotoUploadException(CLOUD_MALWARE_ERROR))
            } else if (response.isInvalidAuth()) {
                PhotoUploadResult.Failure(ChannelPhotoUploadException(CLOUD_INVALID_AUTH_ERROR))
            } else if (response.isFileSizeOver()) {
                PhotoUploadResult.Failure(ChannelPhotoUploadException(CLOUD_FILE_ONE_SIZE_OVER_ERROR))
            } else if (response.isFileOverWrite()) {
                PhotoUploadResult.Failure(ChannelPhotoUploadException(CLOUD_FILE_IS_ALREADY_EXIST_ERROR))
            } else if (response.headers().size != 0 && response.code() == 200) {
                PhotoUploadResult.Success(path)
            } else {
                PhotoUploadResult.Failure(null)
            }
    }
}
