/*
 * Hosts a chat thread's poll screens in a single fragment container. The thread id, data type,
 * poll id and update flag come from saved state after recreation, or from the launching intent
 * otherwise, and onSaveInstanceState writes them back under the same keys. Type 1 opens the create
 * screen, and any other type opens the detail screen for the given poll. showPollSetting, called
 * from outside, swaps the settings screen into the same container.
 */
package com.jalrolix.mocha.activity;

import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.message.PollCreateFragmentV2;
import com.jalrolix.mocha.fragment.message.PollDetailFragmentV2;
import com.jalrolix.mocha.fragment.message.PollSettingFragmentV2;
import com.jalrolix.mocha.helper.KeyboardUtils2;

import java.util.ArrayList;

public class PollMessageActivity extends BaseSlidingFragmentActivity {
    private int threadId = -1;
    private int dataType = -1;
    private String pollDetailId;
    private boolean isPollUpdate;
    private ApplicationController applicationController;

    /**
     * Runs after setContentView in onCreate, since the chosen fragment is placed into
     * fragment_container.
     */
    private void handleIntentData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            threadId = savedInstanceState.getInt("thread_id");
            dataType = savedInstanceState.getInt("data_type");
            pollDetailId = savedInstanceState.getString("poll_detail_id");
            isPollUpdate = savedInstanceState.getBoolean("poll_update");
        } else if (getIntent() != null) {
            threadId = getIntent().getIntExtra("thread_id", -1);
            dataType = getIntent().getIntExtra("data_type", -1);
            pollDetailId = getIntent().getStringExtra("poll_detail_id");
            isPollUpdate = getIntent().getBooleanExtra("poll_update", false);
        }

        // Both values must be set; with the -1 defaults, an intent that lacks either extra leaves
        // the container empty.
        if (dataType != -1 && threadId != -1) {
            if (dataType == 1) {
                replaceFragment(PollCreateFragmentV2.newInstance(threadId), R.id.fragment_container, false, false);
            } else {
                // pollDetailId can be null here when the intent did not carry it.
                replaceFragment(PollDetailFragmentV2.newInstance(pollDetailId, threadId, isPollUpdate), R.id.fragment_container, false, false);
            }
        }
    }

    public void showPollSetting(int allowAddOption, String question, ArrayList<String> answers) {
        // Replaces whichever poll screen currently occupies the shared container.
        replaceFragment(PollSettingFragmentV2.newInstance(allowAddOption, question, answers), R.id.fragment_container, false, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        applicationController = (ApplicationController) getApplicationContext();
        setToolBar(findViewById(R.id.tool_bar));
        handleIntentData(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Hides the soft keyboard on every resume. runOnUiThread runs the task at once when
        // already on the main thread, which is the case here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils2.hideKeyboard(PollMessageActivity.this);
            }
        });
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("thread_id", threadId);
        outState.putInt("data_type", dataType);
        outState.putString("poll_detail_id", pollDetailId);
        outState.putBoolean("poll_update", isPollUpdate);
        super.onSaveInstanceState(outState);
    }

}
