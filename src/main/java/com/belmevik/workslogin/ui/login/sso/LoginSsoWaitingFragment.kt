/*
 * Shows a waiting screen while single sign-on continues in an external browser. On creation the
 * email from the fragment arguments goes to the view model, and the inflated layout is bound to
 * that view model. Once the view exists, the view model is asked to open the browser. Its events
 * come back through a flow collected in onSetupListeners, which opens the given URL or shows a
 * dialog.
 */
package com.belmevik.workslogin.ui.login.sso

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.login.flow.BaseLoginFragment
import app.links.UriOpener
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.SsoWaitingBinding
import com.belmevik.workslogin.model.LoginEvent
import app.intent.repeatOnStarted
import login.ui.LoginEmailViewModel

class LoginSsoWaitingFragment : BaseLoginFragment() {

    val viewModel: LoginEmailViewModel by viewModels()
    private var binding: SsoWaitingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing email argument becomes an empty string.
            viewModel.setEmail(getString(LOGIN_SSO_EMAIL) ?: "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<SsoWaitingBinding>(inflater, R.layout.sso_waiting, container, false).apply {
            // Setting the lifecycle owner lets the layout's bindings follow the fragment's
            // lifecycle.
            lifecycleOwner = this@LoginSsoWaitingFragment
            viewModel = this@LoginSsoWaitingFragment.viewModel
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.openBrowser()
    }

    override fun onSetupListeners() {
        repeatOnStarted { viewModel.eventFlow.collect(::consumeEvent) }
    }

    private fun consumeEvent(event: LoginEvent) {
        // Events other than these two are ignored.
        when(event) {
            is LoginEvent.UseOtherAccount -> {
                showDuplicateDialog()
            }
            is LoginEvent.OpenBrowser -> {
                val uri = event.url.toUri()
                UriOpener.openUri(requireActivity(), uri)
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Argument key read in onCreate to get the email.
         */
        const val LOGIN_SSO_EMAIL = "LOGIN_SSO_EMAIL"
    }
}
