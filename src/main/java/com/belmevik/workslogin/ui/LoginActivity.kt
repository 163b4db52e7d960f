/*
 * Hosts the login navigation graph and picks its first screen from the mode given in the launching
 * intent. Each creation first clears cookies through a cookie manager built from the login
 * configuration. It then restores the navigation state, starts the result and progress
 * subscribers, and sets the graph. In SSO mode the graph also gets the redirect URL as an
 * argument. Destroying the activity syncs the account manager's cookies back, and the dialog
 * callbacks react only to the "use another account" confirmation.
 */
package com.belmevik.workslogin.ui

import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation.findNavController

import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.LoginProgressBinding
import com.belmevik.workslogin.model.LoginActivityMode

import app.cookie2.WorksCookieManager

import app.intent.IntentExtrasKt
import app.intent.repeatOnStarted

import kotlinx.coroutines.launch

import logging.Logger2
import logging.LoggerFactory

import app.login.LoginManager

import app.login.flow.LoginProgressSubscriber
import app.login.flow.LoginResultSubscriber

import permission.PermissionController
import permission.PermissionHost

import app.snackbar.SnackbarContainer
import dialog.CommonDialogFragment

class LoginActivity : AppCompatActivity(), PermissionHost, CommonDialogFragment.Listener {
    /**
     * Both are created when the activity is constructed, because PermissionHost requires them.
     */
    override val permissionController: PermissionController = PermissionController(this)
    override val snackbarController: SnackbarContainer = SnackbarContainer()
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: LoginProgressBinding
    private lateinit var loginActivityMode: LoginActivityMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // This runs on every onCreate, recreation included, so each login screen starts without
        // the cookies left from an earlier session.
        LoginManager.getInstance(applicationContext).configuration
            .let { WorksCookieManager(it).clearCookies() }

        // A missing extra, or one of another type, gives NONE, which falls to the else branch
        // below and starts at loginFragment.
        loginActivityMode = IntentExtrasKt.getSerializableExtraCompat(intent, EXTRA_LOGIN_MODE, LoginActivityMode::class.java) ?: LoginActivityMode.NONE
        navController.also { controller ->
            if (savedInstanceState != null) {
                // This comes before the setGraph call at the end of onCreate, which is the order
                // NavController needs for restored state to take effect.
                controller.restoreState(savedInstanceState)
            }
        }
        // Runs in lifecycleScope, so it lasts until the activity is destroyed; the progress
        // subscriber below goes through repeatOnStarted instead.
        lifecycleScope.launch { LoginResultSubscriber(this@LoginActivity).subscribe() }
        repeatOnStarted { LoginProgressSubscriber(this@LoginActivity).subscribe() }

        // The graph is inflated but not yet set, so its start destination can still be changed by
        // the when below.
        val navGraph = navController.let { navController ->
            val inflater = navController.navInflater
            return@let inflater.inflate(R.navigation.login_info_graph)
        }

        // Only the SSO login start destination receives arguments
        val startDestinationExtra: Bundle? = when (loginActivityMode) {
            LoginActivityMode.JOIN -> null.also {
                navGraph.setStartDestination(R.id.idMobileJoinFragment)
            }
            LoginActivityMode.UNJOINED_LOGIN -> null.also {
                navGraph.setStartDestination(R.id.unjoinedLoginFragment)
            }
            LoginActivityMode.SHARE_ACCOUNT_LIST -> null.also {
                navGraph.setStartDestination(R.id.loginEntryFragment)
            }
            // The key is always present, but its value is null when the intent lacks the URL
            // extra.
            LoginActivityMode.SSO_LOGIN -> bundleOf(
                "LOGIN_STEP2_SSO_REDIRECT_URL" to intent?.getStringExtra(EXTRA_SSO_LOGIN_REDIRECT_URL)
            ).also {
                navGraph.setStartDestination(R.id.loginStep2Fragment)
            }
            else -> null.also {
                navGraph.setStartDestination(R.id.loginFragment)
            }
        }
        // The start destination receives startDestinationExtra, which is null in every mode except
        // SSO_LOGIN.
        navController.setGraph(navGraph, startDestinationExtra)
    }

    override fun onDestroy() {
        // This also runs when the activity is recreated, not only when login ends. The web cookies,
        // cleared for the login, are the active account's again.
        LoginManager.getInstance(applicationContext).accountManager.syncCookies()
        super.onDestroy()
    }

    /**
     * The login graph's dialogs report here: confirming "use another account" opens step 1 anew.
     * Their cancel and negative buttons only close them.
     */
    override fun onClickPositiveButton(dialogId: Int, actionBundle: Bundle?) {
        // Any other dialog id is ignored.
        if (dialogId == R.id.useAnotherDuplicateDialogFragment) {
            navController.navigate(R.id.action_useAnotherDuplicateDialogFragment_to_loginFragment)
        }
    }

    override fun onClickNegativeButton(dialogId: Int) = Unit

    override fun onCancel(dialogId: Int) = Unit

    /**
     * This is looked up on each access. It only works after setContentView has put the nav host
     * into the layout.
     */
    private val navController: NavController
            get() = findNavController(this, R.id.nav_host_fragment)

    companion object {
        const val EXTRA_LOGIN_MODE = "EXTRA_LOGIN_MODE"
        const val EXTRA_UN_JOINED_INFO = "EXTRA_UN_JOINED_INFO"
        const val EXTRA_SSO_LOGIN_REDIRECT_URL = "EXTRA_SSO_LOGIN_REDIRECT_URL"

        // @JvmStatic also exposes the logger as a static member to Java callers.
        @JvmStatic
        val log: Logger2 = LoggerFactory.getLogger("Login")
    }
}
