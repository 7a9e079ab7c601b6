/*
 * Shows a topic's detail screen with a collapsing cover image, play and shuffle buttons, and a tab
 * for each kind of content the topic has. The topic from the "DATA" argument is refreshed from the
 * server 250 ms after onActivityCreated. Success and failure both lead to bindTopicView, which
 * builds the tabs from the song, video and album counts and wires the buttons. Play and shuffle
 * act only on the song tab. Their visibility depends on currentPage, updated in onPageScrolled,
 * and mExpandState, updated in onOffsetChanged.
 */
package app.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.LuckyWheelConstants;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestTopicModel;

import java.util.List;
import java.util.Random;

import pager.TabPagerAdapter;

import app.valtelix.api.ValtelixApi;
import app.base3.BaseFragment2;
import app.network.RequestManager;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;

public class TopicDetailFragment3 extends BaseFragment2 implements ViewPager.OnPageChangeListener, AppBarLayout.OnOffsetChangedListener {
    private static class Vars {
        static final int TAB_SONG = 0;
        static final int DEFAULT_CURRENT_PAGE = -1;
    }

    /**
     * Tracks the app bar as expanded, collapsed or in between, so onOffsetChanged changes the play
     * button only when the state changes.
     */
    private LuckyWheelConstants.PanelState mExpandState = LuckyWheelConstants.PanelState.IDLE;
    /**
     * True only when the song tab was added; that tab is always added first, so it then sits at
     * index 0, TAB_SONG.
     */
    private boolean hasSong;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private ImageView mImvBackground;
    private ImageView btnShuffle;
    private View mButtonPlay;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    private Topic topic;
    private Handler loadHandler;
    /**
     * Stays -1 until the pager reports a scroll; onResume and the click handlers use it to tell
     * which tab is shown.
     */
    private int currentPage = Vars.DEFAULT_CURRENT_PAGE;

    public static TopicDetailFragment3 newInstance() {
        Bundle args = new Bundle();
        TopicDetailFragment3 fragment = new TopicDetailFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            return null;
        }

        progressBar = rootView.findViewById(com.facebook.share.R.id.progress_bar);
        toolbar = rootView.findViewById(R.id.toolbar);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        toolbar = rootView.findViewById(R.id.main_toolbar);
        mCollapsingToolbarLayout = rootView.findViewById(R.id.main_collapsing);
        mAppBarLayout = rootView.findViewById(R.id.main_appbar);
        // Registered here so expand and collapse updates start as soon as the view exists.
        mAppBarLayout.addOnOffsetChangedListener(this);
        mImvBackground = rootView.findViewById(R.id.imvCover);
        btnShuffle = rootView.findViewById(R.id.btnShuffle);
        mButtonPlay = rootView.findViewById(R.id.button_play);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Bundle bundle = getArguments();
            if (getArguments() != null) {
                topic = (Topic) bundle.getSerializable("DATA");
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
        // Also covers a failed cast caught above.
        if (topic == null) {
            goBack();
            return;
        }
        setupToolbar();
        loadHandler = new Handler();
        // The request uses the id of the argument topic; onDetach removes this callback if it has
        // not run yet.
        loadHandler.postDelayed(() -> requestTopic(), 250L);
    }

