package app.snackbar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.o_2;

import compat.ContextResources;

import permission.BaseQuery;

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
            snackbar.l();
        }
    }

    public final BaseTransientBottomBar.g_2 getCallback() {
        BaseTransientBottomBar snackbar = this.targetSnackbar;
        return snackbar != null ? snackbar.c() : null;
    }

    public final void setActionButton(BaseQuery query) {
        Snackbar snackbar = this.targetSnackbar;
        if (snackbar == null) {
            return;
        }
        if (snackbar != null) {
            // The action button is shown only when its label is not empty
            CharSequence text = snackbar.g.getText(2132017266);
            Button button = snackbar.i();
            if (!TextUtils.isEmpty(text)) {
                snackbar.u = true;
                // 0 is View.VISIBLE and 8 below is View.GONE, so an empty label takes the button
                // out of the layout.
                button.setVisibility(0);
                button.setText(text);
                button.setOnClickListener(new o_2(snackbar, query));
            } else {
                button.setVisibility(8);
                button.setOnClickListener(null);
                snackbar.u = false;
            }
        }
        // The color is applied after either branch, so it is set even when the button is hidden.
        Context context = this.targetSnackbar.g;
        Object lock = ContextResources.lock;
        setActionTextColor(ContextResources.ColorLookup.getColor(context, 2131101004));
    }

    public final void setActionTextColor(int color) {
        Snackbar snackbar = this.targetSnackbar;
        if (snackbar != null) {
            snackbar.i().setTextColor(color);
        }
    }

    /**
     * Goes through handler, which is this wrapper by default. A null snackbar is ignored.
     */
    public final void dismiss() {
        this.handler.handle(this.targetSnackbar);
    }
}
