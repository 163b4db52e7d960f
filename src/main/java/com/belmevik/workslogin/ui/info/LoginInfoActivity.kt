/*
 * Hosts LoginInfoFragment in a single container and starts two event subscriptions: one runs for
 * the activity's lifetime and the other through repeatOnStarted. The fragment is added only on
 * first creation, because after recreation the fragment manager restores it and a second add would
 * duplicate it. Every resume syncs the account manager's cookies.
 */
package com.belmevik.workslogin.ui.info

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.LoginFragmentContainerBinding

import app.intent.repeatOnStarted

import kotlinx.coroutines.launch

import app.login.LoginManager

import app.login.info.LoginInfoEventSubscription
import app.login.info.LoginProgressEventSubscription

class LoginInfoActivity : AppCompatActivity() {
    internal lateinit var binding: LoginFragmentContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginFragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycleScope.launch { LoginInfoEventSubscription(this@LoginInfoActivity).subscribe() }
        repeatOnStarted { LoginProgressEventSubscription(this@LoginInfoActivity).subscribe() }
        // commitAllowingStateLoss does not throw if state has already been saved, but the
        // transaction may then be lost.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, LoginInfoFragment(), LoginInfoFragment.TAG)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // The web cookies are the active account's again on every resume, including on returning
        // from another screen.
        LoginManager.getInstance(applicationContext).accountManager.syncCookies()
    }

    companion object {
        /**
         * The key string differs from the constant's name, so callers must use this constant
         * rather than retype it.
         */
        const val EXTRA_LOGIN_INFO_VIEW_CONFIG = "EXTRA_LOGIN_VIEW_CONFIG"
    }
}
