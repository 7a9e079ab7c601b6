/*
 * Shows a paged list of AllModel items for one topic, fetched with ValtelixApi.getTopicDetail
 * using the topic id, type, page number and pageSize. The topic and type come from newInstance
 * arguments. onActivityCreated builds a TopicAdapter over the base-class items, enables load-more
 * and registers with MusicStateManager until onDestroyView. startLoading, fetchSongs and
 * onDataLoaded form the load cycle, and busy keeps one request in flight. onResume loads an empty
 * list, onLoadMore fetches the next page, and onRefresh starts over at page 1. Taps open a video,
 * album or playlist, or play the songs through the host activity.
 */
package app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;

import java.util.List;

import app.base3.BaseListFragment;
import app.base3.LoadMoreListener;
import app.base3.TopicAdapter;
import app.callback2.SongActionListener;
import app.image2.ValtelixLog;
import app.image2.ModelConverter;
import app.valtelix.api.ValtelixApi;
import app.valtelix.callback.AllModelClickListener;
import music.MusicStateManager;
import app.ui.common.ToastUtil;

public class SongTopicFragment extends BaseListFragment<AllModel>
        implements LoadMoreListener, AllModelClickListener, SongActionListener {
    private Topic topic;
    private MusicStateManager musicManager;
    /**
     * Replaced in onActivityCreated by the "type" argument, which is 0 when the key is missing. It
     * goes with every request and enables image assignment when it is 1.
     */
    private int type = 1;
    private TopicAdapter adapter;
    private TabValtelixActivity activity;

    public SongTopicFragment() {
        // A new instance starts with no items, which makes onResume load the first page.
        clearItems();
    }

    @Override
    public String getScreenName() {
        return "SongTopicFragment";
    }

    @Override
    public void onItemSelectedView(View view, int position) {
    }

    /**
     * Routes by getType(): 3 plays a video, 2 and 101 open an album, 20 opens a playlist built by
     * ModelConverter, and 1 plays the loaded items from position - 1. Unmatched types are ignored.
     */
    @Override
    public void onItemMenuClick(View view, int position) {
        if (activity == null || adapter == null) {
            return;
        }
        AllModel model = adapter.getModel(position);
        if (model != null) {
            switch (model.getType()) {
                case 3:
                    activity.playVideo(model);
                    break;
                case 2:
                case 101:
                    activity.openValtelixAlbum(model);
                    break;
                case 1:
                    PlayingList playingList = new PlayingList(getItems(), 0, 11);
                    activity.playPlayingList(playingList, position - 1);
                    break;
                case 20:
                    activity.openValtelixPlaylist(ModelConverter.toPlayList(model));
                    break;
            }
        }
    }

    @Override
    public void onItemLongClickView(View view, int position) {
        if (activity == null || adapter == null) {
            return;
        }
        AllModel model = adapter.getModel(position);
        // Passes this fragment as the SongActionListener, whose onSongAction is empty.
        activity.showMediaOptions(model, this);
    }

    @Override
    public void onSongAction(AllModel model) {
    }

    @Override
    public void onAllModelClick(AllModel allModel) {
        if (activity == null || adapter == null || allModel == null) {
            return;
        }
        // Offline taps only show a toast; the host's download check is skipped.
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.msg_no_network_title));
            return;
        }
        activity.checkBeforeDownload(allModel, this);
    }

    /**
     * Clears busy before anything else so a retry or load-more can start. null means the request
     * failed and shows an error whose retry also shows the spinner. An empty result with no items
     * shows the empty state. Any other result is appended, and page then moves on. Example: page 2
     * returns 11 items, they are appended, and page becomes 3.
     */
    protected void onDataLoaded(List list) {
        busy = false;
        try {
            // Runs ahead of the null check, so hasMore follows the raw result, including null.
            updateHasMore(list);
            if (list == null) {
                reloadIfPending();
                stopRefresh();
                adapter.resetLoadMore();
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoading(true);
                    }
                });
            } else {
                if (getItems().size() == 0 && list.size() == 0) {
                    reloadIfPending();
                    stopRefresh();

                    showLoadedState();
                } else {
                    reloadIfPending();
                    stopRefresh();
                    showListView();
                    if (type == 1) {
                        ModelConverter.assignImages(list, 11);
                    }
                    appendItems(list);
                    if (getItems().size() == 0) {
                        showLoadedState();
                    }
                    adapter.resetLoadMore();
                    adapter.notifyDataSetChanged();
                    // Only a successful, non-empty-state result reaches here. Failures keep page,
                    // so a retry asks for the same one.
                    page++;
                }
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    @Override
    public void onLoadMore() {
        // Requires no request running, no refresh waiting and more pages expected. The spinner
        // stays hidden for appended pages.
        if (!busy && !reloadPending && hasMore) {
            startRefresh();
            startLoading(false);
        }
    }

    @Override
    public void onInternetChanged() {
        // Triggers a reload only while the list is empty.
        if (NetworkHelper.isNetworkAvailable(activity) && recyclerView != null && getItems().size() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // While a request is running, startLoading stops at busy and no new request is sent.
        // reloadPending keeps onLoadMore out until a response arrives.
        reloadPending = true;
        hasMore = true;
        page = 1;
        startLoading(false);
    }

    private void fetchSongs() {
        if (activity == null || topic == null) {
            return;
        }
        // Success and error both end in onDataLoaded, with errors passed as null.
        new ValtelixApi().getTopicDetail(topic.getId(), type, page, pageSize,
                new Response.Listener<RestAllModel>() {
                    @Override
                    public void onResponse(RestAllModel restAllModel) {
                        onDataLoaded(restAllModel.getData());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ValtelixLog.logErrorResponse(screenName, error);
                        onDataLoaded(null);
                    }
                });
    }

    private void startLoading(boolean showLoading) {
        if (busy) {
            return;
        }
        if (showLoading) {
            if (loadingView != null) loadingView.showLoading();
        }
        busy = true;
        fetchSongs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            topic = (Topic) getArguments().getSerializable("DATA");
        }
        // Built after the arguments are read so the adapter gets the topic. Load-more hooks onto
        // recyclerView once setupLinearLayout has set it up.
        adapter = new TopicAdapter(activity, topic, getItems(), screenName);
        adapter.setShowTitle(true);
        setupLinearLayout(adapter);
        adapter.attachLoadMore(recyclerView, this);
        musicManager = ApplicationController.getInstance().getCallbackHandler();
        if (musicManager != null) musicManager.addListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (TabValtelixActivity) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Balances the addListener call in onActivityCreated.
        if (musicManager != null) {
            musicManager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list triggers a load with the spinner; a list that already has items is left as
        // it is.
        if (getItems().size() == 0) {
            startLoading(true);
        }
    }


    /**
     * Stores the values under "DATA" and "type", the keys onActivityCreated reads back.
     */
    public static SongTopicFragment newInstance(Topic topic, int type) {
        SongTopicFragment fragment = new SongTopicFragment();
        Bundle data = new Bundle();
        data.putSerializable("DATA", topic);
        data.putInt("type", type);
        fragment.setArguments(data);
        return fragment;
    }
}
