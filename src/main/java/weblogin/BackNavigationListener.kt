package weblogin

import android.view.View
import app.login.flow.LoginWebViewFragment

/**
 * The toolbar's back button of a login web page: a page back in the web history, else the screen
 * before.
 */
internal class BackNavigationListener(private val fragment: LoginWebViewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.navigateBackOrFinish()
    }
}
