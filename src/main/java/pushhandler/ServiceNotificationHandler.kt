/*
 * Dispatches on the push's message type: both service-notification types show the notification,
 * marked silent only for the silent type, then start a sync on the handler's own scope; the clear
 * type removes it, and any other type is ignored.
 */
package pushhandler

import app.notification.NotificationHelper
import app.push.PushMessage
import chat.ChatEngine
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.message.PushMessageType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LoggerFactory
import pushservice.PushServiceHandler

/**
 * Pushes of the SERVICE_NOTIFICATION service: show the service notification (aloud or silent) and
 * bring the channel list and messages up to date, or clear the notification. The silent push that
 * only keeps the push service alive does nothing.
 */
class ServiceNotificationHandler(
    private val channelRepository: MessageChannelRepository,
    private val chatEngine: ChatEngine,
    private val notificationHelper: NotificationHelper,
) : PushServiceHandler {

    /**
     * SupervisorJob keeps one failed sync from cancelling the scope, so later pushes can still
     * launch syncs; the handler logs each uncaught failure.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        log.error(e) { "service notification sync failed" }
    })

    override fun handle(pushServerType: PushServerType, message: PushMessage) {
        when (message.pushMessageType) {
            PushMessageType.NOTI_MSG_REV_SERVICE_NOTIFICATION,
            PushMessageType.NOTI_MSG_REV_SERVICE_NOTIFICATION_SILENT -> {
                // The text is the localization arguments joined by spaces, for example ["Server",
                // "down"] gives "Server down".
                notificationHelper.showServiceNotification(
                    message.localizationArguments.joinToString(" "),
                    message.pushMessageType == PushMessageType.NOTI_MSG_REV_SERVICE_NOTIFICATION_SILENT,
                )
                // The sync starts after the notification is shown, without blocking handle; within
                // the coroutine the channel list finishes syncing before messages sync.
                scope.launch {
                    channelRepository.syncChannelList(50)
                    chatEngine.syncMessages()
                }
            }
            PushMessageType.NOTI_MSG_CLEAR_SERVICE_NOTIFICATION -> notificationHelper.clearServiceNotification()
            else -> Unit
        }
    }

    companion object {
        private val log = LoggerFactory.getLogger("ServiceNotificationHandler")
    }
}
