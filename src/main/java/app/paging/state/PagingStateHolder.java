/*
 * Tracks paging progress and routes load, failure, empty and success states to one of two
 * displays. While loadState equals LOAD_STATE_IDLE, no page has completed yet, so states go to the
 * full-screen StatusViewModel. After onPageScrolled counts a completed page, later states go to
 * three LiveData flags that an observer can use for a footer row. reset returns to the first-page
 * mode, clears the flags and re-arms the scroll listener, so it must run before reloading from the
 * first page.
 */
package app.paging.state;

import kotlin.Unit;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import androidx.lifecycle.MutableLiveData;

import app.contact.state.StatusViewModel;

public final class PagingStateHolder {
    /**
     * Starting value of loadState; any larger value means at least one page has completed, and
     * output moves to the LiveData flags.
     */
    private static final int LOAD_STATE_IDLE = 1;

    private final StatusViewModel fetchState;
    private final MutableLiveData<Boolean> isVisible = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> isProgress = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> isFail = new MutableLiveData<>(false);
    private final MutableSharedFlow<Unit> _retrySignal = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    private final SharedFlow<Unit> retrySignal = FlowKt.asSharedFlow(_retrySignal);
    /**
     * Counts completed pages from LOAD_STATE_IDLE upward; only onPageScrolled increments it and
     * only reset puts it back.
     */
    public int loadState = LOAD_STATE_IDLE;

    public boolean loadPending;
    private AutoPageScrollListener autoPageOnScrollListener;

    public PagingStateHolder(StatusViewModel fetchState) {
        this.fetchState = fetchState;
    }

    public MutableLiveData<Boolean> getVisibleLiveData() {
        return isVisible;
    }

    public MutableLiveData<Boolean> getProgressLiveData() {
        return isProgress;
    }

    public MutableLiveData<Boolean> getFailLiveData() {
        return isFail;
    }

    public void reset() {
        // Re-arms the listener, if one was set, so the next scroll can request a page again from
        // an item count of zero.
        AutoPageScrollListener listener = autoPageOnScrollListener;
        if (listener != null) {
            listener.readyToLoad = true;
            listener.lastItemCount = 0;
        }
        loadState = LOAD_STATE_IDLE;
        isVisible.setValue(false);
        isProgress.setValue(false);
        isFail.setValue(false);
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

    public void showFailure() {
        // Before the first page completes, failure replaces the whole screen; afterwards the items
        // stay and only the footer flags switch to failure.
        if (loadState == LOAD_STATE_IDLE) {
            fetchState.showFailState();
        } else {
            isVisible.setValue(true);
            isProgress.setValue(false);
            isFail.setValue(true);
        }
    }

    public void showLoading() {
        // Mirrors showFailure: first-page loading uses the full-screen progress state, and later
        // pages set the progress flag instead.
        if (loadState == LOAD_STATE_IDLE) {
            fetchState.showProgressState();
        } else {
            isVisible.setValue(true);
            isProgress.setValue(true);
            isFail.setValue(false);
        }
    }

    public void onPageScrolled(int item, int visibleCount, int totalCount) {
        if (loadState == LOAD_STATE_IDLE) {
            // Zero items on the first page shows the empty state and sets loadPending, then
            // returns early so loadState stays idle and the next result is again handled as a
            // first page.
            if (item == 0) {
                // 아이템이 없으면 빈 상태 표시
                fetchState.showEmptyState();
                loadPending = true;
                return;  // 여기서 먼저 반환하고 카운팅은 안 함
            } else {
                // 아이템이 있으면 성공 상태 표시
                fetchState.showSuccessState();
            }
        } else {
            isVisible.setValue(false);
            isProgress.setValue(false);
            isFail.setValue(false);
        }
        loadState += 1;
        // Example: item 20, visibleCount 20, totalCount 50 sets loadPending true; item 20,
        // visibleCount 8, totalCount 50 sets it false; totalCount 0 sets it true whatever the
        // other values.
        loadPending = (totalCount == 0 || visibleCount >= item);
    }
}
