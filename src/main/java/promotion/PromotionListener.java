/*
 * Callback that receives the PromotionModel chosen by the user.
 */
package promotion;

import com.jalrolix.mocha.module.halo_tel.api.model.PromotionModel;

public interface PromotionListener {
    public void onPromotionSelected(PromotionModel promotion);
}
