package app.entry.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.admin.command.LogoutAlerts
import com.rennedex.works.feature.admin.command.logout.LogoutAlertType
import com.rennedex.works.ptt.base.entry.EntryActivity

/**
 * 로그아웃 알림이 발생했을 때 STARTED 라이프사이클 내에서 알림을 수집하고 표시하는 감시 루프 Continuation.
 *
 * 알림이 발생하면 화면(Activity)에 알림을 표시하고,
 * 표시한 뒤 [LogoutAlerts.clear]로 알림을 비운다.
 */
class ObserveLogoutAlertContinuation(private val activity: EntryActivity) {
    suspend fun run() {
        // Collection starts on each STARTED and is cancelled below STARTED, so alerts are not
        // shown while the activity is stopped.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LogoutAlertCollector(activity).run()
        }
    }

    /**
     * 로그아웃 알림 유형을 수집하여 전달하는 독립 Continuation.
     */
    private class LogoutAlertCollector(private val activity: EntryActivity) {
        suspend fun run() {
            LogoutAlerts.collect(LogoutAlertHandler(activity))
        }

        /** 로그아웃 알림 발생 시 처리하는 핸들러. */
        private class LogoutAlertHandler(private val activity: EntryActivity) : (LogoutAlertType?) -> Unit {
            override fun invoke(type: LogoutAlertType?) {
                // Null means no pending alert.
                if (type != null) {
                    activity.showLogoutAlert(type)
                    // Clearing after showing keeps the same alert from being shown again when
                    // collection restarts.
                    LogoutAlerts.clear()
                }
            }
        }
    }
}
