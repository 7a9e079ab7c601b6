/*
 * Shows a swipe-to-refresh news list filled by a presenter, with a banner above it that counts
 * newer stories and slides in and out. The presenter is attached in onCreateView, and initViews
 * asks it for cached data and then fresh data. It reports back through onNewsLoaded,
 * onLoadFinished and saveNewsCache, which refill the list, switch the loading and failure views
 * and store the raw JSON. Scrolling up slides the count banner in and scrolling down slides it
 * out, and isAnimating2 lets only one of those animations run at a time. Tapping the banner
 * switches the parent tab to its second page and asks that page for newer news, while a banner ad,
 * when ads are enabled, is loaded alongside and requested again on each refresh.
 */
package com.jalrolix.mocha.module.melvarex.HomeNews.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.melvarex.ChildNews.fragment.ChildNewsFragment;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.v5.home.fragment.TabNewsFragmentV2;

import ads3.AdsHelper;

import app.ads.BannerAdManager;
import app.common.AppSession;
import app.home.HomeBoxAdapter;

import music.MusicStateManager;

import listener.ItemClickListener;
import newsmodel.NewsItem2;

import java.util.ArrayList;

import app.model.response.ChannelResponse;

import news.home.HomeNewsPresenter;
import news.home.HomeNewsView;

