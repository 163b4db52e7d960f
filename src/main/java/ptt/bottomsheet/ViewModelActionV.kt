package ptt.bottomsheet

/**
 * Forwards to viewModel.actionV(); usable wherever a () -> Unit is expected.
 */
class ViewModelActionV(private val viewModel: MainBottomSheetViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.actionV()
    }
}
