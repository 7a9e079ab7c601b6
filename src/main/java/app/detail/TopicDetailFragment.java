/*
 * Shows one topic's content in pages fetched through ValtelixApi, building on a BaseListFragment
 * that holds the items, the busy, reloadPending and hasMore flags, and the loading views. loadData
 * checks busy and calls requestData; the response or error callback of that request ends in
 * onDataLoaded. onDataLoaded clears busy, appends the page, and advances page2 unless both the
 * list and the new page are empty. onRefresh restarts from page 1 and marks a reload, onLoadMore
 * asks for the next page, and onResume or a regained connection start a load while the list is
 * empty. The topic and type come from the arguments written by newInstance.
 */
package app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;

import app.base3.BaseListFragment;
import app.base3.LoadMoreListener;
import app.callback2.SongActionListener;
import app.image2.ValtelixLog;
import app.image2.ModelConverter;
import app.valtelix.adapter.AllModelAdapter;
import app.valtelix.api.ValtelixApi;
import app.valtelix.callback.AllModelClickListener;
import music.MusicStateManager;
import app.ui.common.ToastUtil;

import java.util.List;

public class TopicDetailFragment extends BaseListFragment<AllModel>
        implements LoadMoreListener, AllModelClickListener, SongActionListener {

    private AllModelAdapter adapter2;
    private TabValtelixActivity activity13;
    private Topic topic;
    private MusicStateManager observer;
    /**
     * Content type read from the arguments. Types 1 and 2 get a linear list, other values a grid,
     * and only type 1 has images assigned to loaded items.
     */
    private int type = 1;
    /**
     * Next page to request, starting at 1; onRefresh resets it and onDataLoaded advances it.
     */
    private int page2 = 1;

    public TopicDetailFragment() {
        // Starts with an empty item list, so the first onResume finds nothing shown and starts a
        // load.
        clearItems();
    }

    private void loadData(boolean showLoading) {
        // Only one request runs at a time: calls made while busy are dropped, and busy is cleared
        // only in onDataLoaded.
        if (!busy) {
            if (showLoading) {
                if (loadingView != null) loadingView.showLoading();
            }

            busy = true;
            requestData();
        }
    }

    public static TopicDetailFragment newInstance(Topic topic, int type) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle args = new Bundle();
        // The keys "DATA" and "type" must match the ones onActivityCreated reads back.
        args.putSerializable("DATA", topic);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void handleResponse(RestAllModel response) {
        onDataLoaded(response.getData());
    }

    private void handleError(VolleyError error) {
        ValtelixLog.logErrorResponse(tag, error);
        // A null list tells onDataLoaded that the load failed, which shows the error view with a
        // retry action.
        onDataLoaded(null);
    }

    private void onRetryClick(View view) {
        loadData(true);
    }

    private void requestData() {
        // No request is sent until the fragment is attached and onActivityCreated has read the
        // topic from the arguments.
        if (activity13 != null && topic != null) {
            new ValtelixApi()
                    .getTopicDetail(topic.getId(), type, page2, pageSize,
                            response -> handleResponse(response),
                            error -> handleError(error));
        }
    }

    @Override
    public void onSongAction(AllModel entity) {
    }

    @Override
    public void onAllModelClick(AllModel model) {
        if (activity13 != null && adapter2 != null && model != null) {
            if (!NetworkHelper.isConnectedInternet(activity13)) {
                ToastUtil.show(activity13, activity13.getString(R.string.msg_no_network_title));
                return;
            }
            activity13.checkBeforeDownload(model, this);
        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while a load is running, while a refresh is pending, or after the last response
        // reported no more pages.
        if (!busy && !reloadPending && hasMore) {
            startRefresh();
            loadData(false);
        }
    }

    protected void onDataLoaded(List items) {
        busy = false;
        updateHasMore(items);

        try {
            if (items == null) {
                // On error a pending reload is dropped together with the current items, so the
                // next load of page 1 starts from an empty list.
                if (reloadPending) {
                    reloadPending = false;
                    clearItems();
                    adapter2.notifyDataSetChanged();
                }
                stopRefresh();

                adapter2.setLoaded();
                showError(view -> onRetryClick(view));
            } else {
                // When both the current list and the new page are empty, the loaded state is shown
                // and page2 is not advanced, so the next load asks for the same page.
                if (getItems().size() == 0 && items.size() == 0) {
                    reloadIfPending();
                    stopRefresh();
                    showLoadedState();
                } else {
                    reloadIfPending();
                    stopRefresh();
                    showListView();

                    if (type == 1) {
                        // Only type 1 items get images assigned, with the value 11, the same
                        // number onItemMenuClick sets as an item's source.
                        ModelConverter.assignImages(items, 11);
                    }

                    appendItems(items);

                    if (getItems().size() == 0) {
                        showLoadedState();
                    }

                    adapter2.setLoaded();
                    adapter2.notifyDataSetChanged();

                    // page2 moves on only after a page has been appended, so a failed load retries
                    // the same page.
                    page2++;
                }
            }
        } catch (Exception e) {
            // An exception during the update is logged and not rethrown; busy was already cleared
            // at the top, so later loads can still start.
            ValtelixLog.logException(tag, e);
        }
    }

    @Override
    public void onInternetChanged() {
        // Reloads from page 1 when the connection returns and nothing has been shown yet.
        if (NetworkHelper.isConnectedInternet(activity13) && recyclerView != null) {
            if (getItems().size() == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getInt("type");
            topic = (Topic) getArguments().getSerializable("DATA");
        }

        // Built here, not in the constructor, because it needs the activity stored in onAttach.
        adapter2 = new AllModelAdapter(activity13, getItems(), tag);

        // Types 1 and 2 use a single-column list with top padding; every other type uses a
        // two-column grid with padding_16.
        if (type == 1 || type == 2) {
            setupLinearLayout(adapter2);
            recyclerView.setPadding(0, activity13.getResources().getDimensionPixelOffset(R.dimen.padding_8), 0, 0);
        } else {
            setupGridLayout(adapter2, 2, R.dimen.padding_16, true);
        }

        adapter2.setLoadMoreListener(recyclerView, this);

        // Registered here and removed in onDestroyView, so each view lifetime adds and removes the
        // listener once.
        observer = ApplicationController.getInstance().getMusicStateManager();
        if (observer != null) {
            observer.addListener(this);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host activity must be a TabValtelixActivity; the cast throws ClassCastException for
        // any other host.
        activity13 = (TabValtelixActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (observer != null) {
            observer.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Marks a pending reload. onDataLoaded resolves it through reloadIfPending on success, or
        // by clearing the items on error. hasMore is reset so onLoadMore can page again.
        reloadPending = true;
        hasMore = true;
        page2 = 1;

        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads with the progress view only when nothing is shown, so returning to a filled list
        // does not fetch again.
        if (getItems().size() == 0) {
            loadData(true);
        }
    }

    @Override
    public void onItemLongClickView(View view, int position) {
        if (activity13 != null && adapter2 != null) {
            AllModel data = adapter2.getItem(position);
            activity13.showMediaOptions(data, this);
        }
    }

    @Override
    public String getScreenName() {
        return "ChildTopicDetailFragment";
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        if (activity13 != null && adapter2 != null) {
            AllModel model = adapter2.getItem(position);

            if (model != null) {
                // Source 11 is set on the item before the activity's play or open call receives
                // it.
                model.setSource(11);

                // Type 1 plays an album, types 2 and 101 play a video, type 3 opens an album, and
                // any other type does nothing.
                switch (model.type) {
                    case 1:
                        activity13.playAlbum(model, false);
                        break;
                    case 2:
                    case 101:
                        activity13.playVideo(model);
                        break;
                    case 3:
                        activity13.openValtelixAlbum(model);
                        break;
                }
            }
        }
    }
}
