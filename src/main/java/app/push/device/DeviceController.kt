/*
 * Runs device registration and expiry for the FCM push server on its own coroutine scope. register
 * fetches a token from the FCM repository and passes it to DeviceSupport.registerDevice. expire
 * sends an inactive update for the FCM repository's current token. Both calls return without
 * launching when the map has no FCM entry.
 */
package app.push.device

import app.push.preference.PushPreferenceStore
import com.rennedex.works.ptt.feature.push.data.PushServerType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.DefaultLoggerConfig
import logging.LoggerFactory
import messaging.push.PushTokenRepository

class DeviceController(
    private val serverMap: Map<PushServerType, PushTokenRepository>,
    private val preference: PushPreferenceStore,
    private val deviceSupport: DeviceSupport,
) {
    /**
     * Because of the SupervisorJob, a failed launch does not cancel this scope, so later calls
     * still start new coroutines.
     */
    private val deviceControllerScope = CoroutineScope(SupervisorJob())
    private val exceptionHandler = DeviceControllerExceptionHandler(CoroutineExceptionHandler.Key)

    fun expire() {
        // This only checks that an FCM entry exists; expireServer looks the repository up again
        // inside the coroutine.
        this.serverMap[PushServerType.FCM] ?: return
        deviceControllerScope.launch(exceptionHandler) {
            expireServer(PushServerType.FCM)
        }
    }

    fun register() {
        val pushTokenRepository = serverMap[PushServerType.FCM] ?: return
        deviceControllerScope.launch(exceptionHandler) {
            // Registration uses fetchPushToken, while expiry reads getPushToken from the
            // repository.
            val token = pushTokenRepository.fetchPushToken()
            registerServer(PushServerType.FCM, token)
        }
    }

    private suspend fun expireServer(pushServerType: PushServerType) {
        val tokenRepository = serverMap[pushServerType] ?: return
        deviceSupport.requestDeviceUpdate(pushServerType, tokenRepository.getPushToken())
    }

    // Registers with the repository of the push server type currently stored in preferences.
    private suspend fun registerServer(type: PushServerType, token: String) {
        // The request is built for type, but the repository passed on comes from the stored server
        // type. expireOldPushServer later reads the previous server's token from that repository.
        val pushServerType = preference.getServerType()
        val pushTokenRepository = serverMap[pushServerType] ?: return
        deviceSupport.registerDevice(type, pushTokenRepository, token)
    }

    companion object {
        private val log = LoggerFactory.getLogger(DeviceController::class.java, DefaultLoggerConfig)
    }
}
