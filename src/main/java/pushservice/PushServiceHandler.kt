package pushservice

import app.push.PushMessage
import com.rennedex.works.ptt.feature.push.data.PushServerType

/**
 * Acts on the pushes of one PushServiceType; the registered types are also the services a device
 * registers for.
 */
interface PushServiceHandler {
    fun handle(pushServerType: PushServerType, message: PushMessage)
}
