/*
 * Hosts one saving screen, chosen by the integer "TYPE" extra, and passes the title and date-range
 * extras to that fragment as arguments. On a fresh start, onCreate builds the fragment through
 * showFragment. After recreation, onCreate reuses the fragment found under the type's tag, which
 * commitFragment assigned. showFragment merges the arguments and then posts the add transaction to
 * the UI thread. A successful result for request code 39 opens a chat detail with the returned
 * thread id.
 */
package com.jalrolix.mocha.module.saving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.image2.ValtelixLog;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.module.saving.fragment.SavingHistoryDetailFragment;
import com.jalrolix.mocha.module.saving.fragment.SavingSearchFragment;
import com.jalrolix.mocha.module.saving.fragment.SavingStatisticsFragment;

public class SavingActivity extends BaseSlidingFragmentActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Fragment currentFragment;
    protected int currentType;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @OnClick(R.id.button_back)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case in showFragment, so no fragment is added.
        int type = intent.getIntExtra("TYPE", 0);
        Bundle data = new Bundle();
        data.putString("TITLE", intent.getStringExtra("TITLE"));
        data.putString("START_DATE", intent.getStringExtra("START_DATE"));
        data.putString("END_DATE", intent.getStringExtra("END_DATE"));
        // On recreation the fragment manager restores fragments that were added earlier. Calling
        // showFragment again would add a second copy, so the existing one is looked up by the same
        // String.valueOf(type) tag used in commitFragment.
        Fragment restored = savedInstanceState != null
                ? getSupportFragmentManager().findFragmentByTag(String.valueOf(type)) : null;
        if (restored == null) {
            showFragment(type, data);
        } else {
            // This keeps the fields pointing at the restored fragment, because showFragment is
            // skipped on this path.
            currentType = type;
            currentFragment = restored;
        }
    }

    @Override
    public void setTitle(int resId) {
        // tvTitle stays null until ButterKnife.bind runs, so calls made before that are ignored.
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    public void setTitleText(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    public void showFragment(int type, final Bundle data) {
        switch (type) {
            case 19:
                currentFragment = SavingStatisticsFragment.newInstance();
                break;
            case 20:
                currentFragment = SavingSearchFragment.newInstance();
                break;
            case 21:
                currentFragment = SavingHistoryDetailFragment.newInstance();
                break;
            default:
                // For an unknown type, currentFragment is cleared, currentType keeps its old
                // value, and nothing is shown.
                currentFragment = null;
                break;
        }
        if (currentFragment != null) {
            currentType = type;
            try {
                // Arguments are only touched on a fragment that is not yet added, since
                // setArguments can throw IllegalStateException once a fragment is attached.
                if (!currentFragment.isAdded() && data != null) {
                    if (currentFragment.getArguments() == null) {
                        currentFragment.setArguments(data);
                    } else {
                        // Keys that already exist are overwritten by the intent's values. For
                        // example, an existing "TITLE" is replaced, even by a null extra.
                        currentFragment.getArguments().putAll(data);
                    }
                }
            } catch (IllegalStateException e) {
                ValtelixLog.logException(TAG, e);
            } catch (RuntimeException e) {
                ValtelixLog.logException(TAG, e);
            } catch (Exception e) {
                ValtelixLog.logException(TAG, e);
            }
            // This still runs when setting the arguments failed and was only logged.
            showFragmentOnUiThread(currentType, currentFragment);
        }
    }

    public void showFragmentOnUiThread(final int type, final Fragment fragment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commitFragment(type, fragment);
            }
        });
    }

    public void commitFragment(int type, Fragment fragment) {
        try {
            // The fragment is added rather than replaced, so each call stacks another fragment in
            // tabContent. commitAllowingStateLoss lets a posted commit run after the state is
            // saved, at the risk of the transaction being lost.
            getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                    .setCustomAnimations(R.anim.activity_right_to_left_enter,
                            R.anim.activity_right_to_left_exit)
                    .add(R.id.tabContent, fragment, String.valueOf(type))
                    .commitAllowingStateLoss();
        } catch (RuntimeException e) {
            ValtelixLog.logException(TAG, e);
        } catch (Exception e) {
            ValtelixLog.logException(TAG, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ValtelixLog.logTrace(TAG, "requestCode: " + requestCode + " resultCode: " + resultCode);
        setActivityForResult(false);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 39:
                    // If the extra is absent, -1 is passed to openChatDetail unchanged.
                    int threadId = data.getIntExtra("thread_id", -1);
                    AppNavigator.openChatDetail(this, threadId, 1);
                    break;
            }
        }
    }
}
