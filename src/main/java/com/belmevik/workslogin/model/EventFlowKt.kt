/*
 * MutableEventFlow builds the replaying implementation, and asEventFlow wraps it in
 * ReadOnlyEventFlow.
 */
@file:JvmName("EventFlowKt")

package com.belmevik.workslogin.model

fun <T> MutableEventFlow(replay: Int = EventFlow.DEFAULT_REPLAY): MutableEventFlow<T> {
    return EventFlowImpl(replay)
}

fun <T> MutableEventFlow<T>.asEventFlow(): EventFlow<T> {
    return ReadOnlyEventFlow(this)
}
