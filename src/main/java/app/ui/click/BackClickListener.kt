/*
 * With kind 0 the target is treated as an AppCompatActivity and back is dispatched. With any other
 * kind it is treated as a WebViewFragment: its web view steps back when it can, and the toolbar is
 * then refreshed.
 */
package app.ui.click

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belmevik.workslogin.ui.modal.WebViewFragment

internal class BackClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
            else -> (target as WebViewFragment).run {
                if (webView.canGoBack()) webView.goBack()
                refreshToolbar()
            }
        }
    }
}
