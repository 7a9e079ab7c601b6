/*
 * Shows the guest book preview under a transparent status bar by placing a new
 * GuestBookPreviewFragment in the container each time onCreate runs.
 */
package com.jalrolix.mocha.activity;

import android.os.Bundle;

import app.guestbook.GuestBookPreviewFragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

public class GuestBookPreviewActivity extends BaseSlidingFragmentActivity {

    private ApplicationController app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ApplicationController) getApplicationContext();
        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        setToolBar(findViewById(R.id.tool_bar));
        showPreviewFragment(savedInstanceState);
    }

    /**
     * Adds nothing to the saved state; the activity keeps no fields that need restoring.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void showPreviewFragment(Bundle savedInstanceState) {
        GuestBookPreviewFragment fragment = GuestBookPreviewFragment.newInstance();
        replaceFragment(fragment, R.id.fragment_container, false, false);
    }
}
