package contact.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.util2.KeyboardHelper
import contact.search.event.ContactSearchEvent
import contact.search.event.ContactSearchEventSource

internal suspend fun ContactSearchFragment.collectAdapterEvents() {
    repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        ContactSearchEventSource.subscribe { event ->
            if (event is ContactSearchEvent.ContactSearchEventSubmit) {
                // The keyboard closes before the query reaches the adapter.
                KeyboardHelper.hideKeyboard(requireView())
                searchAdapter.submitQuery(event.keyword)
            }
        }
    }
}
