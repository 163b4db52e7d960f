/*
 * Sends device registration and deactivation requests through DeviceApiClient and keeps the stored
 * push server type in step. registerDevice needs a logged-in account and a non-empty token. After
 * a successful active request, it expires the previous server and then saves the new type under
 * PUSH_SERVER_TYPE. The order matters: expireOldPushServer must read the stored type before it is
 * overwritten.
 */
package app.push.device

import app.login2.ActiveAccountManager
import androidx.core.content.edit
import app.push.preference.PushPreferenceStore
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.device.api.DeviceApiClient
import logging.DefaultLoggerConfig
import logging.LoggerFactory
import messaging.push.PushTokenRepository

class DeviceSupport(
    private val accountManager: ActiveAccountManager,
    private val apiClient: DeviceApiClient,
    private val ticketDispenser: DeviceRequestFactory,
    private val preference: PushPreferenceStore,
) {
    suspend fun requestDeviceUpdate(type: PushServerType, token: String?) {
        // If the account is logged out, or the token is null or empty, nothing is sent and no
        // error is raised.
        if (!accountManager.isLoggedIn || token.isNullOrEmpty()) return

        val registerRequest = ticketDispenser.createRegisterRequest(type, token, false)
        apiClient.requestManageDevice(registerRequest)
    }

    suspend fun expireOldPushServer(type: PushServerType, tokenRepository: PushTokenRepository) {
        val currentPushServerType = preference.getServerType()
        // When the stored type already matches the new one, there is no old registration to
        // deactivate.
        if (currentPushServerType == type) return

        val serverKey = tokenRepository.getPushToken()
        // This sends an inactive request for the previously stored type, using the token from the
        // repository that was passed in.
        this.requestDeviceUpdate(currentPushServerType, serverKey)

        log.e { "PushServer Changed : $currentPushServerType -> $type" }
    }

    suspend fun registerDevice(type: PushServerType, tokenRepository: PushTokenRepository, token: String?) {
        if (!accountManager.isLoggedIn || token.isNullOrEmpty()) return

        val registerRequest = ticketDispenser.createRegisterRequest(type, token, true)
        val response = apiClient.requestManageDevice(registerRequest)
        // On failure the preference keeps the old type, so the next successful registration still
        // expires it.
        if (!response.isSuccess) return

        this.expireOldPushServer(type, tokenRepository)

        // Remember the push server type the device is now registered with
        val pushServerString = type.value
        // If getPreferences returns null, nothing is saved. By default, edit applies the change
        // asynchronously.
        preference.getPreferences()?.edit {
            putString("PUSH_SERVER_TYPE", pushServerString)
        }

    }

    companion object {
        private val log = LoggerFactory.getLogger(DeviceSupport::class.java, DefaultLoggerConfig)
    }
}
