/*
 * Receives each MemberCountResponse from a flow and decides whether the count is over the limit.
 * It then switches to the main dispatcher to run WarningSelectAction with that decision and the
 * shared checker.
 */
package app.contact2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import com.rennedex.works.feature.contact.api.data.response.MemberCountResponse;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MemberCountCollector<T> implements FlowCollector {
    public final MemberCountChecker checker;

    public MemberCountCollector(MemberCountChecker memberCountChecker) {
        this.checker = memberCountChecker;
    }

    @Override // FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        // The test is strictly greater than: a count of 200 gives false and 201 gives true.
        boolean showWarning = ((MemberCountResponse) value).getCount() > 200;
        MemberCountChecker checker = this.checker;
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Handles the count result on the main dispatcher
        Object result = BuildersKt.withContext(MainDispatcherLoader.dispatcher, new WarningSelectAction(showWarning, checker, null), continuation);
        // When withContext suspends, its marker is passed up so the caller suspends too; otherwise
        // emit completes with Unit.
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }
}
