/*
 * Hosts music screens as a stack of fragments inside one activity. onCreate reads a TYPE number
 * and a DATA extra from the launching intent. showFragment maps that number to a new fragment,
 * merges the data into its arguments and adds it on top of R.id.tabContent, tagged with the number
 * as text. The open and show methods push further screens the same way, with their model under
 * "DATA". Back presses go to handleBack, which removes the top fragment by that tag through
 * onFragmentDetached, or finishes the activity when only the bottom one is left.
 */
package com.jalrolix.mocha.module.valtelix;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.internal.zzd;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.module.valtelix.base.BaseActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.valtelix.model.RankModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;

import java.io.Serializable;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import app.detail.AlbumDetailFragment;
import app.detail.PlaylistDetailFragment;
import app.detail.RankDetailFragment;
import app.detail.SingerFragment;
import app.detail.TopHitDetailFragment;
import app.detail.TopicDetailFragment2;
import app.detail.TopicDetailFragment3;
import app.detail.TopicListFragment;
import app.valtelix.fragment.AlbumHotFragment2;
import app.valtelix.fragment.HotTabsFragment;
import app.valtelix.fragment.MusicHomeFragment;
import app.valtelix.fragment.PlaylistHotFragment;
import app.valtelix.fragment.SingerHotFragment;
import app.valtelix.fragment.TopHitFragment;
import app.valtelix.fragment.TopicHotFragment;
import app.valtelix.fragment.VideoMvFragment;
import app.image2.ValtelixLog;

public class TabValtelixActivity extends BaseActivity {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Fragment built by the latest showFragment call; it is null after an unmapped type.
     */
    protected Fragment currentFragment;
    /**
     * Type of the last fragment actually shown; an unmapped type leaves it unchanged.
     */
    protected int currentType;

    /**
     * Unmapped types, including the 0 that onCreate uses when TYPE is absent, build nothing and
     * show nothing.
     */
    public void showFragment(int type, Bundle bundle) {
        // create fragment
        switch (type) {
            case 117:
                currentFragment = PlaylistDetailFragment.newInstance();
                break;
            case 118:
                currentFragment = SingerFragment.newInstance(bundle);
                break;
            case 141:
                currentFragment = TopicDetailFragment3.newInstance();
                break;
            case 1:
                currentFragment = MusicHomeFragment.newInstance();
                break;
            case 159:
                currentFragment = TopHitFragment.newInstance();
                break;
            case 160:
                currentFragment = HotTabsFragment.newInstance();
                break;
            case 161:
                currentFragment = PlaylistHotFragment.newInstance();
                break;
            case 162:
                currentFragment = TopicHotFragment.newInstance();
                break;
            case 195:
                currentFragment = TopHitDetailFragment.newInstance();
                break;
            case 168:
                currentFragment = RankDetailFragment.newInstance();
                break;
            case 172:
                currentFragment = AlbumHotFragment2.newInstance();
                break;
            case 173:
                currentFragment = SingerHotFragment.newInstance();
                break;
            case 171:
                currentFragment = AlbumDetailFragment.newInstance();
                break;
            case 191:
                currentFragment = VideoMvFragment.newInstance();
                break;
            case 193:
                // Both 193 and 194 build a TopicListFragment, told apart only by the index passed
                // to newInstance.
                currentFragment = TopicListFragment.newInstance(0);
                break;
            case 194:
                currentFragment = TopicListFragment.newInstance(1);
                break;
            case 192:
                currentFragment = TopicDetailFragment2.newInstance();
                break;
            default:
                currentFragment = null;
                break;
        }

        if (currentFragment != null) {
            currentType = type;
            // Arguments are changed only while the fragment is not yet added. Existing arguments
            // from newInstance are kept, and the bundle's keys overwrite any with the same name;
            // SingerFragment, already built from this bundle, just receives the same entries
            // again.
            try {
                // pass params to the fragment
                if (!currentFragment.isAdded() && bundle != null) {
                    if (currentFragment.getArguments() == null)
                        currentFragment.setArguments(bundle);
                    else
                        currentFragment.getArguments().putAll(bundle);
                }
            } catch (IllegalStateException e) {
                ValtelixLog.logException(TAG, e);
            } catch (RuntimeException e) {
                ValtelixLog.logException(TAG, e);
            } catch (Exception e) {
                ValtelixLog.logException(TAG, e);
            }
            // The fragment is added even when applying the arguments failed and was only logged.
            addFragmentOnUiThread(currentType, currentFragment);
        }
    }

