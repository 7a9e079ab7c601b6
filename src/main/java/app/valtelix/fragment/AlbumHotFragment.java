/*
 * Shows a paged list of albums fetched from either the hot or the new album endpoint, chosen by
 * the "type" argument (0 for hot, any other value for new). Once onActivityCreated has run,
 * initView runs 300 ms later: it builds the adapter over getItems() and starts the first load.
 * loadData sets busy, and requestData picks the endpoint. Both responses and errors end in
 * addResults, which clears busy and the retry counter, keeps only album items, appends them and
 * advances page. Scrolling to the end, a network change while the list is empty, and a
 * pull-to-refresh all go back through loadData, which ignores calls while busy is set.
 */
package app.valtelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base3.BaseListFragment;
import app.base3.LoadMoreListener;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;
import app.network.RequestManager;

import music.MusicStateManager;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;
import com.jalrolix.mocha.module.valtelix.widget.OvershootItemAnimator;

import java.util.ArrayList;
import java.util.List;

import valtelix.home.adapter.MediaListAdapter;

public class AlbumHotFragment extends BaseListFragment<AllModel> implements LoadMoreListener {

    private MediaListAdapter adapter7;
    private MusicStateManager connectionListener;
    /**
     * Read from the "type" argument in onActivityCreated. In requestData, 0 selects the hot album
     * request and any other value selects the new album request.
     */
    int type = 0;
    View toolbarView;

