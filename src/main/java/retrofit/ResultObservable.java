package retrofit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

/**
 * The Observable that RxCallAdapter uses whenever isResult is set, ahead of isPlain. A failed call
 * is emitted as a Result holding its error, followed by completion.
 */
public final class ResultObservable<T> extends Observable<Result<T>> {
    private final Observable<Response<T>> upstream;

    public ResultObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void subscribeActual(Observer<? super Result<T>> observer) {
        upstream.subscribe(new Observer<Response<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(Response<T> response) {
                observer.onNext(Result.response(response));
            }

            @Override
            public void onError(Throwable t) {
                observer.onNext(Result.error(t));
                observer.onComplete();
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
