/*
 * Passes a model only when the manager does not report its key as existing; a failing existence
 * check counts as not existing.
 */
package app.selection

import app.pool.ModelPredicate
import com.rennedex.works.core.commonui.widget.model.SelectableModel

/**
 * Rejects items whose key is already existing.
 */
class NotExistingPredicate<T : SelectableModel>(
    private val selectionManager: SelectionManager<T>
) : ModelPredicate<SelectableModel> {

    override fun test(selectableModel: SelectableModel): Boolean {
        return !selectionManager.isExisting(selectableModel.uniqueKey)
    }
}
