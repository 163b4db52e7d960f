package ptt.bottomsheet

/**
 * Forwards to viewModel.onTalkButtonReleased() (the mic button released); usable wherever a () -> Unit is expected.
 */
class ViewModelActionV(private val viewModel: MainBottomSheetViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onTalkButtonReleased()
    }
}
