/*
 * Shows a paged song list from one of two feeds, chosen by the integer "type" argument: 0 loads
 * the hot list and any other value loads the new list. Setup runs 300 ms after onActivityCreated.
 * It builds the adapter and requests page 1. Every response or final failure goes through
 * showSongs, which updates the paging flags inherited from the base class (page, busy, offset,
 * reloadPending, hasMore) and appends the rows. A failed request is retried once after 3 seconds
 * before the error view with a retry action appears.
 */
package app.valtelix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base3.BaseListFragment;
import app.base3.LoadMoreListener;
import app.callback2.SongActionListener;
import app.image2.ValtelixLog;
import app.image2.ModelConverter;
import app.valtelix.api.ValtelixApi;
import app.valtelix.callback.AllModelClickListener;
import app.network.RequestManager;
import app.ui.common.ToastUtil;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;
import com.jalrolix.mocha.module.valtelix.widget.OvershootItemAnimator;

import java.util.List;

import music.MusicStateManager;
import valtelix.home.adapter.MediaListAdapter;

public class SongHotFragment extends BaseListFragment<AllModel> implements LoadMoreListener, AllModelClickListener, SongActionListener {

    View toolbarLayout;
    private MediaListAdapter songAdapter;
    private MusicStateManager activityEventHub;
    /**
     * Chooses the endpoint in fetchSongs: 0 calls the hot list and any other value calls the new
     * list. It is set from the "type" argument in onActivityCreated.
     */
    int listType = 0;

    /**
     * Handles both endpoints. A null list means the request failed after its retry. An empty list
     * on an empty screen shows the loaded state. Anything else is appended. offset and busy are
     * cleared first, so the next error starts a fresh retry cycle and new loads are accepted
     * again.
     */
    private void showSongs(List list) {
        ValtelixLog.logTrace(screenName, "doAddResult ...............");
        offset = 0;
        busy = false;
        try {
            songAdapter.resetLoadMore();
            updateHasMore(list);

            if (list == null) {
                if (reloadPending) reloadPending = false;

                stopRefresh();

                showError(this::onRetryClick);
            } else {
                // Example: if the first page returns 0 songs and nothing is shown yet, the loaded
                // state appears and page stays as it was. If rows are already shown, the else
                // branch runs even for an empty list, and page still advances.
                if (getItems().size() == 0 && list.size() == 0) {
                    stopRefresh();
                    showLoadedState();
                    reloadIfPending();
                } else {
                    // reloadIfPending runs before appendItems, so whatever a pending refresh needs
                    // happens before this page's rows are added.
                    reloadIfPending();
                    stopRefresh();
                    showListView();

                    // The same value, 22, is passed as the source of the PlayingList built in
                    // onItemMenuClick.
                    ModelConverter.assignImages(list, 22);

                    appendItems(list);
                    songAdapter.notifyDataSetChanged();
                    // page advances only after rows reach the adapter. onRefresh resets it to 1.
                    page += 1;
                }
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    /**
     * busy stops overlapping requests. It stays true through the delayed retry and is cleared only
     * in showSongs or onDetach, so any call made in between does nothing.
     */
    private void loadSongs(boolean showLoading) {
        if (!busy) {
            if (showLoading && loadingView != null) loadingView.showLoading();

            busy = true;

            fetchSongs();
        }
    }

    private void onRetryClick(View view) {
        loadSongs(true);
    }

    private void onSongHotResponse(RestAllModel restAllModel) {
        showSongs(restAllModel.getData());
    }

    /**
     * offset serves as the retry counter. Trace: with offset 0, an error sets offset to 1 and
     * calls fetchSongs again after 3 s. A second error finds offset not below 1, so
     * showSongs(null) shows the error and sets offset back to 0.
     */
    private void onSongHotError(VolleyError volleyError) {
        ValtelixLog.logDebug(screenName, volleyError.getMessage());

        if (offset < 1) {
            offset += 1;
            new Handler().postDelayed(SongHotFragment.this::fetchSongs, 3000);
            return;
        }

        showSongs(null);
    }

    private void onSongNewResponse(RestAllModel restAllModel) {
        showSongs(restAllModel.getData());
    }

    /**
     * Follows the same one-retry rule as the hot handler. The retry goes through fetchSongs, which
     * picks the endpoint again from listType.
     */
    private void onSongNewError(VolleyError volleyError) {
        ValtelixLog.logDebug(screenName, volleyError.getMessage());

        if (offset < 1) {
            offset += 1;
            new Handler().postDelayed(SongHotFragment.this::fetchSongs, 3000);
            return;
        }

        showSongs(null);
    }

    /**
     * Items are cleared before the adapter is built with getItems(). showSongs later appends to
     * that base list and notifies this adapter.
     */
    private void setupList() {
        clearItems();
        songAdapter = new MediaListAdapter(activity, getItems(), screenName);
        setupLinearLayout(songAdapter);
        recyclerView.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.spacing_normal), 0, 0);
        recyclerView.setItemAnimator(new OvershootItemAnimator());
        songAdapter.attachLoadMore(recyclerView, SongHotFragment.this);
        loadSongs(true);
    }

    //	If an error occurs, retry the request a second time before displaying the error.
    private void fetchSongs() {
        // page and pageSize are read when the call is made, so the delayed retry asks for the same
        // page again.
        if (listType == 0) {
            new ValtelixApi().getHotSongList(page, pageSize, response -> {
                onSongHotResponse(response);
            }, error -> {
                onSongHotError(error);
            });
        } else {
            new ValtelixApi().getNewSongList(page, pageSize, response -> {
                onSongNewResponse(response);
            }, error -> {
                onSongNewError(error);
            });
        }
    }

    public static SongHotFragment newInstance(Bundle args) {
        SongHotFragment fragment = new SongHotFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAllModelClick(AllModel allModel) {
        // Taps do nothing until setupList has built the adapter. Offline taps only show a toast.
        if (activity == null || songAdapter == null || allModel == null) return;
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.msg_no_network_title));
            return;
        }

