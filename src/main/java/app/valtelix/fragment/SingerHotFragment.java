/*
 * Shows hot singers as a three-column grid of topics, 30 per page, under a titled toolbar with a
 * back button. onActivityCreated posts a setup delayed by 300 ms that builds the grid, the adapter
 * and the scroll listeners, then starts the first load. loadData sets busy, and requestData asks
 * for the page held in page4. Success and the retry-exhausted error both reach addResults, which
 * appends every returned topic unfiltered and advances page4. Tapping an item's menu opens that
 * topic in the activity.
 */
package app.valtelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base3.BaseListFragment;
import app.base3.LoadMoreListener;
import app.callback2.DebouncedClickListener;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;
import app.network.RequestManager;

import music.MusicStateManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllTopic;
import com.jalrolix.mocha.module.valtelix.widget.CustomGridLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.GridSpacingItemDecoration;

import java.util.ArrayList;

import valtelix.home.adapter.TopicListAdapter;

public class SingerHotFragment extends BaseListFragment<Topic> implements LoadMoreListener {

    private MusicStateManager connectionListener;
    /**
     * Page counter for this list, used in place of the base class page. It starts at 1, advances
     * after each non-null result and goes back to 1 on refresh.
     */
    private int page4 = 1;
    private TopicListAdapter adapter9;
    private TextView titleView;
    private View backButton;

    public SingerHotFragment() {
        // Set in the constructor so every singer request, including the first, asks for 30 items.
        super.pageSize = 30;
    }

    private void addResults(ArrayList result) {
        ValtelixLog.logTrace(screenName, "doAddResult ...............");
        // offset counts retries of the current request. busy is cleared before the try, so an
        // exception below cannot block loadData.
        offset = 0;
        busy = false;
        try {
            adapter9.resetLoadMore();
            updateHasMore(result);
            // A null result means the request failed twice. The error view's retry runs
            // loadData(true) with the full loading view.
            if (result == null) {
                if (reloadPending) {
                    reloadPending = false;
                }
                stopRefresh();
                showError(view -> loadData(true));
                return;
            }
            // An empty first page shows the loaded (empty) state. An empty later page appends
            // nothing but still advances page4.
            if (getItems().isEmpty() && result.isEmpty()) {
                stopRefresh();
                showLoadedState();
                reloadIfPending();
            } else {
                reloadIfPending();
                stopRefresh();
                showListView();
                // There is no type filter here: every returned topic is appended, so a page of 30
                // adds 30 cells.
                appendItems(result);
                adapter9.notifyDataSetChanged();
                page4++;
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    private void loadData(boolean showLoading) {
        if (!busy) {
            if (showLoading) {
                if (loadingView != null) loadingView.showLoading();
            }
            busy = true;
            requestData();
        }
    }


    private void requestData() {
        new ValtelixApi().getSingerList(page4, pageSize, new Response.Listener<RestAllTopic>() {

            @Override
            public void onResponse(RestAllTopic response) {
                handleTopicResponse(response);
            }

            // Helper on the anonymous listener, not on the fragment; it hands the parsed data to
            // addResults.
            public void handleTopicResponse(RestAllTopic restAllTopic) {
                addResults(restAllTopic.getData());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ValtelixLog.logErrorResponse(screenName, error);
                // Retries once. offset goes from 0 to 1 and requestData runs again after 3000 ms
                // for the same page4, with busy still set. A second failure passes null to
                // addResults.
                if (offset < 1) {
                    offset++;
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            requestData();
                        }
                    }, 3000);
                } else {
                    addResults(null);
                }
            }

        });
    }

    public static SingerHotFragment newInstance() {
        Bundle args = new Bundle();
        SingerHotFragment fragment = new SingerHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot;
    }

    @Override
    public void onLoadMore() {
        if(!busy && !reloadPending && hasMore){
            startRefresh();
            loadData(false);
        }
    }

    @Override
    public void onInternetChanged() {
        if (NetworkHelper.isNetworkAvailable(activity) && recyclerView != null) {
            if (getItems().size() == 0) {
                onRefresh();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                goBack();
            }
        });
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                clearItems();
                adapter9 = new TopicListAdapter(activity, getItems(), screenName);

                // Three columns; the spacing decoration below also receives 3.
                CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(activity, 3);
                // setHasFixedSize tells RecyclerView that adapter changes do not change its own
                // size.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(gridLayoutManager);
                GridSpacingItemDecoration spDecoration = new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.padding_normal), true);
                recyclerView.addItemDecoration(spDecoration);
                recyclerView.setAdapter(adapter9);
                // The fragment is registered as the item, scroll and load-more listener;
                // onLoadMore is reached through attachLoadMore.
                adapter9.setListener(SingerHotFragment.this);
                adapter9.attachScrollListener(recyclerView, SingerHotFragment.this);
                adapter9.attachLoadMore(recyclerView, SingerHotFragment.this);

                // The first load shows the full loading view. Later pages come from onLoadMore
                // through loadData(false).
                loadData(true);
            }
        }, 300);
        connectionListener = ApplicationController.getInstance().getCallbackHandler();
        if (connectionListener != null)
            connectionListener.register(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View resultView = super.onCreateView(inflater, container, savedInstanceState);
        if (resultView == null) return null;
        titleView = resultView.findViewById(R.id.tv_title);
        backButton = resultView.findViewById(R.id.iv_back);
        titleView.setText(getString(R.string.singer_hot));
        return resultView;
    }

    @Override
    public void onDestroy() {
        if (adapter9 != null) {
            // Removes the fragment as the adapter's listener before destruction.
            adapter9.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (connectionListener != null)
            connectionListener.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the singer request by its endpoint path and clears busy, after super.onDetach
        // has run.
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getSingerList");
        busy = false;
        reloadIfPending();
        stopRefresh();
        showListView();
        if (adapter9 != null) {
            adapter9.resetLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Resets page4 but not hasMore. hasMore keeps the value from the last updateHasMore call,
        // and loadData does not check it, so the refresh still loads page 1. If a request is
        // running, the call is ignored while reloadPending stays set.
        reloadPending = true;
        page4 = 1;
        loadData(false);
    }

    @Override
    public String getScreenName() {
        return "SingerHotFragment";
    }

    @Override
    public void onItemMenuClick(View v, int position) {
        // adapter9 is null until the delayed setup runs. Any exception from the lookup, including
        // that case, is logged instead of thrown.
        try {
            Topic item = adapter9.getTopicAt(position);
            if (item != null && activity != null) {
                activity.openValtelixTopic(item);
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

}
