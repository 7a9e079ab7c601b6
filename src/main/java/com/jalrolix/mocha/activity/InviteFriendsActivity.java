/*
 * Shows the invite-friends layout with a search box as the toolbar's custom view and listens to
 * CreateChatFragment. A requested action is passed to inviteFriends with an empty number list,
 * invite type -1 and multi-call off.
 */
package com.jalrolix.mocha.activity;

import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.ArrayList;

import app.choosenumber.CreateChatFragment;

public class InviteFriendsActivity extends BaseSlidingFragmentActivity implements CreateChatFragment.CreateChatListener {
    private final String TAG = InviteFriendsActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        setToolBar(findViewById(R.id.tool_bar));
        setCustomViewToolBar(getLayoutInflater().inflate(R.layout.ab_search_box, null));
    }

    @Override
    public void onContactSelected(ChatThread contact) {
    }

    @Override
    public void onActionRequested(int action) {
        inviteFriends(action, new ArrayList<>(), -1, false);
    }

    private void inviteFriends(int action, ArrayList<String> listNumberChooses, int inviteType, boolean isMultiCall) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
