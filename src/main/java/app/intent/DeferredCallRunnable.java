package app.intent;

import navigation.NavigationGraph;
import navigation.NavigationHost;
import navigation.NavigationOptions;

import android.os.Bundle;

public final class DeferredCallRunnable implements Runnable {
    public final NavigationHost target;
    public final int index;
    public final Bundle args;
    public final NavigationOptions listener;

    public DeferredCallRunnable(NavigationHost target, int index, Bundle args, NavigationOptions listener) {
        this.target = target;
        this.index = index;
        this.args = args;
        this.listener = listener;
    }

    /**
     * Navigation is skipped silently when the host has no graph or the destination is not in it. A
     * run that arrives after the graph changed does nothing instead of throwing.
     */
    @Override
    public final void run() {
        NavigationHost host = this.target;
        NavigationGraph graph = host.getGraph();
        if (graph != null && graph.findDestination(this.index) != null) {
            host.navigate(this.index, this.args, this.listener);
        }
    }
}
