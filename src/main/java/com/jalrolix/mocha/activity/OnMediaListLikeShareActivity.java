/*
 * Hosts a list of users tied to a feed item, picked by the "type_fragment" extra: 2 shows a likes
 * list, 11 a share list, and any other value only logs and leaves the container empty. Both
 * fragments receive the raw "data" string extra. As the adapter's listener, the activity turns a
 * tap on a user into a chat. It checks the current account and number, then opens an existing
 * thread, goes to the invite flow, or opens a stranger thread, depending on whether the number is
 * a saved contact and what that contact supports. A dismiss action opens the user's profile
 * instead.
 */
package com.jalrolix.mocha.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.UserLikeAdapter;

import java.util.ArrayList;

import app.discovery.UserLikesFragment;
import app.discovery.OnMediaLikeShareFragment;

import app.backend.InviteManager;

public class OnMediaListLikeShareActivity extends BaseSlidingFragmentActivity implements UserLikeAdapter.UserLikeListener {
    private static final String TAG = OnMediaListLikeShareActivity.class.getSimpleName();

    private OnMediaFeedManager businessManager;
    private FeedMediaClickHandler userHelper;
    /**
     * Stays -1 when the activity starts without extras, which falls through to the unmatched
     * branch of showFragmentByType.
     */
    private int fragmentType = -1;
    private ApplicationController app8;
    private String currentMsisdn;
    private Resources resources;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, so a bundle without "type_fragment" also shows
        // no fragment.
        if (bundle != null) fragmentType = bundle.getInt("type_fragment");
        app8 = (ApplicationController) getApplicationContext();
        currentMsisdn = app8.getAccountBusiness().getCurrentNumber();
        businessManager = app8.getStickerBusiness();
        userHelper = new FeedMediaClickHandler(this);
        resources = getResources();
        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        initToolBar();
        // Must follow setContentView so that fragment_container exists when replaceFragment runs.
        showFragmentByType();
        onLogEvent(TAG);
    }

    @Override
    public void onUserClick(UserInfo item) {
        openChatWithUser(item);
    }

    @Override
    public void onUserDismiss(UserInfo item) {
        if (item != null) userHelper.openUserProfile(item);
    }

    public void showThreadMessage(ChatThread thread) {
        AppNavigator.openThread(this, thread);
    }

    /**
     * Checks run in this order. A missing account or empty number shows an error toast, and the
     * user's own number shows a cannot-send-to-self message. A saved contact who uses the app, or
     * who supports SMS-out while the account has it enabled, opens that number's thread. Any other
     * saved contact goes to the invite manager, and a number with no contact opens a stranger
     * thread. For example, a non-app contact on an account without SMS-out reaches the invite
     * path.
     */
    private void openChatWithUser(UserInfo userInfo) {

        String phoneNumber = userInfo.getMsisdn();
        String contactName = userInfo.getName();
        String avatarUrl = userInfo.getAvatar();

        UserInfo2 selfInfo = app8.getAccountBusiness().getCurrentAccount();
        // The contact lookup happens before the validity check, so it runs even when the request
        // then fails.
        Contact contact = app8.getContactBusiness().getContactByNumber(phoneNumber);
        if (selfInfo == null || TextUtils.isEmpty(phoneNumber)) {
            showToastResAsync(R.string.e601_error_but_undefined);
        } else {
            String number = app8.getAccountBusiness().getCurrentNumber();
            if (number != null && number.equals(phoneNumber)) {//chat myself, return
                showMessageAsync(resources.getString(R.string.msg_not_send_me), Toast.LENGTH_SHORT);
            } else if (contact != null) {
                if (contact.isAppUser()) {
                    showThreadMessage(app8.getMessageBusiness().getThreadByNumber(phoneNumber));
                } else if (app8.getAccountBusiness().isSmsOutEnabled() && contact.supportsSmsOut()) {
                    showThreadMessage(app8.getMessageBusiness().getThreadByNumber(phoneNumber));
                } else {
                    ArrayList<String> listMem = new ArrayList<>();
                    listMem.add(phoneNumber);
                    InviteManager.getInstance().openChat(app8, this,userInfo.getName(),userInfo.getMsisdn(),false);
                }
            } else {
                if (userInfo.isUserMocha()) { //stranger
                    // Finds or creates a thread from the number, name and avatar under the
                    // "mocha_stranger" tag; the else branch makes the identical call.
                    showThreadMessage(app8.getDbBusiness().findOrCreateStrangerCallThread(phoneNumber, contactName, avatarUrl, "mocha_stranger", true));
                } else {//stranger
                    showThreadMessage(app8.getDbBusiness().findOrCreateStrangerCallThread(phoneNumber, contactName, avatarUrl, "mocha_stranger", true));
                }
            }
        }
    }

    public void initToolBar() {
        setToolBar(findViewById(R.id.tool_bar));
        View abLayout = getLayoutInflater().inflate(R.layout.ab_detail, null);
        setCustomViewToolBar(abLayout);
    }

    private void showFragmentByType() {
        if (fragmentType == 2) showLikeFragment();
        else if (fragmentType == 11) showShareFragment();
        else Logger.logVerbose(TAG, "what the f*ck");
    }

    private void showLikeFragment() {
        String data = getIntent().getStringExtra("data");
        replaceFragment(UserLikesFragment.newInstance(data), R.id.fragment_container, false, true);
    }

    private void showShareFragment() {
        String data = getIntent().getStringExtra("data");
        replaceFragment(OnMediaLikeShareFragment.newInstance(data), R.id.fragment_container, false, true);
    }
}
