/*
 * Claim screen with no logic of its own: it gives BaseSelfCareFragment its log tag and layout id,
 * and newInstance attaches the given arguments.
 */
package app.selfcare2;

import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.fragment.BaseSelfCareFragment;

public class ClaimFragment extends BaseSelfCareFragment {


    public static ClaimFragment newInstance(Bundle args) {
        ClaimFragment fragment = new ClaimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLogTag() {
        return "SCMyClaimFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_my_claim;
    }
}
