/*
 * Runs an Observable off the main thread and routes its outcome to a ResultCallback and an
 * optional BaseView. execute shows the loading indicator, subscribes on the io scheduler, delivers
 * on the Android main thread and keeps the subscription in a CompositeDisposable. onResponse and
 * onErrorResponse then hide the indicator and dispatch. The showLoading flag given to execute is
 * reused to decide hiding, so show and hide pair up per request.
 */
package loyalty;

import io.reactivex.rxjava3.core.Observable;

import app.base4.BaseView;
import app.callback3.ResultCallback;

import com.jalrolix.mocha.util.AppLogger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class RequestSubscriber {
    private BaseView callback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The factory is the only way to set the view, since setCallback is private; every use of the
     * view checks it for null first.
     */
    public static RequestSubscriber create(BaseView callback) {
        RequestSubscriber mDisposable = new RequestSubscriber();
        mDisposable.setCallback(callback);
        return mDisposable;
    }

    private void onResponse(boolean showLoading,
                            boolean showMessage,
                            ResultCallback result,
                            Object data) {
        if(showLoading){
            if(callback != null) {
                callback.hideLoading();
            }
        }

        if(data == null){
            if(showMessage){
                if(callback!=null) callback.onError();
            }
        } else if(result != null) result.onSuccess(data);
    }

    private void onErrorResponse(boolean loading,
                                 ResultCallback result,
                                 boolean showMessage,
                                 Throwable throwable){
        AppLogger.logDebug("HTTP error : " , throwable.getMessage());
        if(loading) {
            if(callback != null) {
                callback.hideLoading();
            }
        }

        // result.onError runs only when a view is also attached; with a null view, a failure
        // reaches neither callback.
        if(callback != null && result != null) {
            result.onError(throwable);
            if(showMessage) {
                callback.onError();
            }
        }
    }

    private void setCallback(BaseView callback) {
        this.callback = callback;
    }

    /**
     * Once disposed, CompositeDisposable disposes anything added to it later, so any later execute
     * on this instance is cancelled as soon as it is added; create a new instance instead.
     */
    public void dispose() {
        disposables.dispose();
        disposables.clear();
    }

    public void execute(Observable<?> mResult,
                        final boolean showLoading,
                        final boolean showMessage,
                        final ResultCallback result){
        if(showLoading) {
            if (callback != null) {
                callback.showLoading();
            }
        }

        disposables.add(mResult.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((data) -> onResponse(showLoading, showMessage, result, data),
                        (e) -> onErrorResponse(showLoading, result,showMessage, e)
                ));
    }
}
