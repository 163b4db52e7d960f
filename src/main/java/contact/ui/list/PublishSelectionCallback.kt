package contact.ui.list

import com.rennedex.works.core.commonui.widget.model.SelectableModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import selectable.SelectableContact

/**
 * Publishes the people that a list picks or drops, so the selector's bar follows the list; rows
 * that carry no person are not published.
 */
class PublishSelectionCallback(private val scope: CoroutineScope) : ListSelectionCallback {
    override fun onItemSelected(item: SelectableModel) {
        if (item is SelectableContact) scope.launch { publishSelectAction(item.selectee) }
    }

    override fun onItemDeselected(item: SelectableModel) {
        if (item is SelectableContact) scope.launch { publishDeselectAction(item.selectee) }
    }
}
