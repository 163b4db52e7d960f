/*
 * Contract for a view listing Selectee entries that can be confirmed, cleared, refreshed and
 * dismissed.
 */
package contact.search;

import com.rennedex.works.feature.contact.data.Selectee;

import java.util.List;

public interface SelecteeListView {
    void clearSelection();

    void dismiss();

    boolean hasSelection();

    void onConfirm();

    void refresh();

    List<Selectee> getSelectees();
}
