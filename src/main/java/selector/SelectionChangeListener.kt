package selector

import androidx.lifecycle.lifecycleScope
import app.contact2.MemberCountChecker
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import kotlinx.coroutines.launch

/**
 * Hears the member-count check: within the limit the selection goes to the selector's delegate
 * (a new or existing channel), or back to the caller when there is none; otherwise the message is
 * shown in the selector's alert.
 */
class SelectionChangeListener(private val activity: ContactSelectorActivity) : MemberCountChecker.Listener {
    override fun onCancel() {
        val delegate = activity.contactsSelectDelegate
        if (delegate == null) {
            activity.onSelectionConfirmed()
            return
        }
        activity.lifecycleScope.launch {
            delegate.launchCreateChannel(
                activity,
                activity.selectorConfig.chatChannelNo,
                activity.activityLauncher,
                activity.selectedSelectees,
                activity,
            )
        }
    }

    override fun showMessage(resId: Int, vararg formatArgs: Any) {
        activity.showAlertDialog(activity.getString(resId, *formatArgs))
    }
}
