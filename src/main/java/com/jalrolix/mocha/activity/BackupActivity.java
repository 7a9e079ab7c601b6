/*
 * Shows the backup settings screen and lets it handle Back first. On a fresh start the screen is
 * created. After recreation the fragment manager restores it, and the activity only looks it up
 * again so it has a reference for back handling.
 */
package com.jalrolix.mocha.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.setting.BackupFragment;

public class BackupActivity extends BaseSlidingFragmentActivity {
    ApplicationController appController;
    SharedPreferences preferences;
    private BackupFragment backupFragment;
    private final String TAG = BackupActivity.class.getSimpleName();

    public void showBackupFragment() {
        backupFragment = BackupFragment.newInstance();
        replaceFragment(backupFragment, R.id.fragment_container, false, true);
    }

    @Override
    public void onBackPressed() {
        // the fragment may consume the back press itself
        if (backupFragment == null || !backupFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_v5);
        setStatusBarTransparent(true);
        if (preferences == null) {
            preferences = getSharedPreferences(
                    "com.jalrolix.reeng.app", MODE_PRIVATE);
        }
        appController = (ApplicationController) getApplicationContext();
        // A new fragment on recreation would replace the restored one and lose its state, so one
        // is created only when there is no saved state.
        if (savedInstanceState == null) {
            showBackupFragment();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BackupFragment) {
            backupFragment = (BackupFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        onLogEvent(TAG);
    }

    @Override
    protected void onDestroy() {
        // Dropped here so onBackPressed no longer reaches the fragment once the activity is going
        // away.
        backupFragment = null;
        super.onDestroy();
    }
}
