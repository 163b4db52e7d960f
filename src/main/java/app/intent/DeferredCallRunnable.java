package app.intent;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;

import android.os.Bundle;

public final class DeferredCallRunnable implements Runnable {
    public final NavController target;
    public final int index;
    public final Bundle args;
    public final NavOptions listener;

    public DeferredCallRunnable(NavController target, int index, Bundle args, NavOptions listener) {
        this.target = target;
        this.index = index;
        this.args = args;
        this.listener = listener;
    }

    /**
     * Navigation is skipped silently when the host has no graph, or when neither the current
     * destination has such an action nor the graph such a destination. A run that arrives after the
     * destination or the graph changed does nothing instead of throwing.
     */
    @Override
    public final void run() {
        NavController host = this.target;
        NavDestination destination = host.getCurrentDestination();
        if (destination != null && (destination.getAction(this.index) != null || host.getGraph().findNode(this.index) != null)) {
            host.navigate(this.index, this.args, this.listener);
        }
    }
}
