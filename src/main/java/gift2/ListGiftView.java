package gift2;

import app.base4.BaseView;

public interface ListGiftView extends BaseView {
    /**
     * Called only after a redeem response carrying code 200; shows the congratulation dialog by
     * default.
     */
    default void showRedeemSuccess() {
        showCongratulationDialog();
    }

    /** The gift list's congratulation dialog after a successful redeem. */
    default void showCongratulationDialog() {
    }
}
