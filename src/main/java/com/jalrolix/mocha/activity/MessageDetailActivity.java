/*
 * Shows the status of a single chat message. onCreate sets the layout and a custom toolbar, reads
 * the thread id, message id and ab_status, and puts a MessageStatusFragment in fragment_container.
 * onSaveInstanceState writes the same three values under the keys used for the launch extras.
 */
package com.jalrolix.mocha.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.halotel.superapp.R;

import app.chat.thread.MessageStatusFragment;

public class MessageDetailActivity extends BaseSlidingFragmentActivity {

    private final static String LOG_TAG = "MessageDetailActivity";
    private String abStatus;
    private int messageId;
    private int threadId;

    private void showMessageDetailFragment(int threadId, int messageId, String abStatus) {
        MessageStatusFragment messageDetailFragment = MessageStatusFragment.newInstance(threadId,
                messageId, abStatus);
        replaceFragment(messageDetailFragment, R.id.fragment_container, false, false);
    }

    private void readArguments(Bundle savedInstanceState) {
        // Intent extras win; saved state is read only when the Intent has no extras. Missing keys
        // give 0 or null, and the fragment is replaced on every create, including recreation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            threadId = bundle.getInt("thread_id");
            messageId = bundle.getInt("id");
            abStatus = bundle.getString("ab_status");
        } else if (savedInstanceState != null) {
            threadId = savedInstanceState.getInt("thread_id");
            messageId = savedInstanceState.getInt("id");
            abStatus = savedInstanceState.getString("ab_status");
        }
        showMessageDetailFragment(threadId, messageId, abStatus);
    }

    private void setupToolBar() {
        LayoutInflater mInflater = (LayoutInflater) this.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionBar = findViewById(R.id.tool_bar);
        setToolBar(actionBar);
        // Inflated without a parent, so the root's layout params are not applied until
        // setCustomViewToolBar attaches the view.
        View mCustomView = mInflater.inflate(R.layout.ab_message_detail, null);
        setCustomViewToolBar(mCustomView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        setupToolBar();
        readArguments(savedInstanceState);
        onLogEvent(LOG_TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match the Intent extras, so readArguments can read either source.
        outState.putInt("thread_id", threadId);
        outState.putInt("id", messageId);
        outState.putString("ab_status", abStatus);
        super.onSaveInstanceState(outState);
    }
}
