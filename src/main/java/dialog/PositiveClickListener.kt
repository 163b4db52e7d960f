package dialog

import android.content.Context
import android.content.DialogInterface

/**
 * Reports the positive button, with the dialog's action bundle, to the parent fragment if it is a
 * Listener, else to the context.
 */
class PositiveClickListener(
    private val fragment: CommonDialogFragment,
    private val context: Context,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val listener = fragment.parentFragment as? CommonDialogFragment.Listener
            ?: context as? CommonDialogFragment.Listener
        listener?.onClickPositiveButton(
            fragment.getDialogId(),
            fragment.requireArguments().getBundle(CommonDialogFragment.ARGUMENT_KEY_ACTION_BUNDLE)
        )
    }
}
