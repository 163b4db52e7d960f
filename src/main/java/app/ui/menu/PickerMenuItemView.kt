/*
 * Builds a picker row for a menu. It inflates the picker layout and places a ZenlaVioView in the
 * container, fed with the item's entries and selected indexes. Each change goes to an
 * AccountMigrationFunction built around this view. handleAction turns a new selection into a fresh
 * ItemPicker and hands it first to the menu listener, then to the item's own onItemChange.
 */
package app.ui.menu

import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.menu.MenuItem2
import app.ui.binding.PickerBinding
import app.ui.binding2.ViewBindingBase
import callbacks.MenuCallbacks
import zenlavio.ZenlaVioData
import zenlavio.ZenlaVioView

/**
 * index is handed back to onMenuAction with each change.
 */
class PickerMenuItemView(
    context: Context,
    val index: Int,
    private val menuItem: MenuItem2.ItemPicker,
    private val onActionListener: MenuCallbacks?
) : ViewBindingBase(context) {
    private val pickerBinding: PickerBinding

    init {
        val layout = inflater.inflate(R.layout.picker_layout, null, false)
        val container = ViewBindings.findChildViewById<FrameLayout>(layout,R.id.container)
        // Throws with the container's resource name when the layout lacks it.
        if (container == null) {
            throw NullPointerException("Missing required view with ID: " + layout.getResources().getResourceName(R.id.container))
        }
        pickerBinding = PickerBinding(layout as ConstraintLayout,container)
        pickerBinding.pickerContainer.addView(
            ZenlaVioView(
                context = this.context,
                zenlaVioData = ZenlaVioData(
                    items = menuItem.items,
                    selectedIndexes = menuItem.selectedIndexes,
                    onChange = { AccountMigrationFunction(this).invoke(it) },
                )
            )
        )
    }

    override val binding: ViewBinding
        get() = pickerBinding

    companion object {
        /**
         * A column moved: the menu gets the item with the new selection in place of the old one
         * (without closing), then the item's own onItemChange sees it.
         */
        @JvmStatic
        fun handleAction(view: PickerMenuItemView, zenlaVioData: ZenlaVioData) {
            // The copy keeps the original onItemChange, so the item passed to the listener still
            // carries the same callback for later changes.
            val picked = MenuItem2.ItemPicker(zenlaVioData.items, zenlaVioData.selectedIndexes, null).apply {
                onItemChange = view.menuItem.onItemChange
            }
            // With no listener, only the onItemChange call below runs.
            view.onActionListener?.onMenuAction(view.index, picked, false)
            view.menuItem.onItemChange?.invoke(picked)
        }
    }
}
