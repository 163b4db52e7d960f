/*
 * Builds the view for a MenuItem2.Title. It inflates R.layout.title and binds it by hand into a
 * TitleBinding, then exposes that binding as the base class's binding. The title text comes from
 * the item's string, its resource id, or both.
 */
package ui.menu

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.menu.MenuItem2
import androidx.viewbinding.ViewBinding
import app.ui.binding.TitleBinding
import app.ui.binding2.ViewBindingBase
import androidx.viewbinding.ViewBindings

internal class MenuItemView(context: Context, menuItem: MenuItem2.Title) : ViewBindingBase(context) {
    private val titleBinding: TitleBinding =
        inflater.inflate(R.layout.title, null, false).run {
            // A missing title_text throws NullPointerException with the resource name, so a broken
            // layout fails at construction.
            val titleText = ViewBindings.findChildViewById<TextView>(this, R.id.title_text)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(resources.getResourceName(R.id.title_text))
                )
            TitleBinding(this as ConstraintLayout, titleText).also {
                it.titleText.apply {
                    // If both title and titleResourceId are set, the resource id wins because it
                    // is applied second.
                    menuItem.title?.let { setText(it) }
                    menuItem.titleResourceId?.let(this::setText)
                }
            }
        }


    override val binding: ViewBinding
        get() = titleBinding
}
