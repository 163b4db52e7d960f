/*
 * Disposable holding a Lifecycle and a LifecycleObserverImpl, stored as p_2; dispose passes that
 * observer to the lifecycle's d method.
 */
package app.lifecycle;

import effects.Disposable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.p_2;

public final class LifecycleDisposable implements Disposable {
    public final Lifecycle lifecycle;
    public final p_2 observer;

    public LifecycleDisposable(Lifecycle lifecycle, LifecycleObserverImpl observer) {
        this.lifecycle = lifecycle;
        this.observer = observer;
    }

    @Override
    public final void dispose() {
        this.lifecycle.d(this.observer);
    }
}
