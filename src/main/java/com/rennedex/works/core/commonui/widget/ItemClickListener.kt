package com.rennedex.works.core.commonui.widget

import android.view.View

/**
 * Hears a click on a list row, with the row's adapter position.
 */
interface ItemClickListener {
    fun onItemClick(view: View?, position: Int)
}
