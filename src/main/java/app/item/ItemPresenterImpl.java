package app.item;

import api.ApiResponse;
import app.base4.BasePresenter2;
import app.callback3.ResultCallback;

public class ItemPresenterImpl extends BasePresenter2 implements ItemPresenter {

    public ItemPresenterImpl(ItemView view) {
        super(view);
    }

    @Override
    public void loadItems(int page, int limit) {
        // The response is dropped: onSuccess passes null to an empty handler, and errors are
        // ignored.
        loadData(getDataManager().getHistoryPage(page, limit), new ResultCallback() {
            public void handleResponse(ApiResponse response) {

            }

            @Override
            public void onSuccess(Object data) {
                handleResponse(null);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
