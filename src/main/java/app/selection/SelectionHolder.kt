package app.selection

import com.rennedex.works.core.commonui.widget.model.SelectableModel
import com.rennedex.works.core.commonui.widget.model.UniqueKeyModel

/**
 * Holds the selected keys of a list of [SelectableModel]s.
 */
interface SelectionHolder<T : SelectableModel> {
    fun <U : UniqueKeyModel> setSelectedUniqueKeys(selectedList: List<U>)
}
