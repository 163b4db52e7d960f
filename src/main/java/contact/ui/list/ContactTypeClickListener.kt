/*
 * Handles clicks on contact list rows. It posts a FrontViewClick to ContactEventChannel, carrying
 * the contacts type fixed at construction and the clicked position, from a coroutine tied to the
 * clicked view.
 */
package contact.ui.list

import android.view.View
import app.util3.findLifecycleOwner as findLifecycleScope
import com.rennedex.works.core.commonui.widget.ItemClickListener
import com.rennedex.works.feature.contact.entity.common.ContactsType
import contact.event.ContactClickEvent
import contact.event.ContactEventChannel
import kotlinx.coroutines.launch

class ContactTypeClickListener(
    private val type: ContactsType
) : ItemClickListener {
    override fun onItemClick(clickedView: View?, position: Int) {
        // A null view sends no event.
        clickedView?.let {
            it.findLifecycleScope()
                .launch {
                    ContactEventChannel.emit(ContactClickEvent.FrontViewClick(type, position))
                }
        }
    }
}
