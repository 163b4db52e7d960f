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
                // An empty result list has nothing to uncheck, so the removal is ignored.
                if (searchAdapter.itemCount > 0) {
                    searchAdapter.selectableDelegate?.let { selectableDelegate ->
                        val key = selectee.uniqueKey
                        // The stored key is cleared before the row is unchecked.
                        selectableDelegate.setSelectedKey(uniqueKey = key, shouldSet = false)
                        selectableDelegate.updateViewSelection(uniqueKey = key, isChecked = false)
                    }
                    // The refresh runs even when no selectable delegate is set.
                    searchAdapter.refreshItems()
                    searchAdapter.refreshItems()
                }
            }
        }
    }
}
