package com.rennedex.works.core.commonui.widget.base

import android.view.View
import logging.LoggerFactory

/**
 * Holds the header and footer views for one adapter. Only footers can be added here, so the header
 * list stays empty and getHeaderView always throws.
 */
class HeaderFooterHolder {

    private val headerViews: MutableList<View> = mutableListOf()
    private val footerViews: MutableList<View> = mutableListOf()

    /**
     * Counts footers alongside footerViews; SectionDataModel adds it to its item count.
     */
    var footerCount = 0

    /**
     * Add View to this Container. Attempting to add the duplicated View is ignored.
     */
    fun addFooterView(view: View?) {
        if (view == null) {
            return
        }
        // Duplicates are matched by identity (===), not equals(), so two equal but distinct views
        // are both kept.
        footerViews.forEach {
            if (it === view) {
                log.i { "Duplicated Footer view is added" }
                return
            }
        }
        footerViews.add(view)
        ++footerCount
    }

    /**
     * Sets footerCount back to the number of footer views held.
     */
    fun refreshFooters() {
        footerCount = footerViews.size
    }

    fun getFooterView(index: Int): View {
        return footerViews[index]
    }

    fun getHeaderView(index: Int): View {
        return headerViews[index]
    }

    companion object {
        private val log = LoggerFactory.getLogger("Common Core UI")
    }
}
