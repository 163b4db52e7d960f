/*
 * Shows menu items in a context menu dialog, one view per item, stacked in list order. onCreate
 * reads the items and the auto-dismiss flag from the arguments. onCreateView inflates a scroll
 * container into the base dialog's content area, and onViewCreated adds each item's view to it.
 * Every item view reports through one shared listener, which may dismiss the dialog and writes the
 * returned item back into the list at its position.
 */
package dialogmenu

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import contextmenu.ContextMenuDialogFragment
import app.ui.binding.ElementsScrollBinding
import androidx.viewbinding.ViewBindings
import app.menu.MenuItem2 as MenuItem
import callbacks.MenuCallbacks

/**
 * This is menu item container for [ContextMenuFragment]
 *
 */
class ContextMenuFragment : ContextMenuDialogFragment() {

    // ==========================================================================================
    // Fields
    // ==========================================================================================

    lateinit var binding: ElementsScrollBinding

    /**
     * Filled from the arguments in onCreate; stays null when there are no arguments, and then no
     * item views are built.
     */
    private var items: ArrayList<MenuItem>? = null
    /**
     * Invoked before the base class handles the dismissal.
     */
    private var onDismiss: (() -> Unit)? = null

    // ==========================================================================================
    // Interface
    // ==========================================================================================

    var autoDismiss = false

    /**
     * Closes the dialog when autoDismiss or the item's own dismiss flag is set, then replaces the
     * list entry; a position outside the list throws from ArrayList.set.
     */
    private val onActionListener = object : MenuCallbacks {
        override fun onMenuAction(position: Int?, elem: MenuItem?, dismiss: Boolean) {
            if (autoDismiss || dismiss) {
                this@ContextMenuFragment.dismiss()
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

        // Passing over arguments
        arguments?.let { bundle ->
            items = bundle.getParcelableArrayList("args_items")
            // A missing key reads as false, which matches this field's default.
            autoDismiss = bundle.getBoolean("args_auto_dismiss")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Binding script
        val contextMenuContents = contextMenuBinding?.contextMenuContents
        val root = inflater.inflate(R.layout.elements_scroll, contextMenuContents, false)
        // The inflated view is attached by hand; this throws if the base dialog has no content
        // area binding.
        contextMenuContents!!.addView(root)
        val elementsLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.elements_layout)
        if (elementsLayout == null) {
            val resourceName = root.resources.getResourceName(R.id.elements_layout)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The layout's root must be a ScrollView, or this cast throws ClassCastException.
        binding = ElementsScrollBinding(root as ScrollView, elementsLayout)

        // Returning view
        val menuView = contextMenuBinding?.root

        // Returns the base dialog's root, which now contains the scroll content, instead of the
        // inflated view itself.
        return menuView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every item, whatever its type, goes into the one elements area, in list order and with
        // the context menu style.
        context?.also { ctx ->
            items?.forEachIndexed { index, item ->
                item.createView(ctx, index, CommonMenuStyle.CONTEXT_MENU, onActionListener)
                        .also { m -> binding.elementsLayout.addView(m.rootView) }
            }
        }
    }

    // ==========================================================================================
    // Methods
    // ==========================================================================================

    fun setOnDismiss(onDismiss: (() -> Unit)?) {
        this@ContextMenuFragment.onDismiss = onDismiss
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismiss?.invoke()
        super.onDismiss(dialog)
    }

    // ===== Companions

    companion object
}
