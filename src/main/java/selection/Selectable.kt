package selection

import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey

/**
 * A contact row that can be picked: it hands on its key and the Selectee that a pick carries.
 */
interface Selectable {
    val isRepresent: Boolean
    val keyValue: UniqueKey

    fun toSelectee(): Selectee
}
