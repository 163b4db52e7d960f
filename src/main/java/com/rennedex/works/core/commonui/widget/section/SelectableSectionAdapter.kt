/*
 * Adds key-based selection to a SectionAdapter by forwarding each selection call to a
 * SelectionManager set through setSelectableDelegate, which is also handed this adapter through
 * bindAdapter. Until a manager is set, every forwarding call does nothing and isSelectable returns
 * false.
 */
package com.rennedex.works.core.commonui.widget.section

import androidx.recyclerview.widget.RecyclerView
import app.pool.ModelPredicate
import app.selection.SelectionHolder
import app.selection.SelectionManager
import com.rennedex.works.core.commonui.widget.model.SelectableModel
import com.rennedex.works.core.commonui.widget.model.UniqueKeyModel
import com.rennedex.works.feature.contact.data.UniqueKey
import ui.selection.CheckableItem

abstract class SelectableSectionAdapter<T : SelectableModel, VH : RecyclerView.ViewHolder> : SectionAdapter<T, VH>(),
    SelectionHolder<T> {

    private var selectableDelegate: SelectionManager<T>? = null

    fun<U : UniqueKeyModel> setDisabledUniqueKeys(disabledUniqueKey: List<U>) {
        selectableDelegate?.addDisabledKeys(disabledUniqueKey)
    }

    fun restoreSelection(uniqueKeyModelList: ArrayList<UniqueKeyModel>) {
        selectableDelegate?.addExistingKeys(uniqueKeyModelList)
    }

    /**
     * The field is assigned before bindAdapter runs, so calls the manager makes on this adapter
     * during binding find the manager rather than null.
     */
    fun setSelectableDelegate(selectableDelegate: SelectionManager<T>) {
        this.selectableDelegate = selectableDelegate
        selectableDelegate.bindAdapter(this)
    }

    /**
     * Returns whatever the manager's toggleSelection gives for this position, or false when no
     * manager is set.
     */
    open fun isSelectable(adapterPosition: Int): Boolean {
        return selectableDelegate?.toggleSelection(adapterPosition) ?: false
    }

    fun selectItem(item: T, checkableItem: CheckableItem) {
        selectableDelegate?.bindViewHolder(item, checkableItem)
    }

    final override fun<U : UniqueKeyModel> setSelectedUniqueKeys(selectedList: List<U>) {
        selectableDelegate?.setSelectedUniqueKeys(selectedList)
    }

    /**
     * Attachment is forwarded only here, so a manager set after the adapter is already attached
     * gets attachRecyclerView from this class only on a later attach.
     */
    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        selectableDelegate?.attachRecyclerView(recyclerView)
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        selectableDelegate?.detachRecyclerView()
    }

    fun setSelectionCallback(callback: ModelPredicate<T>) {
        selectableDelegate?.addEnablePredicate(callback)
    }

    /**
     * Does nothing for a key that is not selected; otherwise it clears the key's selection state
     * and then updates the matching view.
     */
    fun deselectByKey(uniqueKey: UniqueKey) {
        selectableDelegate?.let { selectionDelegate ->
            if (selectionDelegate.isSelected(uniqueKey)) {
                selectionDelegate.setSelectedKey(uniqueKey, false)
                selectionDelegate.updateViewSelection(uniqueKey, false)
            }
        }
    }

    fun selectByKey(uniqueKey: UniqueKey) {
        // selectKey runs only for keys not already selected, so repeated calls notify at
        // most once.
        selectableDelegate?.let { selectionDelegate ->
            if (selectionDelegate.isSelected(uniqueKey).not()) {
                selectionDelegate.selectKey(uniqueKey)
            }
        }
    }

    fun getSelectableDelegate(): SelectionManager<T>? {
        return selectableDelegate
    }

    fun selectPosition(position: Int) {
        selectableDelegate?.refreshAt(position)
    }

    fun clearSelection() {
        selectableDelegate?.clearAllSelection()
    }
}
