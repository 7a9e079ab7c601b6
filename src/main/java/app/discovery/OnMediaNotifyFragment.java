/*
 * Shows the user's OnMedia notifications and keeps the list in the shared feed manager, which also
 * saves it as a cache. onCreateView first fills the adapter from the cached list and then requests
 * the first page; pull-to-refresh does the same. Scrolling to the end asks for the next entries,
 * using the last entry's row id as a cursor; an empty cursor means a first page. onListLoaded
 * replaces the list for a first page and appends for later ones. A long press on a row marks it
 * active and opens a deep link, a video player or a comment screen. The loading and noMoreData
 * flags are shared by the refresh, scroll and response paths; they keep one request in flight and
 * stop paging once nothing more comes back.
 */
package app.discovery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.NotificationModel;
import com.jalrolix.mocha.database.model.onmedia.RestAllNotifyModel;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.SwipyRefresh.SwipyRefreshLayout;
import com.jalrolix.mocha.util.Logger;

import adapter.NotificationAdapter;
import app.callback2.ConnectionFeedListener;
import app.callback2.TransferReadyListener;
import app.ui.widget.ItemEventListener;
import refresh.RefreshDirection;
import headerfooter.AdapterWrapper;

import java.util.ArrayList;

/**
 * Screen notification
 */
public class OnMediaNotifyFragment extends Fragment implements TransferReadyListener, ItemEventListener {
    /**
     * Scratch values written by the scroll listener on each downward scroll and read only inside
     * it.
     */
    int firstVisible;
    int visibleCount;
    int totalCount;
    private OnMediaActivityNew activity;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private NotificationAdapter adapter;
    private AdapterWrapper adapterWrapper;
    /**
     * Set when a response carries no entries and cleared at the start of every request, so a
     * refresh lets paging resume.
     */
    private boolean noMoreData;
    /**
     * True from sending a request until either callback runs; refresh, scroll and loadMore all
     * check it to avoid overlapping requests.
     */
    private boolean loading = false;
    private SwipyRefreshLayout refreshLayout;
    private WSOnMedia webService;
    /**
     * Holds the notification list and its cache; after each load the adapter is handed this list
     * again.
     */
    private OnMediaFeedManager feedManager;
    private View loadMoreView;
    private View footerView;
    private ApplicationController applicationController;
    /**
     * Only ever cleared here, in loadNotifications; onTransferReady reloads only while it is true.
     */
    private boolean needRefresh;
    /**
     * String resource ids set in onCreate and passed to setPlaybackState on each long press.
     */
    private int gaCategory;
    private int gaAction;
    private static final String TAG = "f";

    /**
     * Cursor for the next page: the row id of the last entry held by the feed manager, or an empty
     * string when there are none, which loadNotifications and onListLoaded treat as a first-page
     * request.
     */
    private String getLastRowId() {
        final ArrayList<NotificationModel> list = feedManager.getNotifyList();
        if (list == null || list.isEmpty()) {
            return "";
        }
        int size = list.size();
        NotificationModel entry = list.get(size - 1);
        return entry.getBase64RowId();
    }

