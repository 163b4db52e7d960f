package pushrouter

import app.push.PushMessage
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.service.PushServiceType
import pushservice.PushServiceHandler

/**
 * Hands a received push to the handler of its service type; a push of a type with no handler is
 * dropped.
 */
class PushMessageRouter(private val handlers: Map<PushServiceType, PushServiceHandler>) {
    fun route(pushServerType: PushServerType, message: PushMessage) {
        handlers[message.serviceType]?.handle(pushServerType, message)
    }
}
