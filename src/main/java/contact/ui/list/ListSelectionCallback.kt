package contact.ui.list

import app.selection.SelectionManager
import com.rennedex.works.core.commonui.widget.model.SelectableModel

/**
 * Hears the items that a list's SelectionManager selects and deselects.
 */
interface ListSelectionCallback : SelectionManager.SelectionListener<SelectableModel>
