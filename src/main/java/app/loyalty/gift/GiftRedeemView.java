/*
 * A BaseView with one extra callback for a completed gift redemption.
 */
package app.loyalty.gift;

import app.base4.BaseView;

public interface GiftRedeemView extends BaseView {
    void showRedeemSuccess();
}
