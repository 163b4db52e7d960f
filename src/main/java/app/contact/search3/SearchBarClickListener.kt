/*
 * On an item click, a coroutine launched on the view's lifecycle owner sends a Submit search event
 * carrying the clicked position; a null view sends nothing.
 */
package app.contact.search3

import android.view.View
import com.rennedex.works.core.commonui.widget.ItemClickListener
import app.contact.event.ContactSearchEvent
import app.contact.event.ContactSearchEventSource
import app.util3.findLifecycleOwner
import kotlinx.coroutines.launch

internal class SearchBarClickListener : ItemClickListener {

    override fun onItemClick(v: View?, position: Int) {
        v?.let {
            it.findLifecycleOwner().launch {
                ContactSearchEventSource.send(ContactSearchEvent.Submit(position))
            }
        }
    }
}
