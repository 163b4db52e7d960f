package contact.event

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Carries the contact list's row clicks from the rows to the list's screen.
 */
object ContactEventChannel {
    private val events = MutableSharedFlow<Any>()

    suspend fun emit(event: ContactClickEvent) = events.emit(event)

    /** Runs [handler] for each click until the calling coroutine is cancelled. */
    suspend fun collect(handler: (ContactClickEvent) -> Unit) = ContactEventFlow(events).collect { handler(it) }
}
