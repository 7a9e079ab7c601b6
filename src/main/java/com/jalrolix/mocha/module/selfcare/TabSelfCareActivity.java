/*
 * Shows self-care screens as fragments stacked in one full-screen container, with a support button
 * floating over its bottom end corner. onCreate builds the views in code. On a fresh start only,
 * it turns the intent's "TYPE" into the first fragment through createFragment and passes the
 * intent's "DATA" to it. The openTab methods and postAddFragment add further fragments over it on
 * the back stack, each tagged with its type. handleBackNavigation removes them one at a time and
 * then closes the activity.
 */
package com.jalrolix.mocha.module.selfcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.loyalty.ui.home.HomeKoreKliyanFragment;
import com.jalrolix.mocha.module.loyaltyNew.ui.SCHomeLoyaltyFragment;
import com.jalrolix.mocha.module.sc_umoney.main_umoney.TabUmoneyActivity;
import com.jalrolix.mocha.module.selfcare.fragment.SCAccountDetailInfoFragment;
import com.jalrolix.mocha.module.selfcare.fragment.SCGiftToOtherFragment;
import com.jalrolix.mocha.module.selfcare.fragment.SCHomeFragment;
import com.jalrolix.mocha.module.selfcare.fragment.SCStoreDetailFragment;
import com.jalrolix.mocha.module.selfcare.fragment.SCStoreFragment;

import java.io.Serializable;

import app.elrerex.ElreRexPackFragment;
import app.selfcare.ChargeHistoryFragment;
import app.selfcare.DataPackagesFragment;
import app.selfcare.DataPackagesFragment2;
import app.selfcare.PackageDetailFragment;
import app.selfcare.PackageDetailFragment2;
import app.selfcare.RechargeFragment;
import app.selfcare.SelfCareServiceGroupFragment;
import app.selfcare2.AirtimeCreditFragment;
import selfcare.postage.PostageDetailFragment;
import ui.support.SupportBottomSheet;

/**
 * Hosts the self-care screens, one over another, each chosen by an integer type: the "TYPE"
 * extra picks the first, whose data comes under "DATA"; the openTab methods stack the next ones.
 * A support button over the screens opens the support sheet.
 */
public class TabSelfCareActivity extends BaseSlidingFragmentActivity {
    /**
     * Holds every self-care fragment, and its fixed id is the container id used by all the
     * fragment transactions.
     */
    private FrameLayout container;
    private FloatingActionButton fabSupport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        container = new FrameLayout(this);
        container.setId(android.R.id.tabcontent);
        root.addView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fabSupport = new FloatingActionButton(this);
        fabSupport.setImageResource(android.R.drawable.ic_dialog_info);
        fabSupport.setOnClickListener(v -> new SupportBottomSheet(this).show());
        // This is 16 dp in pixels, truncated: at density 1.5 it is 24 px, and at 2.75 it is 44 px.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        fabParams.setMargins(margin, margin, margin, margin);
        root.addView(fabSupport, fabParams);
        setContentView(root);
        // After recreation the fragment manager restores the fragments it had, so adding the first
        // one again would stack a duplicate.
        if (savedInstanceState != null) return;

        Intent intent = getIntent();
        int type = intent.getIntExtra("TYPE", 0);
        // Type 28 is served by a separate activity: it is started and this one finishes, so back
        // from it does not return here.
        if (type == 28) {
            startActivity(new Intent(this, TabUmoneyActivity.class));
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        // Only a "DATA" extra that is present is copied, so the fragments find the key missing
        // rather than mapped to null.
        Serializable data = intent.getSerializableExtra("DATA");
        if (data != null) bundle.putSerializable("DATA", data);
        Fragment fragment = createFragment(type, bundle);
        // A type that createFragment does not know leaves nothing to show, so the activity closes
        // at once.
        if (fragment == null) {
            finish();
            return;
        }
        // the one page of this screen is what the user sees (pages that load once visible)
        fragment.setUserVisibleHint(true);
        // The replace has no back stack entry because this first screen is the bottom of the
        // stack, and back on it ends the activity through handleBackNavigation.
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, String.valueOf(type))
                .commit();
    }

    /**
     * Maps a screen type to a new fragment that holds the given bundle, or returns null for an
     * unlisted type. Types 6, 13, 24, 25, 31 and 33 make their fragment without the bundle, so any
     * data passed for them is dropped.
     */
    private static Fragment createFragment(int type, Bundle bundle) {
        switch (type) {
            case 2:
                return SCAccountDetailInfoFragment.newInstance(bundle);
            case 3:
                return PostageDetailFragment.newInstance(bundle);
            case 4:
                Fragment recharge = RechargeFragment.newInstance();
                // RechargeFragment.newInstance takes no bundle, so the bundle is set as its
                // arguments here.
                recharge.setArguments(bundle);
                return recharge;
            case 5:
                return PackageDetailFragment2.newInstance(bundle);
            case 6:
                return SCStoreFragment.newInstance();
            case 7:
                return SCStoreDetailFragment.newInstance(bundle);
            case 10:
                return DataPackagesFragment.newInstance(bundle);
            case 13:
                return new SCHomeLoyaltyFragment();
            case 14:
                return SCGiftToOtherFragment.newInstance(bundle);
            case 16:
                return AirtimeCreditFragment.newInstance(bundle);
            case 20:
                return PackageDetailFragment.newInstance(bundle);
            case 24:
                return ChargeHistoryFragment.newInstance();
            case 25:
                return SCHomeFragment.newInstance();
            case 30:
                return DataPackagesFragment2.newInstance(bundle);
            case 31:
                return new HomeKoreKliyanFragment();
            case 32:
                return SelfCareServiceGroupFragment.newInstance(bundle);
            case 33:
                return new ElreRexPackFragment();
            default:
                return null;
        }
    }

    /** Shows the screen of the given type over the current one. */
    private void openTab(int type, Bundle bundle) {
        // A null bundle becomes an empty one, so createFragment never receives null, and an
        // unknown type is ignored without any message.
        Fragment fragment = createFragment(type, bundle == null ? new Bundle() : bundle);
        if (fragment != null) postAddFragment(type, fragment);
    }

    public void openTab3(Bundle bundle) {
        openTab(3, bundle);
    }

    public void openTab5(Bundle bundle) {
        openTab(5, bundle);
    }

    public void openTab6(Bundle bundle) {
        openTab(6, bundle);
    }

    public void openTab7(Bundle bundle) {
        openTab(7, bundle);
    }

    public void openTab20(Bundle bundle) {
        openTab(20, bundle);
    }

    public void openTab32(Bundle bundle) {
        openTab(32, bundle);
    }

    /** Adds fragment over the current screen, on the back stack, from any thread. */
    public void postAddFragment(final int type, final Fragment fragment) {
        // runOnUiThread runs the block at once when already on the main thread, and posts it
        // otherwise. commitAllowingStateLoss lets the add go through even after the activity's
        // state was saved, where a plain commit would throw, but such an add is not kept in the
        // saved state.
        runOnUiThread(() -> getSupportFragmentManager().beginTransaction()
                .add(container.getId(), fragment, String.valueOf(type))
                .addToBackStack(String.valueOf(type))
                .commitAllowingStateLoss());
    }

    /** Back: the screen on top closes, and the last one closes the activity. */
    public void handleBackNavigation() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous: the top fragment is removed on a later pass of the main
        // thread, not before this method returns.
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
        else finish();
    }

    public void hideFabSupport() {
        // fabSupport is set in onCreate, so the check only matters for calls made before it.
        if (fabSupport != null) fabSupport.setVisibility(View.GONE);
    }
}
