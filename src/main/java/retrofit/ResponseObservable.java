package retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.Observable;

/**
 * The Observable of Response that RxCallAdapter picks when isResponse is set. It enqueues the call
 * on OkHttp's dispatcher.
 */
public final class ResponseObservable<T> extends Observable<Response<T>> {
    public Call<T> call;

    public ResponseObservable(Call<T> call) {
        this.call = call;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        // Each subscriber runs its own copy of the call; disposing cancels it.
        Call<T> call = this.call.clone();
        Disposable disposable = Disposables.fromAction(call::cancel);
        observer.onSubscribe(disposable);
        if (disposable.isDisposed()) {
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (disposable.isDisposed()) {
                    return;
                }
                observer.onNext(response);
                if (!disposable.isDisposed()) {
                    observer.onComplete();
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                // A cancelled call was disposed by its subscriber, which wants no error.
                if (!c.isCanceled()) {
                    observer.onError(t);
                }
            }
        });
    }
}
