package retrofit;

import io.reactivex.Observable;

/**
 * The Observable that RxCallAdapter uses whenever isResult is set, ahead of isPlain.
 */
public final class ResultObservable<T> extends Observable<Result<T>> {
}
