package contact.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ContactSearchFragment.collectViewModelEvents() {
    repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        // Every retry clears the results and runs the last search again.
        viewModel.getPageController().retrySignal.collect {
            contactSearchDelegate.refreshSearch()
        }
    }
}
