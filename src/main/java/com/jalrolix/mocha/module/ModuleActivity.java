/*
 * Builds its whole layout in code: a single FrameLayout whose generated id is kept in the saved
 * state, into which onCreate places the one fragment createFragment picks for the TYPE number.
 * Only on first creation does it read the extras. Type 28 is forwarded to a separate activity, and
 * the screen closes itself for any number createFragment does not know. After that the activity
 * mostly relays calls. updateStrangerList searches every fragment, nested ones included, for
 * stranger pages, and the two listener methods turn feed actions into link and share-list screens.
 */
package com.jalrolix.mocha.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.fragment.home.WapHomeFragment;
import com.jalrolix.mocha.fragment.musickeeng.StrangerMusicFragment;
import com.jalrolix.mocha.fragment.musickeeng.TabStrangerFragment;
import com.jalrolix.mocha.module.loyalty.ui.home.HomeKoreKliyanFragment;
import com.jalrolix.mocha.module.melrotor.fragment.MelroTorFragment;
import com.jalrolix.mocha.module.sc_umoney.main_umoney.TabUmoneyActivity;
import com.jalrolix.mocha.module.security.fragment.SecurityFragment;
import com.jalrolix.mocha.module.selfcare.fragment.SCHomeFragment;
import com.jalrolix.mocha.module.tiin.maintiin.fragment.TabTiinFragment;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.v5.home.fragment.TabMovieFragmentV2;
import com.jalrolix.mocha.v5.home.fragment.TabNewsFragmentV2;
import com.jalrolix.mocha.v5.home.fragment.TabVideoFragmentV2;

import java.util.ArrayList;
import java.util.List;

import app.callback2.ConnectionFeedListener;
import app.discovery.OnMediaHotFragment;
import app.valtelix.fragment.MusicHomeFragment;

/**
 * Shows one home module (video, music, movies, news, a web tab...) on its own screen, outside
 * the home tabs. The module is chosen by the "TYPE" extra that DeepLinkRouter puts; "POSITION"
 * picks an inner tab and "id" a web tab. The social feed's page asks its host to open a post's
 * link and its list of shares (ConnectionFeedListener), as the feed's own screen does.
 */
public class ModuleActivity extends BaseSlidingFragmentActivity implements ConnectionFeedListener {

    /**
     * Id of the generated container, kept across recreation by onSaveInstanceState.
     */
    private int containerId;

    /** Opens the web tab with the given id. */
    public static void start(Context context, String id) {
        // TYPE 22 makes createFragment return a WapHomeFragment for this id.
        Intent intent = new Intent(context, ModuleActivity.class);
        intent.putExtra("TYPE", 22);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // After recreation the FragmentManager puts restored fragments back into the view id they
        // were added to, so the saved id must be reused. A new id would leave the restored
        // fragment with no container.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt("CONTAINER_ID", View.generateViewId())
                : View.generateViewId();
        content.setId(containerId);
        setContentView(content);
        // On recreation the restored fragment is already in place, and adding another would stack
        // a second copy over it.
        if (savedInstanceState != null) return;
        Intent intent = getIntent();
        // A missing TYPE reads as 0, which createFragment does not handle, so the screen closes.
        int type = intent.getIntExtra("TYPE", 0);
        if (type == 28) {
            // Type 28 opens a full activity rather than a fragment. This screen only forwards to
            // it and finishes, so no empty screen is left on the back stack.
            startActivity(new Intent(this, TabUmoneyActivity.class));
            finish();
            return;
        }
        // POSITION is used only by types 12 and 13, and id only by type 22.
        Fragment fragment = createFragment(type, intent.getIntExtra("POSITION", 0),
                intent.getStringExtra("id"));
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CONTAINER_ID", containerId);
    }

    /**
     * Returns null for any number not listed, such as 0 or 19. Type 28 never gets here because
     * onCreate handles it first.
     */
    private static Fragment createFragment(int type, int position, String id) {
        switch (type) {
            case 12:
                return TabVideoFragmentV2.newInstance(position);
            case 13:
                return TabStrangerFragment.newInstance(true, position);
            case 14:
                return OnMediaHotFragment.newInstance();
            case 15:
                return MusicHomeFragment.newInstance();
            case 16:
                return TabMovieFragmentV2.newInstance();
            case 17:
                return TabNewsFragmentV2.newInstance();
            case 18:
                return SecurityFragment.newInstance();
            case 22:
                return WapHomeFragment.newInstance(id);
            case 24:
                return TabTiinFragment.newInstance();
            case 25:
                return MelroTorFragment.newInstance();
            case 26:
                return SCHomeFragment.newInstance();
            case 31:
                return new HomeKoreKliyanFragment();
            default:
                return null;
        }
    }

    /** Hands a loaded stranger list to the stranger pages on screen. */
    public void updateStrangerList(ArrayList list, boolean isRefresh) {
        // Searches the whole fragment tree, so stranger pages held in another fragment's child
        // manager are reached too. Each page found gets the same list object.
        for (Fragment fragment : allFragments(getSupportFragmentManager(), new ArrayList<>())) {
            if (fragment instanceof StrangerMusicFragment) {
                ((StrangerMusicFragment) fragment).setMusicList(list);
            }
        }
    }

    private static List<Fragment> allFragments(FragmentManager fm, List<Fragment> out) {
        for (Fragment fragment : fm.getFragments()) {
            // Parents are added before their children, depth first.
            out.add(fragment);
            // A fragment that is not added has no host, and asking for its child manager would
            // then throw IllegalStateException.
            if (fragment.isAdded()) allFragments(fragment.getChildFragmentManager(), out);
        }
        return out;
    }

    /** Full screen hides the system bars, for web pages that play video. */
    public void setFullscreenMode(boolean fullscreen) {
        if (fullscreen) hideSystemUi();
        else showSystemUi();
    }

    @Override
    public void navigateToWebView(FeedModelOnMedia item) {
        ActivityUtils2.openLink(this, item.getFeedContent().getLink());
    }

    @Override
    public void navigateToListShare(String rowId) {
        AppNavigator.openOnMediaListLikeShare(this, rowId, false);
    }
}
