/*
 * Presenter whose reload fetches vouchers from the data manager and, when the view is still
 * attached and the response data is a List, passes that list to the view's showAbout. Errors are
 * ignored.
 */
package presenter;

import api.ApiResponse;

import app.base4.BasePresenter2;
import app.callback3.ResultCallback;

public class RefreshPresenter extends BasePresenter2 implements RefreshableView {
    public RefreshPresenter(ViewContract viewContract) {
        super(viewContract);
    }

    @Override
    public void reload() {
        loadData(getDataManager().getVouchers(), new ResultCallback(){
            public void handleResponse(ApiResponse apiResponse) {
                ViewContract viewContract = (ViewContract) RefreshPresenter.this.getView();
                if (viewContract != null && apiResponse.getData() instanceof java.util.List) {
                    viewContract.showAbout((java.util.List) apiResponse.getData());
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The argument is cast to ApiResponse, so any other type throws
                // ClassCastException.
                handleResponse((ApiResponse) o);
            }

            @Override
            public void onError(Throwable error) {}
        });
    }
}
