package app.upload;

import app.playback.EventSink;

import com.google.android.exoplayer2.e0_2;

import com.belmevik.workslogin.ui.info.LoginInfoFragment;

import event.EventContext;
import result.ResultCallback;
import result.ResultData;
import scheduling.WorkScheduler;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * One class serves several callback interfaces. Each method casts target to a different type, so
 * an instance only works for the interface matching what target holds.
 */
public final class UploadCallback implements WorkScheduler.Task, ResultCallback,
        com.google.android.exoplayer2.util.t_2.a_2, com.google.android.exoplayer2.mediacodec.s_2.f_2 {
    public final Object target;

    public UploadCallback(Object target) {
        this.target = target;
    }

    /**
     * Calls scheduleUpload with 1 for every context in the event store. An empty store schedules
     * nothing. The task has no result, so it returns null.
     */
    @Override
    public Object rescheduleAll() {
        UploadContext uploadContext = (UploadContext) target;
        Iterator it = uploadContext.eventStore.getContexts().iterator();
        while (it.hasNext()) {
            uploadContext.uploader.scheduleUpload((EventContext) it.next(), 1);
        }
        return null;
    }

    @Override
    public void onResult(Object obj) {
        LoginInfoFragment.onLoginActivityResult((LoginInfoFragment) target, (ResultData) obj);
    }

    @Override
    public void invoke(Object obj) {
        ((EventSink) obj).getClass();
    }

    // 1 when the codec's MIME type matches the format and the codec accepts it, else 0.
    @Override
    public int c(Object obj) {
        int score;
        e0_2 format = (e0_2) target;
        com.google.android.exoplayer2.mediacodec.o_2 codecInfo = (com.google.android.exoplayer2.mediacodec.o_2) obj;
        Pattern pattern = com.google.android.exoplayer2.mediacodec.s_2.a;
        // Fails fast on a null codecInfo.
        codecInfo.getClass();
        // A codec matches on either the format's sample MIME type or the type s_2.b returns for
        // the format.
        if (codecInfo.b.equals(format.sampleMimeType) || codecInfo.b.equals(com.google.android.exoplayer2.mediacodec.s_2.b(format))) {
            score = codecInfo.c(format, false) ? 1 : 0;
        } else {
            score = 0;
        }
        return score;
    }
}
