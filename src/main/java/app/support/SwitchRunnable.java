/*
 * Runs one of two actions picked by kind: 0 passes target, which must be a
 * DomainGroupSelectionHandler, to DomainGroupSelectionHandler.dispatch, and any other kind runs
 * target as a Runnable, so a mismatched target throws ClassCastException.
 */
package app.support;

/**
 * kind 값에 따라 0이면 DomainGroupSelectionHandler를 처리하고, 그 외에는 target을 Runnable로 실행합니다.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    
    public SwitchRunnable(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch(kind){
            default:
                ((Runnable) target).run();
                break;
            case 0:
                DomainGroupSelectionHandler.dispatch((DomainGroupSelectionHandler) target);
                break;
        }
    }
}
