/*
 * Opens the login, account-info, join and SSO screens for a host activity and turns what they
 * return into callbacks or bus events. Each entry point first re-initializes the shared
 * LoginManager with configurations built once at construction. Launches go through one of two
 * result launchers. Login outcomes pass through handleLoginResult to the CaptureHost set by
 * setLoginCallback, while logout outcomes leave only as AuthEventBus events. The host must be a
 * ComponentActivity that can still register for results when this object is built.
 */
package app.login2

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.FragmentActivity
import app.intent.IntentExtrasKt
import app.login.info.ErrorCallback
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.model.LoginResult
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.ui.LoginActivity
import app.login.event.LoginLogoutEvent
import auth.event.AuthEventBus
import login.CaptureHost
import login.support.ServerHostChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.login.LoginManager

class LoginActivityLauncher(context: Activity) {
    /**
     * Property initializers run in declaration order, so this field must stay above the launcher
     * fields that read it through getComponentActivity.
     */
    private val context: Context = context
    private val scope = CoroutineScope(Dispatchers.Main)

    private val configuration: Configuration = LoginConfigs.createConfiguration(context)
    private val viewConfiguration: LoginViewConfiguration = LoginConfigs.createLoginViewConfiguration()
    private val infoViewConfiguration: LoginInfoViewConfiguration =
        LoginInfoViewConfiguration()

    /**
     * Fetches the manager for this context and initializes it again with the same configurations
     * on every call, so each entry point and handler sees a configured manager.
     */
    fun createLoginManager(): LoginManager {
        val loginManager = LoginManager.getInstance(context)
        loginManager.initialize(configuration, viewConfiguration)
        return loginManager
    }

    /**
     * An activity that is not a ComponentActivity throws ClassCastException here, during
     * construction, because the launcher fields call this.
     */
    fun getComponentActivity(): ComponentActivity {
        return context as ComponentActivity
    }

    /**
     * Until setLoginCallback is called this is null, and every login outcome is dropped because
     * each use goes through a safe call.
     */
    private var loginCallback: CaptureHost? = null

    fun setLoginCallback(pttLoginCallback: CaptureHost) {
        loginCallback = pttLoginCallback
    }

    /**
     * Registration happens at construction, which must come before the activity is STARTED or
     * registerForActivityResult throws. startLogin, startJoin and startSsoLogin share this
     * launcher, so all of them end in handleLoginResult.
     */
    private val loginActivityResultLauncher = getComponentActivity().registerForActivityResult(StartActivityForResult()) { result ->
        handleLoginResult(result)
    }

