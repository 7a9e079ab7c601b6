/*
 * Shows either one call's history detail or the call subscription screen, chosen by the history
 * type, once the app's shared data is ready. onCreate reads the arguments, preferring saved state
 * over intent extras. While data is not ready, the container is cleared and the activity waits for
 * onTransferReady, which is registered only while resumed. The detail screen calls back here to
 * open a contact profile or a message thread. refreshHistoryFragment lets callers reload the
 * subscription screen while it is visible.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.util.Logger;

import app.callhistory2.BaseEntity;
import call.history.CallHistoryDetailFragment;
import call.history.CallSubscriptionFragment;
import app.callback2.TransferReadyListener;

public class CallHistoryDetailActivity extends BaseSlidingFragmentActivity
        implements TransferReadyListener, CallHistoryDetailFragment.CallHistoryDetailListener {
    private final String TAG = CallHistoryDetailActivity.class.getSimpleName();
    private ApplicationController appController;
    /**
     * Main-thread handler that runs showDetailFragment for onTransferReady; null after onDestroy.
     */
    private Handler handler3;
    private long historyId;
    /**
     * Type 1 selects the detail screen for historyId; any other value, including the default 0,
     * selects the subscription screen.
     */
    private int historyType;
    /**
     * Only the subscription screen is kept, because refreshHistoryFragment needs it; it stays null
     * while the detail screen is shown.
     */
    CallSubscriptionFragment historyFragment;

    private void showDetailFragment() {
        // Example: type 1 with id 42 shows CallHistoryDetailFragment for 42, while type 0 shows
        // CallSubscriptionFragment created with null.
        if (historyType == 1) {
            CallHistoryDetailFragment callHistoryFragment = CallHistoryDetailFragment.newInstance(historyId);
            replaceFragment(callHistoryFragment, R.id.fragment_container, false, false);
        } else {
            historyFragment = CallSubscriptionFragment.newInstance(null);
            replaceFragment(historyFragment, R.id.fragment_container, false, false);
        }
    }

    private void setupEmptyView() {
    }

    private void readArguments(Bundle savedInstanceState) {
        Bundle arg = getIntent().getExtras();
        // the callout data is read but not used
        if (savedInstanceState != null) {
            historyId = savedInstanceState.getLong("FRAGMENT_HISTORY_DETAIL_ID");
            historyType = savedInstanceState.getInt("FRAGMENT_HISTORY_TYPE");
            BaseEntity outData = (BaseEntity) savedInstanceState.getSerializable("FRAGMENT_CALLOUT_DATA");
        } else if (arg != null) {
            historyId = arg.getLong("FRAGMENT_HISTORY_DETAIL_ID");
            historyType = arg.getInt("FRAGMENT_HISTORY_TYPE");
            BaseEntity outData = (BaseEntity) arg.getSerializable("FRAGMENT_CALLOUT_DATA");
        }

        // When data is not ready, any fragment already in the container is removed; the screen
        // appears later through onTransferReady or onResume.
        if (!appController.isDataReady()) {
            removeFragment(getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        } else {
            showDetailFragment();
        }
    }

    @Override
    public void onTransferReady() {
        handler3.post(() -> showDetailFragment());
    }

    @Override
    public void onProfileClick(String thread_id_or_number) {
        // Builds the profile extras in one of three ways. A saved contact opens by its number id
        // with type 1, and a stored stranger opens with type 3 and its stored fields. Any other
        // number is first stored as a non-contact, then opened by number with type 1.
        Intent intent = new Intent(getApplicationContext(), ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        Contact contact = appController.getContactBusiness().getContactByNumber(thread_id_or_number);
        if (contact != null) {
            bundle.putInt("CONTACT_DETAIL_TYPE", 1);
            bundle.putString("number_id", contact.getNumberId());
        } else {
            StrangerMusicInfo strangerMusicInfo = appController.getDbBusiness()
                    .findStrangerByNumber(thread_id_or_number);
            if (strangerMusicInfo != null) {
                bundle.putInt("CONTACT_DETAIL_TYPE", 3);
                bundle.putString("name", strangerMusicInfo.getFriendMsisdn());
                bundle.putString("STRANGER_PHONE_NUMBER", strangerMusicInfo.getAlias());
                bundle.putString("lc_avatar", strangerMusicInfo.getAppId());
            } else {
                // Inserted only when absent, so repeated clicks on the same unknown number do not
                // add it twice.
                if (appController.getContactBusiness().getNonContact(thread_id_or_number) == null) {
                    appController.getContactBusiness().insertNonContact(new Contact(thread_id_or_number, thread_id_or_number), false);
                }
                bundle.putInt("CONTACT_DETAIL_TYPE", 1);
                bundle.putString("number", thread_id_or_number);
            }
        }
        intent.putExtras(bundle);
        startActivityWithIntent(intent, true);
    }

    @Override
    public void onMessageClick(String number) {
        AppNavigator.openThread(this, appController.getMessageBusiness().findThreadByNumber(number));
    }

    public void refreshHistoryFragment() {
        // Does nothing when the subscription screen was never shown or is not visible, for example
        // while the detail screen is shown.
        if (historyFragment != null && historyFragment.isVisible()) {
            historyFragment.fetchCallOutData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(TAG, " onCreate ... ");
        handler3 = new Handler();
        appController = (ApplicationController) getApplicationContext();

        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        setupEmptyView();
        setToolBar(findViewById(R.id.tool_bar));
        setCustomViewToolBar(getLayoutInflater().inflate(R.layout.ab_detail, null));
        readArguments(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        handler3 = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AppEventDispatcher.getInstance().removeLoadListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        AppEventDispatcher.getInstance().addLoadListener(this);
        // Covers data that became ready while paused, when no onTransferReady reached this
        // activity. The empty-container check keeps a screen that is already shown from being
        // replaced.
        if (appController.isDataReady() && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            showDetailFragment();
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Saves id and type under the keys readArguments checks first, so recreation shows the
        // same screen.
        state.putLong("FRAGMENT_HISTORY_DETAIL_ID", historyId);
        state.putInt("FRAGMENT_HISTORY_TYPE", historyType);
        state.putSerializable("FRAGMENT_CALLOUT_DATA", null);
        super.onSaveInstanceState(state);
    }
}
