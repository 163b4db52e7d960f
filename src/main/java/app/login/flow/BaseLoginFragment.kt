/*
 * Base class for the login-flow fragments. It sends the system back press to the navigation back
 * stack and finishes the activity when nothing can be popped. It runs two empty setup hooks, views
 * first, then listeners, once the view exists. Subclasses get the LoginManager singleton, its
 * account manager, a login client, posted navigation, and a way to hide the shared progress layer.
 */
package app.login.flow

import account.AccountManager2
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.intent.DeferredCallRunnable
import app.login.LoginManager
import app.login3.NaverLoginManager
import auth.event.AuthEventBus
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import kotlinx.coroutines.launch

abstract class BaseLoginFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navigateBackOrFinish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onSetupViews()
        onSetupListeners()
    }

    open fun onSetupViews() {
    }

    open fun onSetupListeners() {
    }

    /**
     * When shared accounts exist, both navigations are posted to the main looper in this order, so
     * the select-account action runs after the duplicate dialog is shown.
     */
    open fun showDuplicateDialog() {
        if (getViewModel().shareAccounts.isNotEmpty()) {
            navigateTo(R.id.duplicateDialogFragment)
            navigateTo(R.id.action_duplicateDialogFragment_to_selectAccountFragment)
        } else {
            navigateTo(R.id.useAnotherDuplicateDialogFragment)
        }
    }

    fun getViewModel(): AccountManager2 {
        return loginSdk.accountManager
    }

    val loginSdk: LoginManager
        get() = LoginManager.getInstance(requireContext())

    /**
     * Returns null when the fragment has no context, for example when it is detached.
     */
    fun createLoginClient(): NaverLoginManager? {
        val context = context
        return context?.let {
            return NaverLoginManager(it, loginSdk.configuration.naverLoginClientInfo)
        }
    }

    fun navigateTo(destinationId: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
        // A fragment that is not added has no NavController to look up, so navigation is silently
        // dropped in that case.
        val navController = if (isAdded) {
            findNavController()
        } else {
            null
        }

        if (navController != null) {
            // Navigation is posted to the main thread instead of running immediately
            val destinationAction = DeferredCallRunnable(navController, destinationId, args, navOptions)
            Handler(Looper.getMainLooper()).post(destinationAction)
        }
    }

    /**
     * Hides the login screens' progress layer.
     */
    fun hideLoading() {
        // LoginProgressSubscriber turns STOP into a GONE progress layer. Because the emit runs in
        // lifecycleScope, it is cancelled with the fragment's lifecycle.
        lifecycleScope.launch { AuthEventBus.emit(LoginProgressEvent.STOP) }
    }

    open fun navigateBackOrFinish() {
        activity?.let {
            try {
                // popBackStack returns false when nothing can be popped, and the activity then
                // finishes. A failed NavController lookup also ends in finish.
                if (!findNavController().popBackStack()) {
                    it.finish()
                }
            } catch (ignore: Exception) {
                it.finish()
            }
        }
    }

}
