/*
 * Signs users out and keeps the stored accounts in line with the web session, through one shared
 * manager. initialize must run first: it sets the configuration that the lazily built account
 * manager and both logout paths read. A logout with a context goes through a WebView whose results
 * a flow passes to LogoutResultCollector; a logout with only an account calls the logout API. On
 * success both paths clear the web cookies and persist the account, then call the caller's
 * callback and post a LogoutDoneEvent on AuthEventBus. Background work runs on the main dispatcher
 * under handlers that log or report exceptions.
 */
package app.login

import account.AccountManager2
import account.UserAccount
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import app.account.store.LoginPreferenceStore
import app.auth.logout.CheckLogoutCoroutine
import app.auth.logout.LogoutWebViewHandler
import app.auth.logout.StartWebViewLogoutCoroutine
import app.cookie2.WorksCookieManager
import app.login.info.ErrorCallback
import app.login.info.LoginErrorHandler
import app.notification2.ContextNotifier
import app.notification2.ToastNotifier
import auth.event.LogoutDoneEvent
import auth.event.AuthEventBus
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.ExtendTokenResult
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.model.SyncResponse
import com.belmevik.workslogin.network.auth.api.AuthApiClient
import com.belmevik.workslogin.ui.LoginActivity
import com.belmevik.workslogin.ui.info.LoginInfoActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.support.LoginUrlBuilder
import logging.LoggerFactory
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.coroutines.CoroutineContext

