/*
 * Lists the filters a combined search can apply, each with a string resource for its tab title.
 * filterTypes holds every entry in declaration order, with ALL first.
 */
package com.rennedex.works.core.commonui.widget

import com.rennedex.works.core.commonui.R

/**
 * 통합검색할 때 필터링할 필터 타입
 */
enum class SearchBarFilterType(val title: Int) {
    ALL(R.string.SEARCH_BAR_FILTER_TYPE_ALL_TAP_1),
    DOMAIN_USER(R.string.SEARCH_BAR_FILTER_TYPE_CONTACT_TAP),
    TEAM_OR_GROUP(R.string.SEARCH_BAR_FILTER_TYPE_GROUP_TAP), ;
    companion object {
        @JvmStatic
        val filterTypes: ArrayList<SearchBarFilterType>

        init {
            filterTypes = arrayListOf()
            filterTypes.addAll(entries.toTypedArray())
        }
    }
}
