/*
 * A single click listener whose action depends on kind: 0 runs the owner's back action, and any
 * other kind hides the keyboard for a search bar payload.
 */
package app.webview4

import android.view.View
import app.login4.WebToolbarActions
import app.util2.KeyboardHelper
import com.rennedex.works.core.commonui.widget.SearchBar

class ClickDispatcher(
    private val kind: Int,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // When kind is 0, payload must be a WebToolbarActions, or this cast throws
                // ClassCastException.
                val owner = payload as WebToolbarActions
                owner.getDidSelectBack()()
            }
            else -> {
                // 검색바 버튼 클릭
                KeyboardHelper.hideKeyboard(payload as SearchBar)
            }
        }
    }
}
