/*
 * Suspending call that gets the view model's profile manager and fetches the user's own profile.
 */
package app.entry.nav

import com.rennedex.works.ptt.base.entry.EntryViewModel

class FetchProfileResultContinuation(private val viewModel: EntryViewModel) {
    suspend fun fetchProfile() = viewModel.myProfileManager.get().fetchMyProfile()
}
