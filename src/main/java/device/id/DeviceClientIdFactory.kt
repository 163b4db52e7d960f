/*
 * Makes a device client id from the Android ID plus a UUID derived from host and timestamp, with
 * the AOS_ prefix.
 */
package device.id

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import text.ensureStarting
import java.util.UUID

/**
 * 디바이스 식별을 위한 clientId 팩토리
 */
object DeviceClientIdFactory {
    private const val PREFIX_CLIENT_ID = "AOS_"
    private const val DOT = "."

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun createClientId(
        context: Context,
        timestamp: Long,
        host: String
    ): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // nameUUIDFromBytes is deterministic, so "a#5" for host "a" and timestamp 5 always gives
        // the same UUID. A null Android ID would appear as "null".
        val clientId = "${androidId}-${UUID.nameUUIDFromBytes("$host#$timestamp".toByteArray())}"
        return ensureStarting(PREFIX_CLIENT_ID, clientId)
    }
}
