/*
 * Deferred refresh starter: attached to the view tree observer, it runs after the next global
 * layout and re-applies a refresh that was pending on the swipe layout.
 */
package swiperefresh;

import android.view.ViewTreeObserver;

import com.rennedex.works.core.commonui.widget.layout.SafeSwipeRefreshLayout;

public final class RefreshAfterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SafeSwipeRefreshLayout swipeRefreshLayout;

    public RefreshAfterLayoutListener(SafeSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public final void onGlobalLayout() {
        SafeSwipeRefreshLayout safeSwipeRefreshLayout = this.swipeRefreshLayout;
        // One-shot listener: toggles the refresh state once the layout has been laid out.
        safeSwipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (safeSwipeRefreshLayout.pendingRefreshing) {
            // Clearing first makes the following true call a change of state rather than a repeat
            // of the current value; without a pending refresh, nothing is touched.
            safeSwipeRefreshLayout.setRefreshing(false);
            safeSwipeRefreshLayout.setRefreshing(true);
        }
    }
}
