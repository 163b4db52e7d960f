/*
 * Holds one event value with an atomic flag marking its first consumption.
 */
package com.belmevik.workslogin.model

import java.util.concurrent.atomic.AtomicBoolean

internal class EventFlowSlot<T>(val value: T) {
    private val consumed = AtomicBoolean(false)

    fun markConsumed(): Boolean {
        return consumed.getAndSet(true)
    }
}
