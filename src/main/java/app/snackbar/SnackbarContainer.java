package app.snackbar;

import android.view.View;

public final class SnackbarContainer {
    private View containerView;

    /**
     * The view that later snackbars are shown from; until it is set, forView gives the empty
     * wrapper.
     */
    public final void setContainerView(View view) {
        this.containerView = view;
    }

    /**
     * With no container view, returns the shared no-op wrapper instead of null.
     */
    public final SnackbarWrapper forView(int i) {
        View view = this.containerView;
        return view != null ? SnackbarHelper.create(view, i) : SnackbarWrapper.empty();
    }
}
