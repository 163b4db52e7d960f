package app.snackbar;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Accepts a null snackbar. In that case every method does nothing, or returns null.
 */
public final class SnackbarWrapper implements SnackbarHandler {

    public static final Companion Companion = new Companion();
    /**
     * Shared instance with no snackbar: its calls do nothing and getCallback returns null.
     */
    private static final SnackbarWrapper EMPTY = new SnackbarWrapper((Snackbar) null);
    private SnackbarHandler handler;

    private final Snackbar targetSnackbar;

    public static final class Companion {
    }

    public SnackbarWrapper(Snackbar snackbar) {
        this.targetSnackbar = snackbar;
        this.handler = this;
    }

    public static final SnackbarWrapper empty() {
        return EMPTY;
    }

    @Override // app.snackbar.SnackbarHandler
    public void handle(Snackbar snackbar) {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    public final View getCallback() {
        Snackbar snackbar = this.targetSnackbar;
        return snackbar != null ? snackbar.getView() : null;
    }

    public final void setActionButton(View.OnClickListener query) {
        Snackbar snackbar = this.targetSnackbar;
        if (snackbar == null) {
            return;
        }
        if (snackbar != null) {
            // The action button is shown only when its label is not empty
            // Snackbar.setAction hides the button when the label is empty, and its click runs the
            // listener and then dismisses the snackbar.
            snackbar.setAction(snackbar.getContext().getText(R.string.snackbar_action_text), query);
        }
        // The color is applied in either case, so it is set even when the button is hidden.
        setActionTextColor(ContextCompat.getColor(this.targetSnackbar.getContext(), R.color.works_snackbar_action));
    }

    public final void setActionTextColor(int color) {
        Snackbar snackbar = this.targetSnackbar;
        if (snackbar != null) {
            snackbar.setActionTextColor(color);
        }
    }

    public final void show() {
        Snackbar snackbar = this.targetSnackbar;
        if (snackbar != null) {
            snackbar.show();
        }
    }

    /**
     * Goes through handler, which is this wrapper by default. A null snackbar is ignored.
     */
    public final void dismiss() {
        this.handler.handle(this.targetSnackbar);
    }
}
