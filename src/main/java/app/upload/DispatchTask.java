/*
 * Runnable whose type code picks the action: 0 runs an UploadCallback inside the context's
 * critical section, and any other value passes the target to SurfaceTextureHelper.g.
 */
package app.upload;

import navercloud.webrtc.SurfaceTextureHelper;

public final class DispatchTask implements Runnable {
    public final int type;
    public final Object target;

    public DispatchTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                UploadContext uploadContext = (UploadContext) target;
                // Throws NullPointerException here if target is null, before the callback is
                // built.
                uploadContext.getClass();
                UploadCallback uploadCallback = new UploadCallback(uploadContext);
                uploadContext.workScheduler.runCriticalSection(uploadCallback);
                return;
            default:
                SurfaceTextureHelper.g((SurfaceTextureHelper) target);
        }
    }
}
