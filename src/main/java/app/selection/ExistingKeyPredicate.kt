/*
 * Tests a key for membership in the manager's existing-key set, which is read as a fresh copy on
 * each call, so keys added later are seen.
 */
package app.selection

import app.pool.ModelPredicate
import com.rennedex.works.core.commonui.widget.model.SelectableModel
import com.rennedex.works.core.commonui.widget.model.UniqueKeyModel

/**
 * Matches keys that were registered as already existing.
 */
class ExistingKeyPredicate<T : SelectableModel>(
    private val selectionManager: SelectionManager<T>
) : ModelPredicate<UniqueKeyModel> {

    override fun test(uniqueKeyModel: UniqueKeyModel): Boolean {
        return uniqueKeyModel in selectionManager.existingKeys
    }
}