        activity.checkBeforeDownload(allModel, this);
    }

    @Override
    public void onSongAction(AllModel allModel) {

    }

    @Override
    public void onLoadMore() {
        // Paging is skipped while a request is in flight, while a refresh is pending, or once
        // hasMore is false.
        if (!busy && !reloadPending && hasMore) {
            startRefresh();
            loadSongs(false);
        }
    }

    @Override
    public void onInternetChanged() {
        if (!NetworkHelper.isNetworkAvailable(activity)) return;
        // The list reloads only when nothing has been loaded, for example after the first request
        // failed offline. A filled list is left as it is.
        if (recyclerView != null && getItems().size() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null){
            // Bundle.getInt returns 0 for a missing key, so a fragment created without "type"
            // shows the hot list.
            listType = getArguments().getInt("type");
        }

        // listType is read before this is posted, so the first fetch already uses the right
        // endpoint.
        new Handler().postDelayed(this::setupList, 300);

        activityEventHub = ApplicationController.getInstance().getCallbackHandler();
        // This registration is paired with removeListener in onDestroyView.
        if (activityEventHub != null) activityEventHub.addListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast assumes this fragment is only attached to a TabValtelixActivity; any other host throws
        // here.
        this.activity = (TabValtelixActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null == view) return null;

        toolbarLayout = view.findViewById(R.id.layout_toolbar);
        toolbarLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (activityEventHub != null) activityEventHub.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Pending calls to both endpoints are cancelled by path. Then busy, the refresh indicator
        // and the load-more state are reset before the base class detaches.
        RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getListSongHot");
        RequestManager.getInstance().cancelRequests("/KeengWSRestful/ws/common/getListSongNewV4");
        busy = false;
        stopRefresh();
        reloadIfPending();
        showListView();
        if (songAdapter != null) songAdapter.resetLoadMore();
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // reloadPending marks this load as a refresh. Until showSongs handles the result,
        // onLoadMore does nothing.
        reloadPending = true;
        hasMore = true;
        page = 1;
        loadSongs(false);
    }

    @Override
    public void onItemLongClickView(View view, int position) {
        if (activity == null || songAdapter == null) return;
        final AllModel item = songAdapter.getItemAt(position);
        activity.showMediaOptions(item, this);
    }

    @Override
    public String getScreenName() {
        return "ChildSongHotFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot;
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        if (activity == null) return;
        // Guards against stale positions, for example position 5 after a refresh left only 3
        // items.
        if (getItems().isEmpty() || position < 0 || position >= getItems().size())
            return;
        // The tapped position goes to sublistWrapped, and playback starts at index 0 of the list
        // it returns.
        PlayingList playingList = new PlayingList(
                ModelConverter.sublistWrapped(position, getItems()),
                10);
        playingList.setName(getString(R.string.song_hot));
        playingList.setSource(22);
        activity.playPlayingList(playingList, 0);
    }
}
