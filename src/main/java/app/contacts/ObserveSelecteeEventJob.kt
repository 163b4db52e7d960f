/*
 * Keeps the adapter's selection in step with selectee events from ContactSelecteeEventBus. It
 * subscribes only while the fragment is at least STARTED, through repeatOnLifecycle. A select
 * event marks the row by its unique key. Deselect and removal events both clear the row by key and
 * then redraw the whole list with notifyDataSetChanged.
 */
package app.contacts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import contact.selection.event.ContactSelecteeEvent
import contact.selection.event.ContactSelecteeEventBus
import domaingroup.ContactDomainGroupSelectorFragment

class ObserveSelecteeEventJob(
    private val fragment: ContactDomainGroupSelectorFragment
) {

    suspend fun observe() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SelecteeEventCollector(fragment).observe()
        }
    }

    class SelecteeEventCollector(
        private val fragment: ContactDomainGroupSelectorFragment
    ) {
        suspend fun observe() {
            ContactSelecteeEventBus.subscribe(
                SelecteeEventHandler(fragment)
            )
        }

        class SelecteeEventHandler(
            private val fragment: ContactDomainGroupSelectorFragment
        ): (ContactSelecteeEvent) -> Unit {

            override fun invoke(event: ContactSelecteeEvent) {
                event.run {
                    when (this) {
                        is ContactSelecteeEvent.SelectSelectee -> {
                            // Selection is applied by key with no notifyDataSetChanged call here,
                            // unlike the two clearing branches below.
                            fragment.adapter.selectByKey(selectee.uniqueKey)
                        }

                        is ContactSelecteeEvent.DeSelectSelectee -> {
                            fragment.adapter.deselectByKey(selectee.uniqueKey)
                            fragment.adapter.notifyDataSetChanged()
                        }

                        is ContactSelecteeEvent.RemovedSelectee -> {
                            // A removed selectee is handled exactly like a deselected one: it is
                            // cleared by key, then the whole list is refreshed.
                            fragment.adapter.deselectByKey(selectee.uniqueKey)
                            fragment.adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
