/*
 * Dismisses the given local notification layout on any click, passing true for both dismiss
 * arguments.
 */
package app.searchbar

import android.view.View
import com.rennedex.works.core.commonui.widget.LocalNotificationLayout

class LocalNotificationClickListener(
    private val layout: LocalNotificationLayout,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        layout.dismiss(true, true)
    }
}
