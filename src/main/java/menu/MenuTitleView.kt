/*
 * Inflates a title bar for a MenuItem2.Title, filling in its text and an optional accessory icon
 * whose clicks go through MenuItemClickListener.
 */
package menu

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.menu.MenuItem2
import app.ui.binding.TitleBarBinding
import app.ui.binding2.ViewBindingBase

internal class MenuTitleView(context: Context, menuItem: MenuItem2.Title) : ViewBindingBase(context) {
    private lateinit var titleBinding: TitleBarBinding

    override val binding: ViewBinding
        get() = titleBinding

    init {
        with(inflater) {
            titleBinding = TitleBarBinding.inflate(this, null, false).apply {
                with(titleText) {
                    menuItem.title?.let { text = it }
                    // When both title and titleResourceId are set, the resource text is applied
                    // last and wins.
                    menuItem.titleResourceId?.let { setText(it) }
                }

                // The icon shows only when accessoryResourceId is set; otherwise it is hidden and
                // gets no listener.
                if (menuItem.accessoryResourceId != null) {
                    titleIcon.apply {
                        isVisible = true
                        menuItem.accessoryResourceId?.let { setImageResource(it) }
                        // accessoryTint is a color resource, resolved against the context and
                        // applied as a single-color tint.
                        menuItem.accessoryTint?.let { imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, it)) }
                        setOnClickListener(MenuItemClickListener(menuItem))
                    }
                } else {
                    titleIcon.isVisible = false
                }
            }
        }
    }
}
