package app.contact.state

/**
 * Coroutine body run when the retry button is clicked: emits a Unit signal
 * on the view model's retry flow.
 */
internal suspend fun retryClickContinuation(viewModel: StatusViewModel) {
    // Unit carries no data; collectors react only to the emission itself.
    StatusViewModel.getRetrySignalSource(viewModel).emit(Unit)
}
