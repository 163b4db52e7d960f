/*
 * Inflates the use menu, colors its save title, and calls onClickUse when that item is chosen.
 * Clicks on the custom action view are routed into the same handler.
 */
package app.bcard.preview

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentActivity

internal class SaveMenuProvider(
    private val context: FragmentActivity,
    private val onClickUse: () -> Unit
) : MenuProvider {
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        menuInflater.inflate(R.menu.menu_use, menu)
        val saveMenu = menu.findItem(R.id.menu_use)
        if (saveMenu != null) {
            val saveText = context.resources.getString(R.string.bcard_preview_save)
            val ss = SpannableString(saveText)
            // The span covers the whole text, from 0 to its length, with no flags.
            ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorSaveMenu)), 0, ss.length, 0)
            saveMenu.title = ss

            // The action view or its text view may be missing, so both are reached through
            // null-safe calls.
            val textView = saveMenu.actionView
                ?.findViewById<AppCompatTextView>(R.id.tv_save)

            textView?.text = ss
            // The listener makes clicks on the custom text view reach onMenuItemSelected, just
            // like a normal selection of the item.
            textView?.setOnClickListener(
                SaveMenuClickListener(this, saveMenu)
            )
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // true marks the use item as handled, and false leaves other items to other handlers.
        return if (menuItem.itemId == R.id.menu_use) {
            onClickUse()
            true
        } else {
            false
        }
    }
}
