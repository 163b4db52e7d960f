package app.snackbar;

import android.view.View;

public final class SnackbarContainer {
    private View containerView;

    /**
     * With no container view, returns the shared no-op wrapper instead of null.
     */
    public final SnackbarWrapper forView(int i) {
        View view = this.containerView;
        return view != null ? SnackbarHelper.create(SnackbarHelper.INSTANCE, view, i) : SnackbarWrapper.empty();
    }
}
