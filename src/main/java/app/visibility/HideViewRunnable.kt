/*
 * Hides the given RelativeLayout with GONE when run, so it takes no layout space.
 */
package app.visibility

import android.view.View
import android.widget.RelativeLayout

public class HideViewRunnable(
        private val view:RelativeLayout
) : Runnable {
    override fun run() {
        view.visibility = View.GONE
    }
}
