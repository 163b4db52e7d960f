package app.entry.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.mqtt.event.MqttConnectionState
import app.mqtt.event.MqttEvent
import app.mqtt.event.MqttEventBus
import com.rennedex.works.feature.admin.command.logout.LogoutAlertType
import com.rennedex.works.ptt.base.entry.EntryActivity
import com.rennedex.works.ptt.core.network.mqtt.model.MqttError

/**
 * 인증 실패 이벤트가 발생했을 때 STARTED 라이프사이클 내에서 Mqtt 이벤트 (AUTH_FAILED)를 수집하여
 * 로그아웃 안내 알림을 화면에 출력하는 감시 루프 Continuation.
 */
class ObserveAuthFailContinuation(private val activity: EntryActivity) {
    suspend fun run() {
        // Subscription restarts on each STARTED and is cancelled when the activity drops below
        // STARTED.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            AuthFailCollector(activity).run()
        }
    }

    /**
     * Mqtt 이벤트 중 연결 인증 실패 이벤트를 독립적으로 감지하는 Continuation.
     */
    private class AuthFailCollector(private val activity: EntryActivity) {
        suspend fun run() {
            MqttEventBus.subscribe(AuthFailHandler(activity))
        }

        /** Mqtt 이벤트 유형 중 AUTH_FAILED 시 로그아웃 알림을 표시하는 핸들러. */
        private class AuthFailHandler(private val activity: EntryActivity) : (MqttEvent) -> Unit {
            override fun invoke(event: MqttEvent) {
                val state = event.eventType
                // Only connection errors with AUTH_FAILED trigger the alert; other states and
                // errors are ignored.
                if (state is MqttConnectionState.Error && state.error == MqttError.AUTH_FAILED) {
                    // Nothing is cleared here, so every matching event shows the alert again.
                    activity.showLogoutAlert(LogoutAlertType.AUTH_FAIL)
                }
            }
        }
    }
}
