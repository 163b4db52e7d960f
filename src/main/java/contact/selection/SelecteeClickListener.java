/*
 * A click listener tied to one Selectee and its SelecteeAdapter. Each click passes that same pair
 * to SelecteeAdapter.selectAndNotify.
 */
package contact.selection;

import android.view.View;

import com.rennedex.works.feature.contact.data.Selectee;

public final class SelecteeClickListener implements View.OnClickListener {
    public final SelecteeAdapter owner;
    public final Selectee selectee;

    public SelecteeClickListener(SelecteeAdapter selecteeAdapter, Selectee selectee) {
        this.owner = selecteeAdapter;
        this.selectee = selectee;
    }

    @Override
    public final void onClick(View view) {
        SelecteeAdapter.selectAndNotify(this.owner, this.selectee);
    }
}
