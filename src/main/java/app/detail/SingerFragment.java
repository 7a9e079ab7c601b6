/*
 * Shows a singer screen: a header with cover, name and a per-tab count above a tab pager of
 * ChildSingerFragment pages for songs and albums, plus an info page when the topic has singer
 * info. onActivityCreated reads the Topic from the "DATA" argument and closes the screen if there
 * is none. After a 250 ms delay, loadTopic asks ValtelixApi.getSinger for the full singer, and
 * both the success and error paths end in showContent, which builds the pager and fills the
 * header. Two fields are shared across these callbacks: topic, which the server response and
 * child-page callbacks replace, and currentPage, which scroll callbacks set and which drives the
 * header count and the listen-all action. onDetach drops the adapter and cancels pending getSinger
 * requests.
 */
package app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestTopicModel;

import java.util.List;

import pager.TabPagerAdapter;
import app.base3.BaseFragment2;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;
import app.network.RequestManager;

public class SingerFragment extends BaseFragment2
        implements ViewPager.OnPageChangeListener, ChildSingerFragment.SingerInfoListener {
    /**
     * Starts as the Topic from the arguments. onTopicLoaded and onSingerInfo replace it, so
     * updateCounts reads whichever copy arrived last.
     */
    private Topic topic;

    private View backButton;
    private TextView titleText;
    private ImageView coverImage;
    private TextView countText;
    private TextView listenAll;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    /**
     * Set by the cast in onAttach; onListenAllClick uses it to start playback.
     */
    private TabValtelixActivity activity;
    private TabPagerAdapter pagerAdapter;
    /**
     * Stays -1 until the first onPageScrolled. At -1, updateCounts matches no case and selectPage
     * does nothing, so the header keeps its layout state.
     */
    private int currentPage = -1;

    public static SingerFragment newInstance(Bundle bundle) {
        SingerFragment fragment = new SingerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the header count from the Topic totals for the current tab: page 0 shows songs, 1
     * albums and 3 videos. A total of exactly 1 uses the singular string, more uses the plural,
     * and below 1 hides the count. Example: on page 1 with getTotalAlbums() = 4, countText shows
     * music_total_albums formatted with 4 and listenAll is hidden.
     */
    private void updateCounts() {
        // getString needs an attached fragment, so scroll or child callbacks that arrive after
        // detach are ignored.
        if (!isAdded()) {
            return;
        }
        switch (currentPage) {
            case 0:
                long totalSong = topic.getTotalSongs();
                if (totalSong < 1) {
                    countText.setVisibility(View.GONE);
                } else {
                    // Only the songs tab shows listen-all again; every other case hides it. A song
                    // total below 1 leaves its visibility as it was.
                    listenAll.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                    if (totalSong == 1) {
                        countText.setText(getString(R.string.music_total_song, totalSong));
                    } else {
                        countText.setText(getString(R.string.music_total_songs, totalSong));
                    }
                }
                break;
            case 3:
                listenAll.setVisibility(View.GONE);
                long totalVideo = topic.getTotalVideos();
                if (totalVideo < 1) {
                    countText.setVisibility(View.GONE);
                } else {
                    countText.setVisibility(View.VISIBLE);
                    if (totalVideo == 1) {
                        countText.setText(getString(R.string.total_mv, totalVideo));
                    } else {
                        countText.setText(getString(R.string.total_mvs, totalVideo));
                    }
                }
                break;
            case 1:
                listenAll.setVisibility(View.GONE);
                long totalAlbum = topic.getTotalAlbums();
                if (totalAlbum < 1) {
                    countText.setVisibility(View.GONE);
                } else {
                    countText.setVisibility(View.VISIBLE);
                    if (totalAlbum == 1) {
                        countText.setText(getString(R.string.music_total_album, totalAlbum));
                    } else {
                        countText.setText(getString(R.string.music_total_albums, totalAlbum));
                    }
                }
                break;
            // Page 2, the info tab, shows neither count nor listen-all.
            case 2:
                listenAll.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Plays the items the songs tab has loaded, from the start, as a PlayingList. It does nothing
     * on other tabs, when that list is empty, or after onDetach has nulled the adapter. Exceptions
     * are logged, not thrown.
     */
    private void onListenAllClick(View view) {
        if (currentPage == 0 && pagerAdapter != null && activity != null) {
            try {
                Fragment fragment = pagerAdapter.getItem(currentPage);
                if (fragment instanceof ChildSingerFragment) {
                    List items = ((ChildSingerFragment) fragment).getItems();
                    if (!items.isEmpty()) {
                        PlayingList playingList = new PlayingList(items, 0, 5);
                        activity.playPlayingListRange(playingList, 0, 0, 0);
                    }
                }
            } catch (Exception e) {
                ValtelixLog.logException(screenName, e);
            }
        }
    }

    /**
     * Creates a new TabPagerAdapter on every call, so when showContent runs again it replaces the
     * tabs instead of adding to them. Without a topic no page is added, pageNumber stays 0 and
     * EmptyFragment fills the pager.
     */
    private void setupPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        int pageNumber = 0;
        if (topic != null) {
            // position 0
            Bundle data = new Bundle();
            data.putSerializable("DATA", topic);
            // The tabs differ only by this int: 1 under the song title, 2 under the album title.
            data.putInt("type", 1);
            // Passes this fragment, which implements ChildSingerFragment.SingerInfoListener;
            // onSingerInfo below is that callback.
            pagerAdapter.addFragment(ChildSingerFragment.newInstance(data, this), getString(R.string.song));
            pageNumber++;
            // position 1
            data = new Bundle();
            data.putSerializable("DATA", topic);
            pageNumber++;
            data.putInt("type", 2);
            pagerAdapter.addFragment(ChildSingerFragment.newInstance(data, this), getString(R.string.album_valtelix));
            // info tab, only when the singer has info; it is handed the album bundle
            if (!TextUtils.isEmpty(topic.getSingerInfo())) {
                Bundle infoData = new Bundle();
                infoData.putSerializable("DATA", topic);
                pagerAdapter.addFragment(SingerInfoFragment.newInstance(data), getString(R.string.channel_detail_tab_info));
            }
        }
        // With a topic, pageNumber reaches 2. The tab strip is then shown and the offscreen limit
        // is set to 1, so the neighbouring page stays alive.
        if (pageNumber > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setOffscreenPageLimit(pageNumber - 1);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        if (pageNumber == 0) {
            pagerAdapter.addFragment(EmptyFragment.newInstance(), "");
        }
        // TabLayout watches the pager for adapter changes, so linking it before setAdapter still
        // fills in the tab titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Negative pages are ignored, which covers the -1 start value; failures from setCurrentItem
     * are logged.
     */
    public void selectPage(int page) {
        if (page >= 0) {
            try {
                viewPager.setCurrentItem(page);
            } catch (Exception e) {
                ValtelixLog.logException(screenName, e);
            }
        }
    }

    /**
     * Returns if the fragment detached during the 250 ms delay. Otherwise it shows progress and
     * requests the singer by id; the answer arrives in onTopicLoaded or onTopicError.
     */
    private void loadTopic() {
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        new ValtelixApi().getSinger(topic.getSingerId(), this::onTopicLoaded, this::onTopicError);
    }

    /**
     * A response with no data replaces topic with null and closes the screen instead of showing an
     * empty header.
     */
    private void onTopicLoaded(RestTopicModel restTopicModel) {
        topic = restTopicModel.getData();
        if (topic == null) {
            goBack();
        } else {
            showContent();
        }
    }

    /**
     * On a network error the Topic from the arguments is kept and shown, so the screen still opens
     * with what it was given.
     */
    private void onTopicError(VolleyError volleyError) {
        ValtelixLog.logErrorResponse(screenName, volleyError);
        showContent();
    }

    private void onBackClick(View view) {
        goBack();
    }

    /**
     * Runs after either API outcome. It hides progress, rebuilds the pager, recounts, then sets
     * the cover and title only when a topic exists. Both catch blocks only log, so a failure
     * midway leaves the view partly set up.
     */
    private void showContent() {
        try {
            progressBar.setVisibility(View.GONE);
            setupPager(viewPager);
            updateCounts();
            if (topic != null) {
                ImageBusiness.displaySlideImage(topic.getCover(), coverImage, (int) topic.getSingerId());
                titleText.setText(topic.getName());
            }
            if (listenAll != null) listenAll.setOnClickListener(this::onListenAllClick);
        } catch (IllegalStateException e) {
            ValtelixLog.logException(screenName, e);
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_singer;
    }

    @Override
    public String getScreenName() {
        return "SingerFragment";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class returns no view, every view field stays null.
        if (view == null) {
            return null;
        }
        progressBar = view.findViewById(R.id.progress_bar);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        coverImage = view.findViewById(R.id.imvCover);
        countText = view.findViewById(R.id.tv_count);
        titleText = view.findViewById(R.id.tvTitleToolbar);
        listenAll = view.findViewById(R.id.tv_listen_all);
        backButton = view.findViewById(R.id.iv_back);
        return view;
    }

    /**
     * A missing or wrongly typed argument is logged and treated as absent, which closes the screen
     * before the back button or the load is wired.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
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

        backButton.setOnClickListener(this::onBackClick);

        // new Handler() binds to the calling thread's looper, so loadTopic runs on that thread
        // after the delay.
        new Handler().postDelayed(this::loadTopic, 250);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TabValtelixActivity; any other activity throws ClassCastException here.
        this.activity = (TabValtelixActivity) activity;
    }

    /**
     * With the adapter nulled, onListenAllClick does nothing afterwards. Pending singer requests
     * are cancelled by their path through RequestManager.
     */
    @Override
    public void onDetach() {
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        pagerAdapter = null;
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getSinger");
        super.onDetach();
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
    }

    /**
     * currentPage follows scroll callbacks rather than onPageSelected, so the count changes while
     * a swipe is in progress. During a drag, position is the left of the two visible pages.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        updateCounts();
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Returns to the last tracked page; on the first resume currentPage is -1 and nothing moves.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectPage(currentPage);
    }


    /**
     * A child page hands in a newer Topic. The header is recounted without rebuilding the pager.
     */
    @Override
    public void onSingerInfo(Topic topic) {
        this.topic = topic;
        updateCounts();
    }
}
