/*
 * Shows GroupDocumentFragment for the group id passed in the launch intent and returns the
 * document the user picks as the activity result. onCreate reads the id and places the fragment.
 * onDocumentSelected puts the document under document_data with RESULT_OK and finishes.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.DocumentModel;
import com.jalrolix.mocha.util.Logger;

import app.chat.thread.GroupDocumentFragment;

public class ChooseDocumentActivity extends BaseSlidingFragmentActivity
        implements GroupDocumentFragment.OnDocumentSelectedListener {

    private static final String TAG = ChooseDocumentActivity.class.getName();

    private String groupId;

    private void displayFragment() {
        Logger.logDebug(TAG, "displayFragment: " + groupId);
        replaceFragment(
                GroupDocumentFragment.newInstance(groupId),
                R.id.fragment_container,
                false, false );
    }

    /**
     * groupId stays null when the intent has no group_id extra, and the fragment is then created
     * with null.
     */
    private void readGroupId() {
        if (getIntent()!=null) {
            groupId = getIntent().getStringExtra("group_id");
        }
    }

    @Override
    public void onDocumentSelected(DocumentModel document) {
        Intent intent = new Intent();
        intent.putExtra("document_data", document);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        setToolBar(findViewById(R.id.tool_bar));

        // read group id from intent
        readGroupId();

        // display fragment
        displayFragment();
    }

    /**
     * Saves nothing extra, because groupId is read from the intent again on each onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
