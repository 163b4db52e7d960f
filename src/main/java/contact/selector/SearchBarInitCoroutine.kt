/*
 * Switches the contact selector between search results and the pager while the activity is at
 * least STARTED. Inside repeatOnLifecycle, a launched child collects keywords and enters search
 * mode, while the block itself suspends on the cancel signal, which leaves search mode. Both
 * collections stop when the lifecycle drops below STARTED and start again on the next start.
 */
package contact.selector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SearchBarInitCoroutine(private val activity: ContactSelectorActivity) {
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A typed keyword enters search mode: the results cover the pager until cancel.
            launch {
                activity.searchBar?.getKeywordStream()?.collect { keyword ->
                    if (keyword.isNotEmpty()) {
                        activity.binding?.searchViewContainer?.visibility = View.VISIBLE
                        activity.binding?.viewPager?.visibility = View.GONE
                    }
                }
            }
            // The keyword collector must be launched before this call, because this call suspends
            // the block for as long as the cancel signal is collected.
            SearchBarCancelObserver(activity).invoke()
        }
    }

    private class SearchBarCancelObserver(private val activity: ContactSelectorActivity) {
        suspend operator fun invoke() {
            activity.searchBar?.cancelSignal?.collect(SearchBarCancelCollector(activity))
        }

        // Leaves search mode: hides the search container and shows the pager again.
        private class SearchBarCancelCollector(private val activity: ContactSelectorActivity) : FlowCollector<Boolean> {
            /**
             * Every emission leaves search mode, whatever its Boolean value.
             */
            override suspend fun emit(value: Boolean) {
                activity.searchBar?.clearAndHideAddButton()
                activity.binding?.searchViewContainer?.visibility = View.GONE
                activity.binding?.viewPager?.visibility = View.VISIBLE
            }
        }
    }
}
