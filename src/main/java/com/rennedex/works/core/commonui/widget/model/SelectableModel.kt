package com.rennedex.works.core.commonui.widget.model

import com.rennedex.works.feature.contact.data.UniqueKey

/**
 * Items in SelectableSectionAdapter; selection state is tracked by the UniqueKey from
 * uniqueKey.
 */
interface SelectableModel {
    val uniqueKey: UniqueKey
    val isSelectable: Boolean
}
