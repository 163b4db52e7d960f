/*
 * Turns a stream of HTTP responses into a stream of their bodies. Each successful response (a 2xx
 * code) sends its body downstream. The first unsuccessful one disposes the upstream and ends the
 * stream with an HttpException. After that, a late upstream error goes to RxJavaPlugins' global
 * handler and a late completion is dropped, so the observer gets no second terminal event.
 */
package retrofit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The Observable RxCallAdapter uses when a plain result is requested and isResult is false. It
 * emits the body of a successful response and fails with HttpException on any other.
 */
public final class PlainObservable<T> extends Observable<T> {
    private final Observable<Response<T>> upstream;

    public PlainObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new Observer<Response<T>>() {
            // Kept from onSubscribe so a failed response can dispose upstream. The same disposable
            // is passed downstream, so disposing there also disposes upstream.
            private Disposable disposable;
            private boolean terminated;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(Response<T> response) {
                if (response.isSuccessful()) {
                    observer.onNext(response.body());
                } else {
                    terminated = true;
                    // With the upstream observables built by RxCallAdapter, disposing cancels that
                    // subscriber's cloned call.
                    disposable.dispose();
                    observer.onError(new HttpException(response));
                }
            }

            @Override
            public void onError(Throwable t) {
                if (terminated) {
                    RxJavaPlugins.onError(t);
                } else {
                    observer.onError(t);
                }
            }

            @Override
            public void onComplete() {
                if (!terminated) {
                    observer.onComplete();
                }
            }
        });
    }
}
