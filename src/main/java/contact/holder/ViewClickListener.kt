/*
 * Does the same forwarding as ItemViewClickListener, attached to inner views; the position is
 * looked up on each click, not fixed at creation.
 */
package contact.holder

import android.view.View
import com.rennedex.works.core.commonui.widget.ItemClickListener

class ViewClickListener(
    private val callback: ItemClickListener,
    private val holder: BaseContactViewHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val position = holder.bindingAdapterPosition
        callback.onItemClick(view, position)
    }
}
