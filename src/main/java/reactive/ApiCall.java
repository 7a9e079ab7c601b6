package reactive;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * One piece of work run on one executor whose result is handed over on another: the work is
 * built with fromCallable or create, placed with subscribeOn and observeOn, and started by
 * subscribe. Without executors everything runs on the caller's thread.
 */
public final class ApiCall<T> {

    /** The work: it reports its value or error to the emitter. */
    public interface OnSubscribe<T> {
        void subscribe(HomeViewModel<T> emitter) throws Exception;
    }

    /** Takes one value. */
    public interface Consumer<T> {
        void accept(T value);
    }

    private final OnSubscribe<T> source;
    private Executor workExecutor;
    private Executor resultExecutor;

    private ApiCall(OnSubscribe<T> source) {
        this.source = source;
    }

    public static <T> ApiCall<T> create(OnSubscribe<T> source) {
        return new ApiCall<>(source);
    }

    public static <T> ApiCall<T> fromCallable(final Callable<T> callable) {
        return new ApiCall<>(emitter -> {
            T value = callable.call();
            // as Rx's fromCallable: no value is an error, not a null value
            if (value == null) {
                emitter.onError(new NullPointerException("The callable returned a null value"));
                return;
            }
            emitter.onNext(value);
            emitter.onComplete();
        });
    }

    public ApiCall<T> subscribeOn(Executor executor) {
        this.workExecutor = executor;
        return this;
    }

    public ApiCall<T> observeOn(Executor executor) {
        this.resultExecutor = executor;
        return this;
    }

    public void subscribe(Consumer<? super T> onValue) {
        subscribe(onValue, null);
    }

    /** Starts the work; the first value or error is delivered once, later ones are dropped. */
    public void subscribe(final Consumer<? super T> onValue, final Consumer<? super Throwable> onError) {
        final HomeViewModel<T> emitter = new HomeViewModel<T>() {
            private boolean done;

            @Override
            public synchronized void onNext(final T value) {
                if (done) return;
                done = true;
                deliver(() -> {
                    if (onValue != null) onValue.accept(value);
                });
            }

            @Override
            public synchronized void onError(final Throwable error) {
                if (done) return;
                done = true;
                deliver(() -> {
                    if (onError != null) onError.accept(error);
                });
            }

            @Override
            public void onComplete() {
            }
        };
        Runnable work = () -> {
            try {
                source.subscribe(emitter);
            } catch (Throwable t) {
                emitter.onError(t);
            }
        };
        if (workExecutor != null) {
            workExecutor.execute(work);
        } else {
            work.run();
        }
    }

    private void deliver(Runnable result) {
        if (resultExecutor != null) {
            resultExecutor.execute(result);
        } else {
            result.run();
        }
    }
}
