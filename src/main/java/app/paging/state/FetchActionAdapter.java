package app.paging.state;

import app.fragment.state.IPagingFragment;

/**
 * IPagingFragment의 fetchData 호출을 FetchAction으로 감싼 어댑터
 */
public final class FetchActionAdapter implements FetchAction {
    public final IPagingFragment target;

    public FetchActionAdapter(IPagingFragment target) {
        this.target = target;
    }

    /**
     * Calls fetchData on every execute; a null target throws NullPointerException here.
     */
    @Override
    public void execute() {
        target.fetchData();
    }
}
