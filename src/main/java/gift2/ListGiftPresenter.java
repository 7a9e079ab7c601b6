/*
 * Contract for a gift-list presenter that redeems a gift and loads gift detail for a user.
 */
package gift2;

import app.base4.Presenter;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;

public interface ListGiftPresenter extends Presenter {

    void redeemGift(HomeGift homeGift);

    void loadGift(Long userId);
}
