/*
 * Builds a photo-service URL string for a contact's profile photo by adding contactType, uuid and
 * photoSize query parameters to the photo base URI. Callers get an empty string, not an exception,
 * if parsing or building fails.
 */
package app.profile

import android.net.Uri
import com.rennedex.works.core.commonui.profile.ProfileType
import com.rennedex.works.ptt.core.network.url.AliceServerUrl

/**
 * Builds profile photo URLs from server endpoints.
 */
object ProfilePhotoUrlBuilder {

    // API versions
    private const val API_V2 = "v2/"
    private const val API_V3 = "_v3"

    // Query keys
    private const val QUERY_KEY_CONTACT_TYPE = "contactType"
    private const val QUERY_KEY_UUID = "uuid"
    private const val QUERY_KEY_PHOTO_SIZE = "photoSize"
    private const val QUERY_KEY_ACCOUNT = "account"

    // Query paths
    private const val QUERY_PATH_WORKSAT = "worksat"

    // Photo sizes
    private const val QUERY_VALUE_SIZE_ORIGINAL = "original"
    /**
     * Sent as photoSize when isThumbnail is true; otherwise the original size value is sent.
     */
    private const val QUERY_VALUE_SIZE_THUMBNAIL = "ff210"

    // URLs
    private val photoBaseUri = "${AliceServerUrl.DEFAULT.getServiceUrl("photo")}/${API_V2}photos"
    /**
     * Like photoBaseUri, this is resolved once, when the object is first initialized.
     */
    private val profileCloverUri = "${AliceServerUrl.DEFAULT.getServiceUrl("clover")}/profile_v3"

    // Services
    private const val PHOTOS_SERVICE = "v2/photos"
    private const val PROFILE_SERVICE = "profile_v3"
    private const val PROFILE = "profile"
    private const val PHOTOS_QRCODE_SERVICE = "qrCode"

    /**
     * Constructs a profile photo URL for a contact uuid.
     */
    fun buildProfilePhotoUrl(
        type: ProfileType,
        uuid: String,
        isThumbnail: Boolean
    ): String = try {
        val imgSize = if (isThumbnail) {
            QUERY_VALUE_SIZE_THUMBNAIL
        } else {
            QUERY_VALUE_SIZE_ORIGINAL
        }
        // Uri.Builder percent-encodes each value, so a uuid containing & or spaces stays inside
        // its own parameter; for example, uuid abc as a thumbnail gives
        // ...photos?contactType=<serverTypeName>&uuid=abc&photoSize=ff210.
        val uri = Uri.parse(photoBaseUri)
            .buildUpon()
            .appendQueryParameter(QUERY_KEY_CONTACT_TYPE, type.serverTypeName)
            .appendQueryParameter(QUERY_KEY_UUID, uuid)
            .appendQueryParameter(QUERY_KEY_PHOTO_SIZE, imgSize)
            .build()

        uri.toString()
    } catch (e: Exception) {
        ""
    }
}
