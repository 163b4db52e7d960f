package callback;

import android.view.View;

/**
 * The focus listener that the data-binding compiler writes for a layout's focus-change expression: it
 * hands the new focus state to its binding.
 */
public final class GeneratedFocusListener implements View.OnFocusChangeListener {
    public final FocusChangeCallback listener;

    public GeneratedFocusListener(FocusChangeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        listener.setStateFlag(hasFocus);
    }

    public interface FocusChangeCallback {
        void setStateFlag(boolean hasFocus);
    }
}
