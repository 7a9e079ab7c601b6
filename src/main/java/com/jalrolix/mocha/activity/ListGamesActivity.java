/*
 * Hosts game screens in a single fragment container. onCreate sets up the layout, transparent
 * status bar, event logging and toolbar, then chooses a fragment from the id_game extra. With no
 * extras, or with an id_game of -1, it shows the tabbed game list; 0 opens the lucky wheel and 1
 * the accumulate screen. It also handles a returned activity result by opening a chat thread.
 */
package com.jalrolix.mocha.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.util.AppLogger;

import app.gamelist.AccumulateFragment;
import app.gamelist.TabPagerFragment;
import app.luckywheel.LuckyWheelFragment;

public class ListGamesActivity extends BaseSlidingFragmentActivity {
    private static final String TAG = "ListGamesActivity";

    private void showDefaultFragment() {
        replaceFragment(TabPagerFragment.newInstance(), R.id.fragment_container, false, false);
    }

    /**
     * Values other than 0 and 1 match no case, so nothing is placed in the container.
     */
    private void showFragmentForType(int type, boolean isAnimation) {
        switch (type) {
            case 0:
                replaceFragment(LuckyWheelFragment.newInstance(), R.id.fragment_container, isAnimation, false);
                break;
            case 1:
                replaceFragment(AccumulateFragment.newInstance(), R.id.fragment_container, isAnimation, false);
                break;
        }
    }

    private void initToolbar() {
        setToolBar(findViewById(R.id.tool_bar));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logDebug(TAG, "requestCode: " + requestCode + " resultCode: " + resultCode);
        setActivityForResult(false);
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result that carries data is acted on. For request code 39, the
        // thread_id extra, which defaults to -1 when absent, is passed to
        // AppNavigator.openChatDetail.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 39:
                    AppLogger.logDebug(TAG, "TYPE_CREATE_CHAT");
                    int threadId = data.getIntExtra("thread_id", -1);
                    AppNavigator.openChatDetail(this, threadId, 1);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        onLogEvent(TAG);
        initToolbar();
        ApplicationController.getInstance().logViewContentEvent(getString(R.string.c_trochoi));
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            showDefaultFragment();
        } else {
            // Bundle.getInt returns 0 when the key is absent, so extras without id_game open the
            // lucky wheel rather than the default list.
            int idGame = bundle.getInt("id_game");
            AppLogger.logVerbose(TAG, "idGame = " + idGame);
            if (idGame == -1) {
                showDefaultFragment();
            } else {
                showFragmentForType(idGame, false);
            }
        }
    }
}
