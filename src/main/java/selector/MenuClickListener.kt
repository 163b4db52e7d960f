package selector

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import contact.selector.SelectMemberCoroutine
import kotlinx.coroutines.launch

/**
 * The OK menu: checks the picked people against the member limit, which then hands them on.
 */
class MenuClickListener(private val activity: ContactSelectorActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.lifecycleScope.launch {
            SelectMemberCoroutine(activity, activity.selectedSelectees).invoke()
        }
    }
}
