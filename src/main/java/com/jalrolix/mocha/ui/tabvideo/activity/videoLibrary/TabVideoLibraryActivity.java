/*
 * Shows the user's video library as two tabs, a watch-later list and a saved list. Each tab is a
 * VideoLibraryFragment, and a type value in its arguments tells it which list to show. The pager
 * is built at once in onCreate with no loading step, and the back arrow just closes the screen.
 */
package com.jalrolix.mocha.ui.tabvideo.activity.videoLibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.tabvideo.BaseActivity;
import com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary.VideoLibraryFragment;

import enums.VideoLibraryType;

import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;

public class TabVideoLibraryActivity extends BaseActivity {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private PagerAdapter createPagerAdapter() {
        PagerBuilder.PagerItemsBuilder builder = new PagerBuilder.PagerItemsBuilder(this);
        // Tabs appear in the order they are added: the later list is index 0 and the saved list is
        // index 1.
        builder.add(PagerItem.createWithArgs(
                getString(R.string.watchLater),
                VideoLibraryFragment.class,
                VideoLibraryFragment.createArguments(VideoLibraryType.LATER.VALUE)));
        builder.add(PagerItem.createWithArgs(
                getString(R.string.saved),
                VideoLibraryFragment.class,
                VideoLibraryFragment.createArguments(VideoLibraryType.SAVED.VALUE)));
        return new TabPagerAdapter(getSupportFragmentManager(), builder.build());
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, TabVideoLibraryActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_library);
        ButterKnife.bind(this);
        viewPager.setAdapter(createPagerAdapter());
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // Called after setAdapter so the tabs take their titles from the adapter's pages.
        tab.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
