package retrofit;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.Observable;

/**
 * The Observable of Response that RxCallAdapter picks when isResponse is false.
 */
public final class ResponseBodyObservable<T> extends Observable<Response<T>> {
    public Call<T> call;

    public ResponseBodyObservable(retrofit2.t_2 call) {
    }
}
