package dialog

import android.content.Context
import android.content.DialogInterface

/**
 * Reports the negative button to the parent fragment if it is a Listener, else to the context.
 */
class NegativeClickListener(
    private val fragment: CommonDialogFragment,
    private val context: Context,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val listener = fragment.parentFragment as? CommonDialogFragment.Listener
            ?: context as? CommonDialogFragment.Listener
        listener?.onClickNegativeButton(fragment.getDialogId())
    }
}
