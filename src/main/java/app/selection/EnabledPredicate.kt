/*
 * Treats a model as enabled exactly when its own isSelectable flag is true.
 */
package app.selection

import app.pool.ModelPredicate
import com.rennedex.works.core.commonui.widget.model.SelectableModel

class EnabledPredicate : ModelPredicate<SelectableModel> {

    override fun test(selectableModel: SelectableModel): Boolean {
        return selectableModel.isSelectable
    }
}
