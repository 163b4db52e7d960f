package contact.ui.list

import android.view.View
import com.rennedex.works.app.util3.findLifecycleScope
import com.rennedex.works.feature.contact.ui.widget.DomainGroupNavigationViewHolder
import com.rennedex.works.feature.contact.ui.widget.ParentClickEmitter
import kotlinx.coroutines.launch

class NavigationClickListener(private val holder: DomainGroupNavigationViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.containerView
            .findLifecycleScope()
            .launch {
                emit(ParentClickEmitter(holder))
            }
    }
}
