package com.rennedex.works.ptt.base.entry

/** The reference entryViewModel::retryFetchAppPolicy as the NETWORK_ERROR alert's confirm action. */
class RetryFetchAppPolicyRef(private val viewModel: EntryViewModel) : () -> Unit {
    override fun invoke() = viewModel.retryFetchAppPolicy()
}
