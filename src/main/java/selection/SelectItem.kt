package selection

import com.rennedex.works.core.commonui.widget.model.SelectableModel
import com.rennedex.works.feature.contact.data.Selectee

/**
 * A picked item as the selection keeps it (selection state by its uniqueKey).
 */
interface SelectItem : SelectableModel {
    fun asSelectee(): Selectee
}
