/*
 * Inserts the current time as a fetch-history row, as a coroutine body with no suspension point.
 * invoke builds a fresh copy through create and runs invokeSuspend at once. invokeSuspend writes
 * the row through the database picked by NoticeLocalDataSource.getDatabase and then tells query
 * listeners about the change. Each run reads the clock again, so running it twice inserts two
 * timestamps.
 */
package app.notice.datasource;

import app.db.QueriesBase;
import app.notice.HistoryEntityBinder;
import app.notice.HistoryEntityEmitter;
import com.google.android.gms.common.util.DefaultClock;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belmevik.one.notice.repository.datasource.NoticeLocalDataSource$insertHistory$2", f = "NoticeLocalDataSource.kt", l = {}, m = "invokeSuspend")
public final class InsertHistoryLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoticeLocalDataSource dataSource;

    public InsertHistoryLambda(NoticeLocalDataSource dataSource, Continuation<? super InsertHistoryLambda> continuation) {
        super(2, (Continuation) continuation);
        this.dataSource = dataSource;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The incoming value is ignored and only dataSource carries over, so every run starts from
        // a fresh state.
        return (Continuation<Unit>) (Continuation) new InsertHistoryLambda(dataSource, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsertHistoryLambda) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so a failed result never reaches
        // the insert.
        ResultKt.throwOnFailure(result);
        // The fetch time comes from the system clock, read once per insert.
        long j = DefaultClock.getInstance().currentTimeMillis();
        QueriesBase queries = dataSource.getDatabase().getPolicy();
        // Boxed because the binder fills the single placeholder of the insert, matching the
        // parameter count of 1 passed to execute.
        Long l = new Long(j);
        // The same identifier ties the insert to the listeners notified afterwards
        queries.getDriver().execute(1725383223, "INSERT OR IGNORE INTO historyEntity(fetchedTime) VALUES(?)", 1, new HistoryEntityBinder(l));
        // Notifying after execute means listeners rerun against a table that already holds the new
        // row. INSERT OR IGNORE lets SQLite skip a row that breaks a constraint instead of
        // throwing.
        queries.notifyQueries(1725383223, new HistoryEntityEmitter());
        return Unit.INSTANCE;
    }
}
