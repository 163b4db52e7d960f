package menu

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.menu.MenuItem
import app.ui.binding.DialogButtonsBinding
import app.ui.binding2.ViewBindingBase

internal class MenuButtonsView(context: Context, menuItem: MenuItem.Buttons, callbacks: MenuCallbacks) :
    ViewBindingBase(context) {
    private lateinit var buttonsBinding: DialogButtonsBinding

    override val binding: ViewBinding
        get() = buttonsBinding

    init {
        with(inflater) {
            buttonsBinding = DialogButtonsBinding.inflate(this, null, false).apply {
                cancelButton.setOnClickListener(menuItem.cancelClickListener(callbacks))
                // The confirm button is shown only with a confirm callback; otherwise both buttons
                // keep their layout visibility.
                if (menuItem.onConfirmClick != null) {
                    confirmButton.apply {
                        isVisible = true

                        setOnClickListener(menuItem.confirmClickListener(callbacks))
                    }
                    // With confirm shown, cancel stays only if it has its own callback, restyled,
                    // and its earlier listener replaced.
                    if (menuItem.onCancelClick != null) {
                        cancelButton.apply {
                            isVisible = true

                            background = ContextCompat.getDrawable(context, 2131231390)
                            setTextColor(ContextCompat.getColor(context, 2131100975))
                            setOnClickListener(menuItem.cancelStyledClickListener(callbacks))
                        }
                    } else {
                        cancelButton.isVisible = false
                    }
                }
            }
        }
    }
}
