/*
 * Routes app launch: the launch intent decides whether this activity relaunches itself for a
 * URL-scheme entry, handles an SSO deep link, or starts the normal entry flow in EntryViewModel.
 * After that the view model drives the screen through flows. entryState is collected inside the
 * Compose effect to navigate, show alerts or finish; permissionRequest triggers a runtime
 * permission request; logoutAlert shows logout alerts. Login results come back through the
 * CaptureHost overrides and feed the view model again. MainActivity is started only through
 * navigateToMain, which also finishes this activity.
 */
package com.rennedex.works.ptt.base.entry

import com.rennedex.works.ptt.base.main.MainActivity
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import com.rennedex.works.feature.admin.command.logout.LogoutAlertType
import com.rennedex.works.ptt.base.entry.ui.EntryScreen
import com.rennedex.works.ptt.base.entry.ui.EntryScreenType
import app.admin.command.LogoutAlertEvent
import app.device.DeviceServiceStarter
import callback.ItemListener
import dagger.Lazy
import entry.BaseEntryActivity
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import logging.LoggerFactory
import login.CaptureHost
import app.login2.LoginActivityLauncher
import theme.AppTheme

/**
 * 앱 진입 Activity.
 * URL scheme(SSO) 처리, 권한 요청 후 MainActivity 이동, 진입 상태에 따른 Alert 표시를 담당한다.
 */
class EntryActivity : BaseEntryActivity(), CaptureHost {

    /**
     * Lazy, so the starter is created only on the first get(), which happens only after a
     * permission grant.
     */
    @Inject
    lateinit var deviceServiceManager: Lazy<DeviceServiceStarter>

    @Inject
    lateinit var loginActivityLauncher: LoginActivityLauncher

    @Inject
    lateinit var noticeAlertListener: ItemListener

    /**
     * Scoped to this activity, so the same instance survives configuration changes.
     */
    private val entryViewModel: EntryViewModel by viewModels()

