/*
 * Collects menu items and displays them either as a bottom sheet fragment or as a context menu
 * fragment placed at an anchor view's on-screen bounds. The Builder gathers the items, style,
 * anchor and button callbacks, and build() turns them into a MenuDialog. show() then creates the
 * fragment that matches the style and packs the items and flags into its arguments bundle. It also
 * attaches the dismiss callback and shows the fragment through the activity's support fragment
 * manager.
 */
package menu.dialog

import android.graphics.RectF
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bundle.bundleOf
import app.menu.BottomSheetMaxHeight
import app.menu.MenuItem2
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import contextmenu2.ContextMenuConfig
import dialogmenu.BottomSheetMenuFragment
import dialogmenu.ContextMenuFragment

/**
 * Shows a list of menu items either as a bottom sheet or as a context menu anchored to a view.
 */
class MenuDialog(
    private val anchorView: View?,
    private val style: CommonMenuStyle,
    val autoDismiss: Boolean,
    val dismissOnClickOutside: Boolean,
    private val onDismiss: (() -> Unit)?,
    private val items: List<MenuItem2>,
    private val maxHeight: BottomSheetMaxHeight,
) {
    /**
     * This is assigned only inside show(), so reading it before show() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentView: Fragment

    fun show(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        contentView = when (style) {
            CommonMenuStyle.BOTTOM_SHEET -> BottomSheetMenuFragment().apply {
                // ArrayList(items) takes a copy of the list at show time, so changes made to the
                // list afterwards do not reach the fragment.
                arguments = bundleOf(
                    ARGS_ITEMS to ArrayList(items),
                    ARGS_DISMISS_ONCLICK_OUTSIDE to dismissOnClickOutside,
                    ARGS_AUTO_DISMISS to this@MenuDialog.autoDismiss
                )
                setOnDismiss(onDismiss)
                // The this@MenuDialog qualifier makes maxHeight resolve to the dialog's property,
                // even inside the fragment's apply scope.
                setBottomSheetMaxHeight(this@MenuDialog.maxHeight)
            }.also { it.show(fragmentManager, null) }


            CommonMenuStyle.CONTEXT_MENU -> ContextMenuFragment().apply {
                // Items and auto-dismiss use the companion keys. The anchor bounds, the
                // dismiss-outside flag and the maximum width are then added under string-literal
                // keys, and the dismiss-outside key here is spelled differently from
                // ARGS_DISMISS_ONCLICK_OUTSIDE.
                arguments = bundleOf(
                    ARGS_ITEMS to ArrayList(items),
                    ARGS_AUTO_DISMISS to this@MenuDialog.autoDismiss,
                ).also { bundle ->
                    val menuConfig = ContextMenuConfig.Builder()
                    menuConfig.anchorView = anchorView
                    menuConfig.dismissOnClickOutside = dismissOnClickOutside
                    // Anchor bounds in screen coordinates
                    val anchorViewRect = menuConfig.anchorView?.let { view ->
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        // A view at screen position (100, 200) measuring 300 by 50 gives
                        // RectF(100, 200, 400, 250). With no anchor view, the rect is null.
                        RectF(
                            location[0].toFloat(),
                            location[1].toFloat(),
                            (view.measuredWidth + location[0]).toFloat(),
                            (view.measuredHeight + location[1]).toFloat()
                        )
                    }
                    // putAll merges into the existing bundle, so the items and auto-dismiss
                    // entries are kept.
                    bundle.putAll(
                        bundleOf(
                            "ARGS_ANCHOR_VIEW" to anchorViewRect,
                            "ARGS_DISMISS_ON_CLICK_OUTSIDE" to menuConfig.dismissOnClickOutside,
                            "ARGS_MAX_WIDTH" to menuConfig.maxWidth
                        )
                    )
                }
                setOnDismiss(onDismiss)
            }.also { it.show(fragmentManager, null) }
        }
    }

    class Builder {
        private var onDismiss: (() -> Unit)? = null
        /**
         * The style stays a context menu unless setStyle is called before build().
         */
        private var style: CommonMenuStyle = CommonMenuStyle.CONTEXT_MENU
        var anchorView: View? = null
        var autoDismiss: Boolean = true
        /**
         * This is a val, so the builder always passes true.
         */
        val dismissOnClickOutside = true
        private var items: MutableList<MenuItem2> = mutableListOf()
        private var maxHeightResId: Int? = null
        private var onCancelClick: (() -> Unit)? = null
        private var onConfirmClick: (() -> Unit)? = null

        fun addItem(item: MenuItem2.ItemPicker) {
            items.add(item)
        }

        fun build(): MenuDialog {
            // The cancel and confirm callbacks become a final Buttons item only for bottom sheets.
            // Because items persists in the builder, each extra build() call appends another
            // Buttons item.
            if (style == CommonMenuStyle.BOTTOM_SHEET) {
                items.add(MenuItem2.Buttons(onCancelClick, onConfirmClick))
            }
            // The builder's own mutable list is passed without copying, so items added after
            // build() but before show() still appear.
            return MenuDialog(
                anchorView,
                style,
                autoDismiss,
                dismissOnClickOutside,
                onDismiss,
                items,
                BottomSheetMaxHeight(maxHeightResId)
            )
        }

        fun setOnCancelClick(onCancelButtonClick: () -> Unit) {
            this.onCancelClick = onCancelButtonClick
        }

        fun setOnConfirmClick(onConfirmButtonClick: () -> Unit) {
            this.onConfirmClick = onConfirmButtonClick
        }

        fun setStyle(style: CommonMenuStyle) {
            this.style = style
        }
    }

    companion object {
        const val ARGS_ITEMS = "args_items"
        const val ARGS_DISMISS_ONCLICK_OUTSIDE = "args_dismiss_onclick_outside"
        const val ARGS_AUTO_DISMISS = "args_auto_dismiss"
    }
}