class LoginManager (
    appContext: Context
) {

    companion object {

        private const val SUCCESS_SSO_LOGIN_RESULT = "0"
        
        const val LOGIN_MOBILE_TYPE_RESULT = "LOGIN_MOBILE_TYPE_RESULT"
        const val LOGIN_ERROR_RESULT = "LOGIN_ERROR_RESULT"
        const val LOGOUT_ERROR_RESULT = "LOGOUT_ERROR_RESULT"
        const val LOGOUT_CHANGE_ACCOUNT_RESULT = "LOGOUT_CHANGE_ACCOUNT_RESULT"

        private var instance: LoginManager? = null

        val log = LoggerFactory.getLogger("Login")

        private fun setInstance(baseSdkConfiguration: LoginManager) {
            instance = baseSdkConfiguration
        }

        /**
         * Checks the instance once without a lock and again inside it, so only the first caller
         * builds the manager; later calls return that same object and ignore their context.
         */
        fun getInstance(context: Context): LoginManager = getInstance() ?: synchronized(this) {
            getInstance() ?: LoginManager(context).also(::setInstance)
        }

        fun getInstance(): LoginManager? = instance

        /**
         * Starts the WebView on the main dispatcher, as Android requires of WebView calls, then
         * waits on the same handler for the logout outcome. Each LogoutResult that
         * CheckLogoutCoroutine emits into the flow goes to LogoutResultCollector, which does the
         * cookie and account work.
         */
        suspend fun performSsoLogin(loginManager: LoginManager, context: Context, onSuccess: (LogoutResult) -> Unit, onFailure: (LogoutResult.Failure) -> Unit) {
            val webViewHandler = LogoutWebViewHandler(LoginUrlBuilder(loginManager.configuration))
            val userAgentForWebView = loginManager.configuration.userAgentForWebView

            withContext(Dispatchers.Main) {
                StartWebViewLogoutCoroutine(context, webViewHandler, userAgentForWebView).run()
            }

            val flow = kotlinx.coroutines.flow.flow {
                CheckLogoutCoroutine(webViewHandler).collect(this)
            }
            flow.collect(LogoutResultCollector(loginManager, onSuccess, onFailure))
        }

        /**
         * Returns null when there is no active account or it has no accountKey; otherwise returns
         * a response at once, while the synchronization it starts may still be running.
         */
        fun syncShareAccounts(loginManager: LoginManager): SyncResponse? {
            // Cookies are synced before the account list is read and filtered.
            loginManager.accountManager.syncCookies()

            var syncResponse: SyncResponse? = null

            loginManager.currentAccount?.accountKey?.let { userId ->

                listOf(userId)
                    .let { ids -> loginManager.accountManager.filterAccountIds(ids) }
                    .mapNotNull { id -> loginManager.accountManager.accounts.firstOrNull { naverAccount ->  naverAccount.accountKey == id } }
                    .also { list ->
                        CoroutineScope(loginManager.commonCoroutineExceptionHandler).launch {
                            // Runs in its own scope, so a failure is only logged by the common
                            // handler and never reaches the caller.
                            loginManager.synchronizeCoroutine(null, list)
                        }
                        // If filterAccountIds drops the key or no stored account matches it, the
                        // response holds an empty list rather than being null.
                        syncResponse = SyncResponse(list)
                    }

                // Only the active account is kept among the shared accounts
                loginManager.accountManager.shareAccounts
                    .forEach { account ->
                        if (account.id != userId) {
                            loginManager.accountManager.removeAccount(account.id)
                        }
                    }

            }

            return syncResponse
        }

        /**
         * The error extra is null unless the result is a Failure, and the change-account flag is
         * true only for SuccessChangeAccount.
         */
        fun createLogoutResultIntent(logoutResult: LogoutResult): Intent = Intent().apply {
            putExtra(LOGOUT_ERROR_RESULT, (logoutResult as? LogoutResult.Failure)?.error)
            putExtra(LOGOUT_CHANGE_ACCOUNT_RESULT, logoutResult is LogoutResult.SuccessChangeAccount)
        }
    }

    lateinit var configuration: Configuration
    lateinit var loginViewConfiguration: LoginViewConfiguration
    var toast: ContextNotifier = ToastNotifier()
        private set
    /**
     * Built on first use, from the configuration; reading it, or currentAccount, before initialize
     * throws, because configuration is lateinit.
     */
    val accountManager: AccountManager2 by lazy(AccountManagerInitializer(appContext, this))
    /**
     * openLoginInfo replaces this handler each time it opens the info screen.
     */
    var loginInfoLogoutHandler: ErrorCallback = LoginErrorHandler()
        private set

    val singleAccountPreference = LoginPreferenceStore(appContext)

    /**
     * Read through on every access, so it follows account switches made in the account manager.
     */
    val currentAccount: UserAccount?
        get() = accountManager.activeAccount

    /**
     * With no active account the failure callback runs at once on the caller's thread and no
     * coroutine starts; any exception thrown later is turned into a Failure for the same callback.
     */
    fun extendToken(onSuccess: (ExtendTokenResult.Success) -> Unit, onFailure: (ExtendTokenResult.Failure) -> Unit) {
        if (currentAccount == null) {
            onFailure.invoke(
                ExtendTokenResult.Failure(com.belmevik.workslogin.model.Error(message = "Account is null"))
            )
            return
        }

        CoroutineScope(mainDispatcher + CoroutineExceptionHandler { _, e ->
            onFailure.invoke(
                ExtendTokenResult.Failure(com.belmevik.workslogin.model.Error.create(e))
            )
        }).launch {
            extendTokenCoroutine(onSuccess, onFailure)
        }
    }

    /**
     * Calls the API path with empty callbacks, so the outcome shows only through the persisted
     * account and the LogoutDoneEvent.
     */
    suspend fun logoutAccount(account: UserAccount, changeAccount: Boolean) {
        withContext(commonCoroutineExceptionHandler) {
            logoutByApi(account, { }, { }, changeAccount = changeAccount)
        }
    }


    /**
     * A non-null context selects the WebView path even when an account is also given; with both
     * null nothing runs and neither callback is called.
     */
    fun logout(context: Context? = null, account: UserAccount? = null, onSuccess: (LogoutResult) -> Unit, onFailure: (LogoutResult.Failure) -> Unit) {

        CoroutineScope(mainDispatcher + CoroutineExceptionHandler { _, e ->
            log.error(e, LogoutFailureLogMessage)
            onFailure.invoke(
                LogoutResult.Failure(com.belmevik.workslogin.model.Error.create(e))
            )
        }).launch {
            context?.let { performSsoLogin(
                loginManager = this@LoginManager,
                context = context,
                onSuccess = onSuccess,
                onFailure = onFailure) }
                ?: account?.let { logoutByApi(account = it, onSuccess = onSuccess, onFailure = onFailure) }
        }
    }

    private object LogoutFailureLogMessage : () -> Any {
        override fun invoke(): String = "[WorksLoginSDK] Logout failure."
    }

    /**
     * The user id goes out as UTF-8 bytes, Base64 without line breaks, then URL-encoded: "ab"
     * becomes "YWI=", then "YWI%3D". An empty id, or any error while encoding, sends an empty
     * string.
     */
    suspend private fun logoutByApi(account: UserAccount, onSuccess: (LogoutResult) -> Unit, onFailure: (LogoutResult.Failure) -> Unit, changeAccount: Boolean = false) {
        val userId = account.userId
        // Accounts without cookies send an empty cookie string.
        val currentCookies = account.cookies?.joinCookies()?: ""

        val encUserId = if (userId.isEmpty()) {
            ""
        } else {
            try {
                URLEncoder.encode(Base64.encodeToString(userId.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8.name())
            } catch (e: Exception) {
                ""
            }
        }

        val logoutResponse = AuthApiClient.logout(configuration, encUserId, currentCookies)

        // The caller's callback runs before the event is posted, in both branches.
        if (logoutResponse.isSuccess()) {
            WorksCookieManager(configuration).clearCookies()
            accountManager.persistAccount(account)
            val logoutResult = if (changeAccount) LogoutResult.SuccessChangeAccount else LogoutResult.Success
            onSuccess.invoke(logoutResult)
            AuthEventBus.emit(LogoutDoneEvent(logoutResult))
        } else {
            // The failure carries the server's return code and message.
            val logoutFailureResult = LogoutResult.Failure(Error(logoutResponse.returnCode, logoutResponse.returnMessage))
            onFailure.invoke(logoutFailureResult)
            AuthEventBus.emit(LogoutDoneEvent(logoutFailureResult))
        }
    }

    fun initialize(config: Configuration, loginViewConfiguration: LoginViewConfiguration) {
        // Set before anything below reads accountManager, whose lazy initializer needs it.
        configuration = config
        this.loginViewConfiguration = loginViewConfiguration

        // The version key is written to 1 on every call.
        singleAccountPreference.getPreferences()?.edit()
            ?.putInt("account_version", 1)
            ?.apply()

        // Migration runs when the flag is not true or no accounts are stored. The right-hand check
        // is made only when the flag is true, so only then does the account manager get built
        // here.
        if (singleAccountPreference.getPreferences()?.getBoolean(
                "already_migrated_accounts",
                false) != true
            || !accountManager.hasStoredAccounts()) {
            CoroutineScope(commonCoroutineExceptionHandler).launch {
                migrationCoroutine()
            }
        }

        // An active guest account is cleaned up in the background after startup.
        currentAccount?.let {
            if (it.isGuest) {
                CoroutineScope(commonCoroutineExceptionHandler).launch {
                    removeRemainedUnJoinedAccount(it)
                }
            }
        }
    }

    fun openLoginInfo(activity: Activity,
                      loginInfoViewConfiguration: LoginInfoViewConfiguration,
                      loginInfoLogoutHandler: ErrorCallback,
                      activityResultLauncher: ActivityResultLauncher<Intent>) {
        this.loginInfoLogoutHandler = loginInfoLogoutHandler
        Intent(activity, LoginInfoActivity::class.java).apply {
            putExtra("EXTRA_LOGIN_VIEW_CONFIG", loginInfoViewConfiguration)
            // These flags bring an existing instance of the screen forward instead of stacking
            // another copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }.let { activityResultLauncher.launch(it) }
    }

    fun openLogin(activity: Activity, activityResultLauncher: ActivityResultLauncher<Intent>) {
        // With no shared accounts nothing launches, so the launcher never delivers a result.
        if (accountManager.shareAccounts.isEmpty()) return
        Intent(activity, LoginActivity::class.java).apply {
            putExtra("EXTRA_LOGIN_MODE", LoginActivityMode.SHARE_ACCOUNT_LIST)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }.let { activityResultLauncher.launch(it) }
    }

    private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

    /**
     * Declared after mainDispatcher because properties initialize in declaration order; placed
     * above it, this would combine a not yet set dispatcher. Exceptions under this context are
     * only logged, with no callback.
     */
    private val commonCoroutineExceptionHandler: CoroutineContext =
        this.mainDispatcher + CoroutineExceptionHandler { _, e ->
            log.error(e, CoroutineExceptionLogMessage)
        }

    private object CoroutineExceptionLogMessage : () -> Any {
        override fun invoke(): String = "[WorksLoginSDK] Occur LoginManager Coroutine Exception"
    }


}

/**
 * Makes the account manager on first use, with the configuration that initialize set.
 */
private class AccountManagerInitializer(
    private val appContext: Context,
    private val loginManager: LoginManager
) : () -> AccountManager2 {
    /**
     * Reads configuration when first invoked, so initialize must already have set it.
     */
    override fun invoke(): AccountManager2 = AccountManager2(appContext, loginManager.configuration)
}

/**
 * Takes the one result of a WebView logout: a success drops the web cookies and the signed-out
 * account, as a logout through the API does; either way the caller hears first, then the logout
 * event goes out.
 */
private class LogoutResultCollector(
    private val loginManager: LoginManager,
    private val onSuccess: (LogoutResult) -> Unit,
    private val onFailure: (LogoutResult.Failure) -> Unit
) : FlowCollector<LogoutResult> {
    /**
     * A failure leaves cookies and stored accounts untouched; a success persists whatever account
     * is active at that moment, which may be null.
     */
    override suspend fun emit(value: LogoutResult) {
        if (value is LogoutResult.Failure) {
            onFailure(value)
        } else {
            WorksCookieManager(loginManager.configuration).clearCookies()
            loginManager.accountManager.persistAccount(loginManager.currentAccount)
            onSuccess(value)
        }
        AuthEventBus.emit(LogoutDoneEvent(value))
    }
}
