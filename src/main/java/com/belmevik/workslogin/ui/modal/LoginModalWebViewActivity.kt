/*
 * Hosts WebViewFragment in its own activity to show a single URL. createIntent packs the URL and
 * two display flags into intent extras. onCreate reads them back, defaulting to about:blank and
 * false, and passes them on as fragment arguments. The fragment is added only on first creation.
 */
package com.belmevik.workslogin.ui.modal

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.belmevik.workslogin.R

class LoginModalWebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        // A missing URL extra opens a blank page rather than failing.
        val targetUrl = intent.getStringExtra(INTENT_EXTRAS_URL) ?: "about:blank"
        val useToolbar = intent.getBooleanExtra(INTENT_EXTRAS_USE_TOOLBAR, false)
        val useNavigationBar = intent.getBooleanExtra(INTENT_EXTRAS_USE_NAVIGATION_BAR, false)

        // After recreation the fragment manager restores the earlier fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            val fragment = WebViewFragment().apply {
                // These literal keys must match WebViewFragment's private ARG_ constants, because
                // the fragment reads its settings under those names.
                arguments = bundleOf(
                    "WEB_VIEW_URL" to targetUrl,
                    "USE_TOOLBAR" to useToolbar,
                    "USE_NAVIGATION_BAR" to useNavigationBar
                )
            }
            add(R.id.appFrameHost, fragment, WebViewFragment.getFragmentTag())
            commitAllowingStateLoss()
        }
    }

    companion object {
        private const val INTENT_EXTRAS_URL = "TARGET_URL"
        private const val INTENT_EXTRAS_USE_TOOLBAR = "USE_TOOLBAR"
        private const val INTENT_EXTRAS_USE_NAVIGATION_BAR = "USE_NAVIGATION_BAR"

        internal fun createIntent(
            context: FragmentActivity?, url: String, useToolbar: Boolean? = false,
            useNavigationBar: Boolean? = false,
        ): Intent? {
            // Returns null when there is no activity, so callers must handle a missing intent.
            if (context == null) return null
            return Intent(context, LoginModalWebViewActivity::class.java).apply {
                putExtra(INTENT_EXTRAS_URL, url)
                // A null flag reads back as false through the default passed to getBooleanExtra in
                // onCreate.
                putExtra(INTENT_EXTRAS_USE_TOOLBAR, useToolbar)
                putExtra(INTENT_EXTRAS_USE_NAVIGATION_BAR, useNavigationBar)
            }
        }
    }
}
