/*
 * Handles a device command by logging its extras and enable flag, then starting
 * adminSyncProvider.sync in a background coroutine without waiting for it. The SupervisorJob keeps
 * one failed sync from cancelling later launches, and the exception handler logs that failure.
 */
package app.admin.command

import app.notification.DeviceHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LoggerFactory

class RefreshDomainOptionsCommand(
    private val adminSyncProvider: AdminSyncProvider
) : DeviceHandler {

    private val scope = CoroutineScope(SupervisorJob())

    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable -> log.e(ErrorLogMessage(throwable)) }

    override fun execute(extras: Map<String, String>, enable: Boolean) {
        log.e { "RefreshDomainOptionsCommand execute $extras $enable" }
        scope.launch(coroutineExceptionHandler) {
            adminSyncProvider.sync()
        }
    }

    companion object {
        private val log = LoggerFactory.getLogger("RefreshDomainOptionsCommand")
    }
}
