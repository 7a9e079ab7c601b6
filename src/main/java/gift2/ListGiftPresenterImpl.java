/*
 * Presenter for the gift list. redeemGift hands the gift to the data manager's exchangeGift, and
 * loadGift requests gift detail for a user id. Both go through the base class loadData with a
 * ResultCallback. The callback casts the raw result to the expected type, Redeem or ApiResponse,
 * before handling it. The view is fetched with getView and cast to ListGiftView at each use.
 */
package gift2;

import api.ApiResponse;
import app.base4.BasePresenter2;
import app.callback3.ResultCallback;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;
import com.jalrolix.mocha.module.loyalty.models.Redeem;

public class ListGiftPresenterImpl extends BasePresenter2 implements ListGiftPresenter {

    /**
     * The base class keeps this view, and later getView calls cast it back to ListGiftView.
     */
    public ListGiftPresenterImpl(ListGiftView view) {
        super(view);
    }

    @Override
    public void redeemGift(HomeGift homeGift) {
        loadData(getDataManager().exchangeGift(homeGift), true, false, new ResultCallback() {
            @Override
            public void onSuccess(Object responseMessage) {
                // The result object is expected to be a Redeem; the anonymous callback narrows it
                // here.
                onRedeemed((Redeem) responseMessage);
            }

            @Override
            public void onError(Throwable throwable) {
                ((ListGiftView) getView()).showMessage(throwable.getMessage());
            }

            public void onRedeemed(Redeem responseMessage) {
                // Only code 200 counts as success; any other code, such as 400, shows the server's
                // message instead.
                if (responseMessage.getCode() == 200) {
                    ((ListGiftView) getView()).showRedeemSuccess();
                } else {
                    ((ListGiftView) getView()).showMessage(responseMessage.getMessage());
                }
            }
        });
    }

    @Override
    public void loadGift(Long userID) {
        loadData(getDataManager().getGiftDetail(userID), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onResponse((ApiResponse) response);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            public void onResponse(ApiResponse response) {
                ListGiftView view = (ListGiftView) getView();
                throw new NullPointerException();
            }
        });
    }
}
