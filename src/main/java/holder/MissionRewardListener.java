/*
 * Callback that receives the HalocoinMission a reward was granted for.
 */
package holder;

import com.jalrolix.mocha.model.RewardHaloCoinResponse;

public interface MissionRewardListener {
    void onMissionRewarded(RewardHaloCoinResponse.HalocoinMission rewardedMission);
}
