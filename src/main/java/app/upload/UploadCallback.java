package app.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Iterator;

/**
 * Runs inside the upload scheduler's critical section and schedules an upload for every context
 * that the event store holds.
 */
public final class UploadCallback implements SynchronizationGuard.CriticalSection<Object> {
    public final Object target;

    public UploadCallback(Object target) {
        this.target = target;
    }

    /**
     * Calls scheduleUpload with 1 for every context in the event store. An empty store schedules
     * nothing. The task has no result, so it returns null.
     */
    @Override
    public Object execute() {
        UploadContext uploadContext = (UploadContext) target;
        Iterator<TransportContext> it = uploadContext.eventStore.loadActiveContexts().iterator();
        while (it.hasNext()) {
            uploadContext.uploader.scheduleUpload(it.next(), 1);
        }
        return null;
    }
}
