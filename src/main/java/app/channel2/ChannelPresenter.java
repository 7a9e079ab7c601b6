/*
 * Serves a ChannelHost by passing a data-manager request and a ResultCallback to loadData for each
 * ChannelView action. Each callback's onSuccess casts the result to ApiResponse and forwards it to
 * that callback's own onResponse. moveChannel's handler then sends the rows, or the server's
 * message, to the view.
 */
package app.channel2;

import api.ApiResponse;
import app.base4.BasePresenter2;
import app.callback3.ResultCallback;

public class ChannelPresenter extends BasePresenter2 implements ChannelView {

    /**
     * The view must be a ChannelHost, because moveChannel casts getView() to it to call showItems.
     */
    public ChannelPresenter(ChannelHost view) {
        super(view);
    }

    @Override
    public void loadFollowing() {
        loadData(getDataManager().getCampaigns(), new ResultCallback() {
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(Object data) {
                onResponse((ApiResponse) data);
            }
        });
    }

    @Override
    public void loadRecommended() {
        loadData(getDataManager().getHistory(), new ResultCallback() {
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(Object data) {
                onResponse((ApiResponse) data);
            }
        });
    }

    @Override
    public void moveChannel(int from, int to) {
        // from and to go unchanged to getHistoryPage as its two arguments.
        loadData(getDataManager().getHistoryPage(from, to), new ResultCallback() {
            // Code 200 hands the rows to the view; another code shows the server's message.
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 200) {
                    ((ChannelHost) getView()).showItems((java.util.List) response.getData());
                } else {
                    getView().showMessage(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(Object data) {
                // If loadData delivers anything other than an ApiResponse, the cast throws
                // ClassCastException.
                onResponse((ApiResponse) data);
            }
        });
    }
}
