package app.push.device

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.LoggerFactory

/**
 * Logs a failed registration or expiry of DeviceController; the key decides the context slot.
 */
class DeviceControllerExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        log.e(ExpireErrorMessage(exception))
    }

    companion object {
        private val log = LoggerFactory.getLogger("DeviceController")
    }
}
