package app.ui.click

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belmevik.workslogin.ui.modal.WebViewFragment

/**
 * With kind 0 the target must be an AppCompatActivity, and with any other kind a WebViewFragment.
 * Otherwise the cast throws.
 */
internal class FinishClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as AppCompatActivity).finish()
            else -> (target as WebViewFragment).activity?.finish()
        }
    }
}
