package com.rennedex.works.ptt.base.entry

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import network.logging.NetworkLogger

/** 네트워크 오류로 실패하면 진입 상태를 NETWORK_ERROR 로 바꾼다. */
class NetworkErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: EntryViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Receives uncaught failures from coroutines launched with this element in their context.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Other exceptions go to the current thread's uncaught exception handler.
        if (with(NetworkLogger) { exception.isNetworkError() }) {
            model.updateEntryState(EntryViewModel.EntryState.NETWORK_ERROR)
        } else {
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
        }
    }
}