    /**
     * Walks fragments from the top; reaching the bottom one closes the activity, otherwise the
     * first fragment that is neither a SupportRequestManagerFragment (Glide's headless fragment) nor a zzd is removed.
     */
    public void handleBack() {
        try {
            // check back pressed
            FragmentManager fm = getSupportFragmentManager();
            // The walk starts at the top because later adds sit later in the fragment list.
            if (fm.getFragments().size() > 0) {
                for (int i = fm.getFragments().size() - 1; i >= 0; i--) {
                    Fragment fragment = fm.getFragments().get(i);
                    if (fragment != null) {
                        // The bottom check comes before the type check, so reaching index 0 always
                        // finishes; with fragments [screen, glide], back skips glide at index 1
                        // and then finishes at 0.
                        if (i == 0) {
                            finish();
                            break;
                        }
                        if (fragment instanceof SupportRequestManagerFragment || fragment instanceof zzd) {
                            continue;
                        } else {
                            onFragmentDetached(fragment.getTag());
                            break;
                        }
                    }
                }
            } else finish();
        } catch (Exception e) {
            // Any failure during the walk closes the activity rather than leaving the back press
            // unanswered.
            ValtelixLog.logException(TAG, e);
            finish();
        }
    }

    /**
     * Rank details open as type 168 with the model under "DATA", the same key that onCreate and
     * the other open methods use.
     */
    public void showRankDetail(RankModel rankModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", rankModel);
        showFragment(168, bundle);
    }

    @Override
    public void openValtelixAlbum(AllModel album) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", album);
        showFragment(171, bundle);
    }

    @Override
    public void openValtelixPlaylist(PlayListModel playListModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", playListModel);
        showFragment(117, bundle);
    }

    /**
     * Topics open through type 118, the type showFragment builds with
     * SingerFragment.newInstance(bundle).
     */
    @Override
    public void openValtelixTopic(Topic topic) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", topic);
        showFragment(118, bundle);
    }

    @Override
    public void openValtelixTopicList(Topic topic) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", topic);
        // A topic list opens as type 192, which maps to TopicDetailFragment2, while a topic banner
        // below uses type 141.
        showFragment(192, bundle);
    }

    @Override
    public void openValtelixTopicBanner(Topic topic) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", topic);
        showFragment(141, bundle);
    }

    /**
     * Posts the add to the main thread; runOnUiThread runs it at once when already on that thread,
     * so showFragment can be called from any thread.
     */
    public void addFragmentOnUiThread(final int type, final Fragment fragment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addFragment(type, fragment);
            }
        });
    }

    /**
     * Adds the fragment on top instead of replacing, so earlier screens stay beneath. The tag is
     * the type as text, so 171 becomes "171", and handleBack later passes it to
     * onFragmentDetached.
     */
    public void addFragment(final int type, final Fragment fragment) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // cost of it not being restored if the activity is then recreated.
            fm.beginTransaction()
                    .disallowAddToBackStack()
                    .setCustomAnimations(R.anim.activity_right_to_left_enter, R.anim.activity_right_to_left_exit)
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
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data, with one of the three request codes, opens the
        // chat; the thread id falls back to -1 when absent, and the activity then closes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 21
                    || requestCode == 31
                    || requestCode == 39) {
                int threadID = data.getIntExtra("thread_id", -1);
                AppNavigator.openChatDetail(this, threadID, 1);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valtelix);
        // get param
        Intent intent = getIntent();
        // A missing TYPE gives 0, which showFragment does not map, so the activity opens with no
        // fragment.
        int type = intent.getIntExtra("TYPE", 0);
        // A missing DATA extra still puts the "DATA" key in the bundle, with a null value.
        Serializable serializable = intent.getSerializableExtra("DATA");
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", serializable);
        // show fragment; after a recreation the fragment manager restores the ones shown
        if (savedInstanceState == null) showFragment(type, bundle);
    }

    /**
     * Removes the fragment with the given tag at once through commitNow, so the next handleBack
     * walk sees the updated list; an unknown tag does nothing.
     */
    public void onFragmentDetached(String tag) {
        ValtelixLog.logTrace(TAG, "onFragmentDetached: " + tag);
        FragmentManager fm = getSupportFragmentManager();
        // When the same type was shown twice, two fragments share this tag and the lookup returns
        // only one of them.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction()
                    .disallowAddToBackStack()
                    .setCustomAnimations(R.anim.activity_left_to_right_enter, R.anim.activity_left_to_right_exit)
                    .remove(fragment)
                    .commitNow();
        }
    }

}
