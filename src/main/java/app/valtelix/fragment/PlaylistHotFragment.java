/*
 * Shows a paged list of hot playlists under a titled toolbar with a back button. onActivityCreated
 * wires the back button and runs initView 300 ms later, which builds the adapter without rank
 * numbers over getItems() and starts the first load. loadData sets busy, and requestData asks for
 * the hot playlist page. The success path and the retry-exhausted error path both end in
 * addResults, which keeps only items of type 20, appends them and advances page. Tapping an item's
 * menu opens that playlist in the activity, and a long press shows the playlist bottom sheet.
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

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllPlaylist;

import java.util.ArrayList;
import java.util.List;

import valtelix.home.adapter.PlayListAdapter;

public class PlaylistHotFragment extends BaseListFragment<PlayListModel> implements LoadMoreListener {

    private MusicStateManager connectionListener;
    private PlayListAdapter adapter8;
    private TextView titleView;
    private View backButton;

    private void addResults(ArrayList result) {
        ValtelixLog.logTrace(screenName, "doAddResult ...............");
        // offset is the retry counter of the current request, and clearing it lets the next
        // request retry once. busy is cleared before the try, so an exception below cannot block
        // loadData.
        offset = 0;
        busy = false;
        try {
            adapter8.resetLoadMore();
            // Receives the full result, before the type filter below.
            updateHasMore(result);
            // A null result means both attempts of the request failed. The error view's retry
            // calls loadData(true).
            if (result == null) {
                if (reloadPending) {
                    reloadPending = false;
                }
                stopRefresh();
                showError(this::onRetryClick);
                return;
            }

            // An empty page with no items shown yet shows the loaded (empty) state. An empty page
            // after earlier pages goes to the else branch, which appends nothing and still
            // advances page.
            if (getItems().isEmpty() && result.isEmpty()) {
                stopRefresh();
                showLoadedState();
                reloadIfPending();
            } else {
                reloadIfPending();
                stopRefresh();
                showListView();
                // only hot playlist items are shown
                List _list = new ArrayList();
                for (int i = 0; i < result.size(); i++) {
                    // Example: 20 playlists, 12 of them of type 20, append 12 rows. Null entries
                    // and any other type are left out.
                    if (result.get(i) != null && (((PlayListModel) result.get(i)).getType() == 20)) {
                        _list.add((PlayListModel) result.get(i));
                    }
                }
                appendItems(_list);
                adapter8.notifyDataSetChanged();
                // Advances only when a non-null result arrives; onRefresh resets it to 1.
                page++;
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

    private void onRetryClick(View view) {
        loadData(true);
    }

    private void handleResponse(RestAllPlaylist restAllPlaylist) {
        addResults(restAllPlaylist.getData());
    }

    /**
     * First failure: offset goes to 1 and the same page is requested again after 3000 ms, while
     * busy stays set. Second failure in a row: addResults(null) shows the error view and resets
     * offset.
     */
    private void onLoadError(VolleyError error) {
        ValtelixLog.logErrorResponse(screenName, error);
        if (offset < 1) {
            offset++;
            new Handler().postDelayed(this::requestData, 3000);
        } else {
            addResults(null);
        }
    }

    private void initView() {
        clearItems();
        adapter8 = new PlayListAdapter(activity, getItems(), screenName);
        // Hides rank numbers in the rows.
        adapter8.setShowRank(false);
        setupLinearLayout(adapter8);
        // Adds only a top padding of the padding_8 dimension; left, right and bottom padding are
        // set to 0.
        recyclerView.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.padding_8), 0, 0);
        adapter8.attachLoadMore(recyclerView, this);
        loadData(true);
    }

    private void requestData() {
        // Requests the current page with pageSize items. onDetach cancels this request by its
        // endpoint path.
        new ValtelixApi().getHotPlaylistList(page, pageSize,
                response -> handleResponse(response),
                this::onLoadError);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot;
    }

    public static PlaylistHotFragment newInstance() {
        return new PlaylistHotFragment();
    }

    @Override
    public void onLoadMore() {
        // Loads the next page only when no request is outstanding, no refresh is pending and more
        // pages are reported.
        if(!busy && !reloadPending && hasMore){
            startRefresh();
            loadData(false);
        }
    }

    @Override
    public void onInternetChanged() {
        if (NetworkHelper.isNetworkAvailable(activity) && recyclerView != null) {
            // Reloads only when nothing is shown, so regaining the network does not replace a
            // filled list.
            if (getItems().size() == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onItemLongClickView(View v, int position) {
        if (activity != null && adapter8 != null) {
            PlayListModel item = adapter8.getPlayListAt(position);
            activity.showPlaylistBottomSheet(item);
        }
    }

    @Override
    public void onItemMenuClick(View v, int position) {
        if (activity != null && adapter8 != null) {
            PlayListModel item = adapter8.getPlayListAt(position);
            if (item != null) {
                activity.openValtelixPlaylist(item);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                goBack();
            }
        });
        // initView is deferred by 300 ms. Until then adapter8 is null, so onItemMenuClick and
        // onItemLongClickView do nothing.
        new Handler().postDelayed(this::initView, 300);
        connectionListener = ApplicationController.getInstance().getCallbackHandler();
        if (connectionListener != null)
            connectionListener.register(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View resultView = super.onCreateView(inflater, container, savedInstanceState);
        // Returns null without looking up views when the base class creates no view.
        if(resultView == null) return  null;
        titleView = resultView.findViewById(R.id.tv_title);
        backButton = resultView.findViewById(R.id.iv_back);
        titleView.setText(getString(R.string.playlist_hot));
        return resultView;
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
        // Here super.onDetach runs first. The cleanup then cancels the hot playlist request and
        // clears busy, so loadData is not blocked later.
        RequestManager.getInstance().cancelRequests("/KeengWSRestful/ws/common/getListPlaylistHotV1");
        busy = false;
        reloadIfPending();
        stopRefresh();
        showListView();
        if (adapter8 != null) {
            adapter8.resetLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Marks a reload, assumes there are more pages and restarts at page 1. If a request is
        // still running, loadData ignores the call, but reloadPending stays set and blocks
        // onLoadMore until addResults handles the reply.
        reloadPending = true;
        hasMore = true;
        page = 1;
        loadData(false);
    }

    @Override
    public String getScreenName() {
        return "PlaylistHotFragment";
    }
}
