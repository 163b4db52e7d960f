package app.profile

import android.net.Uri
import android.webkit.URLUtil
import com.rennedex.works.ptt.core.network.url.AliceServerUrl

/**
 * Builds photo URLs from server-side photo paths.
 *
 * Handles photo paths routed through the photo service, channel profile paths
 * routed through storage, and clover-based paths routed through the profile_v4 service.
 */
object PhotoUrlBuilder {
    // Constants
    private const val CLOVER_PREFIX = "/clover/"
    private const val CHANNEL_PROFILE_PREFIX = "/k/channel-profile/"

    // Query keys
    private const val QUERY_KEY_CLOVER_PHOTO_PATH = "mixer"
    private const val QUERY_KEY_PHOTO_PATH = "photoPath"
    private const val QUERY_KEY_PHOTO_SIZE = "photoSize"

    // Photo sizes
    private const val QUERY_VALUE_SIZE_ORIGINAL = "original" // 원본
    private const val QUERY_VALUE_SIZE_THUMBNAIL = "ff210"

    // URLs
    private val photoBaseUri = "${AliceServerUrl.DEFAULT.getServiceUrl("photo")}/v2/photos"
    /**
     * Both base URLs are computed once, when this object is first accessed.
     */
    private val profileCloverUri = "${AliceServerUrl.DEFAULT.getServiceUrl("clover")}/profile_v4"

    // Services
    private const val PHOTOS_SERVICE = "v2/photos"
    private const val PROFILE_SERVICE = "profile_v4"

    /**
     * Converts a server photo path to the corresponding URL string.
     */
    fun buildPhotoUrl(
        photoPath: String,
        isThumbnail: Boolean
    ): String {
        // Any exception from parsing or building turns into an empty string.
        try {
            // 이미 완전한 URL이거나 android resource면 그대로 반환
            if (URLUtil.isValidUrl(photoPath) ||
                photoPath.startsWith("android.resource")
            ) {
                return photoPath
            }

            val path = if (photoPath.startsWith(CHANNEL_PROFILE_PREFIX)) {
                // Channel profile paths are appended to the storage URL as they are, with no
                // query.
                AliceServerUrl.DEFAULT.getServiceUrl("storage") + photoPath
            } else {
                val isClover = photoPath.startsWith(CLOVER_PREFIX)
                val urlPath = if (isClover) profileCloverUri else photoBaseUri
                val photoPathQueryKey = if (isClover) {
                    QUERY_KEY_CLOVER_PHOTO_PATH
                } else {
                    QUERY_KEY_PHOTO_PATH
                }
                // Without the prefix, substringAfter returns the whole path. For example,
                // "/clover/a/b" becomes "a/b" and "/p/x" stays "/p/x".
                val photoPathQueryValue = photoPath.substringAfter(CLOVER_PREFIX)
                val photoSize = if (isThumbnail) {
                    QUERY_VALUE_SIZE_THUMBNAIL
                } else {
                    QUERY_VALUE_SIZE_ORIGINAL
                }

                // appendQueryParameter percent-encodes the value, so slashes in the path become
                // %2F.
                val builder = Uri.parse(urlPath)
                    .buildUpon()
                    .appendQueryParameter(photoPathQueryKey, photoPathQueryValue)
                // Clover requests carry only the mixer parameter and no size.
                if (!isClover) builder.appendQueryParameter(QUERY_KEY_PHOTO_SIZE, photoSize)
                builder.build().toString()
            }
            return path
        } catch (e: Exception) {
            return ""
        }
    }
}
