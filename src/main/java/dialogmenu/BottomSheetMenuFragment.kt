/*
 * Shows a list of menu items in a rounded bottom sheet. onCreate reads the items and the two
 * dismiss flags from the arguments. onCreateView builds the sheet content and its binding, and
 * onViewCreated turns each item into a view placed in the title, button or element area. Every
 * item view reports back through one shared listener, which may dismiss the sheet and writes the
 * returned item back into the list at its position. The sheet also closes when it is recreated
 * from saved state or when the orientation changes.
 */
package dialogmenu

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import config.ScreenConfig
import app.ui.binding.ScrollContentBinding
import callbacks.MenuCallbacks
import app.ui.menu.DividerMenuItemView
import app.ui.binding2.ViewBindingBase
import app.menu.BottomSheetMaxHeight
import app.menu.MenuItem2 as MenuItem
import ui.roundbottomsheet.RoundBottomSheetDialogFragment
import androidx.viewbinding.ViewBindings

/**
 * BottomSheetMenu
 *
 */
class BottomSheetMenuFragment : RoundBottomSheetDialogFragment() {

    // ===== Fields
	private var items: ArrayList<MenuItem>? = null

    /**
     * Holds the orientation captured in onViewCreated; onConfigurationChanged dismisses the sheet
     * when the current orientation differs from it.
     */
    var orientation = 0

    /**
     * Assigned only in onCreateView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ScrollContentBinding

    /**
     * These defaults only hold without arguments, because onCreate overwrites both flags from the
     * bundle and a missing key then reads as false.
     */
    var dismissOnOutsideClick = true
    var autoDismiss = true
    /**
     * Called from onDismiss before the base class handles the dismissal.
     */
    private var onDismiss: (() -> Unit)? = null
    /**
     * Read once, in onCreateView, so a value set after the view is created has no effect on the
     * sheet height.
     */
    private var bottomSheetMaxHeight: BottomSheetMaxHeight = BottomSheetMaxHeight(null)
    // ===== Interfaces
    private val onActionListener = object : MenuCallbacks {
        // Dismisses first and then stores elem at position; an out-of-range position throws from
        // ArrayList.set, and views already built are not refreshed.
        override fun onMenuAction(position: Int?, elem: MenuItem?, dismiss: Boolean) {
            if (autoDismiss || dismiss) {
                this@BottomSheetMenuFragment.dismiss()
            }
            if (position != null && elem != null) {
                items?.set(position, elem)
            }
        }
    }

    // ==========================================================================================
    // Lifecycle Methods
    // ==========================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated from saved state closes at once, but it still goes on to read its
        // arguments below.
        if (savedInstanceState != null) {
            dismiss()
        }

        // Passing over arguments
        arguments?.let { bundle ->
            items = bundle.getParcelableArrayList("args_items")
            dismissOnOutsideClick = bundle.getBoolean("args_dismiss_onclick_outside")
            autoDismiss = bundle.getBoolean("args_auto_dismiss")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Called for its side effects only; the view it returns is replaced by the base binding
        // root below.
        super.onCreateView(inflater, container, savedInstanceState)
        // Binding view
        setBottomSheetHeightType(BottomSheetHeightType.BASIC)
        context?.also {
            // Resolved with the current bottomSheetMaxHeight, so setBottomSheetMaxHeight must run
            // before this point.
            maxHeight = bottomSheetMaxHeight.resolveMaxHeight(it)
        }

        // Binding script
        val bottomSheetContents = roundBottomSheetBinding?.bottomSheetContents
        // The view is inflated against the container but not attached, so it gets that container's
        // layout params; it is added by hand on the next line, which throws if the base binding is
        // null.
        val root = inflater.inflate(R.layout.scroll_content, bottomSheetContents, false)
        bottomSheetContents!!.addView(root)

        // Each required child view is looked up in turn; the first missing id is reported
        var missingId = R.id.button_gradient_bar
        val dividerView = ViewBindings.findChildViewById<View>(root, R.id.button_gradient_bar)
        if (dividerView != null) {
            missingId = R.id.button_layout
            val buttonLayout = ViewBindings.findChildViewById<View>(root, R.id.button_layout) as ConstraintLayout?
            if (buttonLayout != null) {
                missingId = R.id.elements_layout
                val elementsLayout = ViewBindings.findChildViewById<View>(root, R.id.elements_layout) as LinearLayout?
                if (elementsLayout != null) {
                    val rootLayout = root as ConstraintLayout
                    missingId = R.id.scroll_layout
                    val scrollView = ViewBindings.findChildViewById<View>(root, R.id.scroll_layout) as NestedScrollView?
                    if (scrollView != null) {
                        missingId = R.id.title_layout
                        val titleLayout = ViewBindings.findChildViewById<View>(root, R.id.title_layout) as LinearLayout?
                        if (titleLayout != null) {
                            // rootLayout is passed twice because the root view fills two slots in
                            // the binding.
                            binding = ScrollContentBinding(rootLayout, dividerView, buttonLayout, elementsLayout, rootLayout, scrollView, titleLayout)

                            // Returning view
                            return roundBottomSheetBinding?.root
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        // Reached only when a lookup above fails; missingId then names the first view not found.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.resetRoundTitleGuideline()
        this@BottomSheetMenuFragment.clearParentPadding()

        // Configuring orientation
        orientation = ScreenConfig.getOrientation(activity)
        // Configuring OnClickOutside
        dialog?.setCanceledOnTouchOutside(dismissOnOutsideClick)

        // Inflating Menu Items
        this@BottomSheetMenuFragment.items?.also { itemArray ->
            binding.titleLayout.visibility = if (itemArray.any { it is MenuItem.Title }) View.VISIBLE else View.GONE
            // Each area is shown only when at least one item of its type exists; with no items
            // both keep their layout visibility.
            binding.buttonLayout.visibility = if (itemArray.any { it is MenuItem.Buttons }) View.VISIBLE else View.GONE
        }

        context?.also { ctx ->
            items?.forEachIndexed { index, item ->
                val style = CommonMenuStyle.BOTTOM_SHEET
                // The index matches the position in items, so a callback from this view replaces
                // the right entry.
                val menuItemView: ViewBindingBase = item.createView(ctx, index, style, onActionListener)
                when (item) {
                    is MenuItem.Title -> {
                        binding.titleLayout.addView(menuItemView.rootView)
                        // Every title is followed by its own divider, so several titles give
                        // several dividers.
                        binding.titleLayout.addView(DividerMenuItemView(ctx, style).rootView)
                    }
                    // The button row spans the sheet (it is inflated without a parent, so it has no params).
                    is MenuItem.Buttons -> binding.buttonLayout.addView(menuItemView.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    else -> binding.elementsLayout.addView(menuItemView.rootView)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change that keeps the same orientation leaves the sheet open.
        if (orientation != ScreenConfig.getOrientation(activity)) {
			dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismiss?.invoke()
        super.onDismiss(dialog)
    }

    // ==========================================================================================
    // Methods
    // ==========================================================================================

    fun setBottomSheetMaxHeight(bottomSheetMaxHeight: BottomSheetMaxHeight) {
        this@BottomSheetMenuFragment.bottomSheetMaxHeight = bottomSheetMaxHeight
    }

    fun setOnDismiss(onDismiss: (() -> Unit)?) {
        this@BottomSheetMenuFragment.onDismiss = onDismiss
    }

    // ==========================================================================================
    // InnerClasses
    // ==========================================================================================

    companion object
}
