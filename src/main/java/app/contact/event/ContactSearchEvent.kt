package app.contact.event

/**
 * What happens on the contact search results.
 */
sealed class ContactSearchEvent {
    /** A result row at [position] was picked. */
    data class Submit(val position: Int) : ContactSearchEvent()
}
