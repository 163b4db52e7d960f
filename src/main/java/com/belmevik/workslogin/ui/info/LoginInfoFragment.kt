/*
 * Runs the login-info screen: it inflates a data-bound layout, hands it to a LoginInfoBinder, and
 * turns one-shot events from LoginInfoViewModel into navigation, dialogs, toasts and launches of
 * LoginModalWebViewActivity. Phone linking and two-step verification come back through
 * activity-result launchers that update the bound toggles. Dialog clicks come back through
 * CommonDialogFragment.Listener and are routed by integer Id to view-model calls. onCreate must
 * read the view configuration before onCreateView builds the binder, and onSetupListeners needs
 * both the binder and the view lifecycle.
 */
package com.belmevik.workslogin.ui.info

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.intent.IntentExtrasKt
import app.intent.repeatOnStarted
import com.google.android.exoplayer2.LogoutResultHandler
import app.login.flow.BaseLoginFragment
import app.login.info.LoginInfoBinder
import app.login.info.LoginInfoViewModel
import app.login.info.ViewStateRenderer
import logininfo.LoginInfoErrorRenderer
import app.login3.NaverLoginManager
import app.notice3.NoticeFetchAction
import com.belmevik.workslogin.R
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.databinding.LoginInfoBinding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.ui.modal.LoginModalWebViewActivity
import dialog.CommonDialogFragment
import kotlinx.coroutines.flow.collectLatest

internal class LoginInfoFragment : BaseLoginFragment(), CommonDialogFragment.Listener {
    /**
     * Set in onCreateView; the launcher callbacks use safe calls, so a result that arrives while
     * there is no binding only shows its toast.
     */
    private var binding: LoginInfoBinding? = null

    /**
     * Assigned only in onCreateView, so any event that reaches viewBinder before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewBinder: LoginInfoBinder

    private val viewModel: LoginInfoViewModel by viewModels()
    /**
     * Default instance, replaced in onCreate by the one carried in the host activity's intent, if
     * present.
     */
    private var loginInfoViewConfiguration = LoginInfoViewConfiguration()

    /**
     * Registered as a field initializer, so registration happens during construction, as the
     * Activity Result API requires.
     */
    private val phoneLoginResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // Each extra is null when the result carries no Intent, so a bare RESULT_OK
                    // ends in showError(null) and the generic message.
                    val isSuccess = result.data?.getBooleanExtra(BUNDLE_KEY_LOGIN_RESULT, false)
                    val linkType = result.data?.getStringExtra(BUNDLE_KEY_LOGIN_TYPE)
                    val errorMessage =
                        result.data?.getStringExtra(BUNDLE_KEY_LOGIN_ERROR_MESSAGE)

