/*
 * Shows a paged list of hot news items and opens the detail screen for a tapped item. onCreate
 * attaches the adapter through AdapterWrapper so that a loading row can be added, then requests
 * page 1. The scroll listener records visible positions on every scroll. When scrolling stops at
 * the end of the list, it advances the page and requests it. Three fields coordinate paging: page
 * is the page being requested, loading blocks overlapping requests, and noMoreData stops paging
 * after an empty response.
 */
package com.jalrolix.mocha.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.NewsHotModel;
import com.jalrolix.mocha.database.model.onmedia.RestNewsHot;
import com.jalrolix.mocha.restful.WSOnMedia;

import app.adapter2.HotNewsAdapter;

import java.util.ArrayList;

import headerfooter.HeaderFooterHelper;

import headerfooter.AdapterWrapper;

public class NewsHotActivity extends BaseSlidingFragmentActivity implements HotNewsAdapter.HotNewsListener {

    private View backButton;
    private RecyclerView recyclerView;

    private HotNewsAdapter newsAdapter;
    AdapterWrapper footerAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * The list given to HotNewsAdapter. Responses append to it, and a page-1 response replaces its
     * contents.
     */
    private ArrayList newsList = new ArrayList<>();
    private int page = 1;

    private View loadingView;
    private View loadMoreView;
    private View footerView;
    /**
     * Set by the scroll listener before a next-page request and cleared in both response
     * callbacks. The first load from onCreate does not set it.
     */
    private boolean loading = false;
    /**
     * Never reset here once true, so reaching the end of the feed is final for this screen.
     */
    private boolean noMoreData = false;

    /**
     * These three are updated in onScrolled and read when scrolling goes idle.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private int totalItemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_hot);
        setStatusBarTransparent(true);

        backButton = findViewById(R.id.ab_back_btn);
        loadingView = findViewById(R.id.layout_loading);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        newsAdapter = new HotNewsAdapter(getBaseContext(), newsList, this);
        footerAdapter = new AdapterWrapper(newsAdapter);
        recyclerView.setAdapter(footerAdapter);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.item_onmedia_loading_footer, null, true);
        loadMoreView = footerView.findViewById(R.id.layout_loadmore);
        loadMoreView.setVisibility(View.GONE);
        // The inflated loading row is attached through HeaderFooterHelper. Only its load-more part
        // is toggled, and it starts hidden.
        HeaderFooterHelper.addHeader(recyclerView, footerView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupScrollListener();
        loadNewsHotList();
    }

    private void loadNewsHotList() {
        // The full-screen loading view appears only for the first page. Later pages use the
        // load-more row that loadNextPage shows.
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        WSOnMedia wsOnMedia = new WSOnMedia((ApplicationController) getApplication());
        wsOnMedia.getNewsHotList(page, new Response.Listener<RestNewsHot>() {
            @Override
            public void onResponse(RestNewsHot newsHot) {
                loading = false;
                // Empty or null data sets noMoreData, so paging stops being requested.
                if (newsHot == null || newsHot.getData() == null || newsHot.getData().size() == 0) {
                    noMoreData = true;
                } else {
                    if (page == 1) {
                        newsList.clear();
                    }
                    newsList.addAll(newsHot.getData());
                    // The wrapper is notified because it is the adapter attached to the
                    // RecyclerView.
                    footerAdapter.notifyDataSetChanged();
                }
                loadingView.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                if (page > 1) {
                    page -= 1;
                }
                showToastResAsync(R.string.e601_error_but_undefined);
                loadingView.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The page number advances before the request and is rolled back on error. A failed page
     * is requested again on the next attempt.
     */
    private void loadNextPage() {
        page += 1;
        loadMoreView.setVisibility(View.VISIBLE);
        loadNewsHotList();
    }

    private void setupScrollListener() {
        RecyclerView.OnScrollListener scrollListener = ((ApplicationController) getApplication()).createRecyclerScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!noMoreData) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Paging needs the last visible item to be the final item and the list to
                        // be scrolled past its first item. Example: with 20 items, a last visible
                        // position of 19 gives 20 >= 20. The firstVisiblePosition > 0 test keeps a
                        // list that fits on one screen from paging while at rest.
                        boolean canPaging = lastVisiblePosition + 1 >= totalItemCount && firstVisiblePosition > 0;
                        if (!loading && canPaging) {
                            // Set before the request so that another idle event cannot start a
                            // second one.
                            loading = true;
                            loadNextPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onNewsClick(NewsHotModel item) {
        // The item goes in as a Serializable extra under NEWS_HOT_ITEM, the key
        // NewsHotDetailActivity reads back.
        Intent intent = new Intent(getApplication(), NewsHotDetailActivity.class);
        intent.putExtra("NEWS_HOT_ITEM", item);
        startActivity(intent);
    }
}
