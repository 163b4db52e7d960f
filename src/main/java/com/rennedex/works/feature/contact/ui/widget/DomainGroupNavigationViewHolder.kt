package com.rennedex.works.feature.contact.ui.widget

import android.view.View
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The breadcrumb bar above an org-unit list: its clicks go up one level or back to the top.
 */
class DomainGroupNavigationViewHolder {
    enum class Click { PARENT, TOP }

    /** The bar's view; the list's fragment sets it once its view exists. */
    lateinit var view: View

    val onClickFlow = MutableSharedFlow<Click>()
}
