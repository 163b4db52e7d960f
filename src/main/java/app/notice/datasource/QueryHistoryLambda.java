/*
 * Reads the most recent fetch time from historyEntity, as a coroutine body with no suspension
 * point. invoke builds a fresh copy with create and runs invokeSuspend at once. invokeSuspend
 * opens the database picked by NoticeLocalDataSource.getDatabase, builds a Query over the driver
 * and returns its single mapped value.
 */
package app.notice.datasource;

import app.db.QueriesBase;
import app.db.Query;
import app.db.SingleCursorMapper;
import app.notice.HistoryEntityMapper;
import app.notice.HistoryEntityTarget;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belmevik.one.notice.repository.datasource.NoticeLocalDataSource$queryHistory$2", f = "NoticeLocalDataSource.kt", l = {}, m = "invokeSuspend")
public final class QueryHistoryLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoticeLocalDataSource dataSource;

    public QueryHistoryLambda(NoticeLocalDataSource dataSource, Continuation<? super QueryHistoryLambda> continuation) {
        super(2, (Continuation) continuation);
        this.dataSource = dataSource;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Only dataSource carries over, and the value argument is ignored.
        return (Continuation<Unit>) (Continuation) new QueryHistoryLambda(dataSource, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((QueryHistoryLambda) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here before any query runs.
        ResultKt.throwOnFailure(result);
        QueriesBase queries = dataSource.getDatabase().getPolicy();
        HistoryEntityTarget target = new HistoryEntityTarget();
        // ORDER BY fetchedTime DESC LIMIT 1 yields at most one row, the newest time: with 1000 and
        // 2000 stored, 2000 is read. HistoryEntityMapper, built with target, turns that row into
        // the value that is returned.
        Query query = new Query(-1572703362, new String[]{"historyEntity"}, queries.getDriver(), "history.sq", "getLastFetchedTime",
                "SELECT fetchedTime FROM historyEntity ORDER BY fetchedTime DESC LIMIT 1", new HistoryEntityMapper(target));
        // The result is unwrapped, so the lambda's result is the mapped value itself rather than
        // the QueryResult.
        return query.execute(new SingleCursorMapper(query)).getValue();
    }
}
