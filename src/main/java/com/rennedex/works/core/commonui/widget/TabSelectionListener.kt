/*
 * Restyles a TabLayout's custom tab views as selection changes. The selected tab's text turns
 * primary and bold, the unselected one tertiary and regular, and the selection is then forwarded
 * to the owning TextTab's click callback.
 */
package com.rennedex.works.core.commonui.widget

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.rennedex.works.core.commonui.R

class TabSelectionListener(private val textTab: TextTab) : TabLayout.OnTabSelectedListener {
    /**
     * Reselecting a tab changes nothing and does not invoke the callback.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.let {
            // A tab without a custom view or a text_tab_item view is skipped.
            it.customView?.findViewById<TextView>(R.id.text_tab_item)?.let { textView ->
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_tertiary))
                textView.typeface = Typeface.DEFAULT
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.let {
            it.customView?.findViewById<TextView>(R.id.text_tab_item)?.let { textView ->
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_primary))
                textView.setTypeface(textView.typeface, Typeface.BOLD)
            }
        }
        // Runs even when the tab had no styled text, so the callback sees every selection.
        textTab.onClickItem?.invoke(tab)
    }
}
