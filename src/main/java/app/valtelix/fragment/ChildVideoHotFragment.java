/*
 * Shows a paged two-column grid of videos, loading the hot list when the "type" argument is 0 and
 * the new list otherwise. Setup runs 300 ms after onActivityCreated: the adapter is attached and
 * the first page is requested. Success and final failure both end in handleResult, which updates
 * the shared list state, filters the items and advances page. busy stops loadData from starting
 * another request while one is pending. offset counts retries.
 */
package app.valtelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base3.BaseListFragment;
import app.base3.LoadMoreListener;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;
import music.MusicStateManager;
import app.network.RequestManager;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;
import com.jalrolix.mocha.module.valtelix.widget.OvershootItemAnimator;

import java.util.ArrayList;
import java.util.List;

import valtelix.home.adapter.MediaListAdapter;

public class ChildVideoHotFragment extends BaseListFragment<AllModel> implements LoadMoreListener {
    private static final String TAG = "ChildVideoHotFragment";

    private MediaListAdapter videoAdapter;
    private MusicStateManager playbackManager;
    int type = 0;
    View toolbar;

    /**
     * Runs for every finished request, successful or finally failed. It first clears busy and the
     * retry counter so the next request starts fresh, then updates hasMore from the output before
     * branching.
     */
    private void handleResult(List<AllModel> output) {
        ValtelixLog.logTrace(TAG, "doAddResult ...............");
        offset = 0;
        busy = false;
        try {
            videoAdapter.resetLoadMore();
            updateHasMore(output);
            if (output == null) {
                // result is null => lỗi khi call api
                if (reloadPending) {
                    reloadPending = false;
                }
                stopRefresh();
                // The error view's retry action calls loadData(true), which shows the loading view
                // again.
                showError(this::onRetryClick);
            } else if (getItems().size() == 0 &&
                    output.size() == 0) {
                stopRefresh();
                showLoadedState();
                reloadIfPending();

            } else {
                reloadIfPending();
                stopRefresh();
                showListView();
                List<AllModel> trackModelList = new ArrayList<>();
                for (int i = 0; i < output.size(); i++) {
                    // only video items (type 3) are shown
                    if (output.get(i) != null && output.get(i).getType() == 3) {
                        trackModelList.add(output.get(i));
                    }
                }
                appendItems(trackModelList);
                videoAdapter.notifyDataSetChanged();
                // page advances only in this branch, even when filtering removes every item. The
                // null and all-empty branches leave it unchanged, so the next load asks for the
                // same page.
                page++;
            }
        } catch (Exception e) {
            ValtelixLog.logException(TAG, e);
        }
    }

    private void loadData(boolean showLoading) {
        // Calls made while a request is still pending are dropped, not queued.
        if (!busy) {
            if (showLoading) {
                if (loadingView != null) loadingView.showLoading();
            }
            busy = true;
            requestData();
        }
    }

    private void onRetryClick(View view) {
        loadData(true);
    }

    private void onHotVideosLoaded(RestAllModel restAllModel) {
        handleResult(restAllModel.getData());
    }

    private void onHotError(VolleyError volleyError) {
        ValtelixLog.logErrorResponse(TAG, volleyError);
        // offset serves as the retry counter. The first failure (offset 0) schedules one retry of
        // the same page after 3000 ms. A second failure (offset 1) passes null to handleResult,
        // which resets offset; onNewError follows the same rule.
        if (offset < 1) {
            offset++;
            new Handler().postDelayed(ChildVideoHotFragment.this::requestData, 3000);
        } else {
            handleResult(null);
        }
    }

    private void onNewVideosLoaded(RestAllModel restAllModel) {
        handleResult(restAllModel.getData());
    }

    private void onNewError(VolleyError volleyError) {
        ValtelixLog.logErrorResponse(TAG, volleyError);
        if (offset < 1) {
            offset++;
            new Handler().postDelayed(ChildVideoHotFragment.this::requestData, 3000);
        } else {
            handleResult(null);
        }

    }

    /**
     * Clears any old items before building the adapter over getItems. It then attaches load-more
     * to the recycler and starts the first load with the loading view shown.
     */
    private void setupAdapter() {
        clearItems();
        videoAdapter = new MediaListAdapter(activity, getItems(), TAG);
        setupGridLayout(videoAdapter, 2, R.dimen.spacing_normal, true);
        recyclerView.setItemAnimator(new OvershootItemAnimator());
        videoAdapter.attachLoadMore(recyclerView, this);
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot;
    }

    @Override
    public String getScreenName() {
        return "ChildVideoHotFragment";
    }

    private void requestData() {
        // type is read from the arguments in onActivityCreated; any value other than 0 selects the
        // new-video list.
        if (type == 0) {
            new ValtelixApi().getHotVideoList(page, pageSize,
                    response -> onHotVideosLoaded(response),
                    error -> onHotError(error));
        } else {
            new ValtelixApi().getNewVideoList(page, pageSize,
                    response -> onNewVideosLoaded(response),
                    error -> onNewError(error));

        }
    }

    public static ChildVideoHotFragment newInstance(Bundle args) {
        ChildVideoHotFragment fragment = new ChildVideoHotFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onLoadMore() {
        // Load-more is ignored while busy, while a refresh is pending, or once hasMore is false.
        if (!busy) {
            if (!reloadPending && hasMore) {
                startRefresh();
                loadData(false);
            }
        }
    }


    @Override
    public void onInternetChanged() {
        // A refresh after connectivity returns happens only when the list is empty, so existing
        // items are not reloaded.
        if (NetworkHelper.isNetworkAvailable(activity) && recyclerView != null && getItems().size() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The Handler uses the looper of the thread running onActivityCreated; setupAdapter runs
        // on it 300 ms later.
        new Handler().postDelayed(this::setupAdapter, 300);

        // Registers with the shared playback manager; onDestroyView removes the registration.
        playbackManager = ApplicationController.getInstance().getCallbackHandler();
        if (playbackManager != null) {
            playbackManager.addListener(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root == null) return null;
        toolbar = root.findViewById(R.id.layout_toolbar);
        toolbar.setVisibility(View.GONE);

        return root;
    }
    @Override
    public void onDestroyView() {
        // Remove the listener
        if (playbackManager != null) {
            playbackManager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cancels in-flight requests for both list endpoints, then resets busy, refresh and
        // load-more state so a reattached fragment can load again.
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getListVideoHot");
        RequestManager.getInstance().cancelRequests("/KeengWSRestful/ws/common/getListVideoNewV4");
        busy = false;
        stopRefresh();
        reloadIfPending();
        showListView();
        if (videoAdapter != null) videoAdapter.resetLoadMore();
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 and marks a reload as pending; hasMore is switched back on so
        // load-more works again afterwards.
        reloadPending = true;
        hasMore = true;
        page = 1;
        loadData(false);
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        if (activity != null && videoAdapter != null) {
            // A position without an item does nothing; otherwise the item is tagged with source 23
            // before it is opened.
            AllModel allModel = videoAdapter.getItemAt(position);
            if (allModel != null) {
                allModel.setSource(23);
                activity.openMedia(allModel);
            }
        }
    }
}
