/*
 * Callback pair reporting a selected HomeGift and a changed adapter position.
 */
package gift;

import com.jalrolix.mocha.module.loyalty.models.HomeGift;

public interface GiftListener {
    void onGiftSelected(HomeGift gift);

    void onGiftPositionChanged(int adapterPosition);
}