    /** 권한 결과를 받으면 결과와 무관하게 Main 으로 이동한다. */
    private val requestPermissionActivityResult: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            handlePermissionResult(result)
            // Runs even when every permission is denied; handlePermissionResult goes first so the
            // device service can start before this activity finishes.
            navigateToMain()
        }

    /** 진입 상태 변화에 따라 화면 이동 / Alert 을 처리한다. 시작 후 1.3초 대기. */
    @Composable
    private fun EntryScreenDefaultEffect(navController: NavHostController, onDefaultLogin: () -> Unit) {
        // Keyed on Unit, so this runs once while the composable stays in the tree.
        LaunchedEffect(Unit) {
            // The collector starts after 1.3 seconds; no state is handled during that wait.
            delay(1_300L)

            // collectLatest cancels an unfinished handler when a newer state arrives.
            entryViewModel.entryState.collectLatest { state ->
                when (state) {
                    EntryViewModel.EntryState.DEFAULT_LOGIN -> onDefaultLogin()
                    EntryViewModel.EntryState.LOGOUT -> navigateToMain()
                    // Only acts on the SPLASH screen; from any other destination INITIAL_LOGIN is
                    // ignored.
                    EntryViewModel.EntryState.INITIAL_LOGIN -> {
                        val destination = navController.currentDestination
                        if (destination != null) {
                            val route = destination.route
                            if (route != null && route == "SPLASH") {
                                // popUpTo SPLASH with inclusive removes SPLASH from the back
                                // stack, so Back does not return to it.
                                navController.navigate(
                                    "WALK_THROUGH",
                                    navOptions { popUpTo(route) { inclusive = true } },
                                )
                            }
                        }
                    }
                    EntryViewModel.EntryState.NO_LICENSE -> {
                        // Title and confirm label are read from string resources; confirming
                        // closes the activity.
                        val title = getString(2132017580)
                        val confirmLabel = getString(2132017259)
                        showAlert(
                            title = title,
                            confirmText = confirmLabel,
                            onConfirm = { finish() },
                        )
                    }
                    EntryViewModel.EntryState.NETWORK_ERROR -> {
                        // A bound reference, so the Confirm button calls retryFetchAppPolicy on
                        // this same view model.
                        val retry = entryViewModel::retryFetchAppPolicy
                        val title = getString(2132017590)
                        val message = getString(2132017589)
                        showAlert(
                            title = title,
                            message = message,
                            onConfirm = { retry() },
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * These overrides are the CaptureHost hooks; onCreate passes this activity to
     * loginActivityLauncher.setLoginCallback.
     */
    override fun onLoginSucceeded() {
        entryViewModel.handleLoginSuccess()
        entryViewModel.processEntry()
    }

    /**
     * Only logs, so the entry state and the screen stay as they were.
     */
    override fun onLoginCanceled() {
        log.e { "EntryActivity onLoginCanceled" }
    }

    override fun onLoginError(errorMessage: String) {
        entryViewModel.handleLoginError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseEntryActivity>.onCreate(savedInstanceState)
        // Set before the intent handling below, because that code can start an SSO login straight
        // away.
        loginActivityLauncher.setLoginCallback(this)
        // Both collectors are launched before startEntry runs below.
        lifecycleScope.launch {
            entryViewModel.logoutAlert.collect { type ->
                showLogoutAlert(type)
                // Clears the shared logout event after each alert has been passed on.
                LogoutAlertEvent.clear()
            }
        }
        lifecycleScope.launch {
            entryViewModel.permissionRequest.collect { permissions -> requestMissingPermissions(permissions) }
        }

        val intent = intent
        when (intent.action) {
            // Relaunches itself through createIntent, whose CLEAR_TASK flag replaces the current
            // task, including this instance; the new instance lands in the next branch.
            Intent.ACTION_VIEW -> {
                // URL scheme 진입: SPLASH 화면으로 새 Activity 를 띄우고 URI 를 넘긴다.
                val targetIntent = createIntent(this, EntryScreenType.SPLASH)
                targetIntent.setAction(INTENT_EXECUTE_URL_SCHEME_ACTION)
                targetIntent.setData(intent.data)
                startActivity(targetIntent)
            }
            INTENT_EXECUTE_URL_SCHEME_ACTION -> {
                // When the intent carries no data, neither a deep link nor startEntry runs.
                intent.data?.let { callbackUri -> handleDeepLink(callbackUri) }
            }
            else -> entryViewModel.startEntry()
        }
        setContent {
            AppTheme {
                val navController = rememberNavController()
                // remember keeps this across recompositions; SetTrueAction sets it to true when
                // DEFAULT_LOGIN arrives.
                val isDefaultLogin = remember { mutableStateOf(false) }
                EntryScreenDefaultEffect(navController, SetTrueAction(isDefaultLogin))
                EntryScreen(
                    navController = navController,
                    isDefaultLogin = isDefaultLogin.value,
                    onLoginClick = LoginLaunchAction(this@EntryActivity),
                    onJoinClick = LoginRetryAction(this@EntryActivity),
                )
            }
        }
    }

    /**
     * Only ACTION_VIEW intents are handled here; any other action delivered to a running instance
     * is ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super<BaseEntryActivity>.onNewIntent(intent)
        val action = intent.action
        if (action == Intent.ACTION_VIEW) {
            val data = intent.data
            data?.let { handleDeepLink(it) }
        }
    }

    /** Handle SSO deep link. */
    private fun handleDeepLink(uri: Uri) {
        val host = uri.host
        val path = uri.path
        // A URI without a host or a path is dropped silently, and the entry flow is not started.
        if (host == null || path == null) {
            return
        }
        when {
            host == "auth" && path == "/sso" -> {
                // A URI with host auth, path /sso and query result=ok gives startSsoLogin("ok",
                // ""); a missing parameter becomes an empty string.
                val result = uri.getQueryParameter("result") ?: ""
                val redirectUrl = uri.getQueryParameter("redirecturl") ?: ""
                loginActivityLauncher.startSsoLogin(result, redirectUrl)
            }
            else -> {
                // Any other host or path falls back to the normal entry flow.
                entryViewModel.startEntry()
            }
        }
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity on the stack instead
        // of creating a new one.
        intent.setFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        startActivity(intent)
        // Finishing removes this screen, so Back from Main does not return here.
        finish()
    }

    /** 아직 허용되지 않은 권한만 요청하고, 모두 허용돼 있으면 바로 Main 으로 이동한다. */
    private fun requestMissingPermissions(permissions: List<String>) {
        // For the list [A, B] with A already granted, only [B] is requested; if nothing is
        // missing, Main opens directly.
        val missing = permissions.filter { value ->
            checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) {
            requestPermissionActivityResult.launch(missing.toTypedArray())
        } else {
            navigateToMain()
        }
    }

    /** Android 12+ BLUETOOTH_CONNECT / 그 이하 ACCESS_COARSE_LOCATION 이 허용되면 DeviceService 를 시작한다. */
    private fun handlePermissionResult(result: Map<String, Boolean>) {
        log.e { "permission granted : $result" }
        // Only one permission is checked, chosen by SDK level; the result map holds only the
        // requested permissions, so a missing key reads as not granted.
        val isPermissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            result[Manifest.permission.BLUETOOTH_CONNECT] == true
        } else {
            result[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        }
        if (isPermissionGranted) {
            deviceServiceManager.get().startScannedDevice()
        }
    }

    private fun showLogoutAlert(type: LogoutAlertType) {
        // A messageResId of 0 means the alert has no message.
        val title = getString(type.titleResId)
        showAlert(
            title = title,
            message = if (type.messageResId != 0) getString(type.messageResId) else null,
            onConfirm = {},
        )
    }

    private fun showAlert(
        title: String,
        message: String? = null,
        confirmText: String? = null,
        onConfirm: () -> Unit,
    ) {
        // Alerts are not drawn here; they go to the view model, with message and confirm text
        // defaulting to null.
        entryViewModel.showAlert(title, message, confirmText, onConfirm)
    }

    companion object {
        private const val INTENT_EXECUTE_URL_SCHEME_ACTION = "INTENT_EXECUTE_URL_SCHEME_ACTION"
        /**
         * Extra key under which createIntent stores the screen type name, for example "SPLASH".
         */
        private const val INTENT_START_DESTINATION = "INTENT_START_DESTINATION"
        private val log: Logger = LoggerFactory.getLogger("EntryActivity")

        /**
         * NEW_TASK together with CLEAR_TASK starts the activity in a fresh task and drops
         * everything that was in the old one.
         */
        fun createIntent(context: Context, screenType: EntryScreenType): Intent {
            val intent = Intent(context, EntryActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra(INTENT_START_DESTINATION, screenType.name)
            return intent
        }
    }
}
