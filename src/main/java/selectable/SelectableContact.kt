package selectable

import com.rennedex.works.core.commonui.widget.model.SelectableModel
import com.rennedex.works.feature.contact.data.Selectee

/**
 * A selector row that carries the Selectee a pick hands back.
 */
interface SelectableContact : SelectableModel {
    val selectee: Selectee
}
