/*
 * Fetches account info through the data manager and sends the result to a DataRequest view. Code
 * 200 passes the response data to showPoints as a list. Any other code shows the server's message
 * through the base view.
 */
package app.request;

import api.ApiResponse;
import app.base4.BasePresenter2;
import app.callback3.ResultCallback;

import java.util.List;

public class DataLoaderImpl extends BasePresenter2 implements DataLoader {

    /**
     * The view must implement DataRequest, because onResponse casts getView() to that type before
     * it calls showPoints.
     */
    public DataLoaderImpl(DataRequest view) {
        super(view);
    }

    @Override
    public void load() {
        loadData(getDataManager().getAccountInfo(),
                new ResultCallback() {

                    // Code 200 hands the batches to the view; another code shows the server's
                    // message.
                    public void onResponse(ApiResponse response) {
                        if (response.getCode() == 200) {
                            ((DataRequest) getView()).showPoints((List) response.getData());
                        } else {
                            getView().showMessage(response.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The raw result is cast to ApiResponse, so any other result type throws
                        // ClassCastException here.
                        onResponse((ApiResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
