/*
 * Runs the first login screen as a Fragment, bound to LoginStep1ViewModel and the SDK's login view
 * configuration. Arguments are copied into the view model in onCreate, before the layout is
 * inflated and bound. While the fragment is started, it collects the view model's event flow and
 * turns each LoginEvent into navigation, a dialog, a browser launch or a Naver login call. It
 * switches the window's soft input mode to adjust-pan on creation and restores the earlier mode in
 * onDestroy. Country choice comes from a bottom-sheet picker and is applied through
 * updateCountryLocale, which keeps the view model and the locale label in step.
 */
package com.belmevik.workslogin.ui.login.step1

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belmevik.core.ui.support.model.CountryCode
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.LoginBinding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.ui.modal.LoginModalWebViewActivity
import app.intent.repeatOnStarted
import dialog.CommonDialogFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import app.links.UriOpener
import app.login.flow.BaseLoginFragment
import app.login.ui.CountryCodeCallback
import app.login.ui.ItemPickCallback
import app.login.ui.LoginStep1ViewModel
import app.login.ui.Step1CountrySelectAction
import app.menu.MenuItem2
import menu.dialog.MenuDialog
import app.login3.NaverLoginManager

class LoginStep1Fragment : BaseLoginFragment() {
    private val viewModel by viewModels<LoginStep1ViewModel>()
    private var binding: LoginBinding? = null
    /**
     * Holds the window's soft input mode from before this fragment changed it, so onDestroy can
     * put it back.
     */
    private var savedSoftInputMode: Int = 0

