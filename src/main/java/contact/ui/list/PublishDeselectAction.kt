/*
 * Sends a DeSelectSelectee event for the given selectee on ContactSelecteeEventBus; it must be
 * called from a coroutine.
 */
package contact.ui.list

import com.rennedex.works.feature.contact.data.Selectee
import contact.selection.event.ContactSelecteeEvent
import contact.selection.event.ContactSelecteeEventBus

suspend fun publishDeselectAction(selectee: Selectee) {
    ContactSelecteeEventBus.emit(ContactSelecteeEvent.DeSelectSelectee(selectee))
}
