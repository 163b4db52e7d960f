/*
 * Shows the selectee layout when count is positive and hides it otherwise. It then emits the
 * matching event on the visibility bus so that listeners stay in step.
 */
package contact.selector

import android.view.View
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import com.rennedex.works.feature.contact.ui.commonselector.selection.event.ContactSelecteeVisibilityChangeEvent
import contact.selection.event.ContactSelecteeVisibilityEventBus

class SelecteeLayoutCoroutine(
    private val count: Int,
    private val activity: ContactSelectorActivity
) {
    suspend operator fun invoke() {
        // Zero and negative counts both take the hide branch, which emits HIDE.
        if (count > 0) {
            activity.binding?.selecteeLayoutView?.root?.visibility = View.VISIBLE
            ContactSelecteeVisibilityEventBus.emit(ContactSelecteeVisibilityChangeEvent.SHOW_SELECTEE)
        } else {
            activity.binding?.selecteeLayoutView?.root?.visibility = View.GONE
            ContactSelecteeVisibilityEventBus.emit(ContactSelecteeVisibilityChangeEvent.HIDE)
        }
    }
}
