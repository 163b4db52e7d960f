/*
 * Hides or shows the soft keyboard. The activity variant changes the window's soft input mode,
 * then hides the keyboard using the focused view's window token. The View variants work from the
 * given view and its token. Each one looks up the input method service and skips its request when
 * that service is absent.
 */
package app.util2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import logging.Logger2;
import logging.LoggerFactory;

public final class KeyboardHelper {
    public static final KeyboardHelper INSTANCE = new KeyboardHelper();
    private static final Logger2 log = LoggerFactory.getLogger("Common Core UI");

    public static final void hideKeyboard(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        try {
            activity.getWindow().setSoftInputMode(3);
            View focus = activity.getCurrentFocus();
            // With no focused view, or one not attached to a window, only the soft input mode
            // changes.
            if (focus != null) {
                if (focus.getWindowToken() == null) {
                    return;
                }

                Object systemService = activity.getSystemService("input_method");
                // The instanceof check turns a missing or differently typed service into null
                // instead of a cast failure.
                InputMethodManager ime = (InputMethodManager)(systemService instanceof InputMethodManager ? (InputMethodManager)systemService : null);
                if (ime != null) {
                    ime.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    return;
                }
            }

        } catch (NullPointerException e) {
            log.error(e, HideKeyboardErrorMessage.INSTANCE);
        }
    }

    /**
     * Focuses the view and asks the input method to show the soft keyboard for it.
     */
    public static final void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager ime = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (ime != null) {
            ime.showSoftInput(view, 0);
        }
    }

    /**
     * Hides the soft keyboard of the view's window; a detached view leaves it unchanged.
     */
    public static final void hideKeyboard(View view) {
        InputMethodManager ime = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (ime != null && view.getWindowToken() != null) {
            ime.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
