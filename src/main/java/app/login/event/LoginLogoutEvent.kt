/*
 * A closed set of login and logout outcomes, so when expressions can cover every case.
 * LoginSuccess carries the user number and a suspend callback, and the other cases are singletons
 * whose toString returns their plain name.
 */
package app.login.event

sealed class LoginLogoutEvent {
    data class LoginSuccess(
        val userNo: Long,
        val onSuccess: suspend () -> Unit
    ) : LoginLogoutEvent()
    data object LoginFail : LoginLogoutEvent() {
        override fun toString() = "LoginFail"
    }
    data object LogoutSuccess : LoginLogoutEvent() {
        override fun toString() = "LogoutSuccess"
    }
    data object LogoutPreProcess : LoginLogoutEvent() {
        override fun toString() = "LogoutPreProcess"
    }
    data object LogoutFail : LoginLogoutEvent() {
        override fun toString() = "LogoutFail"
    }
    data object ChangeAccount : LoginLogoutEvent() {
        override fun toString() = "ChangeAccount"
    }
}
