/*
 * Forwards each selectee visibility event to the padding footer while the fragment is started, and
 * drops events while the footer is null.
 */
package contact.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import contact.selection.event.ContactSelecteeVisibilityEventBus

internal suspend fun ContactSearchFragment.collectPaddingFooterVisibility() {
    repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        ContactSelecteeVisibilityEventBus.subscribe { event ->
            paddingFooterForFetchList?.onVisibilityChanged(event)
        }
    }
}
