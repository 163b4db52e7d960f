package callback;

import android.view.View;

/**
 * The click listener that the data-binding compiler writes for a layout's click expressions: it hands
 * the click to its binding with the id of the expression that it stands for.
 */
public final class GeneratedClickListener implements View.OnClickListener {
    public final ClickCallback listener;
    public final int sourceId;

    public GeneratedClickListener(ClickCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId);
    }

    public interface ClickCallback {
        void onClick(int sourceId);
    }
}