    /**
     * The entry is marked active before the content check, so even an entry without a usable URL
     * is shown as active; such entries stop here and are not reset in the feed manager.
     */
    private void onNotificationClicked(NotificationModel entry) {
        if (entry == null) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        entry.setActive(1);
        adapter.notifyDataSetChanged();
        if (entry.getContent() == null || TextUtils.isEmpty(entry.getContent().getUrl())) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            Logger.logInfo(TAG, "content error");
            return;
        }
        // Type 1 entries carry a deep link. Every other type points at a feed post, taken from the
        // feed manager's copy or rebuilt from the notification's fields when that feed is not
        // held.
        if (entry.getType() == 1) {
            DeepLinkRouter.getInstance().openDeepLink(activity, entry.getContent().getUrl());
        } else {
            FeedModelOnMedia feedModelOnMedia = feedManager.getFeedByRowId(entry.getFeedId());
            if (feedModelOnMedia == null) {
                Logger.logVerbose(TAG, "create new feed");
                //create a new feed
                feedModelOnMedia = new FeedModelOnMedia();
                feedModelOnMedia.setBase64RowId(entry.getFeedId());
                feedModelOnMedia.setFeedContent(entry.getContent());
                feedModelOnMedia.setActionType(entry.getActionType());
                UserInfo userInfo = entry.getUserInfo();
                if (userInfo == null) {
                    // Without user info, the sender is rebuilt from the msisdn with an empty
                    // second field.
                    userInfo = new UserInfo(entry.getMsisdn(), "");
                }
                feedModelOnMedia.setUserInfo(userInfo);
                // timeServer takes the local clock while timeStamp takes the notification's own
                // time.
                feedModelOnMedia.setTimeServer(System.currentTimeMillis());
                feedModelOnMedia.setTimeStamp(entry.getTime());
                feedModelOnMedia.setUserStatus(entry.getStatus());
                feedModelOnMedia.setListTag(entry.getListTag());
                // Called after setListTag, so the feed manager works on the tags copied from the
                // notification.
                feedManager.resolveFeedTagNames(feedModelOnMedia);
            }
            // Replies open the sub-comment screen; video or film posts and shares open the player
            // directly; everything else opens the comment screen with the notification's row id.
            if (entry.isReply()) {
                activity.openSubCommentScreen(feedModelOnMedia,
                        entry.getUrlSubComment(), entry.getFeedId());
            } else if ((OnMediaHelper.isVideoMedia(feedModelOnMedia) ||
                    OnMediaHelper.isFilmMedia(feedModelOnMedia)) &&
                    (feedModelOnMedia.getActionType() == FeedModelOnMedia.ActionLogApp.POST ||
                            feedModelOnMedia.getActionType() == FeedModelOnMedia.ActionLogApp.SHARE)) {
                applicationController.getPushFacade().getUtils().openVideo(activity, feedModelOnMedia);
            } else {
                activity.openCommentScreen(feedModelOnMedia, entry.getBase64RowId());
            }
        }
        // Reached only for entries with content, after their screen has been opened.
        feedManager.resetNotify(entry.getBase64RowId());
        feedManager.setLoading(true);
    }

    private void setupListeners() {
        // Refresh always restarts from the first page with an empty cursor, whatever the swipe
        // direction; a swipe made while a request is running is dropped.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshDirection direction) {
                if (loading) {
                    Logger.logVerbose(TAG, "isloading....");
                    return;
                }
                Logger.logVerbose(TAG, "loaddata onRefresh");
                loadNotifications("");
            }
        });

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) OnMediaNotifyFragment.this.recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        Logger.logInfo(TAG, "null layoutManager");
                        return;
                    }
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    // With 6 visible rows starting at position 14 of 20, 6 + 14 = 20 >= 20
                    // triggers loadMore. The non-empty check keeps loadMore from sending an empty
                    // cursor, which would reload the first page.
                    if (visibleCount + firstVisible >= totalCount) {
                        if (!noMoreData && !loading && !feedManager.getNotifyList().isEmpty()) {
                            Logger.logVerbose(TAG, "needToLoad");
                            loadMore();
                        }
                    }

                }
            }
        };
        recyclerView.addOnScrollListener(applicationController.createRecyclerScrollListener(scrollListener));
    }

    /**
     * lastRowIdSend is the cursor the request was sent with; empty means this response is a first
     * page.
     */
    private void onListLoaded(ArrayList<NotificationModel> list, String lastRowIdSend) {
        loadMoreView.setVisibility(View.GONE);
        if (list == null || list.isEmpty()) {
            Logger.logVerbose(TAG, "nomore feed");
            this.noMoreData = true;
            // An empty later page only stops paging; an empty first page clears the list and the
            // cache and shows the empty view.
            if (TextUtils.isEmpty(lastRowIdSend)) {
                // nothing on the first page => clear the list
                emptyView.setVisibility(View.VISIBLE);
                feedManager.setListNotify(new ArrayList<NotificationModel>());
                adapter.setItems(feedManager.getNotifyList());
                adapter.notifyDataSetChanged();
                feedManager.saveNotifyToCache();
            }
        } else {
            emptyView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(lastRowIdSend)) {
                // first page replaces the list
                feedManager.setListNotify(list);
            } else {
                // Appending changes the feed manager's list in place, so the adapter is handed the
                // list again and redrawn below.
                feedManager.getNotifyList().addAll(list);
            }
            adapter.setItems(feedManager.getNotifyList());
            adapter.notifyDataSetChanged();
            feedManager.saveNotifyToCache();

            Logger.logVerbose(TAG, "load data done: " + feedManager.getNotifyList().size());
        }
    }

    public static OnMediaNotifyFragment newInstance() {
        return new OnMediaNotifyFragment();
    }

    private void setupToolbar(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.app_bar_home_notification, null);
        activity.setCustomViewToolBar(v);
        activity.getToolBar().setVisibility(View.VISIBLE);
        View toolbar = activity.getToolBar();

        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.notify_title);

        toolbar.findViewById(R.id.line).setVisibility(View.VISIBLE);
    }

    /**
     * Offline, the spinner is hidden and the list is left as it is; nothing is sent.
     */
    private void loadMore() {
        if (loading) return;
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            loadMoreView.setVisibility(View.GONE);
            return;
        }
        String lastRowId = getLastRowId();
        Logger.logVerbose(TAG, "loaddata onLoadMore " + lastRowId);
        loadMoreView.setVisibility(View.VISIBLE);
        loadNotifications(lastRowId);
    }

    @Override
    public void onTransferReady() {
        // The reload is posted to the activity's UI thread because loadNotifications and its
        // callbacks change views.
        if (needRefresh) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadNotifications("");
                }
            });
        }
    }

    /**
     * needRefresh and noMoreData are reset before sending, so any request, a load-more included,
     * turns paging back on until a response ends it. Nothing is sent when the fragment has no
     * activity.
     */
    public void loadNotifications(String lastId) {
        Logger.logVerbose(TAG, "load list notify");
        final String lastRowIdSend = lastId;
        needRefresh = false;
        noMoreData = false;
        if (this.activity != null) {
            loading = true;
            webService.getListNotify(lastId, new ConnectionFeedListener.NotifyListener() {
                @Override
                public void onNotifyLoaded(RestAllNotifyModel response) {
                    Logger.logVerbose(TAG, "loaddata success code: " + response.getCode());
                    refreshLayout.setRefreshing(false);
                    loading = false;
                    loadMoreView.setVisibility(View.GONE);
                    // A code other than 200 only stops the spinners and the loading state.
                    // The list and the empty view stay as they were.
                    if (response.getCode() == 200) {
                        // Offset between the local and server clocks, kept in the feed manager: a
                        // local time of 1,000,500 ms against a server time of 1,000,000 ms gives
                        // 500.
                        long delta = System.currentTimeMillis() - response.getCurrentTimeServer();
                        feedManager.setDeltaTime(delta);
                        onListLoaded(response.getData(), lastRowIdSend);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading = false;
                    loadMoreView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    // Errors never clear the list; the empty view appears only when there is
                    // nothing to show.
                    if (feedManager.getNotifyList().isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (error instanceof NoConnectionError) {
                        activity.showToastResAsync(R.string.no_connectivity_check_again);
                    }
                    Logger.logVerbose(TAG, "error");
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position, Object item) {

    }

    @Override
    public void onItemLongClick(View view, int position, Object item) {
        // A long press, not a tap, opens the entry; an empty list is ignored.
        if (feedManager.getNotifyList().isEmpty()) return;
        NotificationModel entry = (NotificationModel) adapter.getItem(position);
        onNotificationClicked(entry);
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_notify);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an OnMediaActivityNew; the web service and the feed manager are set
        // here because onCreateView and every callback use them.
        this.activity = (OnMediaActivityNew) context;
        applicationController = (ApplicationController) activity.getApplication();
        webService = new WSOnMedia(applicationController);
        feedManager = applicationController.getStickerBusiness();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gaCategory = R.string.ga_category_onmedia;
        gaAction = R.string.ga_onmedia_action_notify;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_onmedia_notification, container, false);
        setupToolbar(inflater);

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_notify_om);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(applicationController);
        recyclerView.setLayoutManager(linearLayoutManager);

        footerView = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        loadMoreView = footerView.findViewById(R.id.layout_loadmore);

        emptyView = (LinearLayout) mRootView.findViewById(R.id.layout_no_notify);
        emptyView.setVisibility(View.GONE);

        refreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.onmedia_swipy_layout);

        // Cached entries show at once while the first page is requested below.
        ArrayList<NotificationModel> list = feedManager.loadNotifyFromCache();
        adapter = new NotificationAdapter(applicationController, list, this);

        adapterWrapper = new AdapterWrapper(adapter);
        recyclerView.setAdapter(adapterWrapper);
        adapterWrapper.addFooter(footerView);
        setupListeners();
        // Requested on every view creation, so each return to this screen reloads from the first
        // page.
        loadNotifications("");
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logVerbose(TAG, "onpause");
        // The fragment is registered only between onResume and onPause, so onTransferReady is
        // delivered only in that span; pausing also saves the list to the cache.
        AppEventDispatcher.getInstance().removeLoadListener(this);
        feedManager.saveNotifyToCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logVerbose(TAG, "onresume");
        AppEventDispatcher.getInstance().addLoadListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
