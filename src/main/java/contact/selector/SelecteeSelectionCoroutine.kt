/*
 * Publishes every selection change, selected or not, as a RemovedSelectee event that carries the
 * selected flag.
 */
package contact.selector

import com.rennedex.works.feature.contact.data.Selectee
import contact.selection.event.ContactSelecteeEventBus
import contact.selection.event.ContactSelecteeEvent

class SelecteeSelectionCoroutine(
    private val selectee: Selectee,
    private val selected: Boolean
) {
    suspend operator fun invoke() {
        ContactSelecteeEventBus.emit(ContactSelecteeEvent.RemovedSelectee(selectee, selected))
    }
}
