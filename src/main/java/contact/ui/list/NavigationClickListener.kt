/*
 * Forwards navigation clicks to the holder's emitParentClick, inside a coroutine launched from the
 * holder's own view and not from the view passed to onClick.
 */
package contact.ui.list

import android.view.View
import app.util3.findLifecycleOwner as findLifecycleScope
import com.rennedex.works.feature.contact.ui.widget.DomainGroupNavigationViewHolder
import com.rennedex.works.feature.contact.ui.widget.emitParentClick
import kotlinx.coroutines.launch

class NavigationClickListener(private val holder: DomainGroupNavigationViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.view
            .findLifecycleScope()
            .launch {
                holder.emitParentClick()
            }
    }
}
