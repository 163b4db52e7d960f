package ui.selection

import android.view.View

/**
 * A checkable row with its own action view and optional delete and favourite views.
 */
interface CheckableViewHolder2 : CheckableItem {
    fun getActionView(): View
    fun getDeleteView(): View?
    fun getFavoriteView(): View?
}
