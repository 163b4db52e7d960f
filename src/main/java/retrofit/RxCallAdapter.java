/*
 * Adapts a Retrofit call into an RxJava type chosen by flags. adapt first picks how the call runs,
 * then whether to emit Result wrappers, bodies or raw responses. It then picks the returned type,
 * checking Flowable, Single, Maybe and Completable in that order, so the first flag that is set
 * wins. Returned objects pass through RxJavaPlugins.onAssembly so that registered assembly hooks
 * see them.
 */
package retrofit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;
import io.reactivex.internal.operators.observable.ObservableSingleMaybe;
import io.reactivex.internal.operators.observable.ObservableSingleSingle;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

public final class RxCallAdapter<R> implements CallAdapter<R, Object> {
    private Scheduler scheduler;
    /**
     * Value type reported to Retrofit through responseType(), which Retrofit uses to choose the
     * body converter.
     */
    public final Type responseType;
    public final boolean isResponse;
    public final boolean isResult;
    public final boolean isPlain;
    public final boolean isFlowable;
    public final boolean isSingle;
    public final boolean isMaybe;
    public final boolean isCompletable;

    /**
     * Flags are stored as given and no combination is rejected; adapt settles overlaps by the
     * order in which it checks them.
     */
    public RxCallAdapter(Type type, boolean isResponse, boolean isResult, boolean isPlain, boolean isFlowable, boolean isSingle, boolean isMaybe, boolean isCompletable) {
        this.responseType = type;
        this.isResponse = isResponse;
        this.isResult = isResult;
        this.isPlain = isPlain;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;
    }

    @Override
    public final Type responseType() {
        return this.responseType;
    }

    @Override // retrofit2.CallAdapter
    public final Object adapt(Call<R> call) {
        Observable<Response<R>> responseObservable;
        // isResponse picks the callback-based ResponseObservable; otherwise ResponseBodyObservable
        // blocks the subscribing thread in execute().
        if (this.isResponse) {
            responseObservable = new ResponseObservable<>(call);
        } else {
            responseObservable = new ResponseBodyObservable<>(call);
        }

        // With isResult set, a failed call becomes a Result item followed by completion, so
        // downstream never receives onError from the call.
        Observable observable = this.isResult ? new ResultObservable<>(responseObservable) : responseObservable;

        // isPlain applies only without isResult. It wraps the response observable, replacing the
        // value assigned above, and fails on non-2xx codes.
        if (!this.isResult && this.isPlain) {
            observable = new PlainObservable<>(responseObservable);
        }

        if (this.isFlowable) {
            // The strategy is fixed at LATEST: while downstream has no outstanding request, only
            // the newest pending item is kept.
            BackpressureStrategy strategy = BackpressureStrategy.LATEST;
            Flowable flowable = new FlowableFromObservable(observable);
            switch (strategy) {
                case ERROR:
                    flowable = RxJavaPlugins.onAssembly(new FlowableOnBackpressureError(flowable));
                    break;
                case DROP:
                    flowable = RxJavaPlugins.onAssembly(new FlowableOnBackpressureDrop(flowable));
                    break;
                case BUFFER:
                    int bufferSize = Flowable.bufferSize();
                    if (bufferSize <= 0) {
                        throw new IllegalArgumentException("capacity > 0 required but it was " + bufferSize);
                    }
                    flowable = RxJavaPlugins.onAssembly(new FlowableOnBackpressureBuffer(flowable, bufferSize, true, false, Functions.EMPTY_ACTION));
                    break;
                case LATEST:
                    flowable = RxJavaPlugins.onAssembly(new FlowableOnBackpressureLatest(flowable));
                    break;
                case MISSING:
                    // Returned without a backpressure operator.
                    break;
            }
            return flowable;
        }
        if (this.isSingle) {
            // A null default item means an empty source fails with NoSuchElementException; more
            // than one item fails with IllegalArgumentException.
            return RxJavaPlugins.onAssembly(new ObservableSingleSingle(observable, null));
        }
        if (this.isMaybe) {
            // An empty source completes the Maybe with no value; a second item is an error.
            return RxJavaPlugins.onAssembly(new ObservableSingleMaybe(observable));
        }
        if (this.isCompletable) {
            // Items are discarded and only completion or error passes on. With isResult also set,
            // a failed call still completes, because its error arrives as an item.
            return RxJavaPlugins.onAssembly(new ObservableIgnoreElementsCompletable(observable));
        }
        // When no other type is flagged, the observable itself is returned.
        return RxJavaPlugins.onAssembly(observable);
    }
}
