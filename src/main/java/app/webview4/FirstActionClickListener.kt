/*
 * On every click, gets the owner's forward action and runs it, ignoring the clicked view.
 */
package app.webview4

import android.view.View
import app.login4.WebToolbarActions

class FirstActionClickListener(
    private val owner: WebToolbarActions
) : View.OnClickListener {

    override fun onClick(v: View?) = owner.getDidSelectForward()()
}
