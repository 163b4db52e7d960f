/*
 * Lets a contact model pass only while its selectee's unique key is not among the selection
 * manager's disabled keys.
 */
package contact.selection

import app.pool.ModelPredicate
import app.selection.SelectionManager
import com.rennedex.works.feature.contact.ui.commonselector.selection.model.CommonContactModel

class NotSelectedPredicate(
    private val selectableDelegate: SelectionManager<CommonContactModel>,
) : ModelPredicate<Any> {

    /**
     * The unchecked cast throws ClassCastException for any item that is not a CommonContactModel.
     * If the key is in disabledKeys, the result is false.
     */
    override fun test(item: Any): Boolean {
        val model = item as CommonContactModel
        return !selectableDelegate.disabledKeys.contains(model.selectee.uniqueKey)
    }
}
