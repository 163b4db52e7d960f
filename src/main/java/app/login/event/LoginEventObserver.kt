package app.login.event

import auth.event.AuthEventBus

/**
 * Hands each login/logout event of the login library's event stream to its caller, in order; it
 * collects until the caller's scope is cancelled.
 */
object LoginEventObserver {
    suspend fun observe(onEvent: suspend (LoginLogoutEvent) -> Unit) {
        LoginLogoutFlow(AuthEventBus.events).collect { onEvent(it as LoginLogoutEvent) }
    }
}
