package app.paging.state;

import Dc.F_2;

import Zd.K_2;
import Zd.M_2;
import Zd.P_2;
import Zd.Q_2;
import Zd.T_2;

import androidx.lifecycle.x_2;

import app.contact.state.StatusViewModel;

public final class PagingStateHolder {
    /**
     * While loadState is 1, no non-empty page has arrived, so feedback goes to the full-screen
     * fetchState and not to the footer flags.
     */
    private static final int LOAD_STATE_IDLE = 1;

    private final StatusViewModel fetchState;
    /**
     * These three footer flags matter only once loadState is above 1.
     */
    private final x_2<Boolean> isVisible = new x_2<>(false);
    private final x_2<Boolean> isProgress = new x_2<>(false);
    private final x_2<Boolean> isFail = new x_2<>(false);
    private final K_2<F_2> _retrySignal = T_2.a(0, 0, null, 7);
    private final P_2<F_2> retrySignal = new M_2<>((Q_2) _retrySignal);
    public int loadState = LOAD_STATE_IDLE;

    public boolean loadPending;
    private AutoPageScrollListener autoPageOnScrollListener;

    public PagingStateHolder(StatusViewModel fetchState) {
        this.fetchState = fetchState;
    }

    public x_2 getVisibleLiveData() {
        return isVisible;
    }

    public x_2 getProgressLiveData() {
        return isProgress;
    }

    public x_2 getFailLiveData() {
        return isFail;
    }

    /**
     * Returns to first-page mode: the scroll listener may load again and counts items from zero,
     * and later feedback goes to fetchState again.
     */
    public void reset() {
        AutoPageScrollListener listener = autoPageOnScrollListener;
        if (listener != null) {
            listener.readyToLoad = true;
            listener.lastItemCount = 0;
        }
        loadState = LOAD_STATE_IDLE;
        isVisible.i(false);
        isProgress.i(false);
        isFail.i(false);
        loadPending = false;
    }

    public AutoPageScrollListener getAutoPageOnScrollListener() {
        return autoPageOnScrollListener;
    }

    public StatusViewModel getFetchState() {
        return fetchState;
    }

    public void setAutoPageOnScrollListener(AutoPageScrollListener listener) {
        autoPageOnScrollListener = listener;
    }

    /**
     * Before the first page, a failure covers the whole screen; after it, only the footer shows
     * the failure row.
     */
    public void showFailure() {
        if (loadState == LOAD_STATE_IDLE) {
            fetchState.showFailState();
        } else {
            isVisible.i(true);
            isProgress.i(false);
            isFail.i(true);
        }
    }

    /**
     * Same split as showFailure: full-screen progress before the first page, footer progress after
     * it.
     */
    public void showLoading() {
        if (loadState == LOAD_STATE_IDLE) {
            fetchState.showProgressState();
        } else {
            isVisible.i(true);
            isProgress.i(true);
            isFail.i(false);
        }
    }

    /**
     * With item 20 and visibleCount 25, loadPending becomes true; with item 20 and visibleCount 10
     * it stays false unless totalCount is 0.
     */
    public void onPageScrolled(int item, int visibleCount, int totalCount) {
        if (loadState == LOAD_STATE_IDLE) {
            if (item == 0) {
                // 아이템이 없으면 빈 상태 표시
                fetchState.showEmptyState();
                loadPending = true;
                // Because loadState is not incremented, the next result is still treated as the
                // first page.
                return;  // 여기서 먼저 반환하고 카운팅은 안 함
            } else {
                // 아이템이 있으면 성공 상태 표시
                fetchState.showSuccessState();
            }
        } else {
            isVisible.i(false);
            isProgress.i(false);
            isFail.i(false);
        }
        // Each counted result moves loadState past 1, so later feedback uses the footer flags.
        loadState += 1;
        loadPending = (totalCount == 0 || visibleCount >= item);
    }
}
