package core.ads.reward;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads3.AdUtils;

/**
 * Whether a video plays only after a reward ad: ads must be on and the remote config flag
 * AD_REWARD_SHOW must be 1 (the flag the movie screen also loads its reward ad by).
 */
public class RewardManager {
    private static RewardManager instance;

    public static synchronized RewardManager getInstance() {
        if (instance == null) {
            instance = new RewardManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return AdUtils.isAdEnabled() && FirebaseRemoteConfig.getInstance().getLong("AD_REWARD_SHOW") == 1;
    }
}
