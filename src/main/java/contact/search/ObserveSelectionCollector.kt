/*
 * When a selectee is removed elsewhere, clears its key from the search adapter's selection state
 * and redraws the list, while the fragment is started.
 */
package contact.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import contact.selection.event.ContactSelecteeEvent
import contact.selection.event.ContactSelecteeEventBus

internal suspend fun ContactSearchFragment.collectSelecteeRemovals() {
    repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        ContactSelecteeEventBus.subscribe { event ->
            if (event is ContactSelecteeEvent.RemovedSelectee) {
                val selectee = event.selectee
                // An empty adapter has no rows to update, so the event is dropped.
                if (searchAdapter.itemCount > 0) {
                    searchAdapter.getSelectableDelegate()?.let { selectableDelegate ->
                        val key = selectee.uniqueKey
                        // The same unique key goes to both calls: stored state first, then the
                        // view.
                        selectableDelegate.setSelectedKey(key = key, isSelected = false)
                        selectableDelegate.updateViewSelection(selectedKey = key, isSelected = false)
                    }
                    searchAdapter.notifyDataSetChanged()
                    searchAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
