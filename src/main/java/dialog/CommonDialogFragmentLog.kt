package dialog

/**
 * Supplies CommonDialogFragment's log messages lazily; id 0 is the dialog built while detached.
 */
class CommonDialogFragmentLog(private val id: Int) : () -> Any? {
    override fun invoke(): Any? = when (id) {
        0 -> "CommonDialogFragment.onCreateDialog: Not attached to an activity."
        else -> null
    }
}
