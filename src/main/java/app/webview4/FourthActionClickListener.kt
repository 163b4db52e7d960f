/*
 * On every click, gets the owner's close action function and runs it, ignoring the clicked view.
 */
package app.webview4

import android.view.View
import app.login4.WebToolbarActions

class FourthActionClickListener(
    private val owner: WebToolbarActions
) : View.OnClickListener {

    override fun onClick(view: View?) = owner.getDidSelectClose()()

}
