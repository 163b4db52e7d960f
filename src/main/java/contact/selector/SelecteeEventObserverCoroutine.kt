/*
 * Applies ContactSelecteeEventBus events to the activity while it is at least STARTED. The handler
 * adds selectees, removes deselected ones from the adapter, or refreshes the OK menu. The
 * subscription is dropped when the lifecycle falls below STARTED and is made again on the next
 * start.
 */
package contact.selector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import contact.selection.event.ContactSelecteeEvent
import contact.selection.event.ContactSelecteeEventBus

class SelecteeEventObserverCoroutine(private val activity: ContactSelectorActivity) {
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SelecteeEventCollectorCoroutine(activity).invoke()
        }
    }

    private class SelecteeEventCollectorCoroutine(private val activity: ContactSelectorActivity) {
        suspend operator fun invoke() {
            ContactSelecteeEventBus.subscribe(SelecteeEventHandler(activity))
        }

        private class SelecteeEventHandler(private val activity: ContactSelectorActivity): (ContactSelecteeEvent) -> Unit {
            override fun invoke(event: ContactSelecteeEvent) {
                when (event) {
                    is ContactSelecteeEvent.SelectSelectee -> activity.addSelectee(event.selectee)
                    is ContactSelecteeEvent.DeSelectSelectee -> {
                        val uniqueKey = event.selectee.uniqueKey
                        // Entries are matched by uniqueKey, not by identity, so a different
                        // Selectee instance with the same key still removes the entry. If no entry
                        // has that key, nothing is removed, but the menu is still refreshed.
                        activity.selecteeAdapter.selectees.firstOrNull { it.uniqueKey == uniqueKey }?.let { activity.selecteeAdapter.remove(it) }
                        activity.refreshOkMenu()
                    }
                    is ContactSelecteeEvent.RemovedSelectee -> {
                        // RemovedSelectee never changes the adapter; it only refreshes the menu,
                        // and only when invalidateUi is set.
                        if (event.invalidateUi) {
                            activity.refreshOkMenu()
                        }
                    }
                }
            }
        }
    }
}
