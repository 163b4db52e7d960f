/*
 * Turns channel commands into intents for PttService, each tagged under EXTRA_PTT_GROUP_COMMAND
 * with a PttServiceCommand type so the service can tell them apart. Only the join intent carries
 * the server host, user, group number and title, and only joining starts the service in the
 * foreground; leave and force-leave send the command alone.
 */
package ptt.service

import android.content.Context
import android.content.Intent
import com.rennedex.works.feature.ptt.service.PttService
import com.rennedex.works.feature.ptt.service.PttServiceCommand
import profile.ProfileSessionProvider

class PttServiceController(
    private val context: Context,
    private val accountManager: ProfileSessionProvider,
) {
    fun forceLeaveChannel() {
        val intent = Intent(context, PttService::class.java).apply {
            putExtra("EXTRA_PTT_GROUP_COMMAND", PttServiceCommand.FORCE_LEAVE_CHANNEL.type)
        }
        context.startService(intent)
    }

    fun joinChannel(groupNo: Long, serverHost: String?, title: String) {
        val intent = Intent(context, PttService::class.java).apply {
            putExtra("EXTRA_PTT_PTT_SERVER_HOST", serverHost)
            putExtra("EXTRA_PTT_GROUP_COMMAND", PttServiceCommand.JOIN_CHANNEL.type)
            // The user number is read from the session provider's userId at the time of the call.
            putExtra("EXTRA_PTT_USER_NO", accountManager.userId)
            putExtra("EXTRA_PTT_GROUP_NO", groupNo)
            putExtra("EXTRA_PTT_GROUP_TITLE", title)
        }
        // A service started this way must call startForeground soon after starting, or the
        // platform treats the start as an error.
        context.startForegroundService(intent)
    }

    fun leaveChannel() {
        val intent = Intent(context, PttService::class.java).apply {
            putExtra("EXTRA_PTT_GROUP_COMMAND", PttServiceCommand.LEAVE_CHANNEL.type)
        }
        context.startService(intent)
    }
}
