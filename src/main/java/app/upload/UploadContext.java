/*
 * Groups the executor, event store, upload listener and synchronization guard used for upload
 * scheduling. DispatchTask reads the guard to enter a critical section, and UploadCallback reads
 * the store and listener inside it.
 */
package app.upload;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public final class UploadContext {
    public final Executor executor;
    public final EventStore eventStore;
    public final UploadListener uploader;
    public final SynchronizationGuard workScheduler;

    public UploadContext(Executor executor, EventStore eventStore, UploadListener uploader, SynchronizationGuard workScheduler) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.uploader = uploader;
        this.workScheduler = workScheduler;
    }
}
