/*
 * Suspending call that gets the view model's policy manager and fetches the app policy.
 */
package app.entry.nav

import com.rennedex.works.ptt.base.entry.EntryViewModel

class FetchPolicyResultContinuation(private val viewModel: EntryViewModel) {
    suspend fun fetchPolicy() = viewModel.appPolicyManager.get().fetchAppPolicy()
}
