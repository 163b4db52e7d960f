/*
 * A selection callback that launches SelecteeSelectionCoroutine on the activity's lifecycleScope.
 * This lets non-suspending UI code trigger the suspending emit, and the launch is cancelled along
 * with that scope.
 */
package contact.selector

import androidx.lifecycle.lifecycleScope
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import kotlinx.coroutines.launch

class SelecteeSelectedHandler(private val activity: ContactSelectorActivity): (Selectee, Boolean) -> Unit {
    override fun invoke(selectee: Selectee, selected: Boolean) {
        activity.lifecycleScope.launch {
            SelecteeSelectionCoroutine(selectee, selected).invoke()
        }
    }
}
