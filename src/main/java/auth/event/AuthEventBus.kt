package auth.event

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The login library's event stream: progress, login-done, logout-done and login/logout events go
 * out on it untyped, and each subscriber keeps the kinds that it handles.
 */
object AuthEventBus {
    private val flow = MutableSharedFlow<Any?>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val events: SharedFlow<Any?> = flow.asSharedFlow()

    /**
     * Never waits for a subscriber: one that falls 64 events behind loses the oldest; with no
     * subscriber, the event is dropped.
     */
    suspend fun emit(event: Any?) {
        flow.emit(event)
    }
}
