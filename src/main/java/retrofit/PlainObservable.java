package retrofit;

import io.reactivex.Observable;

/**
 * The Observable RxCallAdapter uses when a plain result is requested and isResult is false.
 */
public final class PlainObservable<T> extends Observable<T> {
}
