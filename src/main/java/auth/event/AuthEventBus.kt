package auth.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The login library's event stream: progress, login-done, logout-done and login/logout events go
 * out on it untyped, and each subscriber keeps the kinds that it handles.
 */
object AuthEventBus {
    private val flow = MutableSharedFlow<Any?>()

    val events: SharedFlow<Any?> = flow.asSharedFlow()

    /**
     * Suspends until every current subscriber has the event; with none, it is dropped.
     */
    suspend fun emit(event: Any?) {
        flow.emit(event)
    }
}
