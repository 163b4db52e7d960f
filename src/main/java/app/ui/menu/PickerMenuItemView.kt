package app.ui.menu

import D.s_2
import N1.ViewBinding
import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.menu.MenuItem2
import app.ui.binding.PickerBinding
import app.ui.binding2.ViewBindingBase
import callbacks.MenuCallbacks
import zenlavio.ZenlaVioData
import zenlavio.ZenlaVioView

class PickerMenuItemView(
    context: Context,
    val index: Int,
    private val menuItem: MenuItem2.ItemPicker,
    private val onActionListener: MenuCallbacks?
) : ViewBindingBase(context) {
    private val binding: PickerBinding

    init {
        // Inflated with no parent and not attached here; the root is handed to the binding.
        val layout = inflater.inflate(R.layout.picker_layout, null, false)
        // The container is looked up by hand, so a layout without it fails at once and names the
        // missing ID.
        val container = s_2.b(layout,R.id.container) as FrameLayout?
        if (container == null) {
            throw NullPointerException("Missing required view with ID: " + layout.getResources().getResourceName(R.id.container))
        }
        binding = PickerBinding(layout as ConstraintLayout,container)
        binding.pickerContainer.addView(
            ZenlaVioView(
                context = this.context,
                attrs = ZenlaVioData(
                    pickerList = menuItem.items,
                    selectedIndex = menuItem.selectedIndexes,
                    action = {
                        onActionListener?.onAction(index, menuItem)
                        menuItem.onSelected?.invoke(menuItem)
                    })
            )
        )
    }

    override fun getViewBinding(): ViewBinding = binding
}
