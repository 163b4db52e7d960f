package ptt.bottomsheet

/**
 * Forwards to viewModel.onTalkButtonClicked() (the mic button pressed); usable wherever a () -> Unit is expected.
 */
class ViewModelActionU(private val viewModel: MainBottomSheetViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onTalkButtonClicked()
    }
}
