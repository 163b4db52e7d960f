/*
 * Turns optional client credentials into a login session that initializes the OAuth SDK and runs a
 * login, reporting an access token or a typed failure through a Result callback. createSession
 * returns null without credentials. Constructing a LoginSession initializes the SDK, so login
 * follows that construction. The companion logger records success and failure events.
 * showErrorAlert shows a generic error dialog unless the result holds a NaverLoginException marked
 * as cancelled.
 */
package app.login3

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.oauth.NaverOAuthSdk
import app.oauth.state.LoginCallback
import app.oauth.state.SdkLoginState
import app.preferences.PreferenceStore
import com.navercorp.nid.oauth.NidOAuthErrorCode
import logging.LoggerFactory

class NaverLoginManager(private val context: Context, private val naverLoginClientInfo: NaverLoginClientInfo?) {

    companion object {
        val log = LoggerFactory.createLogger("Login")

        fun showErrorAlert(context: Context?, result: Result<*>) {
            // Without a context no dialog can be built, so the call does nothing.
            context ?: return
            val loginResultError = result.exceptionOrNull()
            // Only cancellations (user cancel or access denied) suppress the dialog; any other
            // exception, or none at all, leads to it being shown.
            val shallShowDialog = if (loginResultError is NaverLoginException) {
                !loginResultError.cancelled
            } else {
                true
            }
            if (shallShowDialog) {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(R.string.unspecified_error)
                builder.setCancelable(false)
                builder.setPositiveButton(R.string.ok, ErrorDialogOkListener())
                builder.create().show()
            }
        }
    }

    fun createSession(): LoginSession? {
        // Null client info means no session can be made, and the caller gets null.
        if (naverLoginClientInfo == null) return null
        // The two types order their fields differently: NaverLoginClientInfo is (appName,
        // clientId, clientSecret) while ClientInfo is (cId, secret, appName), so each value is
        // mapped by name here.
        return LoginSession(context,
            ClientInfo(naverLoginClientInfo.clientId, naverLoginClientInfo.clientSecret, naverLoginClientInfo.appName)
        )
    }

    class LoginSession(private val context: Context, clientInfo: ClientInfo) {

        /**
         * Adapts the SDK callback to a single completion call: every path through it ends in
         * exactly one success or failure Result.
         */
        private class LoginCallbackImpl(private val completion: (Result<String>) -> Unit) : LoginCallback {
            override fun onSuccess() {
                val token = SdkLoginState.getAccessToken()
                // A reported success without a usable token is treated as a failure, reusing the
                // error path so the completion still fires once.
                if (token.isNullOrEmpty()) {
                    val errorCode = NaverOAuthSdk.lastErrorCode
                    val errorDesc = PreferenceStore.getString("LAST_ERROR_DESC")
                    onErrorMessage(errorDesc ?: errorCode.d())
                }
                else {
                    log.info(LoginSuccessEvent())
                    // clearToken runs after the token was read into a local, so the value passed
                    // on is the one read before that call.
                    NaverOAuthSdk.clearToken()
                    completion(Result.success(token))
                }
            }

            override fun onError(errorCode: Int, message: String) {
                onErrorMessage(message)
            }

            override fun onErrorMessage(message: String) {
                val errorCode = NaverOAuthSdk.lastErrorCode
                // A stored description, when present, takes precedence over the one derived from
                // the SDK's last error code.
                val errorDesc = PreferenceStore.getString("LAST_ERROR_DESC") ?: errorCode.d()
                log.error(LoginFailedEvent(errorCode, errorDesc))
                completion(Result.failure(NaverLoginException(errorCode, errorDesc)))
            }
        }

        /**
         * Initialization runs on construction, so each session initializes the SDK with its own
         * credentials before login can be called.
         */
        init {
            NaverOAuthSdk.initialize(context, clientInfo.cId, clientInfo.secret, clientInfo.appName)
        }

        fun login(completion: (Result<String>) -> Unit) {
            NaverOAuthSdk.login(context, LoginCallbackImpl(completion))
        }

    }

    data class NaverLoginException(private val errorCode: NidOAuthErrorCode, private val errorDesc: String): Exception() {
        /**
         * Computed once from the error code. showErrorAlert uses it to skip the dialog for
         * user-cancel and access-denied errors.
         */
        val cancelled: Boolean = (errorCode == NidOAuthErrorCode.CLIENT_USER_CANCEL || errorCode == NidOAuthErrorCode.SERVER_ERROR_ACCESS_DENIED)

        override fun toString(): String {
            return "NaverLoginException(errorCode=$errorCode, errorDesc=$errorDesc)"
        }
    }

    data class ClientInfo(val cId: String, val secret: String, val appName: String) {
        override fun toString(): String {
            return "NaverLoginClient(cId=$cId, secret=$secret, appName=$appName)"
        }
    }
}
