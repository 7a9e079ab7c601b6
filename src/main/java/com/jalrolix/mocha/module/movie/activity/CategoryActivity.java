/*
 * Shows one movie category as a set of tabbed pages. onCreate requires a SubtabInfo under the DATA
 * extra and finishes otherwise. It then either fetches child subtabs through MovieApi, with this
 * activity as the callback, or builds the tab list locally. Both paths end in setupViewPager,
 * which turns each named subtab into a CategoryDetailFragment page, sizes the tab strip to the tab
 * count, and switches between content and the empty/loading/error frame. The subtabs list and the
 * pagerSetUp flag are shared state: onSuccess replaces the list, while onError and
 * onInternetChanged consult it.
 */
package com.jalrolix.mocha.module.movie.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;
import com.jalrolix.mocha.module.movie.fragment.CategoryDetailFragment;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.tabvideo.BaseActivity;
import com.jalrolix.mocha.util.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import listener.ContactChangeListener;

import app.tabmovie.state.TabMovieUpdateState;
import app.tabmovie.state.SubtabState;

import pager.TabPagerAdapter;
import pager.PagerBuilder;
import pager.PagerItem;

public class CategoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener, ContactChangeListener, ApiDataCallback<ArrayList<SubtabInfo>> {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.frame_empty)
    LinearLayout frameEmpty;
    @BindView(R.id.empty_progress)
    ProgressLoading emptyProgress;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_retry_text1)
    TextView emptyRetryText1;
    @BindView(R.id.empty_retry_text2)
    TextView emptyRetryText2;
    @BindView(R.id.empty_retry_button)
    ImageView emptyRetryButton;
    @BindView(R.id.button_delete)
    ImageView btnDelete;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line)
    View line;

    /**
     * Tabs to display; refilled by onCreate or onSuccess and pruned in place by setupViewPager.
     */
    private ArrayList<SubtabInfo> subtabs = new ArrayList<>();
    private SubtabInfo subtab = null;
    private int currentPosition = 0;
    /**
     * Copied from the incoming subtab's isSubtab and pushed onto every page's SubtabInfo,
     * including the locally built ones.
     */
    private boolean subtabFlag = false;
    /**
     * Set by the first setupViewPager call and never reset, so onInternetChanged stops reloading
     * once any result, even an empty one, has been shown.
     */
    private boolean pagerSetUp = false;

    private void setupViewPager() {
        // Set before the null check, so it becomes true even when viewPager is not bound.
        pagerSetUp = true;
        if (viewPager != null) {
            PagerBuilder.PagerItemsBuilder adapter = new PagerBuilder.PagerItemsBuilder(this);

            if (!subtabs.isEmpty()) {
                // Walks backwards so removing index i does not shift entries still to be checked;
                // with [A, null, B], removal at 1 leaves [A, B] and the loop goes on at 0.
                for (int i = subtabs.size() - 1; i >= 0; i--) {
                    if (subtabs.get(i) == null || TextUtils.isEmpty(subtabs.get(i).getCategoryName())) {
                        subtabs.remove(i);
                    }
                }

                for (int i = 0; i < subtabs.size(); i++) {
                    subtabs.get(i).setSubtab(subtabFlag);
                    Bundle data = new Bundle();
                    // Each page receives its SubtabInfo as a Serializable argument under the key
                    // DATA, the same key onCreate reads from the intent.
                    data.putSerializable("DATA", subtabs.get(i));
                    adapter.add(PagerItem.create(subtabs.get(i).getCategoryName(), CategoryDetailFragment.class, data));
                }
            }

            PagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), adapter.build());
            viewPager.setAdapter(tabAdapter);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(this);

            if (tab != null) {
                tab.setupWithViewPager(viewPager);
                tab.addOnTabSelectedListener(this);
            }
            tabAdapter.notifyDataSetChanged();

            int size = subtabs.size();
            if (size < 2) {
                // Khi có một tab thì sẽ ẩn tabs.
                if (appBarLayout != null) appBarLayout.setVisibility(View.GONE);
                if (line != null) line.setVisibility(View.VISIBLE);
            } else {
                // Khi có hai tab trở lên sẽ hiển thị tabs.
                if (appBarLayout != null) appBarLayout.setVisibility(View.VISIBLE);
                if (line != null) line.setVisibility(View.GONE);
                if (tab != null) {
                    // More than three tabs scroll with centered gravity; two or three fill the
                    // width in fixed mode.
                    if (size > 3) {
                        tab.setTabGravity(TabLayout.GRAVITY_CENTER);
                        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        tab.setTabGravity(TabLayout.GRAVITY_FILL);
                        tab.setTabMode(TabLayout.MODE_FIXED);
                    }
                }
            }
        }

        // An empty list after pruning shows the no-data message, even when viewPager was not
        // bound.
        if (subtabs.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    /**
     * Shows the progress state and asks MovieApi for this category's child subtabs; the reply
     * comes back through onSuccess or onError.
     */
    private void loadData() {
        showLoading();
        MovieApi dataApi = new MovieApi();
        dataApi.getCategory(subtab, this);
    }

    private void showEmpty() {
        if (coordinatorLayout != null) coordinatorLayout.setVisibility(View.GONE);
        if (frameEmpty != null) frameEmpty.setVisibility(View.VISIBLE);

        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_data);
        }
        if (emptyProgress != null) emptyProgress.setVisibility(View.GONE);
        if (emptyRetryText1 != null) emptyRetryText1.setVisibility(View.GONE);
        if (emptyRetryText2 != null) emptyRetryText2.setVisibility(View.GONE);
        if (emptyRetryButton != null) emptyRetryButton.setVisibility(View.GONE);
    }

    /**
     * Hides the content and offers the retry button; the first retry message is shown when the
     * device is connected, the second when it is offline.
     */
    private void showError() {
        if (coordinatorLayout != null) coordinatorLayout.setVisibility(View.GONE);
        if (frameEmpty != null) frameEmpty.setVisibility(View.VISIBLE);
        if (emptyRetryButton != null) emptyRetryButton.setVisibility(View.VISIBLE);

        if (emptyProgress != null) emptyProgress.setVisibility(View.GONE);
        if (emptyText != null) emptyText.setVisibility(View.GONE);

        if (NetworkHelper.isConnected(CategoryActivity.this)) {
            if (emptyRetryText1 != null) emptyRetryText1.setVisibility(View.VISIBLE);
            if (emptyRetryText2 != null) emptyRetryText2.setVisibility(View.GONE);
        } else {
            if (emptyRetryText1 != null) emptyRetryText1.setVisibility(View.GONE);
            if (emptyRetryText2 != null) emptyRetryText2.setVisibility(View.VISIBLE);
        }
    }

    private void showContent() {
        if (coordinatorLayout != null) coordinatorLayout.setVisibility(View.VISIBLE);
        if (frameEmpty != null) frameEmpty.setVisibility(View.GONE);

        if (emptyProgress != null) emptyProgress.setVisibility(View.GONE);
        if (emptyText != null) emptyText.setVisibility(View.GONE);
        if (emptyRetryText1 != null) emptyRetryText1.setVisibility(View.GONE);
        if (emptyRetryText2 != null) emptyRetryText2.setVisibility(View.GONE);
        if (emptyRetryButton != null) emptyRetryButton.setVisibility(View.GONE);
    }

    /**
     * Unlike showEmpty and showError, this leaves coordinatorLayout visibility as it was.
     */
    private void showLoading() {
        if (frameEmpty != null) frameEmpty.setVisibility(View.VISIBLE);
        if (emptyProgress != null) emptyProgress.setVisibility(View.VISIBLE);
        if (emptyText != null) emptyText.setVisibility(View.GONE);
        if (emptyRetryText1 != null) emptyRetryText1.setVisibility(View.GONE);
        if (emptyRetryText2 != null) emptyRetryText2.setVisibility(View.GONE);
        if (emptyRetryButton != null) emptyRetryButton.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String tabId, ArrayList<SubtabInfo> subtabs) {
        // The parameter shadows the field, hence this.subtabs. A null or empty reply leaves the
        // list empty, so setupViewPager shows the empty state.
        if (this.subtabs == null)
            this.subtabs = new ArrayList<>();
        else
            this.subtabs.clear();

        if (ListUtils.isNotEmpty(subtabs))
            this.subtabs.addAll(subtabs);
        setupViewPager();
    }

    @Override
    public void onInternetChanged() {
        // Reloads only when online, no pager has been set up yet and no tabs are held, for example
        // after the first request failed while offline.
        if (NetworkHelper.isConnected(CategoryActivity.this)) {
            if (!pagerSetUp && ListUtils.isEmpty(subtabs))
                loadData();
        }
    }

    @OnClick(R.id.button_back)
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_category);
        ButterKnife.bind(this);
        // Anything other than a SubtabInfo under DATA, including a missing extra, leaves subtab
        // null and closes the screen.
        Serializable extras = getIntent().getSerializableExtra("DATA");
        if (extras instanceof SubtabInfo) {
            subtab = (SubtabInfo) extras;
        }

        if (subtab == null) {
            finish();
            return;
        }

        subtabFlag = subtab.isSubtab();
        tvTitle.setText(subtab.getCategoryName());
        if (subtabs == null)
            subtabs = new ArrayList<>();
        else
            subtabs.clear();

        // isMustLoadData chooses the remote fetch; otherwise the tabs are built without a request
        // and shown at once.
        if (subtab.isMustLoadData()) {
            loadData();
        } else {
            // Category -5 of type 0 is split into two local tabs: -7 with the movie_odd label and
            // -8 with the movie_series label, each carrying the same subtab flag. Any other
            // category becomes its own single tab, which hides the tab strip.
            if (subtab.getType() == 0 && "-5".equals(subtab.getCategoryId())) {
                SubtabInfo tab7 = new SubtabInfo();
                tab7.setType(0);
                tab7.setCategoryId("-7");
                tab7.setCategoryName(getString(R.string.movie_odd));
                tab7.setSubtab(subtabFlag);
                subtabs.add(tab7);

                SubtabInfo tab8 = new SubtabInfo();
                tab8.setType(0);
                tab8.setCategoryId("-8");
                tab8.setCategoryName(getString(R.string.movie_series));
                tab8.setSubtab(subtabFlag);
                subtabs.add(tab8);

            } else {
                subtabs.add(subtab);
            }
            setupViewPager();
        }
    }

    @OnClick(R.id.button_delete)
    public void onDeleteClicked() {
        // Posts a SubtabState that wraps the current subtab and is marked selected, for any
        // EventBus subscriber; nothing changes on this screen.
        if (subtab != null) {
            SubtabState state = new SubtabState(subtab);
            state.setSelected(true);
            EventBus.getDefault().post(state);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.empty_retry_button)
    public void onEmptyRetryButtonClicked() {
        loadData();
    }

    @Override
    public void onError(String s) {
        // An error that arrives after tabs already exist keeps the current content instead of
        // switching to the error frame.
        if (ListUtils.isEmpty(subtabs))
            showError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabMovieUpdateState event) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Expanding on each page change brings the tab strip back into view if scrolling had
        // collapsed the app bar.
        if (appBarLayout != null) appBarLayout.setExpanded(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second registration when onStart runs again after onStop, because
        // unregistering happens only in onDestroy and EventBus throws on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
