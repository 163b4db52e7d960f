/*
 * Builds the device-id header sent at login. An id is picked from the caller's value, the platform
 * ANDROID_ID or a random UUID, then hashed with HMAC-SHA256 and Base64-encoded. The header
 * therefore carries only the hash of the id. createHeaders calls resolveDeviceId, which calls
 * hmacSha256Base64.
 */
package login.support

import android.content.Context
import android.provider.Settings
import com.google.common.io.BaseEncoding
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal object DeviceIdHeader {
    private const val LOGIN_DEVICE_ID_HEADER_TYPE = "WORKS-Device-Id"
    private const val PARAMETER_KEY = "key"

    /**
     * Returns a one-entry map keyed by the header name, so callers can merge it with other
     * headers.
     */
    fun createHeaders(context: Context, deviceID: String?): Map<String, String> {
        val outMap = mutableMapOf<String, String>()
        val valueDeviceId = resolveDeviceId(context, deviceID)
        outMap[LOGIN_DEVICE_ID_HEADER_TYPE] = valueDeviceId
        return outMap
    }

    fun hmacSha256Base64(key: String, value: String): String {
        val bytesKey = ByteArray(0)
        val result = try {
            val secretKey = SecretKeySpec(key.toByteArray(), "HmacSHA256")
            Mac.getInstance("HmacSHA256").apply {
                init(secretKey)
            }.doFinal(value.toByteArray())
        } catch (e: Exception) {
            bytesKey
        }
        // A 32-byte HMAC-SHA256 result encodes to 44 Base64 characters, padding included.
        return BaseEncoding.base64().encode(result)
    }

    fun resolveDeviceId(context: Context, deviceId: String?): String {
        // A non-empty caller id wins. Otherwise ANDROID_ID is used unless it is blank or equal to
        // the rejected constant, and a new random UUID fills in when neither is usable.
        val value = if (deviceId.isNullOrEmpty()) {
            val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.takeIf {
                it.isNotBlank() && it != "000000000000000"
            }
            id.takeUnless { it.isNullOrBlank() } ?: UUID.randomUUID().toString()
        } else {
            deviceId
        }
        return hmacSha256Base64("HMAC_KEY_PLACEHOLDER", value)
    }
}
