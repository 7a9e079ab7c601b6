/*
 * Shows a top-hit topic with a collapsing cover header and one tab for each of its non-empty
 * categories: songs, videos and albums. The topic from the "DATA" argument supplies the id, and
 * its full data is requested 250 ms after activity creation. On success, or on failure using the
 * argument topic, updateView builds the pager, loads the cover and wires the play and shuffle
 * buttons. The pager and app-bar callbacks share currentPage, hasSongs and scrollState. Together
 * these show shuffle only when settled on the song page, and play only there and only while the
 * header is fully expanded. Play and shuffle take their songs from the SongTopHitFragment on page
 * 0.
 */
package app.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import pager.TabPagerAdapter;
import app.base3.BaseFragment2;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;
import app.network.RequestManager;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.LuckyWheelConstants.PanelState;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestTopicModel;

import java.util.List;
import java.util.Random;

public class TopHitDetailFragment extends BaseFragment2
        implements ViewPager.OnPageChangeListener,
        AppBarLayout.OnOffsetChangedListener {

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    private ImageView coverImage;
    private ImageView shuffleButton;
    private View playButton;
    private TabLayout tabLayout;
    /**
     * Last app-bar state seen; button visibility changes only on entering a state.
     */
    private PanelState scrollState = PanelState.IDLE;
    private ProgressBar progressBar;
    /**
     * Set by setupPager; true when the topic has songs, which puts the song page at index 0.
     */
    private boolean hasSongs = false;
    /**
     * -1 until the pager reports a position; onResume skips reselecting in that case.
     */
    private int currentPage = -1;
    private Topic topic = null;
    /**
     * Runs the delayed load; its pending work is removed in onDetach.
     */
    private Handler loadHandler;

    public TopHitDetailFragment() {
    }

    /**
     * Any exception while building the pager or wiring buttons is logged rather than thrown.
     */
    private void updateView() {
        try {
            progressBar.setVisibility(View.GONE);
            setupPager(viewPager);
            if (topic != null) {
                ImageBusiness.displaySlideImage(topic.getCover(), coverImage, (int) topic.getId());
                shuffleButton.setOnClickListener(v -> onShuffleClick(v));
                if (playButton != null) {
                    playButton.setOnClickListener(v -> onPlayClick(v));
                }
            }
        } catch (IllegalStateException e) {
            ValtelixLog.logException(screenName, e);
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    /**
     * Acts only on page 0, and only when that page is the song fragment with at least one song. It
     * starts at a random index: with 20 songs, any of 0–19. The last argument, 1, marks shuffle
     * mode.
     */
    private void onShuffleClick(View view) {
        if (currentPage == 0 && pagerAdapter != null && activity != null) {
            try {
                Fragment fragment = pagerAdapter.getItem(currentPage);
                if (fragment instanceof SongTopHitFragment) {
                    List songs = ((SongTopHitFragment) fragment).getItems();
                    if (!songs.isEmpty()) {
                        PlayingList list = new PlayingList(songs, 10, 15);
                        list.setId(topic.getId());
                        list.setName(topic.getName());
                        int shuffleIndex = new Random().nextInt(songs.size());
                        activity.playPlayingListRange(list, shuffleIndex, 0, 1);
                    }
                }
            } catch (Exception e) {
                ValtelixLog.logException(screenName, e);
            }
        }
    }

    /**
     * Same checks as shuffle, but starts at index 0 with mode 0.
     */
    private void onPlayClick(View view) {
        if (currentPage == 0 && pagerAdapter != null && activity != null) {
            try {
                Fragment fragment = pagerAdapter.getItem(currentPage);
                if (fragment instanceof SongTopHitFragment) {
                    List songs = ((SongTopHitFragment) fragment).getItems();
                    if (!songs.isEmpty()) {
                        PlayingList list = new PlayingList(songs, 10, 15);
                        list.setId(topic.getId());
                        list.setName(topic.getName());
                        activity.playPlayingListRange(list, 0, 0, 0);
                    }
                }
            } catch (Exception e) {
                ValtelixLog.logException(screenName, e);
            }
        }
    }

    private void onTopicLoaded(RestTopicModel rest) {
        topic = rest.getData();
        // Data missing from a response leaves the screen.
        if (topic == null) {
            goBack();
        } else {
            updateView();
        }
    }

    /**
     * The pager is still built from the argument topic, so its counts decide which tabs appear.
     */
    private void onTopicError(VolleyError volleyError) {
        ValtelixLog.logErrorResponse(screenName, volleyError);
        updateView();
    }

    private void onBackClick(View view) {
        goBack();
    }

    /**
     * Requires onCreateView to have set progressBar and onActivityCreated to have set topic.
     */
    private void loadTopic() {
        progressBar.setVisibility(View.VISIBLE);
        ValtelixApi valtelixApi = new ValtelixApi();
        valtelixApi.getTopHit(topic.getId(), rest -> {
            onTopicLoaded(rest);
        }, volleyError -> {
            onTopicError(volleyError);
        });
    }

    /**
     * The caller must put a Topic under "DATA", otherwise onActivityCreated calls goBack.
     */
    public static TopHitDetailFragment newInstance() {
        Bundle args = new Bundle();
        TopHitDetailFragment fragment = new TopHitDetailFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the inherited toolbar field, which onCreateView leaves pointing at main_toolbar.
     */
    private void setupToolbar() {
        if (collapsingToolbar == null) {
            return;
        }
        collapsingToolbar.setTitleEnabled(false);
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.drawable.ic_v5_back_white));
        toolbar.setNavigationOnClickListener(v -> {
            onBackClick(v);
        });
        if (appBar != null) {
            appBar.setExpanded(true);
        }
    }

    /**
     * Builds a new adapter each call, adding pages in this order: songs (1), videos (3), albums
     * (2). Example: 12 songs, 0 videos and 4 albums give two pages, visible tabs and an offscreen
     * limit of 1. With no counts, tabs are hidden and one empty page is added so the pager is not
     * empty.
     */
    private void setupPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        int pageCount = 0;
        if (topic != null) {
            if (topic.getTotalSongs() > 0) {
                pagerAdapter.addFragment(SongTopHitFragment.newInstance(topic, 1), getString(R.string.song));
                hasSongs = true;
                pageCount++;
            } else {
                hasSongs = false;
            }
            if (topic.getTotalVideos() > 0) {
                pagerAdapter.addFragment(ChildTopHitDetailFragment.newInstance(topic, 3), getString(R.string.video_mv));
                pageCount++;
            }
            if (topic.getTotalAlbums() > 0) {
                pagerAdapter.addFragment(ChildTopHitDetailFragment.newInstance(topic, 2), getString(R.string.album_valtelix));
                pageCount++;
            }
        }
        if (pageCount > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            // Keeps every page alive: with three pages, two stay offscreen.
            viewPager.setOffscreenPageLimit(pageCount - 1);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        if (pageCount == 0) {
            pagerAdapter.addFragment(EmptyFragment.newInstance(), "");
        }
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Errors from setCurrentItem are logged, not thrown.
     */
    public void selectPage(int page) {
        try {
            viewPager.setCurrentItem(page);
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Arguments may be absent; topic then stays null and the screen closes.
            if (getArguments() != null) {
                topic = (Topic) getArguments().getSerializable("DATA");
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
        if (topic == null) {
            goBack();
            return;
        }
        setupToolbar();
        // A plain Handler binds to the current thread's looper.
        loadHandler = new Handler();
        loadHandler.postDelayed(() -> {
            loadTopic();
        }, 250);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Without a root view, no lookups are attempted.
        if (rootView == null) {
            return null;
        }
        progressBar = rootView.findViewById(com.facebook.share.R.id.progress_bar);
        Toolbar toolbarMain = rootView.findViewById(R.id.toolbar);
        this.toolbar = toolbarMain;
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        this.tabLayout = tabLayout;
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        this.viewPager = viewPager;
        Toolbar toolbarTop = rootView.findViewById(R.id.main_toolbar);
        this.toolbar = toolbarTop;
        collapsingToolbar = rootView.findViewById(R.id.main_collapsing);
        appBar = rootView.findViewById(R.id.main_appbar);
        // The fragment listens to app-bar offsets from creation onward to drive the play button.
        appBar.addOnOffsetChangedListener(this);
        coverImage = rootView.findViewById(R.id.imvCover);
        shuffleButton = rootView.findViewById(R.id.btnShuffle);
        playButton = rootView.findViewById(R.id.button_play);
        return rootView;
    }

    @Override
    public void onDetach() {
        // Detaches the adapter, drops pending loads and cancels top-hit requests before the
        // fragment leaves.
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        pagerAdapter = null;
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
        }
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getTophit");
        super.onDetach();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded. Play appears on entering that state only when on page 0
        // with songs.
        if (verticalOffset == 0) {
            if (scrollState != PanelState.EXPANDED) {
                if (currentPage == 0 && hasSongs) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                }
            }
            scrollState = PanelState.EXPANDED;
            return;
        }
        // Reaching the total scroll range counts as collapsed: with a range of 300, an offset of
        // -300 collapses, while -120 falls through to idle.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (scrollState != PanelState.COLLAPSED) {
                playButton.setVisibility(View.GONE);
            }
            scrollState = PanelState.COLLAPSED;
            return;
        }
        if (scrollState != PanelState.IDLE) {
            playButton.setVisibility(View.GONE);
        }
        scrollState = PanelState.IDLE;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, position is the left-hand page, so currentPage can lag the page being
        // entered.
        currentPage = position;
        // Buttons show only when settled exactly on page 0 with songs; a swipe from page 0 at
        // offset 0.4 hides both.
        if (position == 0 && hasSongs && Float.compare(positionOffset, 0) == 0) {
            shuffleButton.setVisibility(View.VISIBLE);
            if (scrollState == PanelState.EXPANDED) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }
        } else {
            shuffleButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reselects the last page seen, once the pager has reported one.
        if (currentPage >= 0) {
            selectPage(currentPage);
        }
    }

    @Override
    public String getScreenName() {
        return "TopHitDetailFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_detail;
    }
}
