/*
 * Reacts to each login and logout event by clearing notices and then running the matching setup:
 * full initialization on login success, a notice refresh on failure, activity release before
 * logout, a core reset with walkthrough after logout, and a partial reset to splash on account
 * change.
 */
package app.entry.nav

import app.login.event.LoginEventObserver
import app.login.event.LoginLogoutEvent
import app.login2.ProgressDialogHelper
import com.rennedex.works.ptt.base.entry.EntryStartupManager
import com.rennedex.works.ptt.base.entry.ui.EntryScreenType

internal suspend fun EntryStartupManager.observeLoginResult() {
    LoginEventObserver.observe { event ->
        noticeRogerManager.get().clearNotices()
        when (event) {

            /**
             * 로그인 설정
             */
            is LoginLogoutEvent.LoginSuccess -> initializeAll(event.onSuccess)

            LoginLogoutEvent.LoginFail -> refreshNoticeRoger()

            /**
             * 로그아웃 설정
             */
            LoginLogoutEvent.LogoutPreProcess -> releaseActivity()
            LoginLogoutEvent.LogoutSuccess -> {
                ProgressDialogHelper.dismissProgressDialog()
                initializeCoreServices()

                navigateTo(EntryScreenType.WALK_THROUGH)
            }
            LoginLogoutEvent.LogoutFail -> ProgressDialogHelper.dismissProgressDialog()

            /**
             * 일부 초기화 진행
             * - 핵심 서비스 초기화
             * - 앱 첫 화면으로 이동
             */
            LoginLogoutEvent.ChangeAccount -> {
                initializePushAndMobileInfo()
                initializeCoreServices()

                navigateTo(EntryScreenType.SPLASH)
            }
        }
    }
}
