package app.contact.event

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Carries search result events from the rows to the search screen.
 */
object ContactSearchEventSource {
    private val events = MutableSharedFlow<ContactSearchEvent>()

    suspend fun send(event: ContactSearchEvent) = events.emit(event)
}
