/*
 * Hosts one of three AVNO screens in the shared fragment container and keeps a reference to the
 * one it shows. onCreate picks the screen from the "data" intent extra and whether the account has
 * AVNO enabled. The number and callout screens replace the container without back stack. Package
 * detail and number pre-selection screens are added on top with back stack, so Back returns to the
 * list. Results from started activities go to whichever screen is visible, and a banner dialog may
 * open once its data loads.
 */
package com.jalrolix.mocha.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.avno.AVNOFragment;
import com.jalrolix.mocha.fragment.avno.CalloutGlobalFragment;
import com.jalrolix.mocha.fragment.avno.PackageAVNODetailFragment;
import com.jalrolix.mocha.fragment.avno.PreSelectNumberAVNOFragment;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.util.Logger;

import model2.Form;

import java.util.ArrayList;

import avno.ui.AvnoNumberFragment;

public class AVNOActivity extends BaseSlidingFragmentActivity {
    private static final String TAG = "AVNOActivity";

    private ApplicationController appController;
    /**
     * Callout mode read from the "type_out" extra in onCreate, 0 when absent, and passed to
     * CalloutGlobalFragment when that screen is chosen.
     */
    private int outType = 0;

    /**
     * Last created screen of each kind. onActivityResult uses the first two to reload the visible
     * one, and each stays null if its screen was never shown.
     */
    private AVNOFragment avnoFragment;
    private CalloutGlobalFragment calloutFragment;
    private AvnoNumberFragment callbackFragment;

    /**
     * callBackType comes from the "call_back" extra and is given to AvnoNumberFragment; dataType
     * comes from the "data" extra and selects the start screen in onCreate.
     */
    private int callBackType;
    private int dataType;

    /**
     * Static, so any activity can apply it. setStatusBarColor only takes effect while
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set. With a transparent bar, the window background in
     * the main color shows through behind it.
     */
    public static void applyTransparentWindow(Activity activity) {
        Window window = activity.getWindow();

        Drawable background = activity.getResources().getDrawable(R.color.v5_main_color);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));

        window.setBackgroundDrawable(background);
    }

    public void showAvnoFragment() {
        avnoFragment = AVNOFragment.newInstance();
        replaceFragment(avnoFragment, R.id.fragment_container, false, false);
    }

    public void showCalloutFragment(int outType) {
        calloutFragment = CalloutGlobalFragment.newInstance(outType);
        replaceFragment(calloutFragment, R.id.fragment_container, false, false);
    }

    /**
     * onCreate passes false because this is the first screen and there is nothing under it to
     * return to.
     */
    public void showCallbackFragment(boolean addToBackStack) {
        callbackFragment = AvnoNumberFragment.newInstance(callBackType);
        replaceFragment(callbackFragment, R.id.fragment_container, addToBackStack, false);
    }

    /**
     * Added rather than replaced, and put on the back stack, so the screen underneath keeps its
     * state and Back pops the detail.
     */
    public void showPackageDetail(Form packageInfo) {
        addFragment(PackageAVNODetailFragment.newInstance(packageInfo), R.id.fragment_container, true, false);
    }

    public void showPreSelectNumber(ArrayList packages) {
        addFragment(PreSelectNumberAVNOFragment.newInstance(packages), R.id.fragment_container, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; for every request code, any other result code is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 45:
                    // Only a visible screen reloads; if neither reference is visible, the result
                    // is dropped.
                    if (avnoFragment != null && avnoFragment.isVisible()) {
                        avnoFragment.loadAvnoData();
                    } else if (calloutFragment != null && calloutFragment.isVisible()) {
                        calloutFragment.loadAvnoData();
                    }
                    break;
                case 39:
                    Logger.logDebug(TAG, "TYPE_CREATE_CHAT");
                    // Opens the chat for the thread id the finished activity returned, or -1 when
                    // that extra is absent.
                    int threadId = data.getIntExtra("thread_id", -1);
                    AppNavigator.openChatDetail(this, threadId, 1);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        Logger.logVerbose(TAG, " onCreate ... ");
        super.onCreate(saveInstance);

        appController = (ApplicationController) getApplicationContext();
        callBackType = getIntent().getIntExtra("call_back", 0);
        dataType = getIntent().getIntExtra("data", 0);
        outType = getIntent().getIntExtra("type_out", 0);

        setContentView(R.layout.activity_detail);

        // Runs after setContentView so the window and the layout's tool bar exist; the shared
        // activity_detail tool bar is hidden on this screen.
        applyTransparentWindow(this);
        findViewById(R.id.tool_bar).setVisibility(View.GONE);

        // Missing extras default to 0. Example: data=0 with AVNO enabled shows AVNOFragment,
        // data=0 with AVNO off falls through to CalloutGlobalFragment with outType, data=2 shows
        // AvnoNumberFragment, and any other value shows the callout screen.
        if (dataType == 0
                && appController.getAccountBusiness().isAvnoEnabled()) {
            showAvnoFragment();
        } else if (dataType == 2) {
            showCallbackFragment(false);
        } else {
            showCalloutFragment(outType);
        }

        onLogEvent(TAG);

        // The listener can fire after the activity starts closing, so the dialog is shown only
        // while it is neither finishing nor destroyed; a dialog fragment cannot be shown on a
        // destroyed activity.
        BannerPopupHelper.INSTANCE.showBanner(22, new BannerAppListener() {
            @Override
            public void onBannerAppLoaded(BannerAppResponse response) {
                if (!isFinishing() && !isDestroyed())
                    BannerAppDialog.Companion.newInstance(response).show(getSupportFragmentManager(), "dialogAppBannerV2");
            }
        });
    }

    // ---- Events on the app's event bus that make the AVNO screens reload their data ----
    // EventBus delivers an event to subscribers of its supertypes too, so any of these reaches a
    // screen subscribed to AVNOManagerMessage, and a RefreshEvent or Placeholder reaches one
    // subscribed to RefreshAvnoEvent.

    /** Something about the user's AVNO numbers or packages changed. */
    public static class AVNOManagerMessage {
    }

    /** The AVNO data should be loaded again. */
    public static class RefreshAvnoEvent extends AVNOManagerMessage {
    }

    /** A package was bought or changed. */
    public static class RefreshEvent extends RefreshAvnoEvent {
    }

    /** A money transfer went through, so the balance the AVNO screens show changed. */
    public static class Placeholder extends RefreshAvnoEvent {
    }
    /** EventBus event: the virtual-number (AVNO) data changed; open AVNO screens reload it. */

    /** EventBus event asking the call-out screens to reload; AVNOManagerMessage subscribers get it too. */
}
