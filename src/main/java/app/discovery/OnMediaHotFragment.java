/*
 * Shows the hot social feed: a toolbar and header, a feed list inflated lazily from a stub, and
 * pages of feeds loaded from the web service, with a fall back to cached feeds when offline or
 * when the first load fails. Loading starts from onCreateView when isModuleActivity is set,
 * otherwise from setUserVisibleHint once the view exists, and both paths run initFeedList before
 * loadInitialData. The list held by feedManager is the shared state: paging, share, delete,
 * unfollow, post and merge of pending feeds edit that list and then hand it to feedAdapter and
 * notify it. Feed actions arrive through the listener interfaces, and menu and confirm choices
 * come back through onItemClick2 keyed by the OPTION_ ids. Web service replies count as success
 * only when their code is 200.
 */
package app.discovery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.ConnectionFeedListener;
import app.callback2.ChatMediaListener;
import app.callback2.ClickItemListener;
import app.callback2.FeedActionListener;
import app.callback2.FeedPresenceListener;
import app.callback2.TransferReadyListener;
import app.comment.MusicPlayer;
import app.fragment.BaseEmptyLoginFragment;
import adapter.FeedAdapter;
import adapter.VideoAdapter;
import app.callback2.ContactChangeListener;
import app.backend.ContactApi;
import music.MusicStateManager;
import refresh.RefreshDirection;
import headerfooter.AdapterWrapper;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.business.PresenceManager;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.ResponseJsonHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.SwipyRefresh.SwipyRefreshLayout;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as listener for many sources at once. Registration happens in onCreateView, onStart and
 * onResume and is undone in onDestroyView, onStop and onPause, so each callback source is tied to
 * one of those lifecycle pairs. Several playback and connection callbacks have empty bodies.
 */
