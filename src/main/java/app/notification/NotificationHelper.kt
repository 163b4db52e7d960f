package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.rennedex.works.feature.admin.command.logout.LogoutAlertType
import com.rennedex.works.ptt.R

/**
 * Posts the notifications that pushes ask for: the forced-logout notice of an admin command and
 * the service notification (shown or cleared by a SERVICE_NOTIFICATION push).
 */
class NotificationHelper(private val context: Context) {

    fun showLogoutNotification(type: LogoutAlertType) {
        notify(LOGOUT_ID, context.getString(R.string.push_logout_notification), false)
    }

    fun showServiceNotification(text: String, silent: Boolean) {
        notify(SERVICE_ID, text, silent)
    }

    fun clearServiceNotification() {
        NotificationManagerCompat.from(context).cancel(SERVICE_ID)
    }

    private fun notify(id: Int, text: String, silent: Boolean) {
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that exists already changes nothing, so this runs before every post.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.push_notification_channel), NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setSilent(silent)
            .setAutoCancel(true)
            .build()
        // Without the notification permission the platform drops the post.
        if (manager.areNotificationsEnabled()) {
            @Suppress("MissingPermission")
            manager.notify(id, notification)
        }
    }

    companion object {
        private const val CHANNEL_ID = "push"
        const val LOGOUT_ID = 1001
        const val SERVICE_ID = 1002
    }
}
