/*
 * Hosts news screens chosen by a KEY_TAB number in the launching intent. onCreate sets the layout,
 * creates a network receiver and calls handleIntent, which copies category or event extras into a
 * Bundle and passes it to showFragment. showFragment creates the matching fragment, merges the
 * bundle into its arguments and adds it to fragment_container without a back stack entry. It
 * remembers that fragment as currentFragment and the first one added as firstFragment. Detail
 * fragments created for screen 2 are pushed on fragmentStack so a regained connection can refresh
 * the newest. Results for request codes 21, 31 and 39 open a chat thread and close the activity.
 */
package com.jalrolix.mocha.module.melvarex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BackupActivity;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.module.melvarex.CategoryNews.fragment.CategoryNewsFragment;
import com.jalrolix.mocha.module.melvarex.CategoryPelraVan.fragment.SourcePelraVanFragment;
import com.jalrolix.mocha.module.melvarex.EditCategoryNews.fragment.EditChildCategoriesFragment;
import com.jalrolix.mocha.module.melvarex.EventDetailNews.fragment.EventDetailFragment;
import com.jalrolix.mocha.module.melvarex.EventNews.fragment.EventFragment;
import com.jalrolix.mocha.module.newdetails.MainDetailNews.fragment.MainNewsDetailFragment;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.module.newdetails.utils.NetworkChangeReceiver;
import com.jalrolix.mocha.module.newdetails.view.NewsDetailMvpView;
import com.jalrolix.mocha.util.AppLogger;

import model.ContentItem;

import app.common.CommonUtils;
import app.common.AppPreferences;

import java.util.Stack;

public class MelvaRexActivity extends BaseSlidingFragmentActivity implements NewsDetailMvpView, NetworkChangeReceiver.NetworkCallback {

    private final String TAG = BackupActivity.class.getSimpleName();
    /**
     * Last fragment chosen by showFragment; it keeps that value even when the add fails or is
     * skipped, and onBackPressed checks its type.
     */
    public BaseFragment currentFragment = null;
    /**
     * Set once, to the first fragment that showFragment actually adds.
     */
    public BaseFragment firstFragment = null;
    AppPreferences presenter;
    ApplicationController application;
    /**
     * Holds the detail fragments created for screen 2 in creation order; onNetworkChanged peeks at
     * the newest.
     */
    Stack<MainNewsDetailFragment> fragmentStack = new Stack<>();

    NetworkChangeReceiver networkReceiver = null;

    private void pushFragment(MainNewsDetailFragment fragment) {
        fragmentStack.push(fragment);
    }


    /**
     * Startup check: when offline, it hands over to onNetworkUnavailable.
     */
    private void checkNetworkConnection() {
        if (!CommonUtils.isNetworkConnected(this)) {
            onNetworkUnavailable();
        }
    }


    protected void handleIntent(Intent intent) {
        // Without KEY_TAB the id is -1, which matches no case, so no fragment is shown.
        int screenID = intent.getIntExtra("KEY_TAB", -1);
        int categoryId;
        String categoryName;

        Bundle bundle = new Bundle();
        switch (screenID) {
            case 10: {
                // Screens 10, 11 and 5 pass the same two extras; a missing CATEGORY_ID arrives as
                // -1 and a missing CATEGORY_NAME as null.
                categoryId = intent.getIntExtra("CATEGORY_ID", -1);
                categoryName = intent.getStringExtra("CATEGORY_NAME");
                bundle.putInt("CATEGORY_ID", categoryId);
                bundle.putString("CATEGORY_NAME", categoryName);
                showFragment(10, bundle, false);
                break;
            }
            case 11:
                categoryId = intent.getIntExtra("CATEGORY_ID", -1);
                categoryName = intent.getStringExtra("CATEGORY_NAME");
                bundle.putInt("CATEGORY_ID", categoryId);
                bundle.putString("CATEGORY_NAME", categoryName);
                showFragment(11, bundle, false);
                break;
            case 5:
                categoryId = intent.getIntExtra("CATEGORY_ID", -1);
                categoryName = intent.getStringExtra("CATEGORY_NAME");
                bundle.putInt("CATEGORY_ID", categoryId);
                bundle.putString("CATEGORY_NAME", categoryName);
                showFragment(5, bundle, false);
                break;
            case 9:
                // Screens 9 and 6 need no extras, so showFragment gets a null bundle.
                showFragment(9, null, false);
                break;
            case 13: {
                // When the event extra is absent, the bundle holds only a null KEY_EVENT_DATA and
                // no category id or name.
                ContentItem dataEvent = (ContentItem) intent.getSerializableExtra("KEY_EVENT_DATA");
                bundle.putSerializable("KEY_EVENT_DATA", dataEvent);
                if (dataEvent != null) {
                    bundle.putInt("CATEGORY_ID", dataEvent.getId());
                    bundle.putString("CATEGORY_NAME", dataEvent.getName());
                }
                // showFragment opens the event detail screen for 13 with this event's id and name.
                showFragment(13, bundle, false);
                break;
            }
            case 6:
                showFragment(6, null, false);
                break;
            default:
                break;
        }
    }

