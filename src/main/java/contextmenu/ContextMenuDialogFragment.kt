/*
 * Shows a context menu as a dialog placed at an anchor and keeps a view binding for subclasses to
 * fill. onCreateView inflates the menu layout and stores the binding. onStart reads a
 * ContextMenuConfig from the arguments and sets the window's gravity, offset and size.
 * onDestroyView drops the binding again.
 */
package contextmenu

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import app.ui.binding.ContextMenuBinding
import com.belmevik.core.ui.widget.view.LinearLayoutBackground
import contextmenu2.ContextMenuConfig

/**
 * Dialog that shows a context menu in a rounded container under the anchor that its arguments
 * give (see [ContextMenuConfig]). Subclasses put their content into [contextMenuBinding]'s
 * contents after calling onCreateView.
 */
open class ContextMenuDialogFragment : AppCompatDialogFragment() {
    /**
     * Set only between onCreateView and onDestroyView, so it is null before the view exists and
     * after it is gone.
     */
    var contextMenuBinding: ContextMenuBinding? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.context_menu, container, false) as LinearLayoutBackground
        // The inflated root is both the binding's root and its background view, and the contents
        // frame is found by its id.
        return ContextMenuBinding(root, root, root.findViewById<FrameLayout>(R.id.context_menu_contents))
            .also { contextMenuBinding = it }
            .root
    }

    override fun onStart() {
        super.onStart()
        // The config is rebuilt from the arguments on every start, so the window is placed again
        // each time the dialog starts.
        val config = ContextMenuConfig(arguments)
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(config.dismissOnClickOutside)
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = window.attributes.apply {
            // With TOP|START gravity, x and y count from the window's top-left corner, so the
            // menu's corner lands on the anchor's bottom-left; an anchor with left 40.7 and bottom
            // 120.2 gives x 40 and y 120, because toInt truncates.
            gravity = Gravity.TOP or Gravity.START
            config.anchorViewRect?.let { anchor ->
                x = anchor.left.toInt()
                y = anchor.bottom.toInt()
            }
            val maxWidth = config.maxWidth
            // A null maxWidth or Float.MAX_VALUE means no cap and wraps the content; a maxWidth of
            // 280.9 gives a fixed width of 280.
            width = if (maxWidth != null && maxWidth < Float.MAX_VALUE) maxWidth.toInt() else WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onDestroyView() {
        contextMenuBinding = null
        super.onDestroyView()
    }
}
