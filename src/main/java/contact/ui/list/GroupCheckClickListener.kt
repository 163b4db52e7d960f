/*
 * Posts a GroupCheckButtonClick with the clicked position to ContactEventChannel when a group
 * row's check button is tapped; a null view sends nothing.
 */
package contact.ui.list

import android.view.View
import app.util3.findLifecycleOwner as findLifecycleScope
import com.rennedex.works.core.commonui.widget.ItemClickListener
import contact.event.ContactClickEvent
import contact.event.ContactEventChannel
import kotlinx.coroutines.launch

class GroupCheckClickListener : ItemClickListener {
    override fun onItemClick(clickedView: View?, position: Int) {
        clickedView?.let {
            it.findLifecycleScope()
                .launch {
                    ContactEventChannel.emit(ContactClickEvent.GroupCheckButtonClick(position))
                }
        }
    }
}
