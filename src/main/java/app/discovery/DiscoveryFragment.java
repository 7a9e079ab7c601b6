/*
 * Shows a three-column grid of discovery content that is fetched page by page from WSOnMedia and
 * lets the user open an item either in a separate player activity or in an in-place detail
 * fragment. Each JSON response goes through onPageLoaded, which fills contentList and mirrors it
 * into the application's sticker business before rebuilding its discovery map. The calls run in a
 * fixed order: onAttach caches the host and services, onCreateView builds the grid and requests
 * the first page, and onActivityCreated attaches the adapter, the detail fragment and the scroll
 * listener. Paging state (page, isLoading, reachedEnd) is shared by loadMore, setUserVisibleHint
 * and the scroll listener.
 */
package app.discovery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.OMDiscoveryDetailActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.onmedia.ContentDiscovery;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.SpannedGridLayoutManager;
import com.jalrolix.mocha.ui.ItemSpacingDecoration;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.ContentDiscoveryAdapter;
import app.callback2.ClickItemListener;
import app.fragment.BaseEmptyFragment;
import app.ui.widget.ItemEventListener;
import headerfooter.HeaderFooterHelper;
import headerfooter.HeaderFooterAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener, ItemEventListener {
    private static final String TAG = "c";
    private RecyclerView recyclerView;
    private ApplicationController application;
    private OnMediaActivityNew activity;
    private WSOnMedia wsOnMedia;
    private DiscoveryDetailFragment detailFragment;
    private MusicManager musicBusiness;
    private Resources resources;
    /**
     * Holds a string resource id, not a count; it is passed to the host as the category in
     * setPlaybackState and showDialogRes.
     */
    private int gaCategory;
    private boolean isDetailShowing = false;
    /**
     * Number of the last page requested; loadMore increments it before sending, and
     * setUserVisibleHint resets it to 1.
     */
    private int page = 1;
    /**
     * Raw list shared by reference with discoveryAdapter, so it is changed in place and never
     * reassigned; each element is a ContentDiscovery.
     */
    private ArrayList contentList = new ArrayList<>();
    private ContentDiscoveryAdapter discoveryAdapter;
    private HeaderFooterAdapter wrapperAdapter;
    /**
     * Content index of the cell hidden behind the open detail, so updateCurrentItem knows which
     * cell to make visible again.
     */
    private int currentItemIndex = 0;
    private View loadMoreView;
    private SpannedGridLayoutManager gridLayoutManager;
    /**
     * Set by the scroll listener before loadMore and cleared only in onPageLoaded, so a failed
     * loadMore leaves it set until a later successful response.
     */
    private boolean isLoading;
    private boolean reachedEnd;
    /**
     * Despite its name, holds the last visible position recorded in onScrolled, which the idle
     * check compares with the child count.
     */
    private int totalItemCount;
    private int firstVisibleItem;
    private int visibleItemCount;
    private View footerView;
    private ImageView backButton;
    private TextView titleView;

    public static DiscoveryFragment newInstance() {
        DiscoveryFragment fragment = new DiscoveryFragment();
        return fragment;
    }

    private void setupActionBar(View view) {
        View toolBar = view.findViewById(R.id.ab_detail);
        backButton = (ImageView) toolBar.findViewById(R.id.ab_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        titleView = (TextView) toolBar.findViewById(R.id.ab_title);
        titleView.setText(R.string.title_discovery);
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // every later call on activity depends on it.
        activity = (OnMediaActivityNew) hostActivity;
        application = (ApplicationController) activity.getApplication();
        musicBusiness = application.getPushBusiness();
        wsOnMedia = new WSOnMedia(application);
        resources = application.getResources();
        gaCategory = R.string.ga_category_discover;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs recyclerView from onCreateView, and must run before showDetailFragment so the grid
        // has an adapter when responses arrive.
        setupAdapter();
        showDetailFragment();
        setupScrollListener();
    }

    private void setupAdapter() {
        discoveryAdapter = new ContentDiscoveryAdapter(application, contentList, this);
        wrapperAdapter = new HeaderFooterAdapter(discoveryAdapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    private void showDetailFragment() {
        detailFragment = new DiscoveryDetailFragment();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction go through even after the host has saved
        // its state, at the cost of the transaction being lost if state is restored.
        fragmentManager.beginTransaction()
                .replace(R.id.layout_detail, detailFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery_new, container, false);

        recyclerView = view.findViewById(R.id.list);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(true);
        recyclerView.setNestedScrollingEnabled(false);
        gridLayoutManager = new SpannedGridLayoutManager(
                new SpannedGridLayoutManager.SpanSizeProvider() {
                    // Positions are those of the adapter set on the RecyclerView. For example, 0,
                    // 7, 9, 16 and 18 match; position 2 gives (2 - 7) % 9 = -5 because Java keeps
                    // the sign, so positions below 7 can only match through position % 9 == 0.
                    @Override
                    public SpannedGridLayoutManager.SpanSize getSpanSize(int position) {
                        // in every block of 9 items, positions 0 and 7 take a 2x2 cell
                        return (((position - 7) % 9 == 0) || (position % 9 == 0))
                                ? new SpannedGridLayoutManager.SpanSize(2, 2) : new SpannedGridLayoutManager.SpanSize(1, 1);
                    }
                }, 3, (float) .55);
        recyclerView.setLayoutManager(gridLayoutManager);

        footerView = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        loadMoreView = footerView.findViewById(R.id.layout_loadmore);
        // Kept hidden until loadMore shows it for the length of a request.
        loadMoreView.setVisibility(View.GONE);
        HeaderFooterHelper.addHeader(recyclerView, footerView);

        initEmptyView(inflater, recyclerView, this);
        setupActionBar(view);

        // Starts at 0 because loadMore increments before requesting, so this first request asks
        // for page 1.
        page = 0;
        loadMore();
        return view;
    }

    /**
     * Asks the user before stopping the music that is playing. With a current friend number, the
     * dialog names that contact; with stranger music, it uses the generic stranger label.
     * Otherwise the music stops and the detail opens at once. Whether through the dialog's OK
     * listener or the direct path, it stops music, releases the session player, then opens the
     * detail.
     */
    private void openWithMusicCheck(View view, int position, Object item) {
        final ContentDiscovery details = (ContentDiscovery) contentList.get(position);
        String songId = musicBusiness.getCurrentNumberFriend();
        final ThreadBusiness messageBusiness = application.getMessageBusiness();
        final ClickItemListener listener = new ClickItemListener() {
            @Override
            public void onItemClick2(View v, Object data, int pos) {
                musicBusiness.stopMusic();
                application.getSessionManager().releasePlayer();
                openViewDetail(view, position, item);
            }
        };

        String message;
        if (!TextUtils.isEmpty(songId)) {
            String name = messageBusiness.getDisplayName(songId);
            message = String.format(resources.getString(R.string.warning_quit_music_and_play_onmedia), name);
            DialogManager.getInstance().showDialog(activity,
                    "", message, resources.getString(R.string.ok), resources.getString(R.string.cancel),
                    listener, details, 135);
        } else if (musicBusiness.isStrangerMusic()) {
            message = String.format(resources.getString(R.string.warning_quit_music_and_play_onmedia),
                    resources.getString(R.string.stranger));
            DialogManager.getInstance().showDialog(activity,
                    "", message, resources.getString(R.string.ok), resources.getString(R.string.cancel),
                    listener, details, 135);
        } else {
            musicBusiness.stopMusic();
            application.getSessionManager().releasePlayer();
            openViewDetail(view, position, item);
        }
    }

    /** A tap opens the item in the discovery player, which pages on through the same list. */
    @Override
    public void onItemClick(View view, int position, Object item) {
        Intent intent = new Intent(activity, OMDiscoveryDetailActivity.class);
        // The index points into contentList; onPageLoaded appends every loaded page both to
        // contentList and to the application's discovery list.
        intent.putExtra("index_video_discovery", position);
        activity.startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, Object item) {
        // detailFragment exists only after onActivityCreated, so long presses before that are
        // ignored; the music check applies only while music is playing.
        if (detailFragment != null) {
            if (musicBusiness.isPlayingMusic()) {
                openWithMusicCheck(view, position, item);
            } else {
                openViewDetail(view, position, item);
            }
        }
    }

    /**
     * Reverses showViewDetail: clears the flag, shows the host header again, and empties the
     * detail. The hidden cell's visibility is not restored here.
     */
    public void hideViewDetail() {
        Logger.verbose(TAG, "hideViewDetail");
        isDetailShowing = false;
        activity.setHeaderVisible(true);
        if (detailFragment != null)
            detailFragment.clearDetail();
    }

    public boolean isViewDetailShown() {
        return isDetailShowing;
    }

    /** The host's name for isViewDetailShown. */
    public boolean hasOpenDetail() {
        return isViewDetailShown();
    }

    /** The host's name for hideViewDetail. */
    public void closeDetail() {
        hideViewDetail();
    }

    /**
     * Callers must ensure detailFragment is non-null. The pressed cell is hidden and handed to the
     * detail as its source view, and the index is stored so updateCurrentItem can later restore
     * that cell.
     */
    public void openViewDetail(View view, int position, Object item) {
        currentItemIndex = position;
        view.setVisibility(View.GONE);

        detailFragment.setSourceView(view);
        detailFragment.showDetailAt(position);
        detailFragment.setNavigator(this);
        showViewDetail();

        ContentDiscovery contentDiscovery = (ContentDiscovery) contentList.get(position);
        if (contentDiscovery != null) {
            String title = contentDiscovery.getTitle();
            Logger.verbose(TAG, "contentDiscovery: " + contentDiscovery.toString());
            // Passes the analytics category, the open-video action and the item title to the
            // host's showDialogRes.
            activity.showDialogRes(gaCategory, R.string.ga_action_open_video_discover, title);
        }
    }

    public void showViewDetail() {
        Logger.verbose(TAG, "showViewDetail");
        isDetailShowing = true;
        activity.setHeaderVisible(false);
    }

    /**
     * Moves the hidden cell when the detail pages to another item. findViewByPosition takes a
     * wrapper adapter position, so positions that are scrolled off return null and are skipped.
     */
    public void updateCurrentItem(int newPosition) {
        try {
            // Both lookups add headerOffset because the layout manager counts the extra wrapper
            // views; with one extra view, content index 4 is wrapper position 5.
            final View oldView = gridLayoutManager.findViewByPosition(currentItemIndex + headerOffset());
            final View newView = gridLayoutManager.findViewByPosition(newPosition + headerOffset());
            if (oldView != null) {
                oldView.setVisibility(View.VISIBLE);
            }

            if (newView != null) {
                newView.setVisibility(View.GONE);
                if (detailFragment != null) {
                    detailFragment.setSourceView(newView);
                }
            }

            // Updated even when either view is off screen, so the next call restores the right
            // cell once it is laid out; on an exception the old index is kept.
            currentItemIndex = newPosition;
        } catch (NullPointerException ex) {
            Logger.error(TAG, "NullPointerException", ex);
            Logger.info(TAG, "Error UpdateCurrentItemClick null: currentItemIndex-" + currentItemIndex);
        } catch (IndexOutOfBoundsException ex) {
            Logger.error(TAG, "IndexOutOfBoundsException", ex);
        }
    }

    private int headerOffset() {
        // Counts the views the wrapper adds around the content, e.g. 21 wrapper items for 20
        // contents gives 1.
        return wrapperAdapter.getItemCount() - contentList.size();
    }

    @Override
    public void onRetryClick() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.verbose(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // Each time the fragment becomes visible while attached, the first page is fetched again.
        // Paging restarts from page 1, and the loading view appears only when nothing is shown
        // yet.
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setPlaybackState(gaCategory, R.string.ga_action_open_discover, R.string.ga_action_open_discover);
                page = 1;
                reachedEnd = false;
                if (contentList == null || contentList.isEmpty()) {
                    showLoading();
                }
                wsOnMedia.getContentDiscovery(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Page 1 is what was requested, so a loadMore started in between does not
                        // change which page the result is treated as.
                        onPageLoaded(1, result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.info(TAG, "error: " + error.toString());
                        showError(resources.getString(R.string.e601_error_but_undefined));
                    }
                }, page);
            }
        }
    }

    /**
     * Clears isLoading first so the scroll listener can request again whatever the outcome, and
     * always ends with hideEmptyView. Page 1 replaces both lists and the whole grid; any other
     * page appends and notifies only the inserted range.
     */
    private void onPageLoaded(int mCurrentPage, String result) {
        Logger.verbose(TAG, "response: " + result);
        Logger.verbose(TAG, "page: " + mCurrentPage);
        isLoading = false;
        try {
            ArrayList<ContentDiscovery> list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            // A missing error_code reads as 0, which takes the non-200 branch and stops further
            // paging.
            int code = jsonObject.optInt("error_code");
            if (code == 200) {
                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String title = object.optString("title");
                        String thumb = object.optString("thumb");
                        String path = object.optString("android_path");
                        // optString gives an empty string for missing keys, so every
                        // ContentDiscovery gets non-null fields.
                        String type = object.optString("video_type", "");
                        String click = object.optString("melvarex_link", "");
                        ContentDiscovery discovery = new ContentDiscovery(thumb, path, title, type, click);
                        list.add(discovery);
                    }
                    if (list.isEmpty()) {
                        // An empty first page clears the application's copy but leaves contentList
                        // and the grid as they were.
                        if (mCurrentPage == 1) {
                            application.getStickerBusiness().getContentDiscoveries().clear();
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        } else {
                            reachedEnd = true;
                        }
                    } else {
                        if (mCurrentPage == 1) {
                            contentList.clear();
                            application.getStickerBusiness().getContentDiscoveries().clear();
                        }
                        int previousSize = contentList.size();
                        contentList.addAll(list);
                        if (mCurrentPage != 1) {
                            // Example: 20 items before, 10 new and one extra wrapper view notify
                            // 10 insertions starting at wrapper position 21.
                            wrapperAdapter.notifyItemRangeInserted(previousSize + headerOffset(), list.size());
                        } else {
                            wrapperAdapter.notifyDataSetChanged();
                            // Posted so the scroll happens after the full rebind has been handed
                            // to the RecyclerView.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    gridLayoutManager.scrollToPosition(0);
                                }
                            });
                        }

                        application.getStickerBusiness().getContentDiscoveries().addAll(list);
                    }
                    // Runs after every 200 response that has data, including empty pages, so the
                    // map matches the list as it now stands.
                    application.getStickerBusiness().buildDiscoveryMap();
                }
            } else {
                reachedEnd = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception", e);
            hideEmptyView();
            // A parse failure stops paging until setUserVisibleHint resets reachedEnd.
            reachedEnd = true;
        }
        hideEmptyView();
    }

    private void loadMore() {
        Logger.verbose(TAG, "onLoadMore");
        // Incremented before the request so both the request and the response use the new page
        // number.
        page += 1;
        loadMoreView.setVisibility(View.VISIBLE);
        wsOnMedia.getContentDiscovery(new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // Reads the page field when the response arrives, not when it was sent.
                onPageLoaded(page, result);
                loadMoreView.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info(TAG, "error: " + error.toString());
                activity.showToastResAsync(R.string.e601_error_but_undefined);
                loadMoreView.setVisibility(View.GONE);
                // Blocks further scroll loads until setUserVisibleHint starts over from page 1.
                reachedEnd = true;
            }
        }, page);
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(application.createRecyclerScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug(TAG, "onScrollStateChanged " + newState);
                super.onScrollStateChanged(recyclerView, newState);
                if (!reachedEnd && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads only after scrolling stops away from the top. For example, first 3,
                    // last 14 and 12 children give 14 >= 12 and 3 > 0, so the next page is
                    // requested.
                    boolean needToLoad = totalItemCount >= visibleItemCount && firstVisibleItem > 0;
                    if (!isLoading && needToLoad) {
                        isLoading = true;
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SpannedGridLayoutManager layoutManager = (SpannedGridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                firstVisibleItem = layoutManager.getFirstVisiblePosition();
                // Recorded on every scroll so onScrollStateChanged can decide from the latest
                // values when scrolling settles.
                totalItemCount = layoutManager.getLastVisiblePosition();
                visibleItemCount = DiscoveryFragment.this.recyclerView.getChildCount();
            }
        }));
    }

}