    private void addResults(List result) {
        ValtelixLog.logTrace(screenName, "doAddResult ...............");
        // Here offset counts retries of the current request; it is not a list position. Clearing
        // it lets the next request retry once again.
        offset = 0;
        // Cleared before the try block, so a step that throws below cannot leave loadData blocked.
        busy = false;
        try {
            adapter7.resetLoadMore();
            // Receives the unfiltered result, before the album filter below drops any items.
            updateHasMore(result);
            // A null result arrives from onLoadError or onNewLoadError once the retry is used up.
            // It shows an error view whose retry calls loadData(true).
            if (result == null) {
                if (reloadPending) {
                    reloadPending = false;
                }
                stopRefresh();
                showError(this::onRetryClick);
                return;
            }

            // When nothing is shown and nothing came back, the loaded (empty) state is shown. If
            // items are already shown and the page is empty, the else branch runs: it appends
            // nothing and still advances page.
            if (getItems().size() == 0 && result.size() == 0) {
                stopRefresh();
                showLoadedState();
                reloadIfPending();
            } else {
                // Runs before appendItems, so any pending reload is handled before this page's
                // items are added.
                reloadIfPending();
                stopRefresh();
                showListView();
                // only album items are shown
                List filteredList = new ArrayList();
                for (int i = 0; i < result.size(); i++) {
                    // Example: a page of 20 entries, 15 of them with type 2, appends 15 rows. Null
                    // entries and other types are dropped.
                    if (result.get(i) != null && (((AllModel) result.get(i)).getType() == 2)) {
                        filteredList.add((AllModel) result.get(i));
                    }
                }

                appendItems(filteredList);
                adapter7.notifyDataSetChanged();
                // Advances only on a non-null result; onRefresh sets it back to 1.
                page++;
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    private void loadData(boolean showLoading) {
        // Guards against overlapping requests. A call made while a request or its delayed retry is
        // outstanding does nothing, because busy stays set until addResults runs.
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

    private void handleAllResponse(RestAllModel restAllModel) {
        addResults(restAllModel.getData());
    }

    /**
     * On the first failure, offset goes from 0 to 1 and the same page is requested again after
     * 3000 ms, with busy still set. A second failure in a row passes null to addResults, which
     * shows the error view and resets offset to 0.
     */
    private void onLoadError(VolleyError error) {
        ValtelixLog.logDebug(screenName, error.getMessage());
        if (offset < 1) {
            offset++;
            new Handler().postDelayed(this::requestData, 3000);
        } else {
            addResults(null);
        }
    }

    private void handleNewResponse(RestAllModel restAllModel) {
        addResults(restAllModel.getData());
    }

    /**
     * Same retry rule as onLoadError, used for the new album request.
     */
    private void onNewLoadError(VolleyError error) {
        ValtelixLog.logDebug(screenName, error.getMessage());
        if (offset < 1) {
            offset++;
            new Handler().postDelayed(this::requestData, 3000);
        } else {
            addResults(null);
        }
    }

    private void initView() {
        clearItems();
        // Built over getItems(), which clearItems has just emptied. Later pages reach the view
        // through appendItems followed by notifyDataSetChanged.
        adapter7 = new MediaListAdapter(activity, getItems(), screenName);
        setupLinearLayout(adapter7);
        recyclerView.setItemAnimator(new OvershootItemAnimator());
        // Wires scrolling to the end of the list to onLoadMore.
        adapter7.attachLoadMore(recyclerView, this);
        loadData(true);
    }

    private void requestData() {
        if (type == 0) {
            new ValtelixApi().getHotAlbumList(page, pageSize,
                    response -> handleAllResponse(response),
                    this::onLoadError);
        } else {
            new ValtelixApi().getNewAlbumList(page, pageSize,
                    response -> handleNewResponse(response),
                    this::onNewLoadError);
        }

    }

    public static AlbumHotFragment newInstance(Bundle bundle) {
        AlbumHotFragment fragment = new AlbumHotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_hot;
    }

    @Override
    public void onLoadMore() {
        // Skips while a request is running, while a refresh is pending, or after updateHasMore has
        // reported no further pages.
        if(!busy && !reloadPending && hasMore){
            startRefresh();
            loadData(false);
        }
    }

    @Override
    public void onInternetChanged() {
        // Refreshes only an empty list, so a reconnect never reloads albums that are already
        // shown.
        if (NetworkHelper.isNetworkAvailable(activity) && recyclerView != null) {
            if (getItems().size() == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onItemMenuClick(View v, int position) {
        if (activity != null && adapter7 != null) {
            AllModel item = adapter7.getItemAt(position);
            if (item != null) {
                // This local shadows the field of the same name. It holds the tapped item's type,
                // not the hot/new selector.
                int type = item.type;
                // Items of type 2 or 101 open as albums, and only inside TabValtelixActivity.
                if (type == 2
                        || type == 101) {
                    if (activity instanceof TabValtelixActivity) {
                        activity.openValtelixAlbum(item);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a missing argument selects the hot list.
            type = getArguments().getInt("type");
        }
        // initView is deferred by 300 ms. Until it runs, adapter7 is null and no request has been
        // made.
        new Handler().postDelayed(this::initView, 300);
        connectionListener = ApplicationController.getInstance().getCallbackHandler();
        if (connectionListener != null)
            connectionListener.register(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View resultView = super.onCreateView(inflater, container, savedInstanceState);

        toolbarView = resultView.findViewById(R.id.layout_toolbar);
        // Hides the toolbar included in the layout, so this list shows without its own title bar.
        toolbarView.setVisibility(View.GONE);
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
        // Cancels any outstanding hot and new album requests, then clears busy so loadData is not
        // blocked afterwards.
        RequestManager.getInstance().cancelRequests("/KeengWSRestful/ws/common/getListAlbumHotV1");
        RequestManager.getInstance().cancelRequests("/KeengWSRestful/ws/common/getListAlbumNewV4");
        busy = false;

        stopRefresh();
        reloadIfPending();
        showListView();
        if (adapter7 != null) {
            adapter7.resetLoadMore();
        }
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Marks a reload, assumes there are more pages and restarts from page 1. If a request is
        // still running, loadData ignores this call, but reloadPending stays set and blocks
        // onLoadMore until addResults handles the reply.
        reloadPending = true;
        hasMore = true;
        page = 1;
        loadData(false);
    }

    @Override
    public String getScreenName() {
        return "ChildAlbumHotFragment";
    }
}
