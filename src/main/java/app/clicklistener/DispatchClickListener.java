/*
 * Turns any click into a selection of position 1 on the callback it was given.
 */
package app.clicklistener;

import android.view.View;

public final class DispatchClickListener implements View.OnClickListener {

    public final ItemSelectionCallback callback;

    public DispatchClickListener(ItemSelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored, so every click reports position 1.
        callback.onItemSelected(1);
    }

    public interface ItemSelectionCallback {

        void onItemSelected(int position);
    }
}
