/*
 * Schedules or retries uploads for a transport context; UploadCallback calls scheduleUpload with
 * 1.
 */
package app.upload;

import com.google.android.datatransport.runtime.TransportContext;

public interface UploadListener {
    void retryUpload(TransportContext context, int i, boolean flag);

    void scheduleUpload(TransportContext context, int i);
}
