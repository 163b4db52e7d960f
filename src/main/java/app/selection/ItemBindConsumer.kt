/*
 * Adapts SelectionManager.bindViewHolder to an untyped two-argument callback: it casts the
 * arguments to a view holder and an adapter position, looks up the item and rebinds only
 * CheckableItem rows.
 */
package app.selection

import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.core.commonui.widget.model.SelectableModel
import ui.selection.CheckableItem
import java.util.function.BiConsumer

/**
 * Rebinds the selection state of a visible row from its adapter position.
 */
class ItemBindConsumer<T : SelectableModel>(
    private val selectionManager: SelectionManager<T>
) : BiConsumer<Any?, Any?> {

    override fun accept(viewHolderLike: Any?, positionLike: Any?) {
        val viewHolder = viewHolderLike as RecyclerView.ViewHolder
        val position = positionLike as Int

        // When the data model has no item at this position, nothing is bound.
        selectionManager.dataModel.getItem(position)?.let { selectableModel ->
            if (viewHolder is CheckableItem) {
                selectionManager.bindViewHolder(selectableModel, viewHolder)
            }
        }
    }
}
