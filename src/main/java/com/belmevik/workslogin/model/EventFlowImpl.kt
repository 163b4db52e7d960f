/*
 * Wraps each value in a slot inside a MutableSharedFlow, so each value reaches at most one
 * collector. Replayed slots that were already taken are skipped.
 */
package com.belmevik.workslogin.model

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class EventFlowImpl<T>(replay: Int) : MutableEventFlow<T> {

    private val flow = MutableSharedFlow<EventFlowSlot<T>>(replay)

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect { slot ->
            // each event is delivered to only one collector
            if (!slot.markConsumed()) {
                collector.emit(slot.value)
            }
        }
    }

    override suspend fun emit(value: T) {
        flow.emit(EventFlowSlot(value))
    }
}