    private void setupToolbar() {
        if(mCollapsingToolbarLayout == null)
            return;
        mCollapsingToolbarLayout.setTitleEnabled(false);
        Drawable backIcon = activity.getResources().getDrawable(R.drawable.ic_v5_back_white);
        toolbar.setNavigationIcon(backIcon);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true);
        }
    }

    private void setupTabs(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        int count = 0;
        if (topic != null) {
            // Tabs are added in a fixed order, songs, videos, albums, and each only when its count
            // is above zero.
            if (topic.getTotalSongs() > 0) {
                pagerAdapter.addFragment(SongTopicFragment.newInstance(topic, 1), getString(R.string.song));
                hasSong = true;
                count++;
            } else {
                hasSong = false;
            }
            if (topic.getTotalVideos() > 0) {
                pagerAdapter.addFragment(TopicDetailFragment.newInstance(topic, 3), getString(R.string.video_mv));
                count++;
            }
            if (topic.getTotalAlbums() > 0) {
                pagerAdapter.addFragment(TopicDetailFragment.newInstance(topic, 2), getString(R.string.album_valtelix));
                count++;
            }
        }
        // Example: songs and albums but no videos gives count 2, so the tab bar shows and
        // offscreen limit 1 keeps both pages alive; a single tab hides the tab bar.
        if (count > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setOffscreenPageLimit(count - 1);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // With no content at all, an empty page is added so the pager still has one item.
        if (count == 0) {
            pagerAdapter.addFragment(EmptyFragment.newInstance(), "");
        }
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    public void selectPage(int position) {
        try {
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    public void onDetach() {
        if(viewPager != null) {
            viewPager.setAdapter(null);
        }
        pagerAdapter = null;
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
        }
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getTopic");
        super.onDetach();
    }

    @Override
    public String getScreenName() {
        return "TopicDetailFragment";
    }

    private void onBackClick(View view) {
        goBack();
    }


    private void requestTopic() {
        // bindTopicView hides the bar again after both success and error.
        progressBar.setVisibility(View.VISIBLE);
        ValtelixApi api = new ValtelixApi();
        api.getTopic(topic.getId(), restTopicModel -> onTopicLoaded(restTopicModel), error -> onTopicError(error));
    }


    private void onTopicLoaded(RestTopicModel restTopicModel) {
        // The server copy replaces the argument topic, and a null payload goes back instead of
        // showing empty tabs.
        topic = restTopicModel.getData();
        if (topic == null) {
            goBack();
        } else {
            bindTopicView();
        }
    }

    private void onTopicError(VolleyError error) {
        ValtelixLog.logErrorResponse(screenName, error);
        // On error the tabs are built from the counts in the topic passed as the argument.
        bindTopicView();
    }

    private void bindTopicView() {
        // getChildFragmentManager and getString throw IllegalStateException if the fragment is no
        // longer attached when the response arrives; the error is logged and nothing further is
        // bound.
        try {
            progressBar.setVisibility(View.GONE);
            setupTabs(viewPager);
            if (topic != null) {
                ImageBusiness.displaySlideImage(topic.getCover(), mImvBackground, (int) topic.getId());
                btnShuffle.setOnClickListener(this::onShuffleClick);
                if (mButtonPlay != null) {
                    mButtonPlay.setOnClickListener(this::onPlayClick);
                }
            }
        } catch (IllegalStateException ie) {
            ValtelixLog.logException(screenName, ie);
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    private void onPlayClick(View view) {
        // Acts only on index 0; the instanceof check also rejects index 0 when it holds a video,
        // album or empty page.
        if(currentPage == Vars.TAB_SONG && pagerAdapter != null && activity != null) {
            try {
                Fragment currentFragment = pagerAdapter.getItem(currentPage);
                if (currentFragment instanceof SongTopicFragment) {
                    List<AllModel> list = ((SongTopicFragment) currentFragment).getItems();
                    // An empty song list does nothing rather than starting empty playback.
                    if (!list.isEmpty()) {
                        PlayingList listPlaying = new PlayingList(list, 10, 11);
                        listPlaying.setId(topic.getId());
                        listPlaying.setName(topic.getName());
                        activity.playPlayingListRange(listPlaying, 0, 0, 0);
                    }
                }
            } catch (Exception e) {
                ValtelixLog.logException(screenName, e);
            }
        }
    }

    private void onShuffleClick(View view) {
        if(currentPage == Vars.TAB_SONG && pagerAdapter != null && activity != null) {
            try {
                Fragment currentFragment = pagerAdapter.getItem(currentPage);
                if (currentFragment instanceof SongTopicFragment) {
                    List<AllModel> list = ((SongTopicFragment) currentFragment).getItems();
                    if (!list.isEmpty()) {
                        PlayingList listPlaying = new PlayingList(list, 10, 11);
                        listPlaying.setId(topic.getId());
                        listPlaying.setName(topic.getName());
                        // The start index is uniform from 0 to size minus 1; for 5 songs it is one
                        // of 0 to 4.
                        int index = new Random().nextInt(list.size());
                        activity.playPlayingListRange(listPlaying, index, 0, 1);
                    }
                }
            } catch (Exception e) {
                ValtelixLog.logException(screenName, e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the last page after returning, once a scroll has set currentPage.
        if(currentPage >= 0) {
            selectPage(currentPage);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 means fully expanded and an offset whose size reaches the scroll range means
        // collapsed; for example, with a range of 300, -300 is collapsed and -120 is idle.
        if (i == 0) {
            if (mExpandState != LuckyWheelConstants.PanelState.EXPANDED) {
                // On expanding, the play button reappears only when the song tab is current and
                // the topic has songs.
                if(currentPage == Vars.TAB_SONG && hasSong) {
                    mButtonPlay.setVisibility(View.VISIBLE);
                } else {
                    mButtonPlay.setVisibility(View.GONE);
                }
            }
            mExpandState = LuckyWheelConstants.PanelState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            // Collapsed or partly collapsed hides the play button; shuffle visibility is left to
            // onPageScrolled.
            if (mExpandState != LuckyWheelConstants.PanelState.COLLAPSED) {
                mButtonPlay.setVisibility(View.GONE);
            }
            mExpandState = LuckyWheelConstants.PanelState.COLLAPSED;
        } else {
            if (mExpandState != LuckyWheelConstants.PanelState.IDLE) {
                mButtonPlay.setVisibility(View.GONE);
            }
            mExpandState = LuckyWheelConstants.PanelState.IDLE;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // currentPage is tracked here rather than in the empty onPageSelected, so it follows every
        // scroll callback.
        currentPage = position;
        // The buttons show only when the pager has settled exactly on a song tab; any nonzero
        // offset while dragging hides both.
        if(currentPage == Vars.TAB_SONG && hasSong && Float.compare(positionOffset, 0) == 0) {
            btnShuffle.setVisibility(View.VISIBLE);
            // Play also needs the app bar fully expanded, the same rule onOffsetChanged applies.
            if(mExpandState == LuckyWheelConstants.PanelState.EXPANDED) {
                mButtonPlay.setVisibility(View.VISIBLE);
            } else {
                mButtonPlay.setVisibility(View.GONE);
            }
        } else {
            btnShuffle.setVisibility(View.GONE);
            mButtonPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