    companion object {
        const val LOGIN_PARAM = "LOGIN_PARAM"
        const val FROM_SHARE_ACCOUNT = "FROM_SHARE_ACCOUNT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing LOGIN_PARAM becomes an empty string, and a missing FROM_SHARE_ACCOUNT reads as
        // false.
        arguments?.let { args ->
            viewModel.setLoginParam(args.getString(LOGIN_PARAM) ?: "")
            viewModel.fromShareAccount = args.getBoolean(FROM_SHARE_ACCOUNT)
        }

        activity?.window?.let { window ->
            savedSoftInputMode = window.attributes.softInputMode
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<LoginBinding>(
            inflater,
            R.layout.login,
            container,
            false
        ).apply {
            // A lifecycle owner is needed for LiveData used in the layout to update the bound
            // views.
            lifecycleOwner = this@LoginStep1Fragment
            viewModel = this@LoginStep1Fragment.viewModel
            config = loginSdk.loginViewConfiguration
            // Without LinkMovementMethod, links inside the terms text would not react to taps.
            termPrivacy.movementMethod = LinkMovementMethod.getInstance()
        }.let {
            // Callers reach the views through binding?., so their calls do nothing while binding
            // is null.
            binding = it
            it.root
        }
    }

    override fun onDestroy() {
        activity?.window?.setSoftInputMode(savedSoftInputMode)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has bound the layout, so the view model acts with a view already
        // in place.
        viewModel.submitPendingLoginParam()
    }

    override fun onSetupViews() {
        val defaultCountryCode = viewModel.getDefaultCountryCode()
        // Passes true for this initial default, while updateCountryLocale passes false for a
        // country that is picked later.
        viewModel.selectCountry(defaultCountryCode, true)
        binding?.localeText?.apply {
            setText(defaultCountryCode.nameResId)
            // Re-measures the label, because the new country name can differ in length.
            requestLayout()
        }
    }

    override fun onSetupListeners() {
        repeatOnStarted {
            // collectLatest cancels an unfinished onEvent call when a newer event arrives.
            viewModel.eventFlow.collectLatest(::onEvent)
        }

        viewModel.getInputFieldColor().observe(viewLifecycleOwner) {
            applyStrokeColor(it)
        }
    }

    private fun applyStrokeColor(color: Int?) {
        binding?.loginLayout?.let { layout ->
            val drawable = layout.background as GradientDrawable
            val strokeWidth = resources.getDimensionPixelSize(R.dimen.login_layout_stroke_width)
            drawable.setStroke(strokeWidth, color!!)
        }
    }

    private fun onEvent(event: LoginEvent) {
        when (event) {
            is LoginEvent.CloseView -> {
                navigateBackOrFinish()
            }

            is LoginEvent.Navigate -> {
                navigateTo(event.id, event.bundle, event.navOptions)
            }

            is LoginEvent.ShowCountryList -> {
                val countryCodes = viewModel.getCountryCodes()
                activity?.let { context ->
                    val defaultCode = viewModel.getSelectedCountry() ?: return@let
                    // The mutable holder is shared by ItemPickCallback and CountryCodeCallback, so
                    // the confirm handler sees the last picked value. It starts as the current
                    // selection.
                    val selectedCode = Ref.ObjectRef<Any?>().apply { element = defaultCode }
                    val builder = MenuDialog.Builder().apply {
                        setStyle(CommonMenuStyle.BOTTOM_SHEET)
                        // The dialog stays open after a click, so closing it is left to the
                        // callbacks.
                        autoDismiss = false
                        addItem(
                            MenuItem2.ItemPicker(
                                arrayListOf<List<String>>(
                                    arrayListOf<String>().apply {
                                        countryCodes.forEach {
                                            // Rows are built in countryCodes order, each as the
                                            // localized name, a space and the dial code. The same
                                            // order lets a picked index map back to a CountryCode.
                                            add("${getString(it.nameResId)} ${it.dialCode}")
                                        }
                                    },
                                ),
                                arrayListOf(countryCodes.indexOf(defaultCode)),
                                ItemPickCallback(selectedCode, countryCodes)
                            )
                        )
                        // The cancel action receives the original code, so cancelling can fall
                        // back to the country shown before the picker opened.
                        setOnCancelClick(Step1CountrySelectAction(this@LoginStep1Fragment, defaultCode))
                        setOnConfirmClick(CountryCodeCallback(this@LoginStep1Fragment, selectedCode))
                    }
                    builder.build().show(context)
                }
            }

            is LoginEvent.ErrorAlert -> {
                val message = event.message
                CommonDialogFragment.Builder(0)
                    .apply {
                        setMessage(message)
                        setPositiveButtonResourceId(R.string.confirm)
                        showNegativeButton = false
                    }
                    .build()
                    .apply {
                        // With no negative button and cancelling turned off, only the confirm
                        // button closes this alert.
                        isCancelable = false
                        show(this@LoginStep1Fragment.childFragmentManager, CommonDialogFragment.tag)
                    }
            }

            is LoginEvent.OpenInAppBrowser -> {
                activity?.let {
                    it.startActivity(
                        LoginModalWebViewActivity.createIntent(
                            it,
                            event.url,
                            useToolbar = true,
                            useNavigationBar = false,
                        )
                    )
                }
            }

            is LoginEvent.OpenBrowser -> {
                // Opens the URL outside the app, unlike OpenInAppBrowser, which starts the modal
                // web view with a toolbar and no navigation bar.
                UriOpener.openUri(activity, Uri.parse(event.url))
            }

            is LoginEvent.StartNaverLogin -> {
                (createLoginClient())
                    ?.createSession()
                    ?.login(event.completion)
            }

            is LoginEvent.FailedNaverLogin -> {
                // The error alert appears only when a login client can be created.
                if (createLoginClient() != null) {
                    NaverLoginManager.showErrorAlert(context, event.result)
                }
            }

            else -> {}
        }
    }

    /**
     * Applies a chosen country in the same way as onSetupViews, but passes false to selectCountry.
     */
    fun updateCountryLocale(countryCode: CountryCode) {
        viewModel.selectCountry(countryCode, false)
        binding?.localeText?.apply {
            setText(countryCode.nameResId)
            requestLayout()
        }
    }
}
