package retrofit;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.Observable;

/**
 * The Observable of Response that RxCallAdapter picks when isResponse is set.
 */
public final class ResponseObservable<T> extends Observable<Response<T>> {
    public Call<T> call;

    public ResponseObservable(retrofit2.t_2 call) {
    }
}
