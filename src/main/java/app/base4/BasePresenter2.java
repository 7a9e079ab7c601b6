/*
 * Base presenter holding a view and a RequestSubscriber created for that view. loadData hands an
 * observable and a callback to the subscriber. onDestroy disposes the subscriber and drops the
 * view, and after that loadData returns without doing anything.
 */
package app.base4;

import app.callback3.ResultCallback;
import io.reactivex.rxjava3.core.Observable;

import com.jalrolix.mocha.app.ApplicationController;

import loyalty.LoyaltyService;
import loyalty.RequestSubscriber;

public abstract class BasePresenter2 implements Presenter {

    /**
     * Shared LoyaltyService, taken from the application singleton when the presenter is
     * constructed.
     */
    private final LoyaltyService dataManager = ApplicationController.getInstance().getSharedCache();

    private BaseView view;

    private RequestSubscriber requestManager;

    public BasePresenter2(BaseView view) {
        this.view = view;
        requestManager = RequestSubscriber.create(view);
    }

    protected LoyaltyService getDataManager() {
        return dataManager;
    }

    public BaseView getView() {
        return view;
    }

    public void loadData(Observable<?> message, ResultCallback callback) {
        // Sets both the background and the async flag to true.
        loadData(message, true, true, callback);
    }

    public void loadData(Observable<?> message, boolean background, boolean async, ResultCallback callback) {
        if (requestManager == null) {
            return;
        }
        requestManager.execute(message, background, async, callback);
    }

    @Override
    public void onDestroy() {
        if (requestManager != null) {
            requestManager.dispose();
            requestManager = null;
            view = null;
        }
    }
}
