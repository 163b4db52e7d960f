/*
 * Sets one TextView in a menu item's action view from a count: its text, enabled state, alpha and
 * click listener.
 */
package notice.menu

import android.content.res.Resources
import android.view.MenuItem
import android.view.View
import android.widget.TextView

object ActionMenuBinder {
    fun bindCountAction(
        item: MenuItem,
        resources: Resources,
        baseCount: Int,
        onClickListener: View.OnClickListener,
        plain: Boolean,
        adjust: Boolean
    ) {
        // With adjust true, one more is counted. For example, baseCount 0 becomes 1, which enables
        // the view and puts the count in the title.
        val count = if (adjust) baseCount + 1 else baseCount
        val actionView = item.actionView ?: return

        actionView.findViewById<TextView>(R.id.notice_action_menu)?.let { view ->
            val format = resources.getString(R.string.notice_title)

            // If plain is true or the count is zero or less, the bare title is shown. Otherwise
            // notice_title_format receives the title and then the count.
            val title = if (plain || count <= 0) {
                format
            } else {
                String.format(resources.getString(R.string.notice_title_format), format, count)
            }

            view.text = title
            view.isEnabled = count > 0
            view.setOnClickListener(onClickListener)
            if (view.isEnabled) {
                view.setAlpha(1.0f)
            } else {
                view.setAlpha(0.4f)
            }
        }
    }
}
