/*
 * Logs uncaught coroutine exceptions through the FCM service's logger, and is keyed as a
 * CoroutineExceptionHandler so a coroutine context uses it.
 */
package com.rennedex.works.ptt.feature.push.fcm

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Logs every such exception at error level.
        FcmMessagingService.log.error(ExceptionLogMessage(exception))
    }
}
