/*
 * Forwards a click to the callback with the holder's adapter position, read at click time so it
 * follows rebinding and moves.
 */
package contact.holder

import android.view.View
import com.rennedex.works.core.commonui.widget.ItemClickListener

class ItemViewClickListener(
    private val callback: ItemClickListener,
    private val holder: BaseContactViewHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val position = holder.bindingAdapterPosition
        callback.onItemClick(view, position)
    }
}
