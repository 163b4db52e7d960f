package selector

import android.view.View
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity

/**
 * The toolbar's close button: leaves the selector without a selection.
 */
class NavigationClickListener(private val activity: ContactSelectorActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
