/*
 * Shows one ranking as a list, fetching up to 100 entries per request for the rank passed in the
 * arguments. Loads from onResume, onRefresh, retry and network changes all go through
 * loadDataIfIdle, whose busy flag lets only one request run at a time. requestRankData sends the
 * request, and both its success and error callbacks end in showData. showData clears busy and
 * shows the list, the empty state or the error view. Item taps play songs, open albums or play
 * videos through the host activity.
 */
package app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.RankModel;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;

import app.valtelix.api.ValtelixApi;
import app.base3.BaseListFragment;
import app.base3.LoadMoreListener;
import app.callback2.SongActionListener;
import app.valtelix.callback.AllModelClickListener;
import app.ui.common.ToastUtil;
import app.image2.ValtelixLog;
import app.image2.ModelConverter;

import music.MusicStateManager;

import java.util.List;

import adapters.RankItemAdapter;

public class RankChildFragment extends BaseListFragment<AllModel> implements LoadMoreListener, AllModelClickListener, SongActionListener {
    private TabValtelixActivity valtelixActivity;
    private RankModel rank;
    /**
     * Stays 1 when there are no arguments; otherwise it comes from the "type" argument and selects
     * both the request category and whether images are assigned to loaded items.
     */
    private int rankType = 1;
    /**
     * Kept in a field rather than the bundle, so a fragment recreated by the system has no
     * listener; showData null-checks it.
     */
    private OnLoadedListener loadedListener;

    private RankItemAdapter adapter;
    private MusicStateManager playbackManager;

    public static RankChildFragment newInstance(Bundle bundle, OnLoadedListener loadedListener) {
        RankChildFragment f = new RankChildFragment();
        f.loadedListener = loadedListener;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            rank = (RankModel) getArguments().getSerializable("DATA");
            rankType = getArguments().getInt("type");
        }
        adapter = new RankItemAdapter(valtelixActivity, getItems(), screenName);
        adapter.setShowRank(true);
        adapter.setShowMore(false);
        refreshLayout2.setEnabled(false);
        setupLinearLayout(adapter);
        playbackManager = ApplicationController.getInstance().getCallbackHandler();
        if (playbackManager != null) {
            // Removed again in onDestroyView.
            playbackManager.addListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException for any other host; every later call on valtelixActivity
        // relies on this cast.
        this.valtelixActivity = (TabValtelixActivity) activity;
    }

    protected void showData(List<AllModel> data) {
        busy = false;
        // Resets the failure counter read by onLoadError, so each new request starts from zero
        // failures.
        offset = 0;
        try {
            updateHasMore(data);
            // Null means the request failed, since onLoadError passes null; an empty list means
            // the server answered with no items.
            if (data == null) {
                // On a failed reload the old rows are cleared, so the error view does not sit over
                // stale data.
                if (reloadPending) {
                    reloadPending = false;
                    clearItems();
                    adapter.notifyDataSetChanged();
                }
                stopRefresh();
                adapter.resetLoadMore();
                showError(v -> onRetryClick(v));
            } else {
                // The empty state appears only when both the list and the response are empty; an
                // empty page after earlier pages takes the other branch and keeps the list
                // visible.
                if (getItems().isEmpty() && data.isEmpty()) {
                    reloadIfPending();
                    stopRefresh();
                    showLoadedState();
                } else {
                    reloadIfPending();
                    stopRefresh();
                    showListView();
                    if (rankType == 1) {
                        ModelConverter.assignImages(data, 3);
                    }
                    appendItems(data);
                    adapter.resetLoadMore();
                    adapter.notifyDataSetChanged();
                    // Advances the page sent by the next requestRankData; onRefresh puts it back
                    // to 1.
                    page++;
                }
                if (loadedListener != null) {
                    loadedListener.onLoaded();
                }
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }


    @Override
    public void onRefresh() {
        reloadPending = true;
        // Resets paging before loading; the false argument skips the loading view, unlike onResume
        // and retry.
        hasMore = true;
        page = 1;
        loadDataIfIdle(false);
    }

    private void loadDataIfIdle(boolean isRefresh) {
        // A call made while a request is in flight is dropped; busy is cleared only in showData.
        if (!busy) {
            if (isRefresh && loadingView != null)
                loadingView.showLoading();
            busy = true;
            requestRankData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemMenuClick(View v, int position) {
        if (valtelixActivity == null || adapter == null) return;
        AllModel song = adapter.getModel(position);
        if (song != null) {
            song.setSource(3);
            // Type 1 plays the whole current list from the tapped position, 2 and 101 open the
            // album, 3 plays the video, and other types do nothing.
            switch (song.type) {
                case 1:
                    PlayingList list = new PlayingList(getItems(), 0, 3);
                    list.setName(song.getName());
                    valtelixActivity.playPlayingList(list, position);
                    break;

                case 2:
                case 101:
                    valtelixActivity.openValtelixAlbum(song);
                    break;
                case 3:
                    valtelixActivity.playVideo(song);
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemLongClickView(View view, int pos) {
        if (valtelixActivity == null || adapter == null) return;
        AllModel song = adapter.getModel(pos);
        valtelixActivity.showMediaOptions(song, this);
    }

    @Override
    public void onSongAction(AllModel item) {

    }

    @Override
    public void onAllModelClick(AllModel allModel) {
        if (valtelixActivity != null && adapter != null && allModel != null) {
            // The network check comes first, so offline taps show a toast and no download check
            // runs.
            if (!NetworkHelper.isNetworkAvailable(valtelixActivity)) {
                ToastUtil.show(valtelixActivity, valtelixActivity.getString(R.string.msg_no_network_title));
                return;
            }
            valtelixActivity.checkBeforeDownload(allModel, this);
        }
    }

    @Override
    public void onDestroyView() {
        if (playbackManager != null) {
            playbackManager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "ChildRankFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning to the screen does not refetch or
        // duplicate rows.
        if (getItems().size() == 0) {
            loadDataIfIdle(true);
        }
    }

    private void requestRankData() {
        if (valtelixActivity != null && rank != null) {
            int detailType = rank.getType();
            // With rankType 3, rank types 50, 51 and 52 are sent as 53, 54 and 55; for example 51
            // becomes 54, and any other pair sends rank.getType() unchanged.
            if (rankType == 3 && rank.getType() == 50) {
                detailType = 53;
            } else if (rankType == 3 && rank.getType() == 51) {
                detailType = 54;
            } else if (rankType == 3 && rank.getType() == 52) {
                detailType = 55;
            }
            ValtelixApi valtelixApi = new ValtelixApi();
            valtelixApi.getRankDetail(rankType, detailType, page, 100, response -> onDataLoaded(response), error -> onLoadError(error));
        }
    }

    private void onDataLoaded(RestAllModel response) {
        showData(response.getData());
    }

    private void onLoadError(VolleyError error) {
        ValtelixLog.logErrorResponse(screenName, error);
        // showData sets offset to 0, so the first failure makes it 1, the offset < 1 test fails,
        // and showData(null) shows the error view.
        offset++;
        if (offset < 1) {
            requestRankData();
        } else {
            showData(null);
        }
    }

    private void onRetryClick(View view) {
        loadDataIfIdle(true);
    }

    @Override
    public void onInternetChanged() {
        // Refreshes only when the network is back, the list view exists and nothing has been
        // loaded yet.
        if (NetworkHelper.isNetworkAvailable(valtelixActivity) && recyclerView != null && getItems().size() == 0) {
            onRefresh();
        }
    }

    interface OnLoadedListener {
        void onLoaded();
    }
}
