/*
 * Shows a news item in a ViewPager whose first page is a NewsDetailFragment built from the
 * KEY_NEWS_ITEM_SELECT argument, and asks the related-news presenter for more items when the user
 * swipes to the last page. onCreateView creates and attaches the presenter and binds the views. It
 * then calls initViews, which reads the arguments, marks the opened item as seen and sets up the
 * pager. onDestroyView detaches the presenter. The page listener reads newsList by page position,
 * so its entries must line up with the adapter's pages. refreshDetail reloads data unless
 * handleNavigation(true) has asked it to skip one refresh.
 */
package com.jalrolix.mocha.module.newdetails.MainDetailNews.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.callback2.ItemActionListener2;
import app.common.AppSession;
import app.common.CommonUtils;
import app.news.relate.NewsRelateContract;
import app.news.relate.NewsRelatePresenter;
import app.tabs.TabPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.ChildDetailNews.fragment.NewsDetailFragment;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import app.newslist.listener.NewsDetailListener;

import newsmodel.NewsData;
import newsmodel.NewsItem2;

import newsdetail.NewsDetailAdapter;

import java.util.ArrayList;

public class MainNewsDetailFragment extends BaseFragment implements NewsDetailListener {

    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.button_option)
    ImageView ivMore;

    TabPagerAdapter pagerAdapter;

    NewsItem2 newsItem;

    @BindView(butterknife.R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(butterknife.R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.line5)
    View line5;

    @BindView(R.id.layout_back)
    RelativeLayout rlHeader;

    NewsRelateContract presenter;

    @BindView(R.id.tv_category_new)
    TextView tvCategoryNew;

    @BindView(R.id.tab_view_pager)
    ViewPager viewPager;

    /**
     * This is the id sent with each load request as the point to continue from. Zero means unset,
     * and loadNewsData then falls back to the opened item's id.
     */
    long lastId;

    String text = "";

    ArrayList newsList = new ArrayList<>();

    /**
     * Starts at 1 and goes up by one each time the last page is selected.
     */
    int pageIndex = 1;
    int itemCount = 0;
    /**
     * Holds the farthest page reached so far; only moving past it counts as viewing a new item.
     */
    int currentPosition = 0;
    /**
     * This is a one-shot flag that handleNavigation sets and the next refreshDetail clears.
     */
    boolean skipRefresh = false;


    NewsDetailFragment detailFragment = null;


    boolean hasNoData = false;

    /**
     * Read from the arguments and handed unchanged to the child detail page.
     */
    boolean fullData = false;



    public static MainNewsDetailFragment newInstance() {
        MainNewsDetailFragment fragment = new MainNewsDetailFragment();
        return fragment;
    }

    public MainNewsDetailFragment() {
    }

    // Highlights the indicator line of the current page, cycling every five pages.
    private void updateIndicator(int position) {
        // The five lines repeat every five pages: for example, position 7 gives rest 2, so only
        // line3 gets the main colour.
        int rest = position % 5;
        if (rest == 0) {
            line1.setBackgroundResource(R.color.v5_main_color);
            line2.setBackgroundResource(R.color.v5_cancel);
            line3.setBackgroundResource(R.color.v5_cancel);
            line4.setBackgroundResource(R.color.v5_cancel);
            line5.setBackgroundResource(R.color.v5_cancel);
        } else if (rest == 1) {
            line1.setBackgroundResource(R.color.v5_cancel);
            line2.setBackgroundResource(R.color.v5_main_color);
            line3.setBackgroundResource(R.color.v5_cancel);
            line4.setBackgroundResource(R.color.v5_cancel);
            line5.setBackgroundResource(R.color.v5_cancel);
        } else if (rest == 2) {
            line1.setBackgroundResource(R.color.v5_cancel);
            line2.setBackgroundResource(R.color.v5_cancel);
            line3.setBackgroundResource(R.color.v5_main_color);
            line4.setBackgroundResource(R.color.v5_cancel);
            line5.setBackgroundResource(R.color.v5_cancel);
        } else if (rest == 3) {
            line1.setBackgroundResource(R.color.v5_cancel);
            line2.setBackgroundResource(R.color.v5_cancel);
            line3.setBackgroundResource(R.color.v5_cancel);
            line4.setBackgroundResource(R.color.v5_main_color);
            line5.setBackgroundResource(R.color.v5_cancel);
        } else if (rest == 4) {
            line1.setBackgroundResource(R.color.v5_cancel);
            line2.setBackgroundResource(R.color.v5_cancel);
            line3.setBackgroundResource(R.color.v5_cancel);
            line4.setBackgroundResource(R.color.v5_cancel);
            line5.setBackgroundResource(R.color.v5_main_color);
        }
    }

    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_NEWS_ITEM_SELECT", newsItem);
            bundle.putBoolean("full_data", fullData);
            detailFragment = NewsDetailFragment.newInstance(bundle, true);
            pagerAdapter.addFragment(detailFragment, "Home News Detail");
            // Resetting the list to the opened item keeps index 0 matched to the detail page added
            // just above.
            newsList.clear();
            newsList.add(newsItem);
        }
        viewPager.setAdapter(pagerAdapter);


        // This setter replaces any earlier listener, so rebuilding the view does not stack
        // listeners.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.logInfo("----Dev----", "onPageScrolled: " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Logger.logInfo("----Dev----", "onPageSelected: " + position);
                // Any exception thrown in these steps is caught and ignored, so a failure skips
                // the remaining steps for that page selection.
                try {
                    updateIndicator(position);
                    itemCount = pagerAdapter.getCount();
                    // Loading is triggered only on the last page when there is more than one page.
                    // For example, with 4 pages, selecting position 3 raises pageIndex and takes
                    // lastId from the last newsList entry; a lone page at position 0 never loads
                    // more.
                    if (position == itemCount - 1 && position > 0) {
                        pageIndex += 1;
                        lastId = ((NewsItem2) newsList.get(newsList.size() - 1)).getNewsId();
                        loadNewsData();
                    }

                    if (tvCategoryNew != null) {
                        tvCategoryNew.setVisibility(View.VISIBLE);
                        tvCategoryNew.setText(((NewsItem2) newsList.get(position)).getCategoryName());
                    }

                    // Swiping back, for example to 2 after reaching 5, neither marks an item
                    // viewed nor adds a seen id.
                    if (position > currentPosition) {
                        ActivityUtils2.markNewsViewed((NewsItem2) newsList.get(position));
                        currentPosition = position;
                        presenter.addSeenId(((NewsItem2) newsList.get(currentPosition)).getIdFilter());
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onNewsClick(NewsItem2 newsItem2, int position) {

    }

    @Override
    public void onLinkClick(int position, NewsItem2 newsItem2) {

    }


    @Override
    public void onCategoryClick(String text, String address) {

    }


    /**
     * Unlike onNavBackClick, this does nothing when no sliding activity is available.
     */
    public void goBack() {
        if (getSlidingActivity() != null) {
            getSlidingActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btnBack)
    public void onNavBackClick() {
        getSlidingActivity().onBackPressed();
    }


    /**
     * Picks the presenter request from the item's type. Type 3 goes to loadRecent or
     * loadRelateByTag depending on isRecentNews, type 4 goes to loadMore, and any other type goes
     * to loadRelate. Each request gets the same pageIndex and lastId. Nothing is requested while
     * no item has been read.
     */
    public void loadNewsData() {
        if (newsItem == null) return;
        // The first load continues from the opened item, since no later id is known yet.
        if (lastId == 0)
            lastId = newsItem.getNewsId();
        if (newsItem.getType() == 3) {
            if (newsItem.isRecentNews()) {
                presenter.loadRecent(newsItem, pageIndex, lastId);
            } else
                presenter.loadRelateByTag(newsItem, pageIndex, lastId);
        } else if (newsItem.getType() == 4) {
            presenter.loadMore(newsItem, pageIndex, lastId);
        } else {
            presenter.loadRelate(newsItem, pageIndex, lastId);
        }
    }

    public void refreshDetail() {

        // Consumes the flag, so only the one refresh right after returning is skipped.
        if (skipRefresh) {
            skipRefresh = false;
            return;
        }

        // detailFragment is null after onDestroyView, so then only the related list is reloaded.
        if (detailFragment != null) {
            detailFragment.loadData();
        }
        loadNewsData();

    }

    @Override
    public void onPlayVideo(NewsData data, int position, NewsDetailAdapter.VideoHolder holder) {

    }

    @Override
    public void onImageClick(NewsData data) {

    }

    @Override
    public void onNewsOptionClick(NewsItem2 newsItem) {

    }

    /**
     * Coming back only suppresses the next refresh; otherwise a snackbar is shown when the
     * network is not connected.
     */
    public void handleNavigation(boolean fromBack) {
        if (fromBack) {
            skipRefresh = true;
        } else {
            if (!isNetworkConnected()) {
                CommonUtils.showNoNetworkSnackbar(getActivity());
            }
        }
    }


    protected void initViews(View view) {

        // Without arguments, newsItem and fullData keep their earlier values.
        if (getArguments() != null) {
            newsItem = (NewsItem2) getArguments().getSerializable("KEY_NEWS_ITEM_SELECT");
            fullData = getArguments().getBoolean("full_data", false);
        }
        if (newsItem != null) {
            presenter.addSeenId(newsItem.getIdFilter());
            ActivityUtils2.markNewsViewed(newsItem);
        }

        // The pager is attached on every view build; its pages are created only on the first.
        setupViewPager();
        updateIndicator(0);

        if (!TextUtils.isEmpty(newsItem.getCategoryName())) {
            tvCategoryNew.setVisibility(View.VISIBLE);
            tvCategoryNew.setText(newsItem.getCategoryName());
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the header.
            tvCategoryNew.setVisibility(View.INVISIBLE);
        }

        // Uses the shared launch count: a value of 2 or more shows the close button, and 1 or less
        // hides it.
        updateCloseVisibility(AppSession.launchCount);
        // The options dialog reports the chosen action back through handleFeedAction with its
        // request code.
        ivMore.setOnClickListener(v -> MoreOptionsDialogs.showBasicOptionsDialog(getSlidingActivity(), newsItem, new ItemActionListener2() {
            @Override
            public void onItemAction(Object item, int requestCode) {
                handleFeedAction(item, requestCode);
            }
        }));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_main_news_detail, container, false);
        // A new presenter is made for each view. It must exist and the views must be bound before
        // initViews, which calls addSeenId and reads the bound views.
        presenter = new NewsRelatePresenter();
        setUnbinder(ButterKnife.bind(this, view));
        presenter.attachView(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching first stops the presenter from calling into views that are about to be
        // destroyed.
        presenter.detachView();
        detailFragment = null;
        super.onDestroyView();
    }

    @OnClick(R.id.btnClose)
    public void onNavCloseClick() {
        // Closes the stacked articles; resetting to 1 means a later updateCloseVisibility call hides the close button.
        AppSession.launchCount = 1;
        getSlidingActivity().finish();
    }

    /**
     * The argument is a count, not a View visibility constant.
     */
    public void updateCloseVisibility(int visibility) {
        if (visibility > 1) {
            btnClose.setVisibility(View.VISIBLE);
        } else
            btnClose.setVisibility(View.GONE);
    }


}
