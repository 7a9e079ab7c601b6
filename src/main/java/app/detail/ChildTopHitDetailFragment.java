/*
 * Shows a paged list of top-hit items for a topic: it fetches pages from the web API, appends them
 * to the inherited item list and lets the user play, open or download entries. onResume, onRefresh
 * and onLoadMore go through loadData to requestData, which calls getTopHitDetail and ends in
 * showList. The inherited busy flag blocks overlapping requests, and currentPage holds the next
 * page to fetch. Type 1 uses a padded linear list and every other type uses a two-column grid.
 */
package app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;
import com.jalrolix.mocha.helper.NetworkHelper;

import app.ui.common.ToastUtil;
import app.image2.ValtelixLog;
import app.image2.ModelConverter;
import app.callback2.SongActionListener;
import app.base3.LoadMoreListener;
import app.base3.BaseListFragment;
import app.valtelix.callback.AllModelClickListener;
import app.valtelix.api.ValtelixApi;
import music.MusicStateManager;
import adapters.TopHitDetailAdapter;

import java.util.List;

public class ChildTopHitDetailFragment extends BaseListFragment<AllModel> implements
        LoadMoreListener, AllModelClickListener, SongActionListener {

    private TopHitDetailAdapter detailAdapter;
    private int type = 1;
    /**
     * The next page to request. It is reset to 1 by onRefresh and incremented in showList after
     * each page is handled.
     */
    private int currentPage = 1;
    private TabValtelixActivity valtelixActivity;
    private MusicStateManager listenerRegistry;

    private Topic topic;

    public ChildTopHitDetailFragment() {
        // Empties the inherited item list when the object is created, so every instance starts
        // with no items.
        clearItems();
    }

    private void loadData(boolean isRefresh) {
        if (!busy) {
            if (isRefresh && loadingView != null)
                loadingView.showLoading();
            busy = true;
            requestData();
        }
    }

    /**
     * Builds the arguments itself with the same two keys that onActivityCreated reads back.
     */
    public static ChildTopHitDetailFragment newInstance(Topic topic, int type) {

        ChildTopHitDetailFragment fragment = new ChildTopHitDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", topic);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;

    }

    private void requestData() {
        if (valtelixActivity == null || topic == null) {
            return;
        }
        // Both callbacks end in showList, which clears busy, and the error path passes null to
        // show the failure state.
        new ValtelixApi().getTopHitDetail(topic.getId(), type, currentPage, pageSize, result -> {
            showList(result.getData());
        }, volleyError -> {
            ValtelixLog.logErrorResponse(screenName, volleyError);
            showList(null);
        });
    }

    @Override
    public void onLoadMore() {
        if (!busy && !reloadPending && hasMore) {
            startRefresh();
            loadData(false);
        }
    }

    protected void showList(List<AllModel> result) {
        busy = false;
        // Called before the try block, so an exception thrown by this call is not caught by the
        // handler below.
        updateHasMore(result);
        try {
            if (result == null) {
                if (reloadPending) {
                    reloadPending = false;
                    clearItems();
                    detailAdapter.notifyDataSetChanged();
                }
                stopRefresh();
                detailAdapter.resetLoadMore();
                showError(v -> {
                    loadData(true);
                });
                return;
            }
            // Only an empty list together with an empty page shows the loaded state, and a pending
            // reload does not count here. For example, a refresh of 20 items that returns 0 goes
            // to the else branch.
            if (this.getItems().size() == 0 && result.size() == 0) {
                reloadIfPending();
                stopRefresh();
                showLoadedState();
            } else {
                reloadIfPending();
                stopRefresh();
                showListView();
                if (type == 1)
                    ModelConverter.assignImages(result, 15);

                appendItems(result);
                // Checked again after appending, which catches the case where a reload cleared the
                // list and the new page added nothing.
                if (this.getItems().size() == 0)
                    showLoadedState();
                detailAdapter.resetLoadMore();
                detailAdapter.notifyDataSetChanged();
                // Advances after any page that reaches this branch, including an empty one.
                currentPage++;
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            topic = (Topic) getArguments().getSerializable("DATA");
        }

        detailAdapter = new TopHitDetailAdapter(valtelixActivity, this.getItems(), screenName);
        // Type 1 gets a linear list with top padding. Every other type gets a two-column grid
        // using padding_16 spacing.
        if (type == 1) {
            setupLinearLayout(detailAdapter);
            recyclerView.setPadding(0, valtelixActivity.getResources().getDimensionPixelOffset(R.dimen
                    .padding_8), 0, 0);
        } else {
            setupGridLayout(detailAdapter, 2, R.dimen.padding_16, true);
        }

        // Links the adapter's load-more trigger to onLoadMore.
        detailAdapter.setupLoadMore(recyclerView, this);
        // Paired with the removal in onDestroyView.
        listenerRegistry = ApplicationController.getInstance().getCallbackHandler();
        if (listenerRegistry != null) {
            listenerRegistry.addListener(this);
        }
    }

    @Override
    public void onAllModelClick(AllModel item) {
        if (valtelixActivity == null || detailAdapter == null || item == null) {
            return;
        }
        // With no network, a toast is shown and the download check is skipped.
        if (!NetworkHelper.isNetworkAvailable(valtelixActivity)) {
            ToastUtil.show(valtelixActivity, valtelixActivity.getString(R.string.msg_no_network_title));
            return;
        }
        valtelixActivity.checkBeforeDownload(item, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        valtelixActivity = (TabValtelixActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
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

    @Override
    public void onInternetChanged() {
        // Refreshes only when the network is back and the list is still empty.
        if (NetworkHelper.isNetworkAvailable(valtelixActivity)
                && recyclerView != null && this.getItems().size() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // If a request is already running, loadData does nothing, but the flags are still set so
        // that response is treated as the reload.
        reloadPending = true;
        hasMore = true;
        currentPage = 1;
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads with the full loading view only when nothing has been fetched yet.
        if (getItems().size() == 0) {
            loadData(true);
        }
    }

    @Override
    public void onItemLongClickView(View view, final int position) {
        if (valtelixActivity == null || detailAdapter == null) {
            return;
        }
        AllModel item = detailAdapter.getModel(position);
        valtelixActivity.showMediaOptions(item, this);
    }

    @Override
    public String getScreenName() {
        return ChildTopHitDetailFragment.class.getSimpleName();
    }

    @Override
    public void onItemMenuClick(View v, final int position) {
        if (valtelixActivity == null || detailAdapter == null) {
            return;
        }
        final AllModel item = detailAdapter.getModel(position);
        if (null != item) {
            item.setSource(15);
            // Type 1 plays the whole list named after the topic, types 101 and 2 open the album,
            // and type 3 plays the video. Other types do nothing.
            switch (item.type) {
                case 1:
                    PlayingList playingList = new PlayingList(this.getItems(), 10, 15);
                    playingList.setName(topic.getName());
                    // The start index is one less than the tapped position, so tapping position 3
                    // starts playback at index 2.
                    valtelixActivity.playPlayingList(playingList, position - 1);
                    break;
                case 101:
                case 2:
                    valtelixActivity.openValtelixAlbum(item);
                    break;
                case 3:
                    valtelixActivity.playVideo(item);
                    break;
            }
        }
    }
}
