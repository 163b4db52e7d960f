package webview

import android.app.Activity
import android.content.Intent
import android.view.View
import com.belmevik.workslogin.ui.info.LoginInfoFragment
import com.belmevik.workslogin.ui.modal.WebViewFragment

/**
 * The navigation bar's forward button: a page forward in the web history.
 */
internal class ForwardClickListener(private val fragment: WebViewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.webView.run { if (canGoForward()) goForward() }
        fragment.refreshToolbar()
    }
}

/**
 * The page ended a 2-step verification set-up: the screen that opened this one hears whether it
 * was done.
 */
internal class VerifyStepRunnable(private val fragment: WebViewFragment, private val isSuccess: Boolean) : Runnable {
    override fun run() {
        val activity = fragment.activity ?: return
        activity.setResult(if (isSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        activity.finish()
    }
}

/**
 * The page ended linking another login (a phone number): the screen that opened this one hears the
 * login type, whether it was linked, and the page's message.
 */
internal class LinkOtherLoginRunnable(
    private val fragment: WebViewFragment,
    private val otherLoginType: String,
    private val isLinked: Boolean,
    private val message: String?,
) : Runnable {
    override fun run() {
        val activity = fragment.activity ?: return
        activity.setResult(Activity.RESULT_OK, Intent()
            .putExtra(LoginInfoFragment.BUNDLE_KEY_LOGIN_RESULT, isLinked)
            .putExtra(LoginInfoFragment.BUNDLE_KEY_LOGIN_TYPE, otherLoginType)
            .putExtra(LoginInfoFragment.BUNDLE_KEY_LOGIN_ERROR_MESSAGE, message))
        activity.finish()
    }
}
