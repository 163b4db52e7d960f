package com.rennedex.works.core.commonui.widget.model

import com.rennedex.works.feature.contact.data.UniqueKey

/**
 * Items in SelectableSectionAdapter; selection state is tracked by the UniqueKey from
 * getUniqueKey.
 */
interface SelectableModel {
    fun getUniqueKey(): UniqueKey
    fun isEnabled(): Boolean
}
