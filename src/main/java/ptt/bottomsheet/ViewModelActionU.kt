package ptt.bottomsheet

/**
 * Forwards to viewModel.actionU(); usable wherever a () -> Unit is expected.
 */
class ViewModelActionU(private val viewModel: MainBottomSheetViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.actionU()
    }
}
