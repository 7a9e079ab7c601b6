/*
 * Shows the paged top-hit topic list under a fixed title and back button. Selecting a topic opens
 * its list through the host activity. The adapter and divider layout are built 300 ms after
 * onActivityCreated, and then page 1 is requested. Every result or final failure ends in
 * handleTopicList, which resets the inherited busy and offset flags, appends rows and advances
 * page. A failed request is retried once after 3 seconds before the error view is shown.
 */
package app.valtelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base3.BaseListFragment;
import app.base3.LoadMoreListener;
import app.callback2.DebouncedClickListener;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;
import app.network.RequestManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllTopic;

import java.util.ArrayList;

import music.MusicStateManager;
import valtelix.home.adapter.TopicGridAdapter;

public class TopHitFragment extends BaseListFragment<Topic> implements LoadMoreListener {

    private MusicStateManager activityEventHub;
    private TopicGridAdapter topicAdapter;
    private View backButton;
    private TextView titleView;

    /**
     * A null list means the request failed twice. An empty list with nothing shown yet gives the
     * loaded state. Any other list is appended and page advances.
     */
    private void handleTopicList(ArrayList ArrayList) {
        ValtelixLog.logTrace(screenName, "doAddResult ...............");
        offset = 0;
        busy = false;
        try {
            topicAdapter.resetLoadMore();
            updateHasMore(ArrayList);

            if (ArrayList == null) {
                if (reloadPending) reloadPending = false;

                stopRefresh();

                // The retry action calls requestTopics with the loading view, starting from the
                // current page.
                showError(v -> requestTopics(true));
            } else {
                if (getItems().size() == 0 && ArrayList.size() == 0) {
                    stopRefresh();
                    showLoadedState();
                    reloadIfPending();
                } else {
                    reloadIfPending();
                    stopRefresh();
                    showListView();

                    appendItems(ArrayList);
                    topicAdapter.notifyDataSetChanged();
                    page += 1;
                }
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    /**
     * busy stays true across the delayed retry, so paging or refresh calls made in between are
     * dropped until handleTopicList or onDetach clears it.
     */
    private void requestTopics(boolean showLoading) {
        if (!busy) {
            if (showLoading && loadingView != null) loadingView.showLoading();

            busy = true;

            fetchTopics();
        }
    }

    // On error, retry once after a short delay before showing the error state
    private void fetchTopics() {
        // page is read when the call is made, so the 3 s retry asks for the same page again.
        new ValtelixApi().getTopHitList(page, pageSize, restAllTopic -> {
            handleTopicList(restAllTopic.getData());
        }, volleyError -> {
            ValtelixLog.logErrorResponse(screenName, volleyError);
            // Trace: with offset 0, the first failure sets it to 1 and schedules a retry. A second
            // failure reaches handleTopicList(null), which sets offset back to 0.
            if (offset < 1) {
                offset += 1;
                new Handler().postDelayed(TopHitFragment.this::fetchTopics, 3000);
                return;
            }

            handleTopicList(null);
        });
    }

    public static TopHitFragment newInstance() {
        Bundle args = new Bundle();
        TopHitFragment fragment = new TopHitFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Paging waits while a request is out, while a refresh is pending, or once hasMore is
        // false.
        if (!busy && !reloadPending && hasMore) {
            startRefresh();
            requestTopics(false);
        }
    }

    @Override
    public void onInternetChanged() {
        if (!NetworkHelper.isNetworkAvailable(activity)) return;
        // The list reloads only when it is empty once the network is back.
        if (recyclerView != null && getItems().size() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onItemSelectedView(View view, int position) {
        if (activity == null || topicAdapter == null) return;
        Topic topic = topicAdapter.getTopicAt(position);
        // getTopicAt may return null, and that case is ignored.
        if (topic != null){
            activity.openTopicList(topic);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // backButton was found in onCreateView, which runs before onActivityCreated.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                goBack();
            }
        });

        // This is deferred 300 ms. The items are cleared, the adapter is built on getItems(),
        // load-more is attached, and only then is the first page requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearItems();
                topicAdapter = new TopicGridAdapter(activity, getItems(), screenName);
                setupLinearLayoutWithDivider(topicAdapter, R.drawable.home_divider);
                topicAdapter.attachLoadMore(recyclerView, TopHitFragment.this);
                requestTopics(true);
            }
        }, 300);

        activityEventHub = ApplicationController.getInstance().getCallbackHandler();
        // This registration is undone in onDestroyView.
        if (activityEventHub != null) activityEventHub.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null == view) return null;

        titleView = view.findViewById(R.id.tv_title);
        backButton = view.findViewById(R.id.iv_back);

        titleView.setText(getString(R.string.tophit));

        return view;
    }

    @Override
    public void onDestroyView() {
        if (activityEventHub != null) activityEventHub.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // super.onDetach has already run here. The top-hit request is then cancelled, and busy,
        // the refresh indicator and the load-more state are reset.
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getListTophit");
        busy = false;
        reloadIfPending();
        stopRefresh();
        showListView();
        if (topicAdapter != null) topicAdapter.resetLoadMore();
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 and turns paging back on. reloadPending keeps
        // onLoadMore idle until the result is handled.
        reloadPending = true;
        hasMore = true;
        page = 1;
        requestTopics(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot;
    }

    @Override
    public String getScreenName() {
        return "TopHitFragment";
    }

}
