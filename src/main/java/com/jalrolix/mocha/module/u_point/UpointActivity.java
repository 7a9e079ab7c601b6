/*
 * Hosts the U-point screens in one frame container, picking the first screen from the intent and
 * swapping in later screens when the child fragments call back. The two GuidelineItem extras are
 * copied into a bundle under the same keys, so the transfer screen reads them as its arguments.
 * The confirm screen goes in through addFragment, while the home, transfer and success screens go
 * through replaceFragmentCommit. Fragments cast their host to this class to reach the public show
 * methods.
 */
package com.jalrolix.mocha.module.u_point;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.u_point.give_confirm.ConfirmUpointFragment;
import com.jalrolix.mocha.module.u_point.give_success.SuccessUpointFragment;
import com.jalrolix.mocha.module.u_point.home.HomeUpointFragment;
import com.jalrolix.mocha.module.u_point.transfer.TransferUpointFragment;

import model.item.GuidelineItem;

public class UpointActivity extends BaseSlidingFragmentActivity {

    private FrameLayout frameLayout;
    private GuidelineItem myUpoint, userUpoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upoint);
        initView();
        // Either extra may be absent, which leaves its field null and sends the activity to the
        // home screen below.
        myUpoint = (GuidelineItem) getIntent().getSerializableExtra("my_upoint");
        userUpoint = (GuidelineItem) getIntent().getSerializableExtra("user_upoint");
        Bundle bundle = new Bundle();
        bundle.putSerializable("my_upoint", myUpoint);
        bundle.putSerializable("user_upoint", userUpoint);
        // Opened from a scanned user's code it starts on the transfer; opened from the menu, on
        // the home screen with the user's own U-points.
        if (myUpoint == null || userUpoint == null) {
            replaceFragmentCommit(HomeUpointFragment.newInstance(), R.id.frame_layout, false, true,
                    "HomeUpointFragment");
        } else {
            showTransferFragment(bundle);
        }
    }

    private void showTransferFragment(Bundle bundle) {
        replaceFragmentCommit(TransferUpointFragment.newInstance(bundle), R.id.frame_layout, false, true,
                "HomeUpointFragment");
    }

    private void initView() {
        frameLayout = findViewById(R.id.frame_layout);
    }

    public void showConfirmFragment(Bundle bundle) {
        addFragment(ConfirmUpointFragment.newInstance(bundle), R.id.frame_layout, true, true);
    }

    /**
     * Called by the confirm screen after OTP validation succeeds. The bundled item carries the new
     * balance in count and the transaction date in url.
     */
    public void showSuccessFragment(Bundle bundle) {
        replaceFragmentCommit(SuccessUpointFragment.newInstance(bundle), R.id.frame_layout, false, true,
                "SuccessUpointFragment");
    }
}
