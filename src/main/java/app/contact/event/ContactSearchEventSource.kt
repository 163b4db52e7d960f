package app.contact.event

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Carries search result events from the rows to the search screen.
 */
object ContactSearchEventSource {
    private val events = MutableSharedFlow<ContactSearchEvent>()

    suspend fun send(event: ContactSearchEvent) = events.emit(event)

    /** Runs [listener] for each event until the calling coroutine is cancelled. */
    suspend fun subscribe(listener: (ContactSearchEvent) -> Unit) {
        events.collect { listener(it) }
    }
}