public class OnMediaHotFragment extends BaseEmptyLoginFragment implements
        FeedActionListener, ClickItemListener, FeedPresenceListener,
        TransferReadyListener, ChatMediaListener, TagMocha.OnClickTag, OnMediaFeedManager.NotifyCountListener, MusicPlayer.PlaybackListener, ContactChangeListener, MusicStateManager.OnChannelChangedListener {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String logTag = "q0";
    private View rootView;
    private RecyclerView feedRecycler;
    private FeedAdapter feedAdapter;
    /**
     * True once initFeedList has inflated the stub and built the adapters. It guards against a
     * second stub inflation and gates loadInitialData and onFeedOnMediaChanged. onDestroyView
     * resets it so that a recreated view inflates its own stub.
     */
    boolean viewInitialized = false;
    private UserInfo2 userProfile;
    private FeedContent feedContent;
    private ApplicationController appController;
    private BaseSlidingFragmentActivity activity;
    private Resources resources;
    private SwipyRefreshLayout refreshLayout;
    private View progressLayout;
    private OnMediaFeedManager feedManager;
    private LinearLayout newFeedLayout, loadMoreLayout;
    /**
     * Starts true; onFeedOnMediaChanged reads it to choose between merging pending feeds right
     * away and showing the new-feed button.
     */
    private boolean atTop = true;

    /**
     * Filled by the scroll listener on each downward scroll and compared there to decide when the
     * next page is due.
     */
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;

    private View headerView, writeStatusLayout, postPictureButton, emotionButton;
    private RoundedImageView headerAvatar;
    private TextView writeStatusText, headerAvatarName;
    /**
     * One client created in onAttach and reused for feed pages, notify counts, suggestions,
     * delete, share, report and unfollow requests.
     */
    private WSOnMedia wsOnMedia;
    /**
     * Wraps feedAdapter so header and footer rows can be added. It is the adapter actually set on
     * the recycler, and onConfigurationChanged checks its count.
     */
    private AdapterWrapper wrappedAdapter;
    /**
     * Set in loadFeeds before a request and cleared by both onFeedLoaded and onFeedError. While it
     * is true, the scroll listener, loadMore and onRefreshFeeds start no new request.
     */
    private boolean isLoading = false;
    /**
     * Set when a reply carries no feeds and cleared when one carries some. While set, reaching the
     * end of the list does not page further.
     */
    private boolean noMoreFeed = false;
    /**
     * Computed once in onCreate from the saved last-shown time. While true, the next loadDataFeed
     * asks for feed type 1.
     */
    private boolean firstShowHoroscope;
    /**
     * Set from setUserVisibleHint and cleared in onPause and onStop. onDataReady and
     * onXMPPConnected act only while it is true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set after the state is saved and cleared again in onResume.
     */
    private boolean savedState = false;
    /**
     * When this is true and pendingMetadata is non-empty, onResume shows the metadata failure
     * dialog once and clears the flag.
     */
    private boolean hasPendingMetadata = false;
    /**
     * Re-armed to true in each onResume and toggled by OnClickUser, which opens a profile only
     * when it finds the flag true.
     */
    private boolean clickPending = false;
    private boolean isModuleActivity = false;
    private View footerView;
    private View fakeMarginBottom;
    private String pendingMetadata;
    /**
     * Counters and animation fields below that are only assigned here are kept for the header
     * views built in initFeedList.
     */
    private int pendingCount = 0;
    private RecyclerView suggestFriendRecycler;
    private VideoAdapter suggestAdapter;
    private Animation appearAnimation;
    private Handler handler;
    private FeedMediaClickHandler feedActionHelper;
    private ConnectionFeedListener feedListener;
    /**
     * String resource ids set in onCreate; they are passed with a label resource to
     * activity.setPlaybackState for each tracked action.
     */
    private int gaCategory;
    private int gaAction;
    private ClickItemListener clickItemListener;
    /**
     * Read from preferences in onCreateView, with -2 when the key is absent, and only logged in
     * this class.
     */
    long clickToPasteTime;
    private SharedPreferences sharedPrefs;

    private ViewGroup parentView;
    private ViewStub contentViewStub;
    private View discoverLayout;
    private View headerController;
    private TextView friendCountText;
    private View friendCountItem;
    private ImageView backButton;
    private TextView titleText;
    ImageView friendIcon;

    /**
     * Menu ids dispatched by onItemClick2. The values must match the ids carried by the menu
     * entries and dialogs that call back with this fragment as listener.
     */
    private static final int OPTION_DELETE = 100;
    private static final int OPTION_EDIT = 101;
    private static final int OPTION_COPY_LINK = 102;
    private static final int OPTION_SHARE_MENU = 135;
    private static final int OPTION_OPEN_TRACK = 153;
    private static final int OPTION_COPY_TEXT = 226;

    private static final int OPTION_SHARE_NOW = 192;
    private static final int OPTION_WRITE_STATUS = 193;
    private static final int OPTION_NOW_PLAYING = 214;
    private static final int OPTION_LIST_SHARE = 215;
    private static final int OPTION_SHARE_APP = 635;
    private static final int OPTION_SHARE_INTENT = 644;

    /**
     * The *_NOW ids are the ones the confirm dialogs built in showDeleteConfirm,
     * showUnfollowConfirm and showReportConfirm pass. A menu choice first opens a confirmation,
     * and the confirmed choice performs the request.
     */
    private static final int OPTION_UNFOLLOW = 205;
    private static final int OPTION_REPORT = 206;
    private static final int OPTION_UNFOLLOW_NOW = 207;
    private static final int OPTION_REPORT_NOW = 208;
    private static final int OPTION_DELETE_NOW = 209;

    public static OnMediaHotFragment newInstance() {
        return new OnMediaHotFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Screen tracking is skipped inside HomeActivity and done once per activity creation in
        // any other host.
        if (!(activity instanceof HomeActivity)) {
            ControllerUtil.trackScreen(appController, "social_click", null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dependencies used by later lifecycle calls (resources, appController, wsOnMedia,
        // feedManager, sharedPrefs, handler) are set up here. onCreate and onCreateView therefore
        // rely on onAttach having found a non-null activity.
        activity = (BaseSlidingFragmentActivity) getActivity();
        if (activity == null) return;
        // Inside ModuleActivity the feed is built and loaded straight from onCreateView instead of
        // waiting for setUserVisibleHint.
        if ( activity instanceof ModuleActivity) {
            isModuleActivity = true;
        }
        resources = activity.getResources();
        appController = (ApplicationController) activity.getApplication();
        wsOnMedia = new WSOnMedia(appController);
        feedManager = appController.getStickerBusiness();
        userProfile = appController.getAccountBusiness().getCurrentAccount();
        sharedPrefs = activity.getSharedPreferences("com.jalrolix.reeng.app",
                Context.MODE_PRIVATE);
        handler = new Handler();
        // The host must implement ConnectionFeedListener; the listener is handed to
        // feedActionHelper for media clicks and for OPTION_SHARE_MENU. A host without it fails
        // attachment with a rethrown ClassCastException naming the host.
        try {
            feedListener = (ConnectionFeedListener) context;
        } catch (ClassCastException ex) {
            Logger.logErrorWithThrowable(logTag, "ClassCastException", ex);
            throw new ClassCastException(context.toString() + " must implement ConnectionFeedInterface");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logDebug(logTag, "onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        // On a change to either orientation, every row is rebound so rows laid out for the old
        // width are redrawn. Nothing happens before any rows exist.
        int orient = newConfig.orientation;
        if (orient == Configuration.ORIENTATION_LANDSCAPE || orient == Configuration.ORIENTATION_PORTRAIT) {
            if (wrappedAdapter != null && wrappedAdapter.getItemCount() > 0) {
                wrappedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gaCategory = R.string.ga_category_onmedia;
        gaAction = R.string.ga_onmedia_action_tab_hot;
        clickItemListener = this;
        // Uses the activity stored in onAttach, which runs before onCreate.
        feedActionHelper = new FeedMediaClickHandler(activity);
        // True when the saved last-shown time is not today. loadDataFeed then writes the current
        // time, so later loads that day request type 0.
        firstShowHoroscope = !TimeHelper.isToday(sharedPrefs.getLong("PREF_ONMEDIA_LAST_TIME_SHOW_HOROSCOPE", 0L));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        clickToPasteTime = sharedPrefs.getLong("CLICK_TO_PASTE_LINK",
                -2L);
        Logger.logVerbose(logTag, "checkShowGuide: " + clickToPasteTime);
        rootView = inflater.inflate(R.layout.fragment_onmedia_hot, container, false);
        parentView = container;
        initHeaderViews(inflater, container);
        // Looked up and registered each time a view is created, and removed in onDestroyView, so
        // the registrations follow the view's lifetime.
        connectionManager = appController.getPushFacade().getCache();
        connectionManager.addListener(this);
        // Presence and music player registrations are paired with the removals in onDestroyView.
        response.PresenceManager.addListener(this);
        KeyboardUtils2.setupUI(rootView, activity);
        // register listener
        MusicPlayer.addListener(this);
        // The list is built and loaded here only inside ModuleActivity, or after
        // setUserVisibleHint(true) arrived before the view existed. Otherwise loading waits for
        // setUserVisibleHint.
        if (isModuleActivity) {
            Logger.logVerbose(logTag, "load on create");
            initFeedList();
            loadInitialData();
        }
        // Anonymous accounts get no friend icon in the toolbar.
        if(appController.getAccountBusiness().isAnonymousLogin()){
            friendIcon.setVisibility(View.GONE);
        }
        Logger.logDebug(logTag, "[perform] onCreateView: " + (System.currentTimeMillis() - start));
        return rootView;
    }

    /**
     * Kept so that onDestroyView unregisters the same instance that onCreateView registered. It is
     * null until the first onCreateView.
     */
    private MusicStateManager connectionManager;

    @Override
    public void onDestroyView() {
        // Undoes the registrations from onCreateView. It also clears viewInitialized so the next
        // view inflates a fresh stub and rebuilds the adapters.
        response.PresenceManager.removeListener(this);
        MusicPlayer.removeListener(this);
        if (connectionManager != null) {
            connectionManager.removeListener(this);
        }
        viewInitialized = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // scheduleLoadFromPref checks for null, so a cached-feed fallback requested after detach
        // is dropped instead of posted.
        handler = null;
        super.onDetach();
    }

    /**
     * EventBus message delivered to onMessageEvent while the fragment is registered, that is
     * between onStart and onStop.
     */
    public static class ScrollToTopEvent {
        boolean shouldScroll;

        public ScrollToTopEvent(boolean shouldScroll) {
            this.shouldScroll = shouldScroll;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollToTopEvent event) {
        // A false flag is ignored. The scroll is also skipped before the feed list is inflated,
        // because scrollToPelraVan checks for a null recycler.
        if (event.shouldScroll) {
            scrollToPelraVan();
        }
    }

    @Override
    public void onPause() {
        AppEventDispatcher.getInstance().removeLoadListener(this);
        KeyboardUtils2.hideKeyboard(activity);
        // Hands presence back to its connection timer when the tab leaves the screen.
        // onXMPPConnected re-enables presence feeds only while the tab is visible.
        PresenceManager.getInstance(appController).startConnectionTimer();
        isVisibleToUser = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        clickPending = true;
        AppEventDispatcher.getInstance().addLoadListener(this);
        savedState = false;
        // A pending metadata failure is shown at most once, because the flag is cleared right
        // after the dialog.
        if (hasPendingMetadata && !TextUtils.isEmpty(pendingMetadata)) {
            showMetadataFailDialog(pendingMetadata);
            hasPendingMetadata = false;
        }
        // onResume runs on the main thread, where runOnUiThread executes the action at once, so
        // rows are rebound before super.onResume.
        activity.runOnUiThread(() -> {
            notifyOnResume();
        });
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks that state was saved; onResume clears it again.
        savedState = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids EventBus's exception for registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        AppEventDispatcher.getInstance().addFeedOnMediaListener(this);
    }

    @Override
    public void onStop() {
        isVisibleToUser = false;
        AppEventDispatcher.getInstance().removeFeedOnMediaListener(this);
        // Paired with the registration in onStart, so no ScrollToTopEvent is delivered while
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected String getLoginCategory() {
        return "OnMedia";
    }

    /**
     * Binds toolbar views that exist in every host. In HomeActivity the back button is hidden and
     * the title gets a start margin. In other hosts the back button shows and the title's start
     * margin is zero. The header controller's top margin is set to zero in both cases.
     */
    private void initHeaderViews(LayoutInflater inflater, ViewGroup container) {
        contentViewStub = rootView.findViewById(R.id.viewStub);
        discoverLayout = rootView.findViewById(R.id.layout_discover);
        headerController = rootView.findViewById(R.id.headerController);
        friendCountItem = rootView.findViewById(R.id.item_number_discover);
        // Hidden until handleNotifyCount finds pending friend requests.
        friendCountItem.setVisibility(View.GONE);
        friendCountText = rootView.findViewById(R.id.tvw_number_friend);
        backButton = rootView.findViewById(R.id.ivBack);
        titleText = rootView.findViewById(R.id.home_ab_title);
        friendIcon = rootView.findViewById(R.id.ivFriend);
        if (activity instanceof HomeActivity) {
            backButton.setVisibility(View.GONE);
            ListUtils.setMargins(titleText, ListUtils.getDimensionPixel(R.dimen.v5_spacing_normal, getResources()),
                    0, titleText.getRight(), titleText.getBottom());
            ListUtils.setMargins(headerController, headerController.getLeft(),
                    0, headerController.getRight(), headerController.getBottom());
        } else {
            backButton.setVisibility(View.VISIBLE);
            ListUtils.setMargins(titleText, 0,
                    titleText.getTop(), titleText.getRight(), titleText.getBottom());
            ListUtils.setMargins(headerController, headerController.getLeft(),
                    0, headerController.getRight(), headerController.getBottom());
        }
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void initFeedList() {
        // A ViewStub can be inflated only once. setUserVisibleHint may call this on every visible
        // hint, so the guard stops a second inflation.
        if (viewInitialized) return;
        Logger.logVerbose(logTag, "initViewStub");
        View view = contentViewStub.inflate();
        feedRecycler = view.findViewById(R.id.list_feed_onmedia);
        refreshLayout = view.findViewById(R.id.onmedia_swipy_layout);
        progressLayout = view.findViewById(R.id.layout_progress_onmedia);
        newFeedLayout = view.findViewById(R.id.layout_new_feed);
        setupLogin(null, null, view);
        // footer
        footerView = LayoutInflater.from(activity)
                .inflate(R.layout.item_onmedia_loading_footer, parentView, false);
        loadMoreLayout = footerView.findViewById(R.id.layout_loadmore);
        loadMoreLayout.setVisibility(View.GONE);
        // header
        headerView = LayoutInflater.from(activity)
                .inflate(R.layout.header_hot_onmedia, null);
        writeStatusLayout = headerView.findViewById(R.id.layout_avatar_write_status);
        writeStatusText = headerView.findViewById(R.id.tvw_write_status);
        postPictureButton = headerView.findViewById(R.id.llPostPicture);
        emotionButton = headerView.findViewById(R.id.llEmotion);
        headerAvatar = headerView.findViewById(R.id.img_onmedia_avatar_header);
        headerAvatarName = headerView.findViewById(R.id.tvw_onmedia_avatar_header);
        fakeMarginBottom = headerView.findViewById(R.id.view_fake_margin_bottom);
        appearAnimation = AnimationUtils.loadAnimation(appController, R.anim.appear_view);
        // Horizontal suggestion strip, hidden along with its bottom spacer; its adapter starts
        // empty.
        suggestFriendRecycler = headerView.findViewById(R.id.recyclerview_sieuhai);
        suggestFriendRecycler.setLayoutManager(new LinearLayoutManager(appController, LinearLayoutManager.HORIZONTAL, false));
        suggestFriendRecycler.setVisibility(View.GONE);
        fakeMarginBottom.setVisibility(View.GONE);
        suggestAdapter = new VideoAdapter(activity, new ArrayList<>());
        suggestFriendRecycler.setAdapter(suggestAdapter);
        // feedAdapter starts empty and this fragment is passed as its listeners; rows appear only
        // after a load or the cache fallback calls setItems.
        feedAdapter = new FeedAdapter(appController, new ArrayList<>(), this, this);
        feedAdapter.setActivity(activity);
        feedRecycler.setLayoutManager(new LinearLayoutManager(feedRecycler.getContext()));
        // With the item animator removed, the frequent notifyDataSetChanged calls redraw rows
        // without change animations.
        feedRecycler.setItemAnimator(null);
        wrappedAdapter = new AdapterWrapper(feedAdapter);

        feedRecycler.setAdapter(wrappedAdapter);
        // Footer and header go on the wrapper, not on feedAdapter, so feedAdapter's own positions
        // stay aligned with feedManager's list.
        wrappedAdapter.addFooter(footerView);
        wrappedAdapter.addHeader(headerView);
        bindListeners();
        viewInitialized = true;
    }

    private void bindListeners() {
        newFeedLayout.setOnClickListener(this::onNewFeedButton);
        refreshLayout.setOnRefreshListener(this::onRefreshFeeds);
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging; upward scrolls and layout passes with
                // dy 0 return early.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) feedRecycler.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Example: 5 rows on screen starting at position 16, with 21 rows in all,
                    // gives 5 + 16 = 21 and loads the next page. The empty-list check keeps paging
                    // from starting before a first page exists.
                    if ((visibleItemCount + firstVisibleItem >= totalItemCount)
                            && !isLoading
                            && !feedManager.getFeedList().isEmpty()
                            && !noMoreFeed) {
                        Logger.logVerbose(logTag, "needToLoad");
                        loadMore();
                    }
                }
            }
        };
        feedRecycler.addOnScrollListener(appController.createRecyclerScrollListener(scrollListener));
        // The header row and the write-status text open the social screen. The picture button
        // opens it with an action extra, and the avatar row opens the profile.
        headerView.setOnClickListener(this::openOnMediaView);
        writeStatusText.setOnClickListener(this::openOnMediaFromHeader);
        postPictureButton.setOnClickListener(this::openOnMediaAction);
        emotionButton.setOnClickListener(this::openOnMediaFromEmotion);
        writeStatusLayout.setOnClickListener(this::openCreatePost);
        discoverLayout.setOnClickListener(this::onFriendRequestClick);
    }

    /**
     * openOnMediaView, openOnMediaFromHeader and openOnMediaFromEmotion each start
     * OnMediaActivityNew with type_fragment 10 and no other extra.
     */
    private void openOnMediaView(View view) {
        Intent i = new Intent(appController, OnMediaActivityNew.class);
        i.putExtra("type_fragment", 10);
        activity.startActivity(i);
    }

    private void openOnMediaFromHeader(View view) {
        Intent i = new Intent(appController, OnMediaActivityNew.class);
        i.putExtra("type_fragment", 10);
        activity.startActivity(i);
    }

    /**
     * Same screen as the other header actions, with action_type 1 added for the picture button.
     */
    private void openOnMediaAction(View view) {
        Intent i = new Intent(appController, OnMediaActivityNew.class);
        i.putExtra("type_fragment", 10);
        i.putExtra("action_type", 1);
        activity.startActivity(i);
    }

    private void openOnMediaFromEmotion(View view) {
        Intent i = new Intent(appController, OnMediaActivityNew.class);
        i.putExtra("type_fragment", 10);
        activity.startActivity(i);
    }

    /**
     * Despite its name, it opens the profile screen through AppNavigator.openProfile.
     */
    private void openCreatePost(View view) {
        AppNavigator.openProfile(activity);
    }

    private void scrollToTop() {
        feedRecycler.smoothScrollToPosition(0);
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    /**
     * Hides the badge locally, asks the server to reset the friend-request counter, then opens the
     * contact list with argument 4. The reset result is only logged, so the badge stays hidden
     * even if the reset fails.
     */
    private void onFriendRequestClick(View view) {
        friendCountItem.setVisibility(View.GONE);
        requestFriendNotify();
        AppNavigator.openContactList(activity, 4);
    }

    private void requestFriendNotify() {
        // Uses a separate client, not wsOnMedia, with type req_friend and an empty first argument.
        WSOnMedia listener = new WSOnMedia(appController);
        listener.resetNotify("", "req_friend", result -> {
            logResetNotifySuggestFriend(result);
        }, OnMediaHotFragment::logError);
    }

    private static void logError(VolleyError error) {
        Logger.logVerbose(logTag, "err: " + error.toString());
    }

    private static void logResetNotifySuggestFriend(String response) {
        Logger.logVerbose(logTag, "resetNotifySuggestFriend response: " + response);
    }

    private void loadInitialData() {
        // Does nothing until initFeedList has run, so a visible hint that arrives before the stub
        // is inflated loads nothing.
        if (!viewInitialized) return;
        // The notify count and the feed load are posted 100 ms later on the recycler's queue, so
        // they run after the current call returns.
        feedRecycler.postDelayed(this::loadNotifyCount, 100L);
        // The feed load and the header avatar wait until appController reports its data ready.
        // Otherwise onTransferReady later reaches onDataReady, which loads if the tab is visible.
        if (appController.isDataReady()) {
            Logger.logVerbose(logTag, "load on create");
            feedRecycler.postDelayed(this::loadDataFeed, 100L);
            appController.getGroupFacade().setMenuAvatar(headerAvatar, headerAvatarName, headerAvatarName
                    , appController.getAccountBusiness().getCurrentAccount(), null);
        }
        refreshView();
        updatePlayingState();
    }

    private void updateMusicVisibility(boolean isPlaying) {
    }

    /**
     * Reduces playback to one flag: true only when a session manager exists, has media and is
     * playing.
     */
    private void updatePlayingState() {
        if (appController.getSessionManager() != null && appController.getSessionManager().hasMedia()) {
            if (appController.getSessionManager().isPlaying()) {
                updateMusicVisibility(true);
            } else {
                updateMusicVisibility(false);
            }
        } else {
            updateMusicVisibility(false);
        }
    }

    private void loadDataFeed() {
        // the first load of a day requests type 1 (horoscope) instead of 0
        if (firstShowHoroscope) {
            // The flag and the saved time are updated before the request, so a failed horoscope
            // load is not retried the same day.
            firstShowHoroscope = false;
            sharedPrefs.edit().putLong("PREF_ONMEDIA_LAST_TIME_SHOW_HOROSCOPE"
                    , System.currentTimeMillis()).apply();
            Logger.logVerbose(logTag, "---------------loadDataFeed: isFirstShowHoroscopeOnDay " + firstShowHoroscope);
            loadFeeds("", 1, true);
        } else
            loadFeeds("", 0, true);
    }

    private void refreshView() {
    }

    private void loadNotifyCount() {
        wsOnMedia.getNumberNotify(result -> {
            handleNotifyCount(result);
        }, OnMediaHotFragment::onNotifyError);
    }

    /**
     * Only a body with code 200 changes anything. number goes to feedManager's notify count, and
     * number_req_friend, which is 0 when absent, drives the badge; for example 12 shows the badge
     * with 12 formatted by TextHelper. A missing number or malformed JSON lands in the catch and
     * leaves the badge as it was.
     */
    private void handleNotifyCount(String response) {
        Logger.logVerbose(logTag, "getNumberNotify: " + response);
        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("code") && responseObject.getInt("code") == 200) {
                int usPost = responseObject.getInt("number");
                feedManager.setNotifyCount(usPost);
                int friendRequest = responseObject.optInt("number_req_friend");
                if (friendRequest == 0) {//friend request none
                    friendCountItem.setVisibility(View.GONE);
                } else {
                    friendCountItem.setVisibility(View.VISIBLE);
                    friendCountText.setText(TextHelper.formatNumber(friendRequest));
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
        }
    }

    private static void onNotifyError(VolleyError error) {
        Logger.logInfo(logTag, "error: " + error.toString());
    }

    /**
     * The text shown is the fixed failure string. The message passed in travels only as the
     * dialog's payload, and the positive listener ignores it.
     */
    private void showMetadataFailDialog(String message) {
        new ConfirmDialog(activity, true).setTitleText(null)
                .setMessageText(resources.getString(R.string.onmedia_get_metadata_fail))
                .setNegativeText(resources.getString(R.string.cancel))
                .setPositiveText(resources.getString(R.string.ok))
                .setPayload(message)
                .setPositiveListener(OnMediaHotFragment::ignoreObject).show();
    }

    private static void ignoreObject(Object object) {
    }

    /**
     * Replaces the shared list with feedManager's merge result, rebinds it and hides the new-feed
     * button. clearPresenceList runs after mergeFeeds, in the same order onNewFeedClick uses.
     */
    private void applyPendingFeeds(boolean onTop) {
        feedManager.setFeedList(feedManager.mergeFeeds());
        feedAdapter.setItems(feedManager.getFeedList());
        feedAdapter.notifyDataSetChanged();
        hideNewFeedButton(onTop);
        feedManager.clearPresenceList();
    }

    /**
     * Rebinds only when the adapter already has rows and the shared list is non-empty, so changes
     * made to feedManager's list while paused show up. Before the first load it does nothing.
     */
    private void notifyOnResume() {
        if (feedAdapter != null
                && feedAdapter.getItemCount() != 0
                && !feedManager.getFeedList().isEmpty()) {
            feedAdapter.setItems(feedManager.getFeedList());
            feedAdapter.notifyDataSetChanged();
            Logger.logVerbose(logTag, "notify when resume");
        }
    }

    /**
     * Loads only if the tab is visible. A hidden tab loads later through setUserVisibleHint and
     * loadInitialData.
     */
    private void onDataReady() {
        Logger.logVerbose(logTag, "load ondataready");
        if (isVisibleToUser) {
            loadDataFeed();
            refreshView();
        }
    }

    /**
     * Public entry point used by ScrollToTopEvent. The null check covers the time before
     * initFeedList creates the recycler.
     */
    public void scrollToPelraVan() {
        if (feedRecycler != null) feedRecycler.smoothScrollToPosition(0);
    }

    /**
     * A pull while a request is running starts nothing and only hides the footer; the spinner is
     * stopped when that request finishes. Otherwise it reloads the first page of type 0 with
     * isRefresh false, so the footer spinner shows and a failure does not fall back to the cache.
     */
    private void onRefreshFeeds(RefreshDirection direction) {
        if (isLoading) {
            Logger.logVerbose(logTag, "isloading....");
            loadMoreLayout.setVisibility(View.GONE);
        } else {
            Logger.logVerbose(logTag, "loaddata onRefresh");
            loadFeeds("", 0, false);
        }
    }

    /**
     * An empty rowId asks for the first page, and a non-empty rowId is the paging cursor from
     * getLastRowId. isRefresh is true only for the loads from loadDataFeed: those skip the footer
     * spinner and, when offline or failing, schedule the cached feeds.
     */
    private void loadFeeds(String rowId, int type, boolean isRefresh) {
        if (activity == null) return;
        // Offline requests stop both spinners and leave isLoading untouched, so paging can retry
        // once the connection returns.
        if (!NetworkHelper.isConnectedInternet(activity)) {
            refreshLayout.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
            if (isRefresh) {
                scheduleLoadFromPref();
            }
            return;
        }
        // Set before the request is sent so that scroll events arriving meanwhile do not start a
        // second page request.
        isLoading = true;
        if (!isRefresh) {
            handler.post(this::showFooterLoading);
        }
        // Start time for the load-speed event logged in onFeedLoaded.
        long startTime = System.currentTimeMillis();
        wsOnMedia.getFeedOnMedia(rowId, type,
                response -> onFeedLoaded(rowId, startTime, response),
                error -> onFeedError(isRefresh, error));
    }

    private void showFooterLoading() {
        loadMoreLayout.setVisibility(View.VISIBLE);
    }

    private void onFeedLoaded(String rowId, long startTime, RestAllFeedsModel response) {
        // The timing is logged under the first-page label when rowId is empty and under the
        // load-more label otherwise.
        if (TextUtils.isEmpty(rowId))
            appController.logTimedEvent(resources.getString(R.string.ga_category_load_api)
                    , resources.getString(R.string.ga_label_speed_load_tab_hot),
                    System.currentTimeMillis() - startTime);
        else
            appController.logTimedEvent(resources.getString(R.string.ga_category_load_api)
                    , resources.getString(R.string.ga_label_speed_load_more_tab_hot),
                    System.currentTimeMillis() - startTime);
        Logger.logVerbose(logTag, "onResponse: getFeedOnMedia code: " + response.getCode());
        // The spinners and the loading flag are reset before the code is checked, so a non-200
        // reply also unblocks paging.
        isLoading = false;
        progressLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        loadMoreLayout.setVisibility(View.GONE);
        // A code other than 200 for the first page falls back to the cached feeds instead of
        // clearing the list.
        if (response.getCode() == 200) {
            // Stores the offset between the device and server clocks; for example, a local time
            // 500 ms ahead of the server's current time stores 500.
            feedManager.setDeltaTime(System.currentTimeMillis() - response.getCurrentTimeServer());
            onLoadDataDone(response.getData(), response.getListQuickNews(), rowId);
        } else if (TextUtils.isEmpty(rowId))
            scheduleLoadFromPref();
    }

    /**
     * Network failures reset the loading state like a reply does. Only the initial load from
     * loadDataFeed falls back to the cache.
     */
    private void onFeedError(boolean isRefresh, VolleyError error) {
        isLoading = false;
        progressLayout.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        if (isRefresh) scheduleLoadFromPref();
        Logger.logInfo(logTag, "error: " + error.toString());
    }

    private void scheduleLoadFromPref() {
        if (handler == null) return;
        // The 300 ms delay posts the cache read after the current work; the handler check covers a
        // detached fragment.
        handler.postDelayed(this::loadFeedFromPref, 300L);
    }

    /**
     * Cached feeds go to the adapter only; feedManager's list is left as it is. A missing or empty
     * cache leaves the progress view and the rows untouched.
     */
    private void loadFeedFromPref() {
        ArrayList<FeedModelOnMedia> listFeedFromPref = feedManager.loadFeedsFromCache();
        if (listFeedFromPref != null && !listFeedFromPref.isEmpty()) {
            Logger.logVerbose(logTag, "loadDataFeed from PREF");
            progressLayout.setVisibility(View.GONE);
            feedAdapter.setItems(listFeedFromPref);
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Paging cursor: the base64 row id of the last feed in the shared list. It is empty when the
     * list is empty or null, which loadFeeds treats as a first-page request.
     */
    private String getLastRowId() {
        if (feedManager.getFeedList() != null && !feedManager.getFeedList().isEmpty()) {
            FeedModelOnMedia feedModel = feedManager.getFeedList().get(feedManager.getFeedList().size() - 1);
            return feedModel.getBase64RowId();
        }
        return "";
    }

    /**
     * Reached from the scroll listener, which checks isLoading and noMoreFeed itself; the same
     * checks here only decide which message is logged.
     */
    private void loadMore() {
        if (isLoading) {
            Logger.logVerbose(logTag, "loaddata onLoadMore isLoading");
        } else if (!noMoreFeed) {
            String lastRowId = getLastRowId();
            Logger.logVerbose(logTag, "loaddata onLoadMore " + lastRowId);
            loadFeeds(lastRowId, 0, false);
        } else {
            Logger.logVerbose(logTag, "loaddata onLoadMore nomorefeed");
        }
    }


    /**
     * rowId tells which request this reply belongs to: empty for the first page, otherwise the
     * cursor of a later page. The quick-news list passed as newFeeds is not used here.
     */
    private void onLoadDataDone(ArrayList<FeedModelOnMedia> feedModels, ArrayList<FeedModelOnMedia> newFeeds, String rowId) {
        loadMoreLayout.setVisibility(View.GONE);
        if (feedModels != null && !feedModels.isEmpty()) {
            noMoreFeed = false;
            ArrayList<FeedModelOnMedia> models = feedManager.resolveFeedListTagNames(feedModels);
            // A first page replaces the shared list, drops duplicate posts, saves the result to
            // the cache read by loadFeedFromPref and then asks for friend suggestions. Later pages
            // are appended without de-duplication or caching.
            if (TextUtils.isEmpty(rowId)) {
                feedManager.clearPresenceList();
                feedManager.setFeedList(models);
                feedManager.removeDuplicatePosts();
                feedAdapter.setItems(feedManager.getFeedList());
                feedAdapter.notifyDataSetChanged();
                feedManager.saveFeedsToCache();
                loadSuggestFriends(1);
            } else {
                feedManager.getFeedList().addAll(models);
                feedAdapter.setItems(feedManager.getFeedList());
                feedAdapter.notifyDataSetChanged();
            }
            Logger.logVerbose(logTag, "onLoadDataDone: lastRowId: " + rowId);
            Logger.logVerbose(logTag, "load data done: " + feedManager.getFeedList().size());
        } else {
            Logger.logVerbose(logTag, "nomore feed");
            noMoreFeed = true;
            if (TextUtils.isEmpty(rowId)) {
                // nomore data in server
                feedManager.setFeedList(new ArrayList<>());
                feedAdapter.setItems(new ArrayList<>());
                feedAdapter.notifyDataSetChanged();
                feedManager.saveFeedsToCache();
            }
        }
    }

    private void loadSuggestFriends(int page) {
        // Suggestions are requested only when online with a valid account, and an empty suggestion
        // list changes nothing.
        if (NetworkHelper.isConnectedInternet(activity) && appController.getAccountBusiness().isValidAccount()) {
            wsOnMedia.getListSuggestFriend(new ConnectionFeedListener.SuggestFriendListener() {
                @Override
                public void onResponse(ArrayList list, String title) {
                    if (!list.isEmpty()) {
                        // the suggestion block goes right below the first feed
                        FeedModelOnMedia feedModel = new FeedModelOnMedia();
                        FeedContent content = new FeedContent();
                        content.setItemType("make_friend");
                        feedModel.setFeedContent(content);
                        feedModel.setListSuggestFriend(list);
                        feedModel.setUserStatus(title);
                        // Index 1 places the block after the first feed; for example, feeds A, B,
                        // C become A, suggestions, B, C.
                        feedManager.getFeedList().add(1, feedModel);
                        feedAdapter.setItems(feedManager.getFeedList());
                        feedAdapter.notifyDataSetChanged();
                        // Scrolls back to the top after the insert, so the first feed and the new
                        // suggestion block are in view.
                        scrollToTop();
                    }
                    Logger.logVerbose(logTag, "title: " + title);
                }

                @Override
                public void onError(int code, String des) {
                    Logger.logInfo(logTag, "onError getListSuggestFriend: " + code + " des: " + des);
                }
            }, page);
        }
    }

    /**
     * The visibility checks make both the hide and show calls no-ops when the button is already in
     * the wanted state.
     */
    private void hideNewFeedButton(boolean onTop) {
        if (newFeedLayout.getVisibility() == View.VISIBLE) {
            newFeedLayout.setVisibility(View.GONE);
        }
    }

    private void showNewFeedButton() {
        if (newFeedLayout.getVisibility() == View.GONE) {
            newFeedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds the shared list and, when onTop is set, scrolls to the first row; nothing is merged
     * here.
     */
    private void notifyAdapter(boolean onTop) {
        Logger.logVerbose(logTag, "notify nowwwwwwwwwwwwww");
        feedAdapter.setItems(feedManager.getFeedList());
        feedAdapter.notifyDataSetChanged();
        if (onTop) {
            scrollToTop();
        }
    }

    /**
     * Same merge and presence-list clearing as applyPendingFeeds, plus a scroll to the top and a
     * tracked click.
     */
    private void onNewFeedClick() {
        feedManager.setFeedList(feedManager.mergeFeeds());
        feedAdapter.setItems(feedManager.getFeedList());
        feedAdapter.notifyDataSetChanged();
        hideNewFeedButton(true);
        scrollToTop();
        // xoa pending list
        feedManager.clearPresenceList();
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_new_stories);
    }

    private void onNewFeedButton(View view) {
        // runOnUiThread executes at once when called on the main thread and posts otherwise.
        activity.runOnUiThread(this::onNewFeedClick);
    }

    private void refreshTopList(boolean onTop) {
        // The merge touches the adapter and views, so it goes through runOnUiThread.
        activity.runOnUiThread(() -> applyPendingFeeds(onTop));
    }

    private void deleteFeed(FeedModelOnMedia feedModel) {
        // The literal strings "[]" and "null" are rejected like an empty row id, with the generic
        // error toast.
        if (!NetworkHelper.isConnectedInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        Logger.logVerbose(logTag, "rowID: " + feedModel.getBase64RowId());
        if (TextUtils.isEmpty(feedModel.getBase64RowId()) || "[]".equals(feedModel.getBase64RowId()) || "null".equals(feedModel.getBase64RowId())) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        // The delete is sent as a DELETE log action carrying the feed's URL, content and row id.
        wsOnMedia.logAppV6(feedModel.getFeedContent().getUrl()
                , "", feedModel.getFeedContent(), FeedModelOnMedia.ActionLogApp.DELETE
                , "", feedModel.getBase64RowId(), "", null
                , this::handleDeleteResponse, this::onDeleteError);
        // remove feed
        activity.runOnUiThread(() -> {
            removeFeed(feedModel);
        });
    }

    private void handleDeleteResponse(String response) {
        Logger.logVerbose(logTag, "DeleteFeed: on response: " + response);
        try {
            JSONObject responseObject = new JSONObject(response);
            // A failed delete shows an error toast; the feed was already removed from the list in
            // deleteFeed.
            if (!responseObject.has("code")) throw new Exception();
            // A code that ResponseJsonHelper reads as its default 0 also counts as failure.
            if (ResponseJsonHelper.getInt(responseObject, "code", 0) != 200)
                throw new Exception();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    private void onDeleteError(VolleyError error) {
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    private void removeFeed(FeedModelOnMedia feedModel) {
        // remove uses equals, so a model that is no longer in the list changes nothing, and the
        // rebind still runs.
        feedManager.getFeedList().remove(feedModel);
        feedAdapter.setItems(feedManager.getFeedList());
        feedAdapter.notifyDataSetChanged();
    }

    private void reportViolation(FeedModelOnMedia feedModel) {
        if (!NetworkHelper.isConnectedInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        // Nothing changes in the list on a report; success and failure only show toasts.
        wsOnMedia.reportViolation(feedModel, response -> handleReportResponse(response), this::onReportError);
    }

    private void handleReportResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            if (!responseObject.has("code")) throw new Exception();
            if (ResponseJsonHelper.getInt(responseObject, "code", 0) != 200)
                throw new Exception();
            activity.showToastResAsync(R.string.onmedia_action_success);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    private void onReportError(VolleyError error) {
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    private void shareFeed(FeedModelOnMedia feedContent) {
        // An item already marked as shared is stopped before the connectivity check and before any
        // request.
        if (feedContent.getIsShare() == 1) {// bai viet nay da duoc share
            activity.showToastResAsync(R.string.onmedia_already_shared);
            return;
        }
        if (!NetworkHelper.isConnectedInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        String url = feedContent.getFeedContent().getUrl();
        wsOnMedia.logAppV6(url, "", feedContent.getFeedContent(), FeedModelOnMedia.ActionLogApp.SHARE
                , "", feedContent.getBase64RowId(), "", null
                , response -> {
                    this.feedContent = feedContent.getFeedContent();
                    handleShareResponse(url, response);
                }, this::onShareError);
    }

    private void handleShareResponse(String url, String response) {
        Logger.logVerbose(logTag, "handleShareNow: onresponse: " + response);
        try {
            JSONObject responseObject = new JSONObject(response);
            if (!responseObject.has("code")) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
                return;
            }
            int code = responseObject.getInt("code");
            // Only code 200 updates the list; any other code, a missing code or a parse error
            // shows the generic error toast.
            if (code == 200) {
                activity.showToastResAsync(R.string.onmedia_share_success);
                // xoa bai viet cu co cung url neu co trong list
                FeedModelOnMedia feedModel = new FeedModelOnMedia();
                // An existing feed with the same normalized URL is taken out and reused, so the
                // share moves it to the top instead of adding a duplicate.
                FeedModelOnMedia existFeed = feedManager.getFeedByNormalizedUrl(url);
                if (existFeed != null) {
                    feedManager.getFeedList().remove(existFeed);
                    feedModel = existFeed;
                } else {
                    // feedContent here is the fragment field, set to the shared feed's content
                    // before this runs.
                    feedModel.setFeedContent(feedContent);
                    feedModel.setIsLike(0);// chua like
                }
                feedModel.setIsShare(1);
                // tang count share
                long countShare = feedModel.getFeedContent().getCountShare();
                // The share count goes up by one on the reused or new model; for example, 4
                // becomes 5.
                feedModel.getFeedContent().setCountShare(countShare + 1L);
                feedModel.setUserStatus("");
                // thay doi thong tin user share
                feedModel.setUserInfo(new UserInfo(userProfile.getMsisdn(), userProfile.getName()));
                feedModel.setTimeStamp(System.currentTimeMillis());
                feedModel.setTimeServer(System.currentTimeMillis());
                feedModel.setActionType(FeedModelOnMedia.ActionLogApp.SHARE);
                // The entry gets an empty row id and local timestamps. editFeed and deleteFeed
                // reject an entry with an empty row id until the list is reloaded from the server.
                feedModel.setBase64RowId("");
                //add bai viet len dau
                feedManager.getFeedList().add(0, feedModel);
                feedAdapter.setItems(feedManager.getFeedList());
                feedAdapter.notifyDataSetChanged();
                // The entry is also recorded in feedManager's post list, as onPostFeedSuccess does
                // for new posts.
                feedManager.getListPost().add(feedModel);
            } else {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    private void onShareError(VolleyError error) {
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    private void writeStatus(FeedModelOnMedia feedModel) {
        // Opens the content editor for the feed's content with its row id, an empty text and
        // false, tagged as coming from the social tab.
        feedActionHelper.openContentEditor(activity, feedModel.getFeedContent(), "", feedModel.getBase64RowId(), false, FeedModelOnMedia.ActionFrom.onmedia);
    }

    private void editFeed(FeedModelOnMedia feedModel) {
        // An entry without a row id, such as one added locally by a share, cannot be edited and
        // shows the generic error.
        if (TextUtils.isEmpty(feedModel.getBase64RowId())) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        DialogManager.getInstance().openFeedEditor(activity, feedModel);
    }

    private void unfollowAndDelete(FeedModelOnMedia feedModel) {
        if (!NetworkHelper.isConnectedInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        // Sends the feed author's msisdn with the row id. Unlike deleteFeed, the row leaves the
        // list only after a 200 reply, in handleUnfollowResponse.
        wsOnMedia.unfollowOfficialAndDelete(feedModel.getUserInfo().getMsisdn(), feedModel.getBase64RowId(), response -> handleUnfollowResponse(feedModel, response), this::onUnfollowError);
    }
    private void handleUnfollowResponse(FeedModelOnMedia feedModel, String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            if (!responseObject.has("code")) throw new Exception();
            if (ResponseJsonHelper.getInt(responseObject, "code", 0) != 200)
                throw new Exception();
            activity.showToastResAsync(R.string.onmedia_unfollow_success);// unfollow thanh cong
            feedManager.getFeedList().remove(feedModel);
            feedAdapter.setItems(feedManager.getFeedList());
            feedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    private void onUnfollowError(VolleyError error) {
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    private void showDeleteConfirm(FeedModelOnMedia feedModel) {
        String textBtnRight = resources.getString(R.string.ok);
        String textBtnLeft = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.delete);
        String content = resources.getString(R.string.onmedia_message_delete);
        // The dialog carries this fragment, the feed and OPTION_DELETE_NOW, which onItemClick2
        // maps to deleteFeed.
        DialogManager.getInstance().showDialog(activity, title, content,
                textBtnRight, textBtnLeft, this, feedModel, OPTION_DELETE_NOW);
    }

    private void showUnfollowConfirm(FeedModelOnMedia feedModel) {
        String textBtnRight = resources.getString(R.string.ok);
        String textBtnLeft = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.onmedia_setting_unfollow_text1);
        String content = resources.getString(R.string.onmedia_message_unfollow);
        // Confirming comes back under OPTION_UNFOLLOW_NOW, which onItemClick2 maps to
        // unfollowAndDelete.
        DialogManager.getInstance().showDialog(activity, title, content,
                textBtnRight, textBtnLeft, this, feedModel, OPTION_UNFOLLOW_NOW);
    }

    private void showReportConfirm(FeedModelOnMedia feedModel) {
        String textBtnRight = resources.getString(R.string.ok);
        String textBtnLeft = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.onmedia_setting_report);
        String content = resources.getString(R.string.onmedia_message_report);
        // Confirming comes back under OPTION_REPORT_NOW, which onItemClick2 maps to
        // reportViolation.
        DialogManager.getInstance().showDialog(activity, title, content,
                textBtnRight, textBtnLeft, this, feedModel, OPTION_REPORT_NOW);
    }

    /**
     * Trace: onResume sets clickPending, the first click opens the profile and clears it, the
     * second click only sets it again, and the third opens the profile. The profile is built from
     * the msisdn, with the second argument as the name.
     */
    @Override
    public void OnClickUser(String msisdn, String isdn) {
        if (clickPending) {
            clickPending = false;
            Logger.logVerbose(logTag, "msisdn: " + msisdn);
            UserInfo userInfo = new UserInfo();
            userInfo.setMsisdn(msisdn);
            userInfo.setName(isdn);
            userInfo.setUser_type(0);
            userInfo.setStateMocha(1);
            feedActionHelper.openUserProfile(userInfo);
        }else {
            clickPending = true;
        }
    }

    @Override
    public void onXMPPDisconnected() {
        // Stops presence feeds on disconnect only if they are active; onXMPPConnected starts them
        // again while the tab is visible.
        if (PresenceManager.getInstance(appController).isFeedsActive()) {
            PresenceManager.getInstance(appController).stopFeeds();
        }
    }

    @Override
    public void onChannelCreated(Channel channel) {

    }

    @Override
    public void onChannelDeleted(Channel channel) {

    }

    @Override
    public void onChannelUpdated(Channel channel) {
        // Scans every adapter row and copies the follow flag and follower count onto each feed
        // whose channel id matches. Rows with a missing channel or an empty id are skipped, and
        // the adapter is notified once, only if something changed.
        if (channel != null && feedAdapter != null) {
            int itemCount = feedAdapter.getItemCount();
            boolean changed = false;
            for (int i = 0; i < itemCount; i++) {
                if (feedAdapter.getItem(i) instanceof FeedModelOnMedia) {
                    FeedContent content = ((FeedModelOnMedia) feedAdapter.getItem(i)).getFeedContent();
                    if (content != null && content.getChannel() != null
                            && !TextUtils.isEmpty(content.getChannel().getId())
                            && content.getChannel().getId().equals(channel.getId())) {
                        content.getChannel().setFollow(channel.isFollow());
                        content.getChannel().setNumFollow(channel.getNumFollow());
                        changed = true;
                    }
                }
            }
            if (changed) {
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onXMPPConnecting() {

    }

    private void updateLikeState(FeedModelOnMedia feedModel, boolean isLike) {
        // Adjusts the model in place before the server hears about it; for example, a count of 10
        // becomes 11 on like and 9 on unlike.
        if (isLike) {
            feedModel.setIsLike(1);
            // like +1
            long newCountLike = feedModel.getFeedContent().getCountLike() + 1;
            feedModel.getFeedContent().setCountLike(newCountLike);
        } else {
            feedModel.setIsLike(0);
            // like -1
            long newCountLike = feedModel.getFeedContent().getCountLike() - 1;
            feedModel.getFeedContent().setCountLike(newCountLike);
        }
        feedAdapter.setItems(feedManager.getFeedList());
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * onClosed and onPausing recompute the playing state from the session manager instead of
     * trusting the callback.
     */
    @Override
    public void onClosed() {
        Logger.logVerbose(logTag, "onCloseMusic");
        updatePlayingState();
    }

    @Override
    public void onPausing(MediaModel media) {
        Logger.logVerbose(logTag, "onChangeStatePlaying");
        updatePlayingState();
    }

    @Override
    public void onLoadingData() {

    }

    @Override
    public void onXMPPConnected() {
        // Presence feeds are enabled only while the tab is visible; a hidden tab leaves them off.
        if (isVisibleToUser) {
            PresenceManager.getInstance(appController).enableFeeds();
        }
    }

    @Override
    public void onSongChanged(MediaModel media) {

    }

    @Override
    public void onSongData(MediaModel media) {

    }

    @Override
    public void onPreparing(MediaModel mMedia) {

    }

    @Override
    public void onLoadFailed(String songTitle) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPostFeedSuccess(FeedModelOnMedia feedModel) {
        // them vao dau danh sach
        if (feedManager == null || feedAdapter == null || feedManager.getFeedList().contains(feedModel)) return;
        Logger.logVerbose(logTag, "onpostfeed");
        // The new post goes to the top of the shared list and is also recorded in the post list
        // and at the front of the by-URL list.
        feedManager.getFeedList().add(0, feedModel);
        feedManager.getListPost().add(feedModel);
        feedManager.getListFeedByUrl().add(0, feedModel);
        feedAdapter.setItems(feedManager.getFeedList());
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickLikeFeed(FeedModelOnMedia feedModel) {
        // Offline clicks show a toast and change nothing.
        if (!NetworkHelper.isConnectedInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        // A feed with isLike 1 queues UNLIKE, and any other value queues LIKE. The model and its
        // count flip first, so the screen updates before the queued action is sent.
        boolean isLiked = (feedModel.getIsLike() == 1);
        FeedModelOnMedia.ActionLogApp logApp = isLiked ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        updateLikeState(feedModel, !isLiked);
        feedManager.queueLikeAction(feedModel.getFeedContent().getUrl(), feedModel.getBase64RowId(), logApp, feedModel.getFeedContent());
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_like);
    }

    @Override
    public void onClickShareFeed(FeedModelOnMedia feedModel) {
        feedActionHelper.showFeedShareDialog(feedModel, this);
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_share);
    }

    @Override
    public void onClickCommentFeed(FeedModelOnMedia feedModel) {
        openComments(feedModel);
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_comment);
    }

    public void openComments(FeedModelOnMedia feedModelOnMedia) {
        boolean support = feedManager.isSupportedContent(feedModelOnMedia);
        // Opens the feed's URL with arguments 9 and 0 and passes feedManager's isSupportedContent
        // result.
        AppNavigator.openOnMedia(activity, feedModelOnMedia.getFeedContent().getUrl(), 9, 0, support);
    }

    @Override
    public void onItemClicked(FeedModelOnMedia feedModelOnMedia, int position) {
        // Image clicks pass the clicked position and 0 on to feedActionHelper.
        feedActionHelper.onFeedImageClick(feedModelOnMedia, position, 0);
    }

    @Override
    public void onClickUser(UserInfo user) {
        // A null user skips the profile but the click is still tracked.
        if (user != null) {
            feedActionHelper.openUserProfile(user);
        }
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_avatar);
    }

    @Override
    public void onAddFriendClick(UserInfo userInfo) {
        // When isAddFriend is true, a thread is obtained from the stranger business for this user
        // and opened. Otherwise a social friend request is sent, and its result is only logged.
        if (userInfo.isAddFriend()) {
            ChatThread thread = appController.getStrangerBusiness().getOrCreateThread(userInfo.getMsisdn(),
                    userInfo.getName(), userInfo.getAvatar(), "mocha_stranger", true);
            AppNavigator.openThread(activity, thread);
        } else {
            ContactApi.getInstance(appController).requestSocialFriend(userInfo.getMsisdn(), userInfo.getName(),
                    0, 0, null, new ContactApi.SocialStatusCallback() {
                        @Override
                        public void onError(int errorCode) {
                            Logger.logInfo(logTag, "add friend error: " + errorCode);
                        }

                        @Override
                        public void onSuccess(int status, String rowId) {
                            Logger.logVerbose(logTag, "add friend status: " + status + " rowId: " + rowId);
                        }
                    });
        }
    }

    @Override
    public void onClickFeedButton(View view, FeedModelOnMedia feedModel) {
        feedActionHelper.shareTotalView(view, feedModel, gaCategory, gaAction);
    }

    @Override
    public void onClickMediaItem(FeedModelOnMedia feedModel) {
        feedActionHelper.handleClickMediaItem(feedModel, gaCategory, gaAction, feedListener, clickItemListener);
    }

    @Override
    public void onDeepLinkClick(FeedModelOnMedia feedModel, String link) {
        Logger.logVerbose(logTag, "onDeepLinkClick: " + link);
        feedActionHelper.shareFeedLink(feedModel, link);
    }

    @Override
    public void onClickChannel(FeedModelOnMedia feedModel) {
        // Converts the feed's channel; if the conversion yields null, nothing opens.
        Channel channel = Channel.convertFromChannelOnMedia(feedModel.getFeedContent().getChannel());
        if (channel == null) return;
        appController.getPushFacade().getUtils().openChannelDetail(activity, channel);
    }

    @Override
    public void onClickMoreOption(FeedModelOnMedia feedModel) {
        feedActionHelper.showItemMenu(feedModel, this);
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_option_feed);
    }

    @Override
    public void onChannelFollowed(FeedModelOnMedia feedModel, Channel channel) {
        // Broadcasts the changed channel, which can reach onChannelUpdated, then sends the follow
        // state already set on the channel.
        if (channel != null) {
            ApplicationController.getInstance().getCallbackHandler().notifyChannelChanged(channel);
            ApplicationController.getInstance().getPushFacade().getService().followChannel(channel.getId(), channel.isFollow());
        }
    }

    @Override
    public void onFeedOnMediaChanged(boolean isSize, boolean onTop) {
        // Ignored until the list is built, since the adapter and buttons do not exist yet.
        if (!viewInitialized) return;
        // isSize false means pending feeds wait to be merged, and isSize true means the shared
        // list changed in place and only needs a rebind, with a scroll to the top when onTop is
        // set.
        if (!isSize) {
            // dang o top thi reresh ngay
            if (atTop) {
                Logger.logVerbose(logTag, "ontoplist, update now");
                refreshTopList(false);
            } else {
                Logger.logVerbose(logTag, "show button update");
                // show button update
                activity.runOnUiThread(this::showNewFeedButton);
            }
        } else {
            activity.runOnUiThread(() -> notifyAdapter(onTop));
        }
    }

    @Override
    public void onLongClickStatus(FeedModelOnMedia feedModel) {
        if (feedModel != null)
            showCopyMenu(feedModel);
    }

    /**
     * The menu holds one copy-text entry carrying the feed and OPTION_COPY_TEXT, so the choice
     * returns to onItemClick2.
     */
    private void showCopyMenu(FeedModelOnMedia feedModel) {
        ArrayList<Object> menuList = new ArrayList<>();
        TextSpan optionCopyText = new TextSpan(resources.getString(R.string.onmedia_copy_text), Color.WHITE, feedModel, OPTION_COPY_TEXT);
        menuList.add(optionCopyText);
        if (!menuList.isEmpty())
            DialogManager.getInstance().showMenu(activity, null, menuList, this);
    }

    @Override
    public void onInstallAppClick(FeedModelOnMedia feedModel, String tag) {
        AppNavigator.openPlayStore(activity, tag);
    }


    /**
     * Each id, apart from OPTION_SHARE_APP and OPTION_SHARE_INTENT, casts entry to
     * FeedModelOnMedia without checking; unknown ids fall to default and do nothing.
     */
    @Override
    public void onItemClick2(View v, final Object entry, int menuId) {
        switch (menuId) {
            case OPTION_SHARE_MENU: {
                // OPTION_SHARE_MENU hands the feed and the host listener to
                // feedActionHelper.playFeedItem.
                feedActionHelper.playFeedItem(((FeedModelOnMedia) entry), feedListener);
                break;
            }
            case OPTION_EDIT: {
                editFeed((FeedModelOnMedia) entry);
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_edit);
                break;
            }
            case OPTION_DELETE:
                showDeleteConfirm((FeedModelOnMedia) entry);
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_delete);
                break;
            case OPTION_REPORT:
                showReportConfirm((FeedModelOnMedia) entry);
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_report);
                break;
            case OPTION_UNFOLLOW:
                showUnfollowConfirm((FeedModelOnMedia) entry);
                break;
            case OPTION_DELETE_NOW:
                deleteFeed((FeedModelOnMedia) entry);
                break;
            case OPTION_REPORT_NOW:
                reportViolation((FeedModelOnMedia) entry);
                break;
            case OPTION_UNFOLLOW_NOW:
                unfollowAndDelete((FeedModelOnMedia) entry);
                break;
            case OPTION_WRITE_STATUS:
                writeStatus((FeedModelOnMedia) entry);
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_write_status);
                break;
            case OPTION_SHARE_NOW:
                shareFeed(((FeedModelOnMedia) entry));
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_share_now);
                break;
            case OPTION_OPEN_TRACK:
                OnMediaHelper.shareToFacebook((FeedModelOnMedia) entry, this.activity);
                break;
            case OPTION_COPY_TEXT: {
                FeedModelOnMedia feedModel = (FeedModelOnMedia) entry;
                // Items of type social copy the content status with the content's tag list; other
                // items copy the user status with the feed's own tag list. Tag markers are
                // replaced by names before copying.
                String status = "social".equals(feedModel.getFeedContent().getItemType()) ?
                        OnMediaFeedManager.replaceTagNames(feedModel.getFeedContent().getContentStatus(), feedModel.getFeedContent().getContentListTag())
                        : OnMediaFeedManager.replaceTagNames(feedModel.getUserStatus(), feedModel.getListTag());
                TextHelper.copyToClipboard(activity, status);
                activity.showToastResAsync(R.string.copy_to_clipboard);
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_copy_text);
                break;
            }
            case OPTION_COPY_LINK: {
                FeedModelOnMedia feedModel = (FeedModelOnMedia) entry;
                TextHelper.copyToClipboard(activity, feedModel.getFeedContent().getLink());
                activity.showToastResAsync(R.string.copy_to_clipboard);
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_copy);
                break;
            }
            case OPTION_LIST_SHARE:
                FeedModelOnMedia feedModel = (FeedModelOnMedia) entry;
                // The like and share list opens only when the feed has a URL, but the click is
                // tracked either way.
                if (!TextUtils.isEmpty(feedModel.getFeedContent().getUrl())) {
                    AppNavigator.openOnMediaListLikeShare(activity, feedModel.getFeedContent().getUrl(), false);
                }
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_list_share);
                break;
            case OPTION_SHARE_APP:
                // These two ids check the entry type first and do nothing for other objects.
                if (entry instanceof FeedModelOnMedia){
                    ShareUtils.shareVideoMedia(activity, ((FeedModelOnMedia) entry));
                }
                break;
            case OPTION_SHARE_INTENT:
                if (entry instanceof FeedModelOnMedia){
                    ShareUtils.shareFeedMedia(activity, ((FeedModelOnMedia) entry));
                }
                break;
            case OPTION_NOW_PLAYING:
                FeedModelOnMedia feedModelOnMedia = (FeedModelOnMedia) entry;
                // The feed is stored as feedManager's current feed before the screen opens with
                // arguments 8 and -1.
                feedManager.setCurrentFeed(feedModelOnMedia);
                AppNavigator.openOnMedia(activity, feedModelOnMedia.getFeedContent().getUrl(), 8, -1, false);
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_button_now_playing);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotifyCountChanged(int numberNotify) {
        Logger.logVerbose(logTag, "total: " + numberNotify);
        // The count itself is only logged; the UI thread then runs refreshView.
        activity.runOnUiThread(this::refreshView);
    }

    @Override
    public void onBufferUpdate(int bufferPercent) {

    }

    @Override
    public void onProgressChanged2(int currentMillis, int contentDuration) {

    }

    @Override
    public void onBufferingState(int percent) {

    }

    @Override
    public void onTransferReady() {
        // Data readiness is reported through onTransferReady, and onDataReady runs on the UI
        // thread and loads only while visible.
        activity.runOnUiThread(this::onDataReady);
    }

    @Override
    public void onRepeatChanged(int isRepeating) {

    }

    @Override
    public void setUserVisibleHint(boolean b) {
        super.setUserVisibleHint(b);
        Logger.logVerbose(logTag, "setUserVisibleHint: " + b);
        // Recorded before the view checks, so onDataReady and onXMPPConnected see the latest
        // value.
        isVisibleToUser = b;
        if (b) {
            // With no view yet, isModuleActivity is set when the host is missing or is
            // HomeActivity, so the coming onCreateView builds and loads the list itself.
            if (getView() == null) {
                if (activity == null || activity instanceof HomeActivity) {
                    isModuleActivity = true;
                }
            } else {
                if (activity == null) return;
                activity.setPlaybackState(gaCategory, gaAction, R.string.ga_label_on_media_tab_view);
                // Only HomeActivity builds the list here. Other hosts rely on onCreateView having
                // built it, and loadInitialData returns early if it was not built.
                if (activity instanceof HomeActivity) {
                    initFeedList();
                }
                loadInitialData();
            }
        }
    }

}