public class HomeNewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.loadingFail)
    View loadingFail;
    @BindView(R.id.tvLoadFail)
    TextView tvLoadFail;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tvNewsCount)
    TextView tvNewsCount;


    /**
     * Handed to the adapter in initViews; onNewsLoaded refills this same list in place, with clear
     * and addAll rather than a new assignment, then notifies the adapter.
     */
    ArrayList newsList = new ArrayList<>();

    HomeBoxAdapter adapter;

    LinearLayoutManager layoutManager;

    /**
     * Set by newInstance, or in onCreateView when the system recreates the fragment through its
     * no-argument constructor and this field is still null.
     */
    HomeNewsView presenter;

    private MusicStateManager newsManager;

    /**
     * Becomes true only after a successful load; while it is false, onLoadComplete may start a
     * refresh.
     */
    private boolean hasLoaded = false;

    private BannerAdManager adManager;

    public static HomeNewsFragment newInstance() {

        HomeNewsFragment fragment = new HomeNewsFragment();
        fragment.presenter = new HomeNewsPresenter();
        return fragment;
    }


    public void onNewsLoaded(ChannelResponse newsResponse, boolean hasPlayer) {
        if (newsList == null) newsList = new ArrayList<>();
        stopRefreshing();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A null response, or one with no items, leaves the items already shown in place; only a
        // non-empty result replaces the list.
        if (newsResponse != null && !newsResponse.getData().isEmpty()) {
            newsList.clear();
            newsList.addAll(newsResponse.getData());
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /** A tap on a news row opens the article. */
    @Override
    public void onItemClick(Object item, int position) {
        // Only NewsItem2 items are acted on; clicks on other row types are ignored.
        if (item instanceof NewsItem2) {
            onFeedUpdated((NewsItem2) item);
        }
    }


    /**
     * Shared by showNewsCount and hideNewsCount: while either animation runs, calls to both return
     * early, so a request that arrives mid-animation is dropped rather than queued.
     */
    private boolean isAnimating2 = false;

    public void hideNewsCount() {
        if (tvNewsCount == null) return;
        if (tvNewsCount.getVisibility() == View.GONE) return;
        if (isAnimating2) return;
        isAnimating2 = true;
        // Slides the banner up by its own height over 300 ms; only when that ends is it set GONE,
        // which is the state showNewsCount checks before sliding it back in.
        tvNewsCount.animate()
                .translationY(-tvNewsCount.getHeight()) // chạy lên
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (tvNewsCount != null) {
                            tvNewsCount.setVisibility(View.GONE);
                            // The view's animator keeps its listener across animations, so
                            // clearing it stops this end callback from firing again on a later
                            // animation.
                            tvNewsCount.animate().setListener(null); // gỡ listener
                        }
                        isAnimating2 = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .setDuration(300)
                .start();
    }




    public void onLoadFinished(boolean newsLoaded) {
        loadingView.setVisibility(View.GONE);
        stopRefreshing();
        // On failure the error view appears only when there is nothing to show, so items from the
        // cache or an earlier load stay visible.
        if (!newsLoaded) {
            showLoadFail();
        } else {
            hasLoaded = newsLoaded;
        }

    }


    public void showLoadFail() {
        if (newsList.size() == 0) {
            loadingFail.setVisibility(View.VISIBLE);
        }
    }

    public void saveNewsCache(String newsJson) {
        // Null or empty JSON is ignored, so a blank response never overwrites the cache stored
        // under home_new_v5.
        if (!TextUtils.isEmpty(newsJson)) {
            AppPreferences.getInstance().putString("home_new_v5", newsJson);
        }
    }






    public void scrollToTop(int lastPosition) {
        if (layoutManager != null && recyclerView != null) {
            // Stopping any fling first keeps the ongoing scroll from carrying the list away again
            // after the jump to position 0.
            recyclerView.stopScroll();
            layoutManager.scrollToPosition(0);
        }
    }



    protected void initViews(View rootView) {
        layout_refresh.setOnRefreshListener(this);
        //config UI
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getSlidingActivity());
        // The prefetch count and the view cache are both 11 rows, which keeps more bound rows
        // ready while scrolling.
        layoutManager.setInitialPrefetchItemCount(11);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(11);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(layoutManager);

        //render UI
        adapter = new HomeBoxAdapter(getSlidingActivity(), newsList,this);
        recyclerView.setAdapter(adapter);

        adManager = new BannerAdManager(getSlidingActivity());
        // Ads are set up only when enabled, and the unit key comes from remote config. A ready ad
        // triggers a full adapter refresh so the row that hosts it can show it.
        if (AdsHelper.isAdsEnabled()) {
            String keyAds = FirebaseRemoteConfig.getInstance().getString("AD_PLAYER_MUSIC");
            adManager.init(keyAds, AdSize.MEDIUM_RECTANGLE, new BannerAdManager.AdReadyCallback() {
                @Override
                public void onAdReady(AdView ad) {
                    adapter.notifyDataSetChanged();
                }
            });

            adapter.setBoxListener(adManager);
        }

        // setOnScrollListener fills a single slot that is separate from listeners added with
        // addOnScrollListener, so this does not remove the banner listener added below.
        setupScrollListener();

        // The first load happens only when the list is empty: show the spinner, ask for cached
        // data, then ask for fresh data with loadData(false).
        if (newsList == null || newsList.size() == 0) {
            // load lan dau
            loadingView.setVisibility(View.VISIBLE);
            loadingFail.setVisibility(View.GONE);
            if (presenter != null) {
                presenter.loadCachedData(null);
                presenter.loadData(false);
            }
        }

        tvNewsCount.setOnClickListener(v -> {
            // Kiểm tra xem cha của Fragment hiện tại có phải là TabNewsFragmentV2 không
            if (getParentFragment() != null && getParentFragment() instanceof TabNewsFragmentV2) {
                try {
                    // Ép kiểu cha của Fragment sang TabNewsFragmentV2
                    TabNewsFragmentV2 tabNewsFragmentV2 = (TabNewsFragmentV2) getParentFragment();
                    // Switches to the second tab, hides the banner and resets the session's
                    // new-item count to 0. After that, showNewsCount will not bring the banner
                    // back until the count changes.
                    tabNewsFragmentV2.selectTabPosition(1);
                    hideNewsCount();

                    AppSession.getInstance().setStatus(0);

                    // Kiểm tra xem vị trí 1 có phải là ChildNewsFragment không
                    if (tabNewsFragmentV2.getPagerAdapter() != null && tabNewsFragmentV2.getPagerAdapter().getItem(1) instanceof ChildNewsFragment) {
                        // Ép kiểu Fragment của vị trí 1 sang ChildNewsFragment
                        ChildNewsFragment childNewsFragment = (ChildNewsFragment) tabNewsFragmentV2.getPagerAdapter().getItem(1);
                        // Gọi phương thức của ChildNewsFragment để xử lý logic
                        childNewsFragment.loadNewerNews();
                        // Clears the animation guard while the hide animation may still be
                        // running, so the next scroll can start a show or hide straight away.
                        isAnimating2 = false;
                    }
                } catch (Exception e) {
                    // Any failure while casting or reaching the pager is logged instead of
                    // crashing the click.
                    AppLogger.logErrorWithThrowable(tag, "Exception", e);
                }
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // Any upward or zero vertical move (dy <= 0) shows the banner and any downward
                    // move (dy > 0) hides it; for example, dy = -12 shows it and dy = 8 hides it.
                    if (dy <= 0) {
                        showNewsCount();
                    } else {
                        hideNewsCount();
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(tag, "Exception", e);
                }
            }
        });
    }

    public void setupScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    public void showNewsCount() {
        if (tvNewsCount == null) return;
        if (tvNewsCount.getVisibility() == View.VISIBLE) return;
        if (isAnimating2) return;
        isAnimating2 = true;
        int c = AppSession.getInstance().getStatus();
        // A count of 0 clears the guard that was just set and leaves the banner hidden.
        if (c == 0) {
            isAnimating2 = false;
            return;
        }
        // Cập nhật số lượng tin
        String count = c >= 20 ? "20+" : String.valueOf(c);
        // Counts of 20 and above read 20+: a count of 7 gives "7" and a count of 25 gives "20+".
        tvNewsCount.setText(getResources().getString(R.string.count_news, count));

        // Set y ngoài màn hình phía trên
        tvNewsCount.setY(-tvNewsCount.getHeight());
        // The banner is placed one view height above its spot, made visible, then translated back
        // to 0 over 500 ms.
        tvNewsCount.setVisibility(View.VISIBLE);

        // Animate đến vị trí ban đầu
        tvNewsCount.animate()
                .translationY(0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (tvNewsCount != null) {
                            tvNewsCount.animate().setListener(null);
                        }
                        isAnimating2 = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .setDuration(500)
                .start();


    }


    @Override
    public void onLoadComplete() {
        // Refreshes on its own only with a network connection, no successful load yet, and the
        // list view and presenter still present.
        if (NetworkHelper.isConnectInternet(getSlidingActivity()) && !hasLoaded && recyclerView != null && presenter != null) {    // co internet: thuc hien load data lan dau
            onRefresh();
        }
    }

    @OnClick(R.id.tvLoadFail)
    public void loadFailClick() {
        onRefresh();
    }

    @OnClick(R.id.imvRefresh)
    public void loadFailIconClick() {
        onRefresh();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home_news, container, false);
        // Binding comes first so the injected views exist before initViews uses them, and the
        // presenter is attached before initViews asks it for data.
        setUnbinder(ButterKnife.bind(this, rootView));
        if (presenter == null) presenter = new HomeNewsPresenter();
        presenter.attachView(this);
        ApplicationController application = ApplicationController.getInstance();
        newsManager =application.getCallbackHandler();
        // Registered here and removed in onDestroyView, so the callback handler is not left
        // holding this fragment after its view is gone.
        if(newsManager != null){newsManager.addListener(this);}
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Tear-down mirrors onCreateView: detach the presenter, unregister from the callback
        // handler and destroy the ad before the base class runs.
        presenter.detachView();
        if(newsManager != null) {
            newsManager.removeListener(this);
        }
        if (adManager != null) {
            adManager.destroy();
        }
        super.onDestroyView();
    }



    @Override
    public void onRefresh() {
        // A refresh hides the failure view, reloads cached and network data, and requests a new ad
        // when ads are enabled; it does not show the loading spinner again.
        if (loadingFail != null) {
            loadingFail.setVisibility(View.GONE);
        }
        if (presenter != null) {
            presenter.loadCachedData(null);
            presenter.loadData(false);
            if (adManager != null && AdsHelper.isAdsEnabled()) {
                adManager.requestAd();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // A pending session flag triggers one loadData(true) on start; the flag is cleared only
        // when a presenter exists to take the reload.
        if (AppSession.getInstance().isReady()) {
            if (presenter != null) {
                presenter.loadData(true);
                AppSession.getInstance().setReady(false);
            }
        }
    }


}
