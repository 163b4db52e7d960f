/*
 * Replaces stored notices inside one database transaction, as a coroutine body with no suspension
 * point. create passes the captured data source and the same two list references into a fresh
 * instance, and invoke runs it at once. invokeSuspend opens the account's database and hands both
 * lists to ReplaceNoticesTransaction.
 */
package app.notice.datasource;

import app.core.PlatformPort;
import app.notice2.Notice;
import java.util.List;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belmevik.one.notice.repository.datasource.NoticeLocalDataSource$updateNotices$2", f = "NoticeLocalDataSource.kt", l = {}, m = "invokeSuspend")
public final class UpdateNoticesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoticeLocalDataSource dataSource;
    // notices and staleNotices reach ReplaceNoticesTransaction untouched; what is written or
    // removed for each list is decided there.
    public final List<Notice> notices;
    public final List<Notice> staleNotices;

    public UpdateNoticesLambda(NoticeLocalDataSource dataSource, List<Notice> notices, List<Notice> staleNotices, Continuation<? super UpdateNoticesLambda> continuation) {
        super(2, (Continuation) continuation);
        this.dataSource = dataSource;
        this.notices = notices;
        this.staleNotices = staleNotices;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpdateNoticesLambda(dataSource, notices, staleNotices, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UpdateNoticesLambda) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, so no transaction starts after a failure.
        ResultKt.throwOnFailure(result);
        // The database is looked up on each run, so the transaction targets whichever account
        // database getDatabase picks at that moment.
        PlatformPort platformPort = dataSource.getDatabase();
        // Both lists go into a single transaction body, so their writes are grouped in one call;
        // the false flag (noEnclosing) is passed unchanged.
        platformPort.getRepository().transaction(false, new ReplaceNoticesTransaction(dataSource, notices, staleNotices));
        return Unit.INSTANCE;
    }
}
