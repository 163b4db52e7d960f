/*
 * Handles a remote logout command: it picks an alert type from the command extras, shows a logout
 * notification, starts a background job that posts that alert, and asks the session adapter to
 * refresh the session.
 */
package com.rennedex.works.feature.admin.command.logout

import app.adapter.AuthSessionAdapter
import app.admin.command.PostLogoutAlertJob
import app.notification.DeviceHandler
import app.notification.NotificationHelper
import com.rennedex.works.feature.admin.remoteconfig.RemoteExtraKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerFactory
import logging.DefaultLogConfig
import logging.Logger2

class LogoutCommand(
    private val accountManager: AuthSessionAdapter,
    private val commandNotificationManager: NotificationHelper,
) : DeviceHandler {

    override fun execute(extras: Map<String, String>, observerPriority: Boolean) {
        log.e(ExecuteLogMessage(extras, observerPriority))
        val flagStr = extras[RemoteExtraKey.LOGOUT_ALERT.key]

        // Entries are matched on their value, and when none equals the extra, NONE is used.
        val logoutAlertType =
            LogoutAlertType.entries.find { it.value == flagStr }
                ?: LogoutAlertType.NONE

        commandNotificationManager.showLogoutNotification(logoutAlertType)
        // The alert job runs on the IO scope, while refreshSession inside also runs at once on the
        // calling thread without waiting for that job.
        scope.launch {
            PostLogoutAlertJob(logoutAlertType).postLogoutAlert()
        }.also {
            accountManager.refreshSession()
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Builds the log text only when the logger invokes it.
     */
    private class ExecuteLogMessage(
        private val data: Map<String, String>,
        private val observerPriority: Boolean,
    ) : Function0<String> {
        override fun invoke(): kotlin.String {
            return "LogoutCommand execute ${data} ${observerPriority}"
        }
    }

    companion object {
        private val log: Logger2 = LoggerFactory.getLogger(LogoutCommand::class.java, DefaultLogConfig)
    }
}
