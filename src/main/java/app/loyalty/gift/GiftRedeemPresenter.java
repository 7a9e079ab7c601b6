/*
 * Sends a gift exchange request for a HomeGift through the base presenter's loadData and routes
 * the outcome to a GiftRedeemView. A Redeem with code 200 shows success, and any other code shows
 * the server's message.
 */
package app.loyalty.gift;

import app.base4.BasePresenter2;
import app.callback3.ResultCallback;

import com.jalrolix.mocha.module.loyalty.models.HomeGift;
import com.jalrolix.mocha.module.loyalty.models.Redeem;

public class GiftRedeemPresenter extends BasePresenter2 implements GiftRedeemer {
    public GiftRedeemPresenter(GiftRedeemView view) {
        super(view);
    }

    @Override
    public void redeem(HomeGift homeGift) {
        // Errors are passed to the view as a message, so a failed request is reported.
        loadData(getDataManager().exchangeGift(homeGift), true, false, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                ((GiftRedeemView) getView()).showMessage(e.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                // The result is cast to Redeem, so the exchangeGift data must deliver that type.
                handleRedeem((Redeem) data);
            }

            private void handleRedeem(Redeem response) {
                if (response.getCode().intValue() == 200)
                    ((GiftRedeemView) getView()).showRedeemSuccess();
                else
                    ((GiftRedeemView) getView()).showMessage(response.getMessage());
            }
        });
    }
}
