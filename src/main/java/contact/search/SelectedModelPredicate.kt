/*
 * Matches a model whose key is among the selection manager's existing keys; an argument that is
 * not a UniqueKeyModel makes the cast throw.
 */
package contact.search

import app.pool.ModelPredicate
import app.selection.SelectionManager
import com.rennedex.works.core.commonui.widget.model.UniqueKeyModel

class SelectedModelPredicate(private val selectableDelegate: SelectionManager<*>) : ModelPredicate<Any> {
    override fun test(arg: Any): Boolean {
        return selectableDelegate.existingKeys.contains(arg as UniqueKeyModel)
    }
}
