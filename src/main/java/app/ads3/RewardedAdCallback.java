/*
 * Rewarded ad callbacks: closing, load failure, display, earned reward, placement and release.
 */
package app.ads3;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface RewardedAdCallback {
    void onAdClosed();

    void onAdFailedToLoad();

    void onAdShown();

    void onUserEarnedReward(RewardItem rewardItem);

    String getPlacement();

    void release();
}
