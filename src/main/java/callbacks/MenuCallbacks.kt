package callbacks

import app.menu.MenuItem2

/**
 * What a menu item view reports to the menu that shows it: the item at [position] changed to
 * [elem] (both null when nothing changed), and whether the menu should close.
 */
interface MenuCallbacks {
    fun onMenuAction(position: Int?, elem: MenuItem2?, dismiss: Boolean)
}
