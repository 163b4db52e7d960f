/*
 * Activity that shows a WebView screen. createIntent packs a predefined type's URL and bar flags
 * into extras, and onCreate copies them into arguments for a WebViewFragment that it adds to the
 * container.
 */
package com.rennedex.works.ptt.core.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.InjectableActivity
import app.ui.binding3.LoginBinding

/**
 * WebView 를 이용해서 url을 화면에 보여주는 액티비티
 */
class WebViewLoadUrlActivity : InjectableActivity() {

    companion object {
        const val LOAD_URL_KEY = "LOAD_URL_KEY"
        const val WEB_VIEW_SHOW_TOP_BAR = "WEB_VIEW_SHOW_TOP_BAR"
        const val WEB_VIEW_SHOW_BOTTOM_BAR = "WEB_VIEW_SHOW_BOTTOM_BAR"
        fun createIntent(context: Context?, predefinedType: WebViewPredefinedType): Intent {
            return Intent(
                context,
                WebViewLoadUrlActivity::class.java,
            ).apply {
                putExtra(LOAD_URL_KEY, predefinedType.url())
                putExtra(WEB_VIEW_SHOW_TOP_BAR, predefinedType.showTopBar())
                putExtra(WEB_VIEW_SHOW_BOTTOM_BAR, predefinedType.showBottomBar())
            }
        }
    }

    private val fragment = WebViewFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .apply {
                    // url may be null if the intent lacks the extra, and it is passed on as is.
                    val url = intent.getStringExtra(LOAD_URL_KEY)
                    // Both bar flags default to true when the extra is missing.
                    val showTopBar = intent.getBooleanExtra(WEB_VIEW_SHOW_TOP_BAR, true)
                    val showBottomBar = intent.getBooleanExtra(WEB_VIEW_SHOW_BOTTOM_BAR, true)
                    // Argument keys reuse the intent extra keys, so the fragment reads them under
                    // the same names.
                    val args = Bundle().apply {
                        putString(LOAD_URL_KEY, url)
                        putBoolean(WEB_VIEW_SHOW_TOP_BAR, showTopBar)
                        putBoolean(WEB_VIEW_SHOW_BOTTOM_BAR, showBottomBar)
                    }
                    fragment.arguments = args
                    add(R.id.container, fragment, null)
                }.commit()
        }
    }
}
