/*
 * Search adapter in which asking whether a position is selectable also selects it.
 */
package contact.search;

import app.contact.search3.SearchContactsAdapter;

public final class ItemSelectionHandler extends SearchContactsAdapter {
    public ItemSelectionHandler() {
        super();
        throw null;
    }

    @Override
    public final boolean isSelectable(int position) {
        boolean isSelectable = super.isSelectable(position);
        // Selection happens whatever the parent reports.
        selectPosition(position);
        return isSelectable;
    }

    public ItemSelectionHandler(int i) {}
}
