/*
 * Callback that acts on a given Snackbar, such as dismissing it.
 */
package app.snackbar;

import com.google.android.material.snackbar.Snackbar;

public interface SnackbarHandler {
    void handle(Snackbar snackbar);
}
