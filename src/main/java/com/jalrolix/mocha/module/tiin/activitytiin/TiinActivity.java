/*
 * Hosts the news screens in a single fragment container, choosing which screen to show from a key
 * in the launching intent. handleIntent copies title, category id, hashtag and an optional event
 * into a bundle. showFragment builds the fragment for the key, merges the bundle into its
 * arguments and adds it without a back stack entry, remembering the first one shown as
 * rootFragment. Back presses go to the config fragment when it is current. Some activity results
 * open a chat thread and close this screen.
 */
package com.jalrolix.mocha.module.tiin.activitytiin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BackupActivity;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.category.fragment.CategoryTiinFragment;
import com.jalrolix.mocha.module.tiin.categorynow.fragment.CategoryNowTiinFragment;
import com.jalrolix.mocha.module.tiin.configtiin.fragment.ConfigTiinFragment;
import com.jalrolix.mocha.util.Logger;

import callbacks.TiinListener;

import helper.TiinHelper;

import app.home.model.HomeTiinModel;

import java.util.Stack;

public class TiinActivity extends BaseSlidingFragmentActivity implements TiinListener {

    private final String tag = BackupActivity.class.getSimpleName();
    TiinHelper helper;
    ApplicationController app;
    /**
     * Last fragment chosen by showFragment; an unknown id leaves the previous value here.
     */
    public BaseFragment currentFragment = null;
    public BaseFragment rootFragment = null;
    Stack<BaseFragment> fragmentStack = new Stack<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Intent intentReq = getIntent();
        // Without an intent the activity finishes before app or helper is set.
        if (intentReq == null) {
            finish();
            return;
        }
        app = (ApplicationController) getApplicationContext();
        helper = new TiinHelper(this);
        handleIntent(intentReq);
    }

    protected void handleIntent(Intent intent) {
        // A missing key gives -1, which matches no case, so the container stays empty. A missing
        // idcategory is passed on to the fragment as -1.
        int key = intent.getIntExtra("key", -1);
        String title = intent.getStringExtra("title");
        int idcategory = intent.getIntExtra("idcategory", -1);
        String hashtag = intent.getStringExtra("hashtag");

        HomeTiinModel event = (HomeTiinModel) intent.getSerializableExtra("eventdata");
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putInt("idcategory", idcategory);
        data.putString("hashtag", hashtag);
        if (event != null) {
            data.putSerializable("eventdata", event);
        }

        // fragment ids: 2 = config, 3 = category now, 5 = category
        switch (key) {
            // Keys other than 2, 3 and 5 show no fragment.
            case 3: {
                showFragment(3, data, false);
                break;
            }
            case 5: {
                showFragment(5, data, false);
                break;
            }
            case 2: {
                showFragment(2, data, false);
                break;
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // When either array is empty the result is logged and dropped, and super is not called.
        if (permissions.length <= 0) {
            Logger.logVerbose(tag, "onRequestPermissionsResult - permissions is null or size 0");
            return;
        }
        if (grantResults.length <= 0) {
            Logger.logVerbose(tag, "onRequestPermissionsResult - grantResults is null or size 0");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the same ids as handleIntent. isAddToBackStack only picks the enter animation; the
     * transaction always disallows the back stack. Trace for id 9 after id 5 was shown:
     * currentFragment still holds the category fragment, the contains check finds it in the
     * manager and the method returns without adding anything.
     */
    public void showFragment(int fragmentId, Bundle data, boolean isAddToBackStack) {
        switch (fragmentId) {
            case 3: {
                currentFragment = CategoryNowTiinFragment.newInstance(data);
                break;
            }
            case 5: {
                currentFragment = CategoryTiinFragment.newInstance(data);
                break;
            }
            case 2: {
                currentFragment = ConfigTiinFragment.newInstance();
                break;
            }
        }
        if (currentFragment == null) return;

        if (getSupportFragmentManager().getFragments().contains(currentFragment) == true) return;
        try {
            if (!currentFragment.isAdded()) {
                // putAll lets values from data overwrite any same-named arguments that newInstance
                // already set.
                if (currentFragment.getArguments() == null) {
                    currentFragment.setArguments(data);
                } else {
                    currentFragment.getArguments().putAll(data);
                }

                // commitAllowingStateLoss lets the add run even after state was saved; such an add
                // may not survive recreation.
                getSupportFragmentManager().beginTransaction().disallowAddToBackStack().setCustomAnimations(isAddToBackStack ? R.anim.fragment_slide_left : R.anim.activity_right_to_left_enter, R.anim.fragment_slide_right)
                        .add(R.id.fragment_container, currentFragment)
                        .commitAllowingStateLoss();
                // Only the first fragment added becomes rootFragment; later calls leave it
                // unchanged.
                if (rootFragment == null) {
                    rootFragment = currentFragment;
                }
            }
        } catch (IllegalStateException e) {
            Logger.logErrorWithThrowable(tag, "showFragment", e);
        } catch (RuntimeException e) {
            Logger.logErrorWithThrowable(tag, "showFragment", e);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(tag, "showFragment", e);
        }
    }

    @Override
    public void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the saved fragment and view state, so a recreated activity
        // starts from its intent again.
        if (outState != null) {
            outState.clear();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the fragment references before the activity goes away.
        currentFragment = null;
        rootFragment = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // Only with RESULT_OK and non-null data: the chat opens with thread_id (-1 if
                    // missing), then this screen closes.
                    case 21:
                    case 31:
                    case 39:
                        int threadID = data.getIntExtra("thread_id", -1);
                        AppNavigator.openChatDetail(TiinActivity.this, threadID, 1);
                        finish();
                        break;

                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The config fragment handles back itself, and the default back handling does not run
        // while it is current.
        if (currentFragment instanceof ConfigTiinFragment){
            ((ConfigTiinFragment)currentFragment).onClickBack();
            return;
        }
        super.onBackPressed();
    }
}
