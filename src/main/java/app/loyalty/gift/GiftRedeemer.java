/*
 * A Presenter with one operation that redeems a HomeGift.
 */
package app.loyalty.gift;

import app.base4.Presenter;

import com.jalrolix.mocha.module.loyalty.models.HomeGift;

public interface GiftRedeemer extends Presenter {
    void redeem(HomeGift homeGift);
}
