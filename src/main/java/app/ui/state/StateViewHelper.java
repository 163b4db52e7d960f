/*
 * Switches a state view between its empty-message display and being hidden. Both show methods set
 * the message text, make the message and its container visible, and hide the network-fail layout
 * and the progress wheel.
 */
package app.ui.state;

import app.util2.ViewVisibility;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class StateViewHelper {
    private TextView emptyMessage;
    private TextView emptyMessageTitle;
    private TextView failMessageDescription;
    private TextView failMessageTitle;
    private View networkFailLayout;
    private ProgressBar progressWheel;
    private TextView retryButton;
    private TextView retryMessage;
    private View topPaddingView;
    private View view;

    public final void hideView() {
        // 8 is View.GONE, so the view also gives up its layout space instead of only turning
        // invisible.
        this.view.setVisibility(8);
    }

    public final void showEmptyState() {
        // Shows the empty state with blank text, unlike showEmptyMessage, which sets a fixed
        // string resource.
        this.emptyMessage.setText("");
        ViewVisibility viewVisibility = ViewVisibility.INSTANCE;
        viewVisibility.show(this.emptyMessage, this.view);
        viewVisibility.hide(this.networkFailLayout, this.progressWheel);
    }

    public final void showEmptyMessage() {
        this.emptyMessage.setText(2132017562);
        ViewVisibility viewVisibility = ViewVisibility.INSTANCE;
        viewVisibility.show(this.emptyMessage, this.view);
        viewVisibility.hide(this.networkFailLayout, this.progressWheel);
    }
}