    private fun handleLoginResult(result: ActivityResult) {
        val loginManager = createLoginManager()

        // An error extra wins even under RESULT_OK, and success also needs a current account. For
        // example, RESULT_OK with no error and no account gives Failure "account is null". Any
        // code other than OK or CANCELED becomes a parse failure.
        val loginResult = when (result.resultCode) {
            Activity.RESULT_OK -> {
                val error = result.data?.let { IntentExtrasKt.getParcelableExtraCompat(it, "LOGIN_ERROR_RESULT", Error::class.java) }
                val ok = loginManager.currentAccount
                when {
                    error != null -> LoginResult.Failure(error)
                    ok == null -> LoginResult.Failure(Error(message = "account is null"))
                    else -> {
                        val mobileType = result.data?.getStringExtra("LOGIN_MOBILE_TYPE_RESULT")
                        LoginResult.Success(ok, mobileType)
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                LoginResult.Cancel
            }
            else -> {
                LoginResult.Failure(Error(message = "Failed Parse Login Result"))
            }
        }

        if (loginResult is LoginResult.Success) {
            // The app's start-up chain starts the signed-in user's services first, then calls back.
            val userNo = loginResult.account?.userIdNo ?: -1L
            // This method never calls onLoginSucceeded itself; the call travels inside the event.
            // A missing userIdNo becomes -1.
            scope.launch {
                AuthEventBus.emit(LoginLogoutEvent.LoginSuccess(userNo) { loginCallback?.onLoginSucceeded() })
            }
        } else if (loginResult is LoginResult.Failure) {
            loginCallback?.onLoginError(loginResult.error.message)
        } else if (loginResult is LoginResult.Cancel) {
            loginCallback?.onLoginCanceled()
        }
    }

    fun startLogin() {
        val loginManager = createLoginManager()
        val componentActivity = getComponentActivity()
        val resultLauncher = loginActivityResultLauncher

        // With no stored accounts the login screen opens directly in START_LOGIN mode, and
        // otherwise openLogin chooses. Both paths use the same launcher.
        when {
            loginManager.accountManager.accounts.isEmpty() -> {
                Intent(componentActivity, LoginActivity::class.java).apply {
                    putExtra("EXTRA_LOGIN_MODE", LoginActivityMode.START_LOGIN)
                    // SINGLE_TOP with CLEAR_TOP reuses a LoginActivity already in the task,
                    // clearing what sits above it, instead of stacking a second one.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }.also { intent -> resultLauncher.launch(intent) }
            }
            else -> loginManager.openLogin(componentActivity, resultLauncher)
        }
    }

    private val loginInfoActivityResultLauncher = getComponentActivity().registerForActivityResult(StartActivityForResult()) { result ->
        handleLogoutResult(result)
    }

    fun showLoginInfo() {
        val manager = createLoginManager()
        val componentActivity = getComponentActivity()
        // Errors from the info screen are ignored. Only the interrupted logout button acts, by
        // announcing LogoutPreProcess.
        val errorCallback = object : ErrorCallback() {
            override fun onError(activity: FragmentActivity?, error: Error) { }
            override fun onInterruptLogoutButton() {
                scope.launch {
                    AuthEventBus.emit(LoginLogoutEvent.LogoutPreProcess)
                }
            }
        }

        manager.openLoginInfo(componentActivity, infoViewConfiguration, errorCallback, loginInfoActivityResultLauncher)
    }

    private fun handleLogoutResult(result: ActivityResult) {
        createLoginManager()

        val logoutResult = when (result.resultCode) {
            Activity.RESULT_OK -> {
                // The error extra wins over this flag. A missing intent leaves the flag null,
                // which falls through to plain Success. Example: RESULT_OK with the flag true and
                // no error gives SuccessChangeAccount.
                val isChangeAccount = result.data?.getBooleanExtra("LOGOUT_CHANGE_ACCOUNT_RESULT", false)
                val error = result.data?.let { IntentExtrasKt.getParcelableExtraCompat(it, "LOGOUT_ERROR_RESULT", Error::class.java) }

                when {
                    error != null -> LogoutResult.Failure(error)
                    isChangeAccount == true -> LogoutResult.SuccessChangeAccount
                    else -> LogoutResult.Success
                }
            }
            Activity.RESULT_CANCELED -> {
                LogoutResult.Cancel
            }
            else -> {
                LogoutResult.Failure(Error(message = "Failed Parse Logout Result"))
            }
        }

        // A canceled info screen emits no event at all.
        if (logoutResult == LogoutResult.Cancel) {
            return
        }

        if (logoutResult is LogoutResult.Failure) {
            scope.launch {
                AuthEventBus.emit(LoginLogoutEvent.LogoutFail)
            }
        } else if (logoutResult == LogoutResult.Success) {
            scope.launch {
                AuthEventBus.emit(LoginLogoutEvent.LogoutSuccess)
            }
        } else if (logoutResult == LogoutResult.SuccessChangeAccount) {
            scope.launch {
                AuthEventBus.emit(LoginLogoutEvent.ChangeAccount)
            }
        }
    }

    /**
     * Opens JOIN mode whatever accounts exist. The result is handled like any login.
     */
    fun startJoin() {
        createLoginManager()
        val componentActivity = getComponentActivity()
        val resultLauncher = loginActivityResultLauncher

        Intent(componentActivity, LoginActivity::class.java).apply {
            putExtra("EXTRA_LOGIN_MODE", LoginActivityMode.JOIN)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }.also { intent -> resultLauncher.launch(intent) }
    }

    fun startSsoLogin(type: String?, redirectUrl: String?) {
        val loginManager = createLoginManager()
        val componentActivity = getComponentActivity()
        val resultLauncher = loginActivityResultLauncher

        // Only type "0" with a redirect host that ServerHostChecker accepts for the configured
        // product launches anything. Any other input, including a null type, returns without
        // calling the login callback.
        if (type == "0" && ServerHostChecker(redirectUrl, loginManager.configuration.product).isOfficialHost()) {
            Intent(componentActivity, LoginActivity::class.java).apply {
                putExtra("EXTRA_LOGIN_MODE", LoginActivityMode.SSO_LOGIN)
                putExtra("EXTRA_SSO_LOGIN_REDIRECT_URL", redirectUrl)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.also { intent -> resultLauncher.launch(intent) }
        }
    }
}
