/*
 * Listens for search events while the fragment is started, and reacts to a Submit by hiding the
 * keyboard and passing the event's position to the search adapter.
 */
package contact.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.util2.KeyboardHelper
import app.contact.event.ContactSearchEvent
import app.contact.event.ContactSearchEventSource

internal suspend fun ContactSearchFragment.collectAdapterEvents() {
    repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        // Other event types are ignored.
        ContactSearchEventSource.subscribe { event ->
            if (event is ContactSearchEvent.Submit) {
                // The keyboard closes before the tapped row's pick is toggled.
                KeyboardHelper.hideKeyboard(requireActivity())
                searchAdapter.isSelectable(event.position)
            }
        }
    }
}
