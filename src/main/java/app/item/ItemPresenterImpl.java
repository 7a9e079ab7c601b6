/*
 * Loads one page of history items for an ItemView. The request from
 * getDataManager().getHistoryPage goes to the inherited loadData with a callback, and onSuccess
 * casts the result to ApiResponse before routing it.
 */
package app.item;

import api.ApiResponse;
import app.base4.BasePresenter2;
import app.callback3.ResultCallback;

import java.util.List;

public class ItemPresenterImpl extends BasePresenter2 implements ItemPresenter {

    /**
     * The view must be an ItemView, because handleResponse casts getView() to ItemView to deliver
     * the list.
     */
    public ItemPresenterImpl(ItemView view) {
        super(view);
    }

    @Override
    public void loadItems(int page, int limit) {
        // A page with code 200 goes to the view; another code shows the server's message, and
        // errors are ignored.
        loadData(getDataManager().getHistoryPage(page, limit), new ResultCallback() {
            public void handleResponse(ApiResponse response) {
                if (response.getCode() == 200) {
                    ((ItemView) getView()).showItems((List) response.getData());
                } else {
                    getView().showMessage(response.getMessage());
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The result delivered here must be an ApiResponse; any other type throws a
                // ClassCastException.
                handleResponse((ApiResponse) data);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
