package app.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 이 클래스는 Android Lifecycle에서 제공하는 LifecycleEventObserver 인터페이스를 구현합니다.
 * 생명주기 이벤트가 발생하면 dispatcher, handler, lifecycleOwner, event를
 * DomainGroupSelectionHandler.dispatchLifecycleEvent에 넘겨 처리합니다.
 */
public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    public final ActionTarget dispatcher;
    public final DomainGroupSelectionHandler handler;

    /**
     * The parameter order, handler then dispatcher, differs from the order passed on in
     * onStateChanged.
     */
    public LifecycleObserverAdapter(DomainGroupSelectionHandler handler, ActionTarget dispatcher) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Every lifecycle event is forwarded without filtering, along with the owner that raised
        // it.
        DomainGroupSelectionHandler.dispatchLifecycleEvent(dispatcher, handler, lifecycleOwner, event);
    }
}
