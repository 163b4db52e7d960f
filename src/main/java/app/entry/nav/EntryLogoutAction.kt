package app.entry.nav

import com.rennedex.works.ptt.base.entry.EntryActivity

/**
 * EntryActivity에서 [EntryViewModel.logout]을 직접 호출하는 로그아웃 액션.
 */
class EntryLogoutAction(private val activity: EntryActivity) : () -> Unit {
    override fun invoke() {
        // Reads the activity's view model at call time, not at construction.
        activity.entryViewModel.logout()
    }
}
