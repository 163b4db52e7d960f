/*
 * ViewModel that holds a PagingStateHolder, lets the DecoratorOwner methods store and read the
 * auto-page scroll listener there, and exposes the holder's fetch state as the page controller.
 */
package contact.search;

import androidx.lifecycle.ViewModel;

import app.contact.state.StatusViewModel;
import app.fragment.state.DecoratorOwner;
import app.paging.state.AutoPageScrollListener;
import app.paging.state.PagingStateHolder;

public final class AutoPageViewModel extends ViewModel implements DecoratorOwner {
    private final PagingStateHolder autoPageState;

    public AutoPageViewModel(PagingStateHolder pagingStateHolder) {
        this.autoPageState = pagingStateHolder;
    }

    @Override
    public void clearDecorator() {
        PagingStateHolder pagingStateHolder = this.autoPageState;
        // Clearing leaves the stored listener in place; it only moves the fetch state to success,
        // and only when no load is pending.
        if (!pagingStateHolder.loadPending) {
            pagingStateHolder.getFetchState().showSuccessState();
        }
    }

    @Override
    public void setDecorator(AutoPageScrollListener autoPageScrollListener) {
        this.autoPageState.setAutoPageOnScrollListener(autoPageScrollListener);
    }

    @Override
    public AutoPageScrollListener getDecorator() {
        return this.autoPageState.getAutoPageOnScrollListener();
    }

    public StatusViewModel getPageController() {
        return this.autoPageState.getFetchState();
    }
}
