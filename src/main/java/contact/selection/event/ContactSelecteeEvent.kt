/*
 * Events about a Selectee during contact selection: removal (flagging whether the UI must be
 * invalidated), selection and deselection.
 */
package contact.selection.event

import com.rennedex.works.feature.contact.data.Selectee

sealed class ContactSelecteeEvent {
    data class RemovedSelectee(
        val selectee: Selectee,
        val invalidateUi: Boolean,
    ) : ContactSelecteeEvent()


    data class SelectSelectee(val selectee: Selectee) : ContactSelecteeEvent()

    data class DeSelectSelectee(val selectee: Selectee) : ContactSelecteeEvent()


}
