/*
 * Hosts one security screen in the R.id.tabContent container. onCreate reads the integer "TYPE"
 * extra (0 when absent) and writes it into the intent's extras bundle. On a fresh start it passes
 * both to showFragment, which picks a fragment for the type, merges the bundle into that
 * fragment's arguments and hands it to addFragment on the UI thread. After a recreation no
 * fragment is added and the one already in the container is looked up instead. Hosted fragments
 * change the bound title view and divider line through setTitle, setTitleText and setLineVisible.
 */
package com.jalrolix.mocha.module.security.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.image2.ValtelixLog;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.security.fragment.NewsDetailFragment;
import com.jalrolix.mocha.module.security.fragment.SecurityCenterFragment;
import com.jalrolix.mocha.module.security.fragment.SecurityDetailFragment;
import com.jalrolix.mocha.module.security.fragment.SecurityPagerFragment;
import com.jalrolix.mocha.module.security.fragment.SecurityFragment;

/**
 * Quản lý các fragment về Security center
 */
public class SecurityActivity extends BaseSlidingFragmentActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line)
    View line;
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Type of the fragment last shown or restored; it is only updated when a fragment exists for
     * the type.
     */
    protected int currentType;
    protected Fragment currentFragment;

    @OnClick(R.id.button_back)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        // Binding must follow setContentView because ButterKnife looks the views up in the content
        // that was just set.
        ButterKnife.bind(this);

        // The default 0 matches no case in showFragment, so a launch without "TYPE" leaves the
        // container empty.
        int viewType = getIntent().getIntExtra("TYPE", 0);
        Bundle dataBundle = getIntent().getExtras();
        // getExtras is null when the intent carries no extras, so an empty bundle is used and
        // "TYPE" is always present in what the fragment receives.
        if (dataBundle == null) {
            dataBundle = new Bundle();
        }
        dataBundle.putInt("TYPE", viewType);
        // Only a fresh start adds a fragment, because on recreation the FragmentManager restores
        // the previously added one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(viewType, dataBundle);
        } else {
            // On restore, currentType takes the intent's type only when a restored fragment is
            // found in the container.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.tabContent);
            if (currentFragment != null) {
                currentType = viewType;
            }
        }
    }

    /**
     * 230 and 231 both create SecurityPagerFragment, and 233 and 234 both create
     * SecurityDetailFragment, so only the "TYPE" value merged into the arguments differs between
     * them. Any other value, for example 0, sets currentFragment to null, shows nothing and leaves
     * currentType unchanged.
     */
    public void showFragment(int viewType, Bundle data) {
        switch (viewType) {
            case 228:
                currentFragment = SecurityFragment.newInstance();
                break;
            case 229:
                currentFragment = SecurityCenterFragment.newInstance();
                break;
            case 230:
                currentFragment = SecurityPagerFragment.newInstance();
                break;
            case 231:
                currentFragment = SecurityPagerFragment.newInstance();
                break;
            case 232:
                currentFragment = NewsDetailFragment.newInstance();
                break;
            case 233:
            case 234:
                currentFragment = SecurityDetailFragment.newInstance();
                break;

            default:
                currentFragment = null;
                break;
        }
        if (currentFragment != null) {
            currentType = viewType;

            try {
                // Arguments may only be changed before the fragment is attached. The newInstance
                // methods shown here set an empty bundle, so for them the putAll branch runs and
                // keys in data overwrite keys of the same name.
                if (!currentFragment.isAdded() && data != null) {
                    if (currentFragment.getArguments() == null)
                        currentFragment.setArguments(data);
                    else
                        currentFragment.getArguments().putAll(data);
                }
            } catch (IllegalStateException e) {
                // A failure while setting arguments is logged, and the fragment is still shown
                // without the data.
                ValtelixLog.logException(TAG, e);
            } catch (RuntimeException e) {
                ValtelixLog.logException(TAG, e);
            } catch (Exception e) {
                ValtelixLog.logException(TAG, e);
            }
            postShowFragment(currentType, currentFragment);
        }
    }

    /**
     * Show fragment with transaction
     */
    public void postShowFragment(final int type, final Fragment fragment) {
        // runOnUiThread runs the add at once when called on the UI thread and queues it otherwise,
        // so showFragment can be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                addFragment(type, fragment);
            }
        });
    }

    @Override
    public void setTitle(int resId) {
        // tvTitle is null until ButterKnife.bind runs in onCreate, so earlier calls are ignored.
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    public void setTitleText(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    public void setLineVisible(boolean visible) {
        if (line != null) {
            // INVISIBLE rather than GONE keeps the line's space, so the views below do not shift.
            line.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Add a fragment to container
     */
    public void addFragment(int type, Fragment fragment) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // With no back stack entry, Back does not pop this fragment. Because add is used
            // rather than replace, a later showFragment lays the new fragment over the old one
            // without removing it.
            FragmentTransaction ft = fm.beginTransaction().disallowAddToBackStack();
            ft.setCustomAnimations(R.anim.activity_right_to_left_enter, R.anim.activity_right_to_left_exit);
            // The tag is the type as a string, for example "229". commitAllowingStateLoss lets the
            // commit go through even after state is saved, but an add made then is lost if the
            // activity is recreated.
            ft.add(R.id.tabContent, fragment, String.valueOf(type)).commitAllowingStateLoss();
        } catch (RuntimeException e) {
            ValtelixLog.logException(TAG, e);
        } catch (Exception e) {
            ValtelixLog.logException(TAG, e);
        }
    }
}
