/*
 * Keeps the suspended state of NoticeRemoteDataSource.fetchNotices: suspendResult stores the
 * resume value and label stores the resume point. Resuming calls fetchNotices on remoteSource2
 * with this object, so it continues from the saved label.
 */
package app.notice.datasource;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.belmevik.one.notice.repository.datasource.NoticeRemoteDataSource", f = "NoticeRemoteDataSource.kt", l = {111, 112, 116}, m = "fetchNotices")
public final class FetchNoticesContinuation extends ContinuationImpl {
    public Object suspendResult;
    public int label;
    public final NoticeRemoteDataSource remoteSource2;

    public NoticeRemoteDataSource remoteSource;
    public Object spilledValue;
    public FetchNoticesContinuation(NoticeRemoteDataSource remoteSource, Continuation<? super FetchNoticesContinuation> continuation) {
        super((Continuation) continuation);
        // remoteSource2 is the receiver that fetchNotices is invoked on when resumed. remoteSource
        // is a separate, non-final field that is not set here.
        remoteSource2 = remoteSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        suspendResult = result;
        // Flags the continuation as resumed so fetchNotices picks up at the saved label
        label |= Integer.MIN_VALUE;
        return this.remoteSource2.fetchNotices(null, this);
    }
}
