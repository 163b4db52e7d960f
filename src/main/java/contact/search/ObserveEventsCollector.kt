package contact.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ContactSearchFragment.collectViewModelEvents() {
    repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        // Every event clears the results; its type and content are not checked.
        viewModel.events.flow.collect { event ->
            contactSearchDelegate.clearSearchResults()
        }
    }
}
