/*
 * Passes a click on the save action view to SaveMenuProvider as a selection of the stored save
 * item.
 */
package app.bcard.preview

import android.view.MenuItem
import android.view.View

internal class SaveMenuClickListener(
    private val menuProvider: SaveMenuProvider,
    private val saveMenu: MenuItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        menuProvider.onMenuItemSelected(saveMenu)
    }

}
