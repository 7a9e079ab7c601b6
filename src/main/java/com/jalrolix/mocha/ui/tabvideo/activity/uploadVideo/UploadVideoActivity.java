/*
 * Shows an upload screen whose single tab hosts the device-upload fragment, built only once the
 * video categories have loaded. onCreate reads an optional starting tab from the intent and posts
 * loadRunnable on the refresh layout. loadRunnable turns on the spinner and asks videoApi for
 * categories, with loadCallback as the listener. On success the callback stores the categories
 * through categoryManager, builds the pager and links the tab strip. On error it shows a toast and
 * closes the screen. Leaving by the back arrow or the system back key hides the keyboard first.
 */
package com.jalrolix.mocha.ui.tabvideo.activity.uploadVideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.ui.tabvideo.BaseActivity;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.device.UploadVideoDeviceFragment;

import java.util.ArrayList;

import app.tabvideo.listener.ContactResultListener;
import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;

public class UploadVideoActivity extends BaseActivity {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.swipyRefreshLayout)
    SwipeRefreshLayout swipyRefreshLayout;
    /**
     * Tab index requested through startAtPosition; it is applied only after the categories arrive,
     * and it is clamped to the pager size.
     */
    private int currentPosition = 0;

    /**
     * Filled from outside through UploadVideoActivityHelper; both fields may still be null, and
     * loadRunnable and onResults check for that.
     */
    VideoCallback videoApi;
    VideoActions categoryManager;

    /**
     * The pager holds one page only, so getCount() is 1 and any requested position other than 0
     * falls back to 0.
     */
    private PagerAdapter createPagerAdapter() {
        PagerBuilder.PagerItemsBuilder builder = new PagerBuilder.PagerItemsBuilder(this);
        String name = getString(R.string.uploadFromDevice);
        builder.add(PagerItem.create(name, UploadVideoDeviceFragment.class));
        return new TabPagerAdapter(getSupportFragmentManager(), builder.build());
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, UploadVideoActivity.class);
        context.startActivity(starter);
    }

    /**
     * The extra key must match the one onCreate reads, or the requested position is ignored and
     * the screen opens at tab 0.
     */
    public static void startAtPosition(Context context, int currentPosition) {
        Intent starter = new Intent(context, UploadVideoActivity.class);
        starter.putExtra("CURRENT_POSITION", currentPosition);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component.injectUploadVideo(this);
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().hasExtra("CURRENT_POSITION")) {
            currentPosition = getIntent().getIntExtra("CURRENT_POSITION", 0);
        }
        // Posting runs the load later from the layout's message queue instead of inside onCreate;
        // onDestroy removes it if the screen closes first.
        swipyRefreshLayout.post(loadRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a load that has not run yet, so no request is started for a destroyed screen.
        if(swipyRefreshLayout != null && loadRunnable != null){
            swipyRefreshLayout.removeCallbacks(loadRunnable);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        runDelayedTask();
        finish();
    }

    // Hides the soft keyboard.
    @Override
    public void runDelayedTask() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        runDelayedTask();
        super.onBackPressed();
    }


    /**
     * If videoApi is null the spinner stays on and no request is made, because only loadCallback
     * turns the spinner off.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (swipyRefreshLayout != null) {
                swipyRefreshLayout.setRefreshing(true);
            }
            if (videoApi != null) {
                videoApi.requestCategories(loadCallback);
            }
        }
    };

    private ContactResultListener loadCallback = new ContactResultListener() {
        @Override
        public void onError(String s) {
            // isAlive stops the toast and finish from running on a screen that is already gone.
            if (isAlive) {
                showToast(R.string.e601_error_but_undefined);
                finish();
            }
        }

        @Override
        public void onResults(ArrayList categories, ArrayList categoryIds) {
            // Results that arrive once the activity is no longer alive are dropped.
            if (!isAlive || categoryManager == null || viewPager == null || tab == null || swipyRefreshLayout == null) {
                return;
            }
            swipyRefreshLayout.setRefreshing(false);
            // Disabled after the one load, so the layout only ever acts as a loading spinner and
            // pull gestures do nothing.
            swipyRefreshLayout.setEnabled(false);
            categoryManager.saveCategories(categories);
            PagerAdapter pagerAdapter = createPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(2);
            // Example: starting at position 2 with one page gives getCount() 1, so the test 2 < 1
            // fails and index becomes 0.
            int index = currentPosition < pagerAdapter.getCount() ? currentPosition : 0;
            viewPager.setCurrentItem(index);
            // Called after setAdapter so the TabLayout takes its tab titles from the adapter's
            // pages.
            tab.setupWithViewPager(viewPager);
        }
    };
}
