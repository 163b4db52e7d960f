package app.upload;

import event.EventContext;

/**
 * Receives upload requests for an event context. UploadCallback calls scheduleUpload with 1 for
 * each stored context.
 */
public interface UploadListener {
    void retryUpload(EventContext context, int i, boolean flag);

    void scheduleUpload(EventContext context, int i);
}
