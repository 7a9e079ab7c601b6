/*
 * Shows the paged hot-topic list with its own title and a back button. Choosing a topic opens its
 * banner view in the host activity. 300 ms after onActivityCreated, the grid adapter is created
 * with a divider layout and the first page is fetched. Success and final failure both pass through
 * handleTopicList, which clears busy and offset, appends results and moves page forward. One
 * failed call is repeated after 3 seconds before the error screen appears.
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

public class TopicHotFragment extends BaseListFragment<Topic> implements LoadMoreListener {

    private MusicStateManager activityEventHub;
    private TopicGridAdapter topicAdapter;
    private View backButton;
    private TextView titleView;

    /**
     * A null argument means both attempts failed. An empty first page shows the loaded state.
     * Other results are appended and page is incremented.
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

                // The error view's retry calls requestTopics with the loading indicator, starting
                // from the current page.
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
     * The busy flag remains set during the 3 s retry, so other load requests are ignored until
     * handleTopicList or onDetach resets it.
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
        // page is captured at call time, so a retry fetches the same page rather than the next
        // one.
        new ValtelixApi().getHotTopicList(page, pageSize, restAllTopic -> {
            handleTopicList(restAllTopic.getData());
        }, volleyError -> {
            ValtelixLog.logErrorResponse(screenName, volleyError);
            // Example: with offset 0, the first error sets it to 1 and reschedules. A second error
            // calls handleTopicList(null), which returns offset to 0.
            if (offset < 1) {
                offset += 1;
                new Handler().postDelayed(TopicHotFragment.this::fetchTopics, 3000);
                return;
            }

            handleTopicList(null);
        });
    }

    public static TopicHotFragment newInstance() {
        Bundle args = new Bundle();
        TopicHotFragment fragment = new TopicHotFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored while busy, while a refresh is pending, or when hasMore is false.
        if (!busy && !reloadPending && hasMore) {
            startRefresh();
            requestTopics(false);
        }
    }

    @Override
    public void onInternetChanged() {
        if (!NetworkHelper.isNetworkAvailable(activity)) return;
        // An empty list is refreshed when connectivity returns. A populated list is kept.
        if (recyclerView != null && getItems().size() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onItemSelectedView(View view, int position) {
        if (activity == null || topicAdapter == null) return;
        Topic topic = topicAdapter.getTopicAt(position);
        // A null topic from the adapter is skipped.
        if (topic != null){
            activity.openTopicBanner(topic);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // backButton is already set, since onCreateView precedes onActivityCreated.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                goBack();
            }
        });

        // After 300 ms the items are cleared, the adapter and load-more are set up, and the first
        // page is requested with the loading view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearItems();
                topicAdapter = new TopicGridAdapter(activity, getItems(), screenName);
                setupLinearLayoutWithDivider(topicAdapter, R.drawable.home_divider);
                topicAdapter.attachLoadMore(recyclerView, TopicHotFragment.this);
                requestTopics(true);
            }
        }, 300);

        activityEventHub = ApplicationController.getInstance().getCallbackHandler();
        // This registration is matched by removeListener in onDestroyView.
        if (activityEventHub != null) activityEventHub.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null == view) return null;

        titleView = view.findViewById(R.id.tv_title);
        backButton = view.findViewById(R.id.iv_back);

        titleView.setText(getString(R.string.topic_hot));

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
        // Runs after super.onDetach: the hot-topic request is cancelled, and busy, the refresh
        // indicator and the load-more state are reset.
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getListTopicHot");
        busy = false;
        reloadIfPending();
        stopRefresh();
        showListView();
        if (topicAdapter != null) topicAdapter.resetLoadMore();
    }

    @Override
    public void onRefresh() {
        // The refresh begins again at page 1 with paging enabled. reloadPending stops onLoadMore
        // until the result is processed.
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
        return "TopicHotFragment";
    }

}
