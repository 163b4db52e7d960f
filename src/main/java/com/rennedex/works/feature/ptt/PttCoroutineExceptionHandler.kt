/*
 * Coroutine context element that reports uncaught PTT coroutine failures to the engine log instead
 * of rethrowing them.
 */
package com.rennedex.works.feature.ptt

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The element is registered under whatever key the caller supplies.
 */
class PttCoroutineExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        PttEngine.log.error { "pttEngine exception ocurred : $exception" }
    }
}
