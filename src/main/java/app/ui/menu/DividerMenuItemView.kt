/*
 * Builds a menu divider: inflates the line bar layout, wraps it in a LineBarBinding and colours
 * the bar according to the menu style.
 */
package app.ui.menu

import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LineBarBinding
import app.ui.binding2.ViewBindingBase
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle

class DividerMenuItemView(context: Context,style: CommonMenuStyle) : ViewBindingBase(context) {

    private val lineBarBinding: LineBarBinding

    init {
            val layout = inflater.inflate(R.layout.line_bar_layout, null, false)
            val lineBarView = ViewBindings.findChildViewById<android.view.View>(layout,R.id.line_bar)
            // Fails at construction with the resource name of the missing id, so a layout without
            // line_bar is caught at once.
            if (lineBarView == null) {
                throw NullPointerException("Missing required view with ID: " + layout.getResources().getResourceName(R.id.line_bar))
            }
            lineBarBinding = LineBarBinding(layout as ConstraintLayout,lineBarView)
            val lineBar = lineBarBinding.lineBar
            // Because the when is used as an expression, it must cover every CommonMenuStyle; each
            // branch yields a plain ColorDrawable from a colour resource.
            val drawable = when(style){
                CommonMenuStyle.BOTTOM_SHEET->{
                    val color = ContextCompat.getColor(this.context, R.color.c_000000_a_0_1)
                    ColorDrawable(color)
                }
                CommonMenuStyle.CONTEXT_MENU->{
                    val color = ContextCompat.getColor(this.context, R.color.c_C1C1C1)
                    ColorDrawable(color)
                }
            }
            lineBar.setBackground(drawable)
    }

    /**
     * Returns the binding built in init.
     */
    override val binding: ViewBinding
        get() = lineBarBinding
}
