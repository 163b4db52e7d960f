package pushhandler

import app.push.PushMessage
import com.rennedex.works.feature.admin.remoteconfig.RemoteConfigDispatcher
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.message.PushMessageType
import pushservice.PushServiceHandler

/**
 * Pushes of the API service: an admin command (API_EXEC_COMMAND) runs through the remote-config
 * dispatcher with the push's extras ("code", "alert", ...); other API pushes are not for this app.
 */
class ApiPushHandler(private val remoteConfigDispatcher: RemoteConfigDispatcher) : PushServiceHandler {
    override fun handle(pushServerType: PushServerType, message: PushMessage) {
        if (message.pushMessageType == PushMessageType.API_EXEC_COMMAND) {
            remoteConfigDispatcher.dispatch(message.data.toMutableMap())
        }
    }
}
