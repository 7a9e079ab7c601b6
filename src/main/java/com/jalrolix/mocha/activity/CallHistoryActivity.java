/*
 * Shows the call history screen once the app's shared data is ready. If data is not ready at
 * creation, the container is emptied and the activity waits. While resumed it is registered with
 * AppEventDispatcher, and onTransferReady posts creation of the history screen. onResume also
 * shows it if data became ready while paused and the container is still empty.
 */
package com.jalrolix.mocha.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppEventDispatcher;

import call.history.CallHistoryFragment;
import app.callback2.TransferReadyListener;

public class CallHistoryActivity extends BaseSlidingFragmentActivity implements TransferReadyListener {

    private ApplicationController appController;

    /**
     * Created in onCreate, so posted work runs on the main thread that created it; nulled in
     * onDestroy.
     */
    private Handler handler2;

    private void showHistoryFragment() {
        CallHistoryFragment callHistoryFragment = CallHistoryFragment.newInstance();
        replaceFragment(callHistoryFragment, R.id.fragment_container, false, false);
    }

    private void setupEmptyView() {
    }

    private void showCallHistory() {
        if (!appController.isDataReady()) {
            // Clears whatever the container holds, such as a fragment restored after recreation,
            // so no history shows before data is ready.
            removeFragment(getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        } else {
            showHistoryFragment();
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void setupActionBar() {
        View toolBar = getToolBar();
        ImageView mButtonBack = (ImageView) toolBar.findViewById(R.id.ab_back_btn);
        mButtonBack.setOnClickListener(v -> onBackClicked(v));
        TextView abTitle = (TextView) toolBar.findViewById(R.id.ab_title);
        abTitle.setText(getString(R.string.menu_call_history));
    }

    @Override
    public void onTransferReady() {
        // The transaction is posted through the handler rather than run inside the callback, so it
        // happens on the thread that created the handler.
        handler2.post(() -> showHistoryFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler2 = new Handler();
        appController = (ApplicationController) getApplicationContext();
        setLightStatusBar();

        setContentView(R.layout.activity_detail);
        setupEmptyView();
        setToolBar(findViewById(R.id.tool_bar));

        setCustomViewToolBar(getLayoutInflater().inflate(R.layout.ab_title_center, null));
        setupActionBar();

        showCallHistory();
    }

    @Override
    protected void onDestroy() {
        handler2 = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unregistering here means onTransferReady fires only while resumed; onResume's own
        // readiness check covers data that became ready in between.
        AppEventDispatcher.getInstance().removeLoadListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        AppEventDispatcher.getInstance().addLoadListener(this);
        if (appController.isDataReady() && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            showHistoryFragment();
        }
        super.onResume();
    }
}
