package contact.ui.list

import com.rennedex.works.core.commonui.widget.model.SelectableModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import selectable.SelectableContact
import selection.Selectable
import selection.SelectableItem

/**
 * Publishes the people, units and groups that a list picks or drops, so the selector's bar
 * follows the list; rows that carry no selectee are not published.
 */
class PublishSelectionCallback(private val scope: CoroutineScope) : ListSelectionCallback {
    override fun onItemSelected(item: SelectableModel) {
        selectee(item)?.let { scope.launch { publishSelectAction(it) } }
    }

    override fun onItemDeselected(item: SelectableModel) {
        selectee(item)?.let { scope.launch { publishDeselectAction(it) } }
    }

    private fun selectee(item: SelectableModel) = when (item) {
        is SelectableContact -> item.selectee
        is SelectableItem -> item.toSelectee()
        is Selectable -> item.toSelectee()
        else -> null
    }
}
