package app.paging.state;

import app.fragment.state.DecoratorOwner;

/**
 * DecoratorOwner의 다음 페이지 요청(clearDecorator) 호출을 FetchAction으로 감싼 어댑터
 */
public final class FetchActionAdapter implements FetchAction {
    public final DecoratorOwner target;

    public FetchActionAdapter(DecoratorOwner target) {
        this.target = target;
    }

    /**
     * Calls clearDecorator on every execute; a null target throws NullPointerException here.
     */
    @Override
    public void execute() {
        target.clearDecorator();
    }
}
