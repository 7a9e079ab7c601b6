/*
 * Loads a singer's paged list of items for a topic from the web API, appends each page to the
 * inherited item list and passes the singer's song, album and video counts back through a
 * listener. Every load goes through loadData, then requestData, then getSingerDetail, and ends in
 * showList on both success and failure. The inherited busy flag is set in loadData and cleared in
 * showList, so only one request runs at a time. The page field is the next page to fetch.
 * onRefresh resets it to 1 and sets reloadPending so the next response is handled as a reload.
 */
package app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.SingerInfo;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;
import com.jalrolix.mocha.helper.NetworkHelper;

import app.ui.common.ToastUtil;
import app.image2.ValtelixLog;
import app.image2.ModelConverter;
import app.callback2.SongActionListener;
import app.base3.ModelListAdapter;
import app.base3.LoadMoreListener;
import app.base3.BaseListFragment;
import app.valtelix.callback.AllModelClickListener;
import app.valtelix.api.ValtelixApi;
import music.MusicStateManager;
import adapters.SingerAdapter;

import java.util.List;

public class ChildSingerFragment extends BaseListFragment<AllModel> implements
        LoadMoreListener, AllModelClickListener, SongActionListener {

    private Topic topic;
    /**
     * Sent to the API with each request. It also selects the empty-state code in showList, and a
     * value of 1 turns on image assignment for each page.
     */
    private int type = 1;
    private TabValtelixActivity valtelixActivity;

    /**
     * Set only in newInstance and not kept in the arguments, so an instance built any other way
     * has it null, and handleResponseSuceess then skips copying the counts.
     */
    private SingerInfoListener singerInfoListener;

    private ModelListAdapter adapter;

    private MusicStateManager listenerRegistry;

    /**
     * A call made while busy is dropped, not queued. isRefresh only decides whether the full
     * loading view is shown.
     */
    private void loadData(boolean isRefresh) {
        if (!busy) {
            if (isRefresh && loadingView != null)
                loadingView.showLoading();
            busy = true;
            requestData();
        }

    }

    /**
     * The arguments must hold the Topic under "DATA" and the int under "type", because
     * onActivityCreated reads those two keys.
     */
    public static ChildSingerFragment newInstance(Bundle args,
                                                  SingerInfoListener singerInfoListener) {
        ChildSingerFragment fragment = new ChildSingerFragment();
        fragment.singerInfoListener = singerInfoListener;
        fragment.setArguments(args);
        return fragment;

    }

    private void onRetryClick(View view) {
        loadData(true);
    }

    /**
     * The list is shown before the counts are copied, and a missing singer info only skips the
     * counts.
     */
    private void handleResponseSuceess(RestAllModel result) {
        List<AllModel> children = result.getData();
        showList(children);
        SingerInfo singerInfo = result.getSingerInfo();
        if (singerInfoListener != null && singerInfo != null) {
            // Writes the counts into the same Topic object that was read from the arguments, and
            // the listener receives that changed object.
            topic.setTotalSongs(singerInfo.getNumSong());
            topic.setTotalAlbums(singerInfo.getNumAlbum());
            topic.setTotalVideos(singerInfo.getNumVideo());
            singerInfoListener.onSingerInfo(topic);
        }

    }

    private void handleErrorResponse(VolleyError error) {
        ValtelixLog.logErrorResponse(screenName, error);
        showList(null);
    }

    private void requestData() {
        // The early return happens after loadData has already set busy.
        if (valtelixActivity == null || topic == null) {
            return;
        }
        // Both callbacks end in showList, which is what clears busy.
        new ValtelixApi().getSingerDetail(topic.getSingerId(), type, page, pageSize,
                result -> handleResponseSuceess(result), this::handleErrorResponse);
    }

    interface SingerInfoListener {
        void onSingerInfo(Topic topic);
    }

    @Override
    public void onItemLongClickView(View view, final int position) {
        // The long-pressed item is passed with this fragment as the song-action callback, and
        // onSongAction does nothing here.
        if (valtelixActivity == null || adapter == null) {
            return;
        }
        AllModel item = adapter.getModel(position);
        valtelixActivity.showMediaOptions(item, this);
    }

    @Override
    public void onAllModelClick(AllModel item) {
        if (valtelixActivity == null || adapter == null || item == null) {
            return;
        }
        // With no network, the user gets a toast and the download check is never reached.
        if (!NetworkHelper.isNetworkAvailable(valtelixActivity)) {
            ToastUtil.show(valtelixActivity, valtelixActivity.getString(R.string.msg_no_network_title));
            return;
        }
        valtelixActivity.checkBeforeDownload(item, this);
    }

    protected void showList(List<AllModel> result) {
        // Cleared before anything that can throw, so an exception caught below still leaves later
        // loads possible.
        busy = false;
        try {
            updateHasMore(result);
            // A null list means the request failed. On a failed reload the old items are cleared
            // before the retry error is shown.
            if (result == null) {
                if (reloadPending) {
                    reloadPending = false;
                    clearItems();
                    adapter.notifyDataSetChanged();
                }
                stopRefresh();
                adapter.resetLoadMore();
                showError(this::onRetryClick);
                return;
            }
            // The empty state appears when a page comes back empty and either the list is empty or
            // a reload is pending. For example, a refresh of 20 items that returns 0 shows the
            // error code for type. Without a pending reload, an empty page added to 20 items takes
            // the else branch.
            if ((this.getItems().size() == 0 || reloadPending) && result.size() == 0) {
                reloadIfPending();
                stopRefresh();
                showErrorCode(type);
            } else {
                reloadIfPending();
                stopRefresh();
                if (type == 1)
                    ModelConverter.assignImages(result, 5);
                appendItems(result);
                adapter.resetLoadMore();
                adapter.notifyDataSetChanged();
                showListView();
                // Advances after every response that reaches this branch, including an empty page
                // added to a non-empty list. For example, after page 1 is appended, the next
                // load-more asks for page 2.
                page++;
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }

    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored while a request is running, while a reload is pending, or once
        // hasMore is false.
        if (!busy && !reloadPending && hasMore) {
            startRefresh();
            loadData(false);
        }
    }

    @Override
    public void onInternetChanged() {
        // Refreshes only when the network is back and nothing has been loaded yet, so a list that
        // is already shown is kept.
        if (NetworkHelper.isNetworkAvailable(valtelixActivity)
                && recyclerView != null && this.getItems().size() == 0) {
            onRefresh();
        }
    }


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getInt returns 0 when "type" is absent, so arguments without that key replace the
        // default of 1 with 0.
        if (getArguments() != null) {
            topic = (Topic) getArguments().getSerializable("DATA");
            type = getArguments().getInt("type");
        }
        // valtelixActivity comes from onAttach, which runs before this, so the adapter always gets
        // the attached activity.
        adapter = new SingerAdapter(valtelixActivity, this.getItems(), screenName);
        setupLinearLayout(adapter);
        // Links the adapter's scroll-to-end detection to onLoadMore.
        adapter.attachLoadMore(recyclerView, this);
        // Registration here is undone in onDestroyView, so the two calls must stay paired.
        listenerRegistry = ApplicationController.getInstance().getCallbackHandler();
        if (listenerRegistry != null) {
            listenerRegistry.addListener(this);
        }
    }

    public String getScreenName() {
        return ChildSingerFragment.class.getSimpleName();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        valtelixActivity = (TabValtelixActivity) activity;
    }

    public void onDestroyView() {
        if (listenerRegistry != null) {
            listenerRegistry.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onSongAction(final AllModel entry) {
        // no op
    }


    /**
     * If a request is already running, loadData does nothing. The flags are still set, so that
     * response is treated as the reload.
     */
    @Override
    public void onRefresh() {
        reloadPending = true;
        hasMore = true;
        page = 1;
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so coming back to a filled list makes no new request.
        if (this.getItems().size() == 0) {
            loadData(true);
        }
    }

    @Override
    public void onItemMenuClick(View v, final int position) {
        if (valtelixActivity == null || adapter == null) {
            return;
        }
        final AllModel item = adapter.getModel(position);
        if (item != null) {
            item.setSource(5);
            // Type 1 plays the whole list from the tapped position, types 101 and 2 open the
            // album, and type 3 plays the video. Any other type does nothing.
            switch (item.type) {
                case 1:
                    PlayingList playingList = new PlayingList(this.getItems(), 0, 5);
                    valtelixActivity.playPlayingList(playingList, position);
                    break;
                case 101:
                case 2:
                    valtelixActivity.openValtelixAlbum(item);
                    break;
                case 3:
                    item.setSource(5);
                    valtelixActivity.playVideo(item);
                    break;
            }
        }
    }

}