    public void showFragment(int screenId, Bundle bundle, boolean slideLeftTransParent) {
        // Ids 10 and 13 both create an event detail fragment; only 5 and 11 pass the bundle to
        // newInstance, and the rest get it through setArguments below. An id with no case, e.g. 7,
        // leaves currentFragment at its previous value.
        switch (screenId) {
            case 9:
                currentFragment = EventFragment.newInstance();
                break;
            case 10:
                currentFragment = EventDetailFragment.newInstance();
                break;
            case 13:
                currentFragment = EventDetailFragment.newInstance();
                break;
            case 5:
                currentFragment = SourcePelraVanFragment.newInstance(bundle);
                break;
            case 6:
                currentFragment = EditChildCategoriesFragment.newInstance();
                break;
            case 11:
                currentFragment = CategoryNewsFragment.newInstance(bundle);
                break;
            case 2:
                currentFragment = MainNewsDetailFragment.newInstance();
                pushFragment((MainNewsDetailFragment) currentFragment);
                break;
        }
        if (currentFragment != null) {
            // A fragment instance already in the manager is not added twice; for an unknown id
            // this returns when the previous fragment is still there.
            if (getSupportFragmentManager().getFragments().contains(currentFragment)) {
                return;
            }

            try {
                if (!currentFragment.isAdded()) {
                    // Fragments built with newInstance(bundle) already carry arguments, so the
                    // bundle is merged into them instead of replacing them.
                    if (currentFragment.getArguments() == null) {
                        currentFragment.setArguments(bundle);
                    } else {
                        currentFragment.getArguments().putAll(bundle);
                    }
                    // The add is kept off the back stack, and commitAllowingStateLoss lets it run
                    // even after onSaveInstanceState instead of throwing; the enter animation
                    // depends on slideLeftTransParent, while the exit is always
                    // fragment_slide_right.
                    getSupportFragmentManager().beginTransaction()
                            .disallowAddToBackStack()
                            .setCustomAnimations(slideLeftTransParent ? R.anim.fragment_slide_left : R.anim.activity_right_to_left_enter,
                                    R.anim.fragment_slide_right)
                            .add(R.id.fragment_container, currentFragment)
                            .commitAllowingStateLoss();
                    if (firstFragment == null) {
                        firstFragment = currentFragment;
                    }
                }
            } catch (IllegalStateException e) {
                // A failed transaction is only logged; currentFragment still refers to the new
                // instance, and firstFragment is not set from it.
                AppLogger.logErrorWithThrowable(TAG, "showFragment", e);
            } catch (RuntimeException e) {
                AppLogger.logErrorWithThrowable(TAG, "showFragment", e);
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "showFragment", e);
            }


        }
    }

    public void onNetworkUnavailable() {

    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        AppLogger.logDebug(TAG, "Network connection: " + isConnected);
        // On reconnect only the newest screen-2 detail fragment is refreshed; losing the
        // connection shows a snackbar instead.
        if (isConnected) {
            if (!fragmentStack.isEmpty()) {
                MainNewsDetailFragment newsDetailFragment = fragmentStack.peek();
                if (newsDetailFragment != null) {
                    newsDetailFragment.refreshDetail();
                }
            }
        } else {
            CommonUtils.showNoNetworkSnackbar(this);
        }

    }

    @Override
    public void runDelayedTask() {
        // Hides the keyboard for whichever view holds focus; with no focused view nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled; for the three request codes the thread_id
        // extra (-1 when absent) opens the chat, and this activity then finishes.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 21:
                case 31:
                case 39:
                    ContactHelper.openChatDetail(this, data.getIntExtra("thread_id", -1), 1);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The category editor handles back itself and super is not called, so the activity stays
        // open on that screen.
        if (currentFragment instanceof EditChildCategoriesFragment) {
            ((EditChildCategoriesFragment) currentFragment).onBackClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before handleIntent, since showFragment adds into
        // fragment_container.
        setContentView(R.layout.activity_news);

        Intent intent = getIntent();
        // A null intent carries no screen id to show, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }
        application = (ApplicationController) getApplicationContext();
        presenter = new AppPreferences(this);

        networkReceiver = new NetworkChangeReceiver(this);

        handleIntent(intent);

        checkNetworkConnection();
    }

    @Override
    protected void onDestroy() {
        AppLogger.logDebug("MainActivity", "onDestroy");
        currentFragment = null;
        firstFragment = null;

        // Unregisters the receiver created in onCreate; the null check covers an onCreate that
        // returned early before creating it.
        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
        networkReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Callbacks with empty permission or result arrays, as Android delivers when a request is
        // interrupted, are logged and not passed to super.
        if (permissions == null || permissions.length == 0) {
            AppLogger.logVerbose(TAG, "onRequestPermissionsResult - permissions is null or size 0");
            return;
        }
        if (grantResults == null || grantResults.length == 0) {
            AppLogger.logVerbose(TAG, "onRequestPermissionsResult - grantResults is null or size 0");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The state written by super is discarded, so a recreated activity restores no fragments
        // or view state and rebuilds its screen from the intent in onCreate.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showKeyboard(View view) {
        // Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT
        // marks the request as not explicitly made by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
