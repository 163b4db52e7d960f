/*
 * Builds a dialog button row for a MenuItem2.Buttons by inflating DialogButtonsBinding once in
 * init and exposing it as the binding. Click listeners come from the menu item combined with the
 * given callbacks. Which buttons show, and how cancel is styled, depends on whether confirm and
 * cancel handlers are set.
 */
package menu

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.menu.MenuItem2
import app.ui.binding.DialogButtonsBinding
import app.ui.binding2.ViewBindingBase
import callbacks.MenuCallbacks

internal class MenuButtonsView(context: Context, menuItem: MenuItem2.Buttons, callbacks: MenuCallbacks) :
    ViewBindingBase(context) {
    private lateinit var buttonsBinding: DialogButtonsBinding

    override val binding: ViewBinding
        get() = buttonsBinding

    init {
        with(inflater) {
            buttonsBinding = DialogButtonsBinding.inflate(this, null, false).apply {
                cancelButton.setOnClickListener(menuItem.cancelClickListener(callbacks))
                // Without a confirm handler, both buttons keep their layout visibility and cancel
                // keeps the plain listener.
                if (menuItem.onConfirmClick != null) {
                    confirmButton.apply {
                        isVisible = true

                        setOnClickListener(menuItem.confirmClickListener(callbacks))
                    }
                    if (menuItem.onCancelClick != null) {
                        cancelButton.apply {
                            isVisible = true

                            background = ContextCompat.getDrawable(context, R.drawable.bg_dialog_cancel_button)
                            setTextColor(ContextCompat.getColor(context, R.color.dialog_cancel_button_text))
                            // Replaces the listener set earlier, so a styled cancel uses
                            // cancelStyledClickListener.
                            setOnClickListener(menuItem.cancelStyledClickListener(callbacks))
                        }
                    } else {
                        // With confirm but no cancel handler, only the confirm button shows.
                        cancelButton.isVisible = false
                    }
                }
            }
        }
    }
}
