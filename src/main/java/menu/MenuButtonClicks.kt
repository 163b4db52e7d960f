package menu

import android.view.View
import app.menu.MenuItem2
import callbacks.MenuCallbacks

/**
 * Cancel runs the item's cancel callback, if any, then closes the menu.
 */
internal fun MenuItem2.Buttons.cancelClickListener(callbacks: MenuCallbacks) = View.OnClickListener {
    onCancelClick?.invoke()
    callbacks.onMenuAction(null, null, true)
}

/**
 * The cancel button next to a confirm button does what a lone cancel button does.
 */
internal fun MenuItem2.Buttons.cancelStyledClickListener(callbacks: MenuCallbacks) = cancelClickListener(callbacks)

internal fun MenuItem2.Buttons.confirmClickListener(callbacks: MenuCallbacks) = View.OnClickListener {
    onConfirmClick?.invoke()
    callbacks.onMenuAction(null, null, true)
}
