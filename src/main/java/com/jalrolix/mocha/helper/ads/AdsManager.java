package com.jalrolix.mocha.helper.ads;

import android.view.View;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.vtm.adslib.template.TemplateView;

import app.ads3.RewardAdManager;
import app.ads3.RewardedAdCallback;

/**
 * The movie screen's ads: a reward ad loaded ahead for the unit the remote config names and shown
 * before a video plays, and the native-ad slot under the details.
 */
public class AdsManager {
    private static AdsManager instance;

    private String rewardAdUnitId;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /** Loads the reward ad of this unit now, so showRewardAd can show it at once. */
    public void loadRewardAd(String adUnitId) {
        rewardAdUnitId = adUnitId;
        RewardAdManager.Companion.getInstance().loadRewardAd(adUnitId, null, false);
    }

    /**
     * Shows the reward ad (the loaded one, else loads and shows it) and runs onRewarded once the
     * user has earned the reward.
     */
    public void showRewardAd(final Runnable onRewarded) {
        RewardedAdCallback callback = new RewardedAdCallback() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad() {
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (onRewarded != null) onRewarded.run();
            }

            @Override
            public String getPlacement() {
                return "movie_detail";
            }

            @Override
            public void release() {
            }
        };
        if (rewardAdUnitId != null) {
            RewardAdManager.Companion.getInstance().showWithId(rewardAdUnitId, callback);
        } else {
            RewardAdManager.Companion.getInstance().show(callback);
        }
    }

    /** This screen loads no native ad of its own, so the slot is hidden. */
    public void bindAd(TemplateView adView) {
        adView.setVisibility(View.GONE);
    }
}
