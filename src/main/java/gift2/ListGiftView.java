package gift2;

import app.base4.BaseView;

public interface ListGiftView extends BaseView {
    /**
     * Called only after a redeem response carrying code 200.
     */
    void showRedeemSuccess();
}
