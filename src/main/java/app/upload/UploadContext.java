package app.upload;

import scheduling.WorkScheduler;
import store.EventStore;

import java.util.concurrent.Executor;

/**
 * Holds what DispatchTask and UploadCallback need to reschedule uploads. All references are final
 * and set once.
 */
public final class UploadContext {
    public final Executor executor;
    public final EventStore eventStore;
    public final UploadListener uploader;
    public final WorkScheduler workScheduler;

    public UploadContext(Executor executor, EventStore eventStore, UploadListener uploader, WorkScheduler workScheduler) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.uploader = uploader;
        this.workScheduler = workScheduler;
    }
}