                    when {
                        // Comparing with true handles the nullable Boolean. For example,
                        // login_result true with a login_type other than LoginType.PHONE.code
                        // still goes to showError with any message that was sent.
                        true == isSuccess && LoginType.PHONE.code == linkType -> {
                            binding?.loginLinkPhone?.checked = true
                            context?.let {
                                loginSdk.toast.showNotificationById(
                                    it,
                                    R.string.login_sdk_message_phone_connection_successfully_completed
                                )
                            }
                        }

                        else -> showError(errorMessage)
                    }
                }

                // Cancelling is silent; any other result code shows the unknown-error toast.
                Activity.RESULT_CANCELED -> {}
                else -> showError(null)
            }
        }

    private val twoStepVerifyResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // No extras are read here: RESULT_OK alone marks two-step verification as on.
                    binding?.login2stepVerifyToggle?.checked = true
                    context?.let {
                        loginSdk.toast.showNotificationById(
                            it,
                            R.string.login_sdk_message_2_step_verification_completed
                        )
                    }
                }

                Activity.RESULT_CANCELED -> {}
                else -> {}
            }
        }

    /**
     * The share-account login that showShareAccounts starts: a login with another account ends this
     * screen with a change of account.
     */
    private val loginActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LogoutResultHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to a default configuration when the fragment has no activity, the intent
        // lacks the extra, or the lookup returns null.
        loginInfoViewConfiguration = activity?.intent?.let {
            IntentExtrasKt.getParcelableExtraCompat(it, "EXTRA_LOGIN_VIEW_CONFIG", LoginInfoViewConfiguration::class.java)
        } ?: LoginInfoViewConfiguration()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<LoginInfoBinding>(
            inflater,
            R.layout.login_info,
            container,
            false,
            null
        )
        // Lets LiveData used by the layout's binding expressions update the views while this
        // fragment is alive.
        binding?.lifecycleOwner = this
        binding?.viewModel = viewModel

        binding?.let {
            // The binder gets the same configuration that onCreate read, which is why onCreate
            // must run first.
            viewBinder = LoginInfoBinder(it, loginSdk.configuration, loginInfoViewConfiguration)
        }

        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, including the return from each web view this screen launches.
        viewModel.fetchLoginInfo()
    }

    override fun onSetupListeners() {
        repeatOnStarted {
            // collectLatest cancels the handling of one event if a newer one arrives before it
            // finishes.
            viewModel.eventFlow.collectLatest { event ->
                val activity = activity

                when (event) {
                    is LoginEvent.CloseView -> {
                        activity?.finish()
                    }

                    is LoginEvent.OpenInAppBrowser -> {
                        activity?.startActivity(
                            LoginModalWebViewActivity
                                .createIntent(activity, event.url, true)
                        )
                    }

                    is LoginEvent.StartPhoneLink -> {
                        phoneLoginResultLauncher.launch(
                            LoginModalWebViewActivity
                                .createIntent(activity, event.url)
                        )
                    }

                    is LoginEvent.LinkLogin -> {
                        // The view model decides the linked state; the binder only mirrors it onto
                        // the matching login-type control.
                        viewBinder.setLoginTypeChecked(event.isLinked, event.loginType)
                    }

                    is LoginEvent.StartNaverLogin -> {
                        // When createLoginClient() or createSession() gives null, the event is
                        // dropped with no message.
                        createLoginClient()?.createSession()?.run {
                            login(event.completion)
                        }
                    }

                    is LoginEvent.FailedNaverLogin -> {
                        // The error alert is shown only when a login client can be created.
                        if (createLoginClient() != null) {
                            NaverLoginManager.showErrorAlert(context, event.result)
                        }
                    }

                    is LoginEvent.Start2StepVerify -> {
                        twoStepVerifyResultLauncher.launch(
                            LoginModalWebViewActivity
                                .createIntent(activity, event.url)
                        )
                    }

                    is LoginEvent.StartDisconnect2StepVerify -> {
                        context?.run {
                            // Every dialog here shares CommonDialogFragment.tag. The Id value is
                            // what tells their clicks apart in onClickPositiveButton.
                            CommonDialogFragment.Builder(Id.DISCONNECT_2_STEP_VERIFY)
                                .setTitleResourceId(R.string.login_sdk_title_disconnect_2_step_verification)
                                .setMessageResourceId(R.string.login_sdk_message_disconnect_2_step_verification)
                                .setPositiveButtonResourceId(R.string.login_sdk_button_disconnect)
                                .apply { showNegativeButton = true }
                                .build()
                                .show(
                                    childFragmentManager,
                                    CommonDialogFragment.tag
                                )
                        }
                    }

                    is LoginEvent.Disconnect2StepVerify -> {
                        // Runs once the view model has disconnected two-step verification, after
                        // the user confirmed the dialog.
                        viewBinder.resetTwoStepVerify()
                    }

                    is LoginEvent.FailedDisconnect2StepVerifyForNecessary -> {
                        context?.run {
                            CommonDialogFragment.Builder(Id.FAILED_DISCONNECT_2_STEP_VERIFICATION_FOR_NECESSARY)
                                .setTitleResourceId(R.string.login_sdk_title_notification)
                                .setMessageResourceId(R.string.login_sdk_message_cannot_disconnect_2step_verification_necessary)
                                .setPositiveButtonResourceId(R.string.login_sdk_button_confirm)
                                .apply { showNegativeButton = false }
                                .build()
                                .show(
                                    childFragmentManager,
                                    CommonDialogFragment.tag
                                )
                        }
                    }

                    is LoginEvent.ErrorToast -> {
                        context?.let { loginSdk.toast.showToastMessage(it, event.message) }
                    }

                    is LoginEvent.ErrorAlert -> {
                        // Unlike the other dialogs, this one is built even when context is null,
                        // and isCancelable = false means it can only be closed with its button.
                        CommonDialogFragment.Builder(Id.ERROR_ALERT)
                            .setMessage(event.message)
                            .setPositiveButtonResourceId(R.string.login_sdk_button_confirm)
                            .apply { showNegativeButton = false }
                            .build()
                            .apply {
                                isCancelable = false
                            }
                            .show(
                                childFragmentManager,
                                CommonDialogFragment.tag
                            )
                    }

                    is LoginEvent.ShowNetworkError -> {
                        // Passes this fragment as the target of the retry action.
                        viewBinder.showNetworkFailure(NoticeFetchAction(1, this@LoginInfoFragment))
                    }

                    is LoginEvent.ShowShareAccounts -> {
                        if (activity != null) {
                            // The result comes back through loginActivityResultLauncher.
                            loginSdk.openLogin(activity, loginActivityResultLauncher)
                        }
                    }

                    is LoginEvent.Logout -> {
                        // handleLogout returning true means the SDK took over, so the view model's
                        // own logout runs only when it returns false.
                        if (loginSdk.loginInfoLogoutHandler.handleLogout()) {
                            // LoginSdk 에서 해당 로그아웃 오류를 처리하면 아무것도 하지 않는다.
                        } else {
                            viewModel.logout()
                        }
                    }

                    else -> {}
                }
            }
        }

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
        // even if the fragment lives on.
        viewModel.loginInfoUiState.observe(viewLifecycleOwner, ViewStateRenderer(this))

        viewModel.loginInfoError.observe(viewLifecycleOwner, LoginInfoErrorRenderer(this))
    }

    /**
     * Id.ERROR_ALERT matches no branch, so confirming the error alert only closes it.
     */
    override fun onClickPositiveButton(id: Int, args: Bundle?) {
        when (id) {
            Id.DISCONNECT_2_STEP_VERIFY -> {
                viewModel.disconnect2StepVerify()
            }

            Id.FAILED_DISCONNECT_2_STEP_VERIFICATION_FOR_NECESSARY -> {
                // After the user acknowledges that disconnection is not allowed, login info is
                // fetched again.
                viewModel.fetchLoginInfo()
            }
        }
    }

    /**
     * Negative clicks and cancels need no handling, because each dialog's action runs only on its
     * positive button.
     */
    override fun onClickNegativeButton(id: Int) {}

    override fun onCancel(id: Int) {}

    /**
     * Returns the same viewModels()-scoped instance that the binding and event collector use.
     */
    fun getViewModel2(): LoginInfoViewModel = viewModel

    private fun showError(message: String?) {
        // Fragment.getString throws when the fragment is not attached, so the method returns
        // before looking up the fallback text.
        if (context == null) return
        val errorMessage = message ?: getString(R.string.login_sdk_message_login_unknown_error)
        context?.let { loginSdk.toast.showToastMessage(it, errorMessage) }
    }

    object Id {
        /**
         * Each dialog needs its own value, because every dialog uses the same tag and
         * onClickPositiveButton tells them apart only by this number.
         */
        const val DISCONNECT_2_STEP_VERIFY = 1001
        const val FAILED_DISCONNECT_2_STEP_VERIFICATION_FOR_NECESSARY = 1002
        const val ERROR_ALERT = 0
    }

    companion object {
        /**
         * Extra keys that the phone-link result Intent is read with in phoneLoginResultLauncher.
         */
        const val BUNDLE_KEY_LOGIN_RESULT = "login_result"
        const val BUNDLE_KEY_LOGIN_TYPE = "login_type"
        const val BUNDLE_KEY_LOGIN_ERROR_MESSAGE = "login_error_message"

        /**
         * The class's simple name, for callers that need a tag for this fragment.
         */
        val TAG: String = LoginInfoFragment::class.java.simpleName
    }
}
