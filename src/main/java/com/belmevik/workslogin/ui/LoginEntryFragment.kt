/*
 * Entry screen of the login graph, which in share-account list mode shows the shared account
 * picker whenever it resumes. onCreate resolves the mode from the fragment arguments first, then
 * from the activity intent, and finally falls back to NONE. shareLoginHandled is cleared on every
 * pause, so the picker returns on each resume unless other code sets the flag again in between.
 * The picker's results reach a ShareAccountResultHandler, and navigateToLogin moves on to the
 * login screen with an optional next step.
 */
package com.belmevik.workslogin.ui

import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf

import com.belmevik.workslogin.R
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.ui.ShareAccountUiSupporter

import app.intent.IntentExtrasKt
import com.google.android.exoplayer2.ShareAccountResultHandler

import app.login.flow.BaseLoginFragment
import app.login.flow.RemoveAccountCallback

class LoginEntryFragment : BaseLoginFragment() {
    private lateinit var loginActivityMode: LoginActivityMode
    /**
     * Nothing in this class sets it to true. While it is true, onResume skips showing the picker.
     */
    var shareLoginHandled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.also { activity ->
            // The graph's select-account step hands the list mode on in the arguments.
            loginActivityMode = arguments?.let { BundleCompat.getSerializable(it, LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode::class.java) }
                ?: IntentExtrasKt.getSerializableExtraCompat(activity.intent, LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode::class.java) ?: LoginActivityMode.NONE
        }
    }

    override fun onDestroy() {
        // Removes the UI callback that onResume installs before it shows the picker.
        ShareAccountUiSupporter.getInstance().removeUiCallback()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        shareLoginHandled = false
    }

    override fun onResume() {
        super.onResume()
        if (!shareLoginHandled) {
            when (loginActivityMode) {
                LoginActivityMode.SHARE_ACCOUNT_LIST -> {
                    activity?.also { activity ->
                        getViewModel().shareAccounts.also {
                            // This returns from onResume itself, so with no shared accounts the
                            // picker is never shown.
                            if (it.isEmpty()) return
                            val shareAccountViewConfiguration = ShareAccountViewConfiguration(loginSdk.loginViewConfiguration.logoImage)
                            ShareAccountUiSupporter.getInstance().run {
                                setUiCallback(RemoveAccountCallback(this@LoginEntryFragment, activity))
                                showShareLogin(activity, shareAccountActivityResultLauncher, shareAccountViewConfiguration, it)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The launcher is registered in a property initializer, which runs at construction, before the
     * fragment is created, as registerForActivityResult requires.
     */
    private val shareAccountActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ShareAccountResultHandler(this)
    )

    private companion object {
        const val NO_REQUEST_CODE = 0
    }

    /**
     * FROM_SHARE_ACCOUNT is true only for a non-blank step: null gives false, "  " gives false,
     * and "x" gives true.
     */
    fun navigateToLogin(nextStep: String?) {
        navigateTo(
            R.id.action_loginEntryFragment_to_loginFragment,
            bundleOf(
                "LOGIN_PARAM" to nextStep,
                "FROM_SHARE_ACCOUNT" to !(nextStep == null || nextStep.isBlank())
            )
        )
    }
}
