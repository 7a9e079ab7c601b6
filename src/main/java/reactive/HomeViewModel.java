package reactive;

/**
 * Receives what a piece of background work produces: a value, or an error, then the end.
 */
public interface HomeViewModel<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
