/*
 * Clickable span for one terms link: a tap posts an OpenBrowser event with the link's URL through
 * the view model, and the text is drawn underlined.
 */
package app.login.ui

import com.belmevik.workslogin.config.TermPrivacyConfig
import com.belmevik.workslogin.model.LoginEvent

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class TermsLinkSpan(
    private val viewModel: LoginStep1ViewModel,
    private val link: TermPrivacyConfig.Link
) : ClickableSpan() {
    
    override fun onClick(widget: View) {
        viewModel.postEvent(LoginEvent.OpenBrowser(link.url))
    }
    
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
    }
    
}
