/*
 * Fetches the current account's auth options from AuthApiClient and maps them into LoginAuthInfo.
 * It returns null when no account is signed in or the call reports failure.
 */
package login.auth

import com.belmevik.workslogin.model.LoginAuthInfo
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.api.AuthApiClient
import app.login.LoginManager

class LoginAuthInfoRepository(private val loginManager: LoginManager) {

    suspend fun getLoginAuthInfo(): LoginAuthInfo? {
        val account = loginManager.currentAccount

        // With no current account, no request is made.
        if (account == null) {
            return null
        } else {
            val authInfo =
                AuthApiClient.getLoginAuthInfo(
                    loginManager.configuration,
                    account.domainId,
                    account.userIdNo
                )
            return if (!authInfo.isFailed) {
                LoginAuthInfo(
                    availablePasswordChange = authInfo.availableToChangePassword,
                    availableLoginTypes = authInfo.availableLoginTypes.map {
                        // Each raw type is mapped through LoginType.find, keeping the list order.
                        LoginType.find(it)
                    },
                )
            } else null
        }
    }
}
