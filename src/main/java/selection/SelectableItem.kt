package selection

import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey

/**
 * A list item (group, org unit, important contact) that can be picked, keyed by [key].
 */
interface SelectableItem {
    val key: UniqueKey
    val isSelectable: Boolean

    fun toSelectee(): Selectee
}
