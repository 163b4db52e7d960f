/*
 * Creates threads that run each task through PriorityRunnable, so every thread resets to default
 * priority before working; the platform default factory builds each thread, and all threads share
 * the same fixed name.
 */
package app.threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String str) {
        this.threadName = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityRunnable priorityRunnable = new PriorityRunnable(runnable);
        Thread newThread = this.delegate.newThread(priorityRunnable);
        newThread.setName(this.threadName);
        return newThread;
    }
}
