/*
 * Keeps the FCM token stored under "fcm_push_token" in step with the device server.
 * registerNewToken sends a register request for the new token with the flag true. checkPushToken
 * then sends a request for the previously stored token with the flag false if that token differs,
 * and stores the new one.
 */
package push

import androidx.core.content.edit
import app.adapter.UserSessionAdapter
import app.push.device.DeviceRequestFactory
import app.push.preference.PushPreferenceStore
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.device.api.DeviceApiClient
import logging.DefaultLoggerConfig
import logging.LoggerFactory

/**
 * FCM Token 생성 관련 지원 클래스
 */
class FcmTokenSupport(
    private val accountManager: UserSessionAdapter,
    private val preference: PushPreferenceStore,
    private val apiClient: DeviceApiClient,
    private val fcmTokenManager: PushTokenProvider,
    private val deviceTicketDispenser: DeviceRequestFactory,
) {

    companion object {
        private val log = LoggerFactory.getLogger(FcmTokenSupport::class.java, DefaultLoggerConfig)
    }

    /**
     * Push Token 정보가 변경 여부 체크
     */
    suspend fun checkPushToken(token: String) {
        val oldFcmToken = fcmTokenManager.getPushToken(PushServerType.FCM)
        // If either token is empty, no server call is made, so the first token or an empty one is
        // only stored.
        if (token.isNotEmpty() && oldFcmToken.isNotEmpty() && token != oldFcmToken) {
            log.e(FcmTokenChangedLog(oldFcmToken, token))
            val request = deviceTicketDispenser.createRegisterRequest(
                PushServerType.FCM, oldFcmToken, false
            )
            apiClient.requestManageDevice(request)
        }
        // Runs whether or not a change was sent, so even an empty token overwrites the stored one.
        // Nothing is saved when preferences are null.
        preference.getPreferences()?.edit {
            putString("fcm_push_token", token)
        }
    }

    /**
     * Push Token 서버 전송
     */
    suspend fun registerNewToken(token: String) {
        val isLoggedIn = accountManager.isActive && token.isNotEmpty() && accountManager.getCookie().isNotEmpty()
        if (!isLoggedIn) {
            // 로그인 전 토큰 갱신
            return
        }

        log.e(FcmTokenRefreshLog)

        val request = deviceTicketDispenser.createRegisterRequest(
            PushServerType.FCM,
            token,
            true
        )
        val response = apiClient.requestManageDevice(request)
        // Returns before checkPushToken, so a failure keeps the stored token. For example, with
        // "A" stored and "B" new, success sends B, then A, then stores B.
        if (!response.isSuccess) {
            // 로그인 후 토큰 갱신 시 에러인경우 처리
            return
        }

        // 디바이스 등록 성공시 마지막 토큰을 갱신 Token 으로 저장
        checkPushToken(token)
    }

    private class FcmTokenChangedLog(
        private val oldToken: String,
        private val newToken: String,
    ) : () -> String {
        override fun invoke(): String = "FCM Token changed - old : $oldToken, new : $newToken"
    }

    private object FcmTokenRefreshLog : () -> String {
        override fun invoke(): String = "FCM Token Refresh"
    }
}
