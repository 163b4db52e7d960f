package com.rennedex.works.feature.contact.ui.widget

import android.view.View
import android.widget.TextView
import com.rennedex.works.feature.contact.R
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The breadcrumb bar above an org-unit list: its clicks go up one level or back to the top.
 */
class DomainGroupNavigationViewHolder {
    enum class Click { PARENT, TOP }

    /** The bar's view; the list's fragment sets it once its view exists. */
    lateinit var view: View

    val onClickFlow = MutableSharedFlow<Click>()

    /** Whether the list shows the top of the organisation, where there is no way up. */
    var isRoot: Boolean = false

    val showBackButton: Boolean
        get() = !isRoot

    val breadcrumb: View
        get() = view.findViewById(R.id.breadcrumb_text_view)

    val parentButton: TextView
        get() = view.findViewById(R.id.navigation_parent_domain_group)

    val searchBar: View
        get() = view.findViewById(R.id.domain_group_search_bar)

    val currentGroupNameView: TextView
        get() = view.findViewById(R.id.navigation_current_domain_group)

    val parentGroupNameView: TextView
        get() = parentButton

    val parentSeparator: View
        get() = view.findViewById(R.id.navigation_group_domain_divider)
}
