/*
 * Shows the current account's own profile screen: a header with avatar, name, status, gender, age
 * and a three-cell picture strip, above a paged list of that account's timeline posts. onAttach
 * collects the host activity, the account and the business singletons. onCreateView then builds
 * the views, sets up the adapter with header and footer, binds the click handlers, draws the
 * profile and requests the first page, and onDestroyView removes the event registrations it made.
 * The feed manager's URL-keyed list is the shared state: paging, posting, liking, sharing and
 * deleting all change it and then notify the adapter. Dialog and menu choices return through
 * onItemClick2 as numeric action codes, and image picking and profile editing are handed to the
 * host activity through ProfileActionListener.
 */
package app.room.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.Utilities;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.autoplay.AspectRelativeLayout;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import adapter.FeedAdapter;

import app.callback2.ContactChangeListener;

import app.callback2.ClickItemListener;
import listener.ClientListener;
import app.callback2.ConnectionFeedListener;
import app.callback2.DebouncedClickListener;
import app.callback2.FeedActionListener;
import app.callback2.FeedPresenceListener;
import app.callback2.OnAvatarChangeListener;

import music.MusicStateManager;

import headerfooter.HeaderFooterAdapter;

/**
 * The many listener interfaces let the fragment pass itself as `this` to the event dispatcher, the
 * cache from getPushFacade, the feed adapter, dialogs and the click helper, so every callback
 * lands in this one class.
 */
public class MyProfileFragment extends Fragment
        implements OnAvatarChangeListener,
        ClickItemListener,
        FeedActionListener,
        ClientListener,
        FeedPresenceListener,
        TagMocha.OnClickTag,
        ContactChangeListener, MusicStateManager.OnChannelChangedListener {
    /**
     * Set in onAttach by casting getActivity(). Most methods use it without a null check, so they
     * assume the fragment is attached.
     */
    private ProfileActivity profileActivity;
    /**
     * gaAction and gaCategory hold string resource ids set in onCreate. Each user action passes
     * them, with a label id, to setPlaybackState.
     */
    private int gaAction;
    private int gaCategory;
    /**
     * The host activity under its ConnectionFeedListener type, cast in onAttach. It opens
     * comments, share lists and media playback.
     */
    private ConnectionFeedListener feedCallback;
    /**
     * Set to this fragment in onCreate and passed to the click helper when a media item is
     * clicked.
     */
    private ClickItemListener feedListener;
    private AccountBusiness profileDataSource;
    private com.jalrolix.mocha.business.ImageProfileBusiness userImageManager;
    private Resources resources;

    /**
     * Written by the scroll listener on each downward scroll and read only by its load-more test.
     */
    int visibleItemCount, totalItemCount, firstVisiblePosition;

    /**
     * Created in onResume and cleared in onDetach. Avatar and profile events are posted through
     * it, and they are dropped while it is null.
     */
    private Handler uiHandler;

    /**
     * The host activity, bound in onAttach and cleared in onDetach. Callers check it for null
     * before use, except the two image cases in onItemClick2.
     */
    private ProfileActionListener profileActionListener;
    private FeedAdapter feedAdapter;
    private ApplicationController appController;
    /**
     * Re-read from the account business in onAttach and again on each drawProfile, so it tracks
     * account edits.
     */
    private UserInfo2 currentUser;
    /**
     * Obtained from getStickerBusiness in onAttach. Its getListFeedByUrl list is the data the
     * adapter shows, and every feed change here goes through that list.
     */
    private OnMediaFeedManager feedManager;
    private com.jalrolix.mocha.helper.FeedMediaClickHandler feedActionHelper;

    private WSOnMedia onMediaService;
    private MusicStateManager avatarObserver;
    /**
     * Set by editFeed to the post being edited and reset to null by openStatusEditor.
     */
    private FeedModelOnMedia pendingEditFeed;

    /**
     * Options-menu action codes handled in onItemClick2. They share one switch with the literal
     * codes there, so a new code must not reuse any value already in that switch.
     */
    private static final int MENU_DELETE = 100;
    private static final int MENU_EDIT = 101;
    private static final int MENU_COPY_LINK = 102;

    /**
     * Implemented by the host activity. onAttach throws a ClassCastException if the activity does
     * not implement it.
     */
    public interface ProfileActionListener {
        void onPickImages(int mode, int limit);

        void onMaxImagesReached();

        void onEditStatusRequested();

        void onEditProfileRequested();

        void onImageModeChanged(int mode);
    }

    RecyclerView feedRecyclerView;

    ImageView backImage;

    //Footer
    private View loadMoreFooterView;

    //Header
    private View profileHeaderView;

    private LinearLayout loadMoreLayout;

    private ImageView avatarImage;
    private TextView profileNameText;
    private EllipsisTextView statusText;
    private ImageView sexImage;
    private TextView ageText;
    private HeaderFooterAdapter concatAdapter;

    private View postPictureView;
    private View postEmotionView;
    private View postEditStatusView;
    private ImageView editProfileButton;
    private AppCompatTextView postContentText;
    private View picturesContainer;
    private AppCompatTextView addImageText;

    private AspectRelativeLayout pictureOneLayout;
    private AspectRelativeLayout pictureTwoLayout;
    private AspectRelativeLayout pictureThreeLayout;
    private int avatarWidth, avatarHeight;

    private RoundedImageView postAvatarImage;
    private TextView postAvatarText;

    private final String logTag = "ProfileFragmentNew";

    boolean firstLoad = true;


    /**
     * Starts at 0 and becomes 2 when the upload button is pressed. onItemClick2 applies the image
     * cap only in mode 2 and passes the mode on to the host.
     */
    private int uploadMode = 0;
    private boolean isLoading = false;

    /**
     * Set to true in onAttach and not changed anywhere else in this class. It is one of the four
     * terms of the image-cap test in onItemClick2.
     */
    private boolean canUpload = true;
    /**
     * Set when a page comes back empty and cleared when one comes back with data. The scroll
     * trigger and loadMoreIfNeeded both stop paging while it is true.
     */
    private boolean noMoreFeeds = false;
    /**
     * Toggled by OnClickUser so that only every other call acts. onResume sets it back to true, so
     * the first call after a resume always acts.
     */
    private boolean isLikeClickPending = false;

    /**
     * These defaults are replaced in initViews by values derived from the screen width.
     */
    private int maxAvatarWidth = 500;
    private int maxAvatarHeight = 500;
    private long lastUpdateTime = 0;

    /**
     * Forwards to the host. After onDetach the listener is null and the click does nothing.
     */
    private void onEditStatusClicked(View view) {
        if (profileActionListener != null) profileActionListener.onEditStatusRequested();
    }

    /**
     * Fetches one page of the current user's timeline. An empty rowId asks for the first page;
     * otherwise it asks for the page after that row, and showFeeds replaces or appends to match.
     */
    private void loadUserTimeline(final String rowId) {
        if (profileActivity == null) return;

        // The connectivity check runs before isLoading is set. A failed check therefore leaves no
        // stuck loading flag, and the footer spinner that loadMoreIfNeeded showed is hidden again.
        if (!com.jalrolix.mocha.helper.ChatHelper.isNetworkAvailable(profileActivity)) {
            profileActivity.showToastResAsync(R.string.no_connectivity_check_again);
            loadMoreLayout.setVisibility(View.GONE);
            return;
        }
        // Guards the scroll trigger and loadMoreIfNeeded against overlapping requests. Both the
        // success and the error callback clear it.
        isLoading = true;
        onMediaService.getUserTimeLine(currentUser.getJidNumber(), rowId, (RestAllFeedsModel response) -> {
            Logger.logVerbose(logTag, "onResponse: getUserTimeLine code " + response.getCode());
            isLoading = false;
            loadMoreLayout.setVisibility(View.GONE);
            // A non-200 code only clears the loading state. The list and noMoreFeeds keep their
            // current values.
            if (response.getCode() == 200) {
                // Stores client time minus server time. For example, a device clock of 1,000,500
                // ms against a server time of 1,000,000 ms stores a delta of 500.
                feedManager.setDeltaTime(System.currentTimeMillis() - response.getCurrentTimeServer());
                showFeeds(response.getData(), rowId);
            }
        }, error -> {
            isLoading = false;
            loadMoreLayout.setVisibility(View.GONE);
            Logger.logVerbose(logTag, "error");
        });
    }

    /**
     * Takes no arguments. All state comes from onAttach and onCreateView.
     */
    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    private void setupPlaceholderOne() {
    }

    private void setupPlaceholderTwo() {
    }

    private void setupPlaceholderThree() {
    }

    /**
     * Each cell opens the album viewer at its own index (0, 1 or 2). The third cell may show the
     * image-limit notice instead.
     */
    private void bindPictureClickListeners() {
        pictureOneLayout.setOnClickListener(v -> onProfilePicOneClick(v));
        pictureTwoLayout.setOnClickListener(v -> onProfilePicTwoClick(v));
        pictureThreeLayout.setOnClickListener(v -> onProfilePicThreeClick(v));
    }

    private void bindUploadButton() {
        addImageText.setOnClickListener(v -> onUploadButtonClicked(v));
    }

    private void bindEditListener() {
        // Only the debounced callback forwards to the host, which handles the profile edit.
        editProfileButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (profileActionListener != null) {
                    profileActionListener.onEditProfileRequested();
                }
            }
        });
    }

    private void bindAvatarClickListener() {
        avatarImage.setOnClickListener(v -> openProfileDetail(v));
    }

    private void updateScrollState() {
    }

    /**
     * Applies a like or unlike locally to every feed whose content URL matches, before the server
     * answers. Feeds without content, or a target with an empty URL, are skipped.
     */
    private void updateLikeState(FeedModelOnMedia feed, boolean isLike) {
        if (feed.getFeedContent() == null) return;
        String targetUrl = feed.getFeedContent().getUrl();
        if (TextUtils.isEmpty(targetUrl)) return;
        // Matching by URL rather than by object keeps every entry that points at the same content
        // in step, including entries whose action type is LIKE.
        List<FeedModelOnMedia> feeds = feedManager.getListFeedByUrl();
        int indexFeedLike = -1;
        final int countPlus = 1;
        final int countSub = -1;
        for (int i = 0; i < feeds.size(); i++) {
            FeedModelOnMedia feedTmp = feeds.get(i);
            if (feedTmp.getFeedContent() == null) continue;
            if (!targetUrl.equals(feedTmp.getFeedContent().getUrl())) continue;
            int direction;
            if (isLike) {
                direction = countPlus;
                feedTmp.setIsLike(1);
            } else {
                feedTmp.setIsLike(0);
                // When unliking, an entry of action type LIKE is marked for removal. Only the
                // index of the last such match is kept, so at most one entry is removed.
                if (feedTmp.getActionType() == FeedModelOnMedia.ActionLogApp.LIKE) {
                    indexFeedLike = i;
                    Logger.logVerbose(logTag, "indexFeedLike: " + indexFeedLike);
                }
                direction = countSub;
            }
            // For example, countLike 5 becomes 6 on like and 4 on unlike, and the same change is
            // applied to each matching entry.
            long totalLikes = feeds.get(i).getFeedContent().getCountLike() + direction;
            feedTmp.getFeedContent().setCountLike(totalLikes);
        }
        // The removal waits until after the loop, so the loop indices are not shifted while it
        // runs.
        if (indexFeedLike != -1) {
            feeds.remove(indexFeedLike);
        }
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the footer spinner and requests the page after the last loaded row, but only when no
     * request is running and the end has not been reached.
     */
    private void loadMoreIfNeeded() {
        if (isLoading) {
            Logger.logVerbose(logTag, "loaddata onLoadMore isLoading");
        } else if (!noMoreFeeds) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadUserTimeline(getLastFeedRowId());
        } else {
            Logger.logVerbose(logTag, "loaddata onLoadMore nomorefeed");
        }
    }

    /**
     * Triggers paging when the user scrolls down to the end of the list. The listener is wrapped
     * by the application controller before it is attached.
     */
    private void setupScrollListener() {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.logDebug(logTag, "onScrollStateChanged " + newState);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollState();

                // Upward scrolls and zero-distance calls never trigger a load.
                if (dy <= 0) {
                    return;
                }

                final LinearLayoutManager layoutManager =
                        (LinearLayoutManager) feedRecyclerView.getLayoutManager();

                if (layoutManager == null) {
                    return;
                }

                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                visibleItemCount = layoutManager.getChildCount();

                // The test asks whether the last visible item has reached the item count. For
                // example, with 20 items, the first visible at 15 and 5 visible, 15 + 5 >= 20 and
                // a load starts. An empty feed list never pages.
                if ((visibleItemCount + firstVisiblePosition) >= totalItemCount
                        && !isLoading
                        && !feedManager.getListFeedByUrl().isEmpty()
                        && !noMoreFeeds) {
                    Logger.logVerbose(logTag, "needToLoad");
                    loadMoreIfNeeded();
                }
            }
        };
        feedRecyclerView.addOnScrollListener(appController.createRecyclerScrollListener(scrollListener));
    }

    /**
     * Called once from onCreateView after initViews, so every view it binds already exists.
     */
    private void bindAllListeners() {
        setupPlaceholderThree();
        setupPlaceholderOne();
        setupScrollListener();
        bindAvatarClickListener();
        bindUploadButton();
        bindEditListener();
        postContentText.setOnClickListener(v -> openOnMediaFromPosts(v));
        postPictureView.setOnClickListener(v -> openOnMediaWithAction(v));
        postEmotionView.setOnClickListener(v -> openOnMedia(v));
        postEditStatusView.setOnClickListener(v -> onEditStatusClicked(v));
    }


    /**
     * Builds a two-item menu with capture (action 113) listed before gallery (action 112). The
     * chosen item comes back to onItemClick2, since this fragment is passed as the listener.
     */
    private void showImagePicker() {
        ArrayList<TextSpan> actions = new ArrayList<>();
        final TextSpan item2 = new TextSpan(resources.getString(R.string.select_from_gallery), -1, null, 112);
        actions.add(new TextSpan(resources.getString(R.string.capture_image), -1, null, 113));
        actions.add(item2);
        DialogManager.getInstance().showMenu(profileActivity, null, actions, this);
    }

    /**
     * Passes the feed and action code 209 with the dialog. In onItemClick2, code 209 is the case
     * that calls deleteFeed on that feed.
     */
    private void confirmDeleteFeed(final FeedModelOnMedia feed) {
        String labelOK = resources.getString(R.string.ok);
        String labelCancel = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.delete);
        String msg = resources.getString(R.string.onmedia_message_delete);
        DialogManager.getInstance().showDialog(profileActivity, title, msg, labelOK, labelCancel, this, feed, 209);
    }

    private void showCoverAndProfile() {
        Logger.logVerbose(logTag, "displayCoverAndProfile");
        bindProfileCover();
    }

    /**
     * Finds the views and sizes the picture cells and avatar from the screen width. It needs
     * profileActivity and appController, so it can only run after onAttach.
     */
    private void initViews(View root, LayoutInflater inflater, ViewGroup container) {
        feedRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        backImage = (ImageView) root.findViewById(R.id.ivBack);

        // The footer and header are inflated without being attached to the container. initData
        // later hands them to the header/footer adapter.
        loadMoreFooterView = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        profileHeaderView = inflater.inflate(R.layout.header_my_profile, container, false);
        loadMoreLayout = (LinearLayout) loadMoreFooterView.findViewById(R.id.layout_loadmore);
        loadMoreLayout.setVisibility(View.GONE);

        avatarImage = (ImageView) profileHeaderView.findViewById(R.id.ivAvatar);
        profileNameText = (TextView) profileHeaderView.findViewById(R.id.tvw_profile_name);
        statusText = (EllipsisTextView) profileHeaderView.findViewById(R.id.tvw_profile_status);
        sexImage = (ImageView) profileHeaderView.findViewById(R.id.img_profile_sex);
        ageText = (TextView) profileHeaderView.findViewById(R.id.tvw_profile_age);

        postAvatarImage = (RoundedImageView) profileHeaderView.findViewById(R.id.ivAvatarPost);
        postAvatarText = (TextView) profileHeaderView.findViewById(R.id.tvAvatarPost);

        postPictureView = profileHeaderView.findViewById(R.id.llPostPicture);
        postEmotionView = profileHeaderView.findViewById(R.id.llEmotion);
        postEditStatusView = profileHeaderView.findViewById(R.id.llEditStatus);
        editProfileButton = (ImageView) root.findViewById(R.id.ivEdit);

        postContentText = (AppCompatTextView) profileHeaderView.findViewById(R.id.tvPostContent);
        View picProfileView = profileHeaderView.findViewById(R.id.vPicProfile);
        picProfileView.setVisibility(View.GONE);
        picturesContainer = profileHeaderView.findViewById(R.id.llPicture);
        addImageText = (AppCompatTextView) profileHeaderView.findViewById(R.id.tvAddImage);
        addImageText.setVisibility(View.VISIBLE);

        pictureOneLayout = (AspectRelativeLayout) profileHeaderView.findViewById(R.id.rlPic1);
        pictureTwoLayout = (AspectRelativeLayout) profileHeaderView.findViewById(R.id.rlPic2);
        pictureThreeLayout = (AspectRelativeLayout) profileHeaderView.findViewById(R.id.rlPic3);

        // Each cell gets a third of the activity width minus 28 dp, and its height is width × 100
        // / 114. For example, 1080 px minus 84 px (28 dp at density 3) is 996 px, giving cells 332
        // wide and 291 high.
        int widthSize = ScreenUtils2.getActivityWidth(profileActivity) - Utilities.dpToPx(profileActivity, 28.0F);
        int width = widthSize / 3;
        int height = width * 100 / 114;

        ViewGroup.LayoutParams lpParams = pictureOneLayout.getLayoutParams();
        lpParams.width = width;
        lpParams.height = height;
        pictureOneLayout.setLayoutParams(lpParams);

        ViewGroup.LayoutParams lpParams2Tmp = pictureTwoLayout.getLayoutParams();
        lpParams2Tmp.width = width;
        lpParams2Tmp.height = height;
        pictureTwoLayout.setLayoutParams(lpParams2Tmp);

        // The third cell sizes its own LayoutParams object.
        ViewGroup.LayoutParams lpParams3Tmp = pictureThreeLayout.getLayoutParams();
        lpParams3Tmp.width = width;
        lpParams3Tmp.height = height;
        pictureThreeLayout.setLayoutParams(lpParams3Tmp);

        // Avatar size derived from screen width and R.dimen.ratio_profile_avatar.
        int widthPixel = appController.getResources().getDisplayMetrics().widthPixels;
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.ratio_profile_avatar, outValue, true);
        float ratio = outValue.getFloat();
        avatarWidth = widthPixel;
        // The max sizes are taken from the full screen width, before the 800 px clamp below.
        maxAvatarWidth = Math.round(avatarWidth / ratio);
        maxAvatarHeight = maxAvatarWidth;
        if (avatarWidth > 800) {
            avatarWidth = 800;
        }
        avatarHeight = Math.round(avatarWidth / ratio);
        Logger.logVerbose(logTag, "width avatar: " + avatarWidth + " height avatar: " + avatarHeight);

        backImage.setOnClickListener(this::onBackClicked);
    }

    /**
     * Returns "" when the list is empty. loadUserTimeline reads that as a first-page request, so
     * the reply replaces the list.
     */
    private String getLastFeedRowId() {
        if (feedManager.getListFeedByUrl() == null || feedManager.getListFeedByUrl().isEmpty())
            return "";
        return feedManager.getListFeedByUrl()
                .get(feedManager.getListFeedByUrl().size() - 1)
                .getBase64RowId();
    }

    /**
     * A missing connection only shows a toast. The delete request is not sent and the list is not
     * changed.
     */
    private void deleteFeed(FeedModelOnMedia feedModelOnMedia) {
        if (!com.jalrolix.mocha.helper.ChatHelper.isNetworkAvailable(profileActivity)) {
            profileActivity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        final FeedContent feedContent = feedModelOnMedia.getFeedContent();
        onMediaService.logAppV6(feedContent.getUrl(),
                "",
                feedContent,
                FeedModelOnMedia.ActionLogApp.DELETE, "",
                feedModelOnMedia.getBase64RowId(), "", null,
                response -> handleDeleteResponse(response), this::onDeleteError);
        // The feed is removed locally right away, whatever the server answers.
        // handleDeleteResponse logs a bad response and shows an error, but never restores the item.
        profileActivity.runOnUiThread(() -> removeFeedLocally(feedModelOnMedia));
    }

    /**
     * Editing needs the post's row id. Without one, an error toast is shown and the editor stays
     * closed.
     */
    private void editFeed(FeedModelOnMedia feedModelOnMedia) {
        if (TextUtils.isEmpty(feedModelOnMedia.getBase64RowId())) {
            profileActivity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        pendingEditFeed = feedModelOnMedia;
        // Opens the editor with the post's content, its current status text, its row id and the
        // edit flag set.
        feedActionHelper.openContentEditor(
                profileActivity,
                feedModelOnMedia.getFeedContent(),
                feedModelOnMedia.getUserStatus(),
                feedModelOnMedia.getBase64RowId(),
                true,
                null);
    }

    // Opens the editor with an empty status and the edit flag off.
    private void openStatusEditor(FeedModelOnMedia feedModelOnMedia) {
        // Clears any post remembered by editFeed before the editor is opened.
        pendingEditFeed = null;
        feedActionHelper.openContentEditor(
                profileActivity,
                feedModelOnMedia.getFeedContent(),
                "",
                feedModelOnMedia.getBase64RowId(),
                false,
                null);
    }

    private void onBackClicked(View view) {
        profileActivity.onBackPressed();
    }

    /**
     * Starts the adapter empty and wraps it in the header/footer adapter. The real items arrive
     * through setItems once the first page loads.
     */
    private void initData() {
        feedAdapter = new FeedAdapter(appController, new ArrayList<>(), this, this);
        feedAdapter.setActivity(profileActivity);
        feedRecyclerView.setLayoutManager(new LinearLayoutManager(feedRecyclerView.getContext()));
        concatAdapter = new HeaderFooterAdapter(feedAdapter);
        feedRecyclerView.setAdapter(concatAdapter);
        concatAdapter.setFooterView(loadMoreFooterView);
        concatAdapter.setHeaderView(profileHeaderView);
    }

    /**
     * Merges a fetched page into the feed manager's list. An empty rowId marks the first page,
     * which replaces the list; any other rowId appends.
     */
    private void showFeeds(ArrayList<FeedModelOnMedia> listData, String rowId) {
        if (listData != null && !listData.isEmpty()) {
            noMoreFeeds = false;
            // Tag names inside the page are resolved before the feeds are stored.
            ArrayList<FeedModelOnMedia> data = feedManager.resolveFeedListTagNames(listData);
            if (TextUtils.isEmpty(rowId)) {
                feedManager.setListFeedByUrl(data);
            } else {
                feedManager.getListFeedByUrl().addAll(data);
            }
            Logger.logVerbose(logTag, "load data done: " + feedManager.getListFeedByUrl().size());
            feedAdapter.setItems(feedManager.getListFeedByUrl());
            feedAdapter.notifyDataSetChanged();
        } else {
            Logger.logVerbose(logTag, "nomore feed");
            noMoreFeeds = true;
            if (TextUtils.isEmpty(rowId)) {
                feedManager.getListFeedByUrl().clear();
                feedAdapter.setItems(feedManager.getListFeedByUrl());
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows an error toast only. The feed has already been removed locally by deleteFeed.
     */
    private void onDeleteError(VolleyError volleyError) {
        profileActivity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * Removes the feed from the manager's list by equality, then redraws.
     */
    private void removeFeedLocally(FeedModelOnMedia feedModelOnMedia) {
        feedManager.getListFeedByUrl().remove(feedModelOnMedia);
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Any JSON parse failure, missing code or code other than 200 is logged and an error is
     * shown.
     */
    private void handleDeleteResponse(String response) {
        Logger.logVerbose(logTag, "DeleteFeed: onresponse: " + response);
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (!jsonResponse.has("code")) throw new Exception();

            int code = jsonResponse.optInt("code", 0);
            if (code != 200) throw new Exception();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            profileActivity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * Completes the share that shareFeed already counted. A 200 code shows a success toast. A
     * missing code, another code or a parse failure takes the added share back with -1 and shows
     * an error.
     */
    private void handleShareResponse(FeedModelOnMedia feedModelOnMedia, String response) {
        Logger.logVerbose(logTag, "actionShare: onresponse: " + response);
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("code")) {
                int code = jsonResponse.getInt("code");
                if (code == 200) {
                    profileActivity.showToastResAsync(R.string.onmedia_share_success);
                } else {
                    updateShareCount(feedModelOnMedia, -1);
                    profileActivity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            } else {
                updateShareCount(feedModelOnMedia, -1);
                profileActivity.showToastResAsync(R.string.e601_error_but_undefined);
            }

        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            updateShareCount(feedModelOnMedia, -1);
            profileActivity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * A network failure also takes back the optimistic +1 share.
     */
    private void onShareError(FeedModelOnMedia feedModelOnMedia, VolleyError volleyError) {
        updateShareCount(feedModelOnMedia, -1);
        profileActivity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * Redraws the feed and, when asked, scrolls to adapter position 1.
     */
    private void refreshFeeds(boolean scrollToFirst) {
        Logger.logVerbose(logTag , "notify nowwwwwwwwwwwwww");
        feedAdapter.notifyDataSetChanged();
        if (scrollToFirst) {
            feedRecyclerView.scrollToPosition(1);
        }
    }

    /**
     * Checks for null because the avatar event can arrive before the header views exist.
     */
    private void refreshAvatar() {
        if (avatarImage != null)
            appController.getGroupFacade().setLastChangeAvatar(avatarImage, appController.getAccountBusiness().getCurrentAccount());
    }

    private void applyProfileChange() {
        Logger.logDebug(logTag, "onProfileChange");
        drawProfile();
    }

    /**
     * An empty picture album only logs. Otherwise the viewer opens on the current user's album at
     * index 0.
     */
    private void onProfilePicOneClick(View view) {
        if (userImageManager.getImageProfiles().isEmpty()) {
            Logger.logDebug(logTag, "not data in imageprofile");
            return;
        } else {
            feedActionHelper.startImageViewer(currentUser.getName(), currentUser.getJidNumber(), null, 0, "profile_album", -1);
        }
    }

    /**
     * Same as the first cell, but the viewer opens at index 1.
     */
    private void onProfilePicTwoClick(View view) {
        if (userImageManager.getImageProfiles().isEmpty()) {
            Logger.logDebug(logTag, "not data in imageprofile");
            return;
        } else {
            feedActionHelper.startImageViewer(currentUser.getName(), currentUser.getJidNumber(), null, 1, "profile_album", -1);
        }
    }

    private void onProfilePicThreeClick(View view) {
        if (userImageManager.getImageProfiles().isEmpty()) {
            Logger.logDebug(logTag, "not data in imageprofile");
            return;
        } else if (userImageManager.getImageProfiles() != null && userImageManager.getImageProfiles().size() > 3) {
            if (profileActionListener != null) {
                profileActionListener.onMaxImagesReached();
            }
        } else {
            feedActionHelper.startImageViewer(currentUser.getName(), currentUser.getJidNumber(), null, 2, "profile_album", -1);
        }
    }

    private void onUploadButtonClicked(View view) {
        onBtnUploadClicked();
    }

    /**
     * The avatar viewer opens only when the current user has a non-empty avatar path.
     */
    private void openProfileDetail(View view) {
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getAvatarPath())) {
            appController.getGroupFacade().openAvatarViewer(currentUser.getJidNumber(), currentUser.getAvatarPath(), currentUser.getName(), null, "");
        }
    }

    /**
     * Opens the OnMedia screen with fragment type 10 and no action type.
     */
    private void openOnMediaFromPosts(View view) {
        Intent intent = new Intent(appController, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 10);
        startActivity(intent);
    }

    /**
     * Same target as the post-content click, plus action_type 1.
     */
    private void openOnMediaWithAction(View view) {
        Intent intent = new Intent(appController, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 10);
        intent.putExtra("action_type", 1);
        startActivity(intent);
    }

    /**
     * The emotion view opens the same screen as the post-content click.
     */
    private void openOnMedia(View view) {
        Intent intent = new Intent(appController, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 10);
        startActivity(intent);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1 redraws the header from the account data.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            drawProfile();
        }

    }

    /**
     * Collects all shared dependencies. Android calls onAttach before onCreate and onCreateView,
     * which both depend on what is set here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        profileActivity = (ProfileActivity) getActivity();
        appController = ApplicationController.getInstance();
        profileDataSource = appController.getAccountBusiness();
        currentUser = profileDataSource.getCurrentAccount();
        userImageManager = appController.getSettingBusiness();
        resources = profileActivity.getResources();
        canUpload = true;

        // The host must implement both ProfileActionListener and ConnectionFeedListener. Either
        // missing interface is logged and rethrown, so the fragment cannot attach to another
        // activity.
        try {
            profileActionListener = (ProfileActionListener) profileActivity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(logTag, "ClassCastException", e);
            throw new ClassCastException(profileActivity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        try {
            feedCallback = (ConnectionFeedListener) profileActivity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(logTag, "ClassCastException", e);
            throw new ClassCastException(profileActivity.toString()
                    + " must implement ConnectionFeedInterface");
        }
        // A new web-service client is created on each attach. The feed manager is the shared
        // singleton, so its list survives the fragment.
        feedManager = appController.getStickerBusiness();
        onMediaService = new WSOnMedia(appController);
    }

    /**
     * Sets upload mode 2 and opens the capture/gallery menu. The cap check for that mode then runs
     * in onItemClick2.
     */
    public void onBtnUploadClicked() {
        if (userImageManager.getMaxSize() <= 0 && userImageManager.getMaxSize() > 0) {
            profileActivity.showMessageAsync(String.format(getString(R.string.upload_image_maximum), userImageManager.getMaxSize()), Toast.LENGTH_LONG);
            return;
        }
        uploadMode = 2;
        showImagePicker();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait trigger a redraw, and only when the adapter has items. An
        // undefined orientation just logs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(feedAdapter!= null && feedAdapter.getItemCount() != 0) {
                feedAdapter.notifyDataSetChanged();
                Logger.logVerbose(logTag, "notify when resume");
            }
        }
        Logger.logDebug(logTag, "newConfig=" + newConfig.orientation);
    }

    /**
     * profileActivity is already set by onAttach, so the click helper can be built here. The
     * analytics ids are fixed for this screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gaCategory = R.string.ga_category_onmedia;
        gaAction = R.string.ga_onmedia_action_my_profile;
        feedListener = this;
        feedActionHelper = new com.jalrolix.mocha.helper.FeedMediaClickHandler(profileActivity);
    }

    /**
     * The order matters. Views must exist before the adapter, listeners and drawProfile use them.
     * The timeline loads only when the business layer allows it, so the list can stay empty until
     * a later event.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logVerbose(logTag, "onCreateView");
        setupStatusBar(profileActivity);
        // These three registrations, and the cache listener below, are undone in onDestroyView.
        AppEventDispatcher.getInstance().addFeedOnMediaListener(this);
        AppEventDispatcher.getInstance().addProfileListener(this);
        AppEventDispatcher.getInstance().addClientListener(this);
        View root = inflater.inflate(R.layout.fragment_my_profile, container, false);
        initViews(root, inflater, container);
        initData();
        bindAllListeners();
        drawProfile();
        avatarObserver = appController.getPushFacade().getCache();
        avatarObserver.addListener(this);
        if (appController.getValtelixBusiness().canLoadTimeline()) {
            loadUserTimeline("");
        }
        return root;
    }


    /**
     * Removes exactly the four registrations made in onCreateView, so a destroyed view no longer
     * receives feed, profile, client or avatar events.
     */
    @Override
    public void onDestroyView() {
        if (avatarObserver != null) {
            avatarObserver.removeListener(this);
        }
        AppEventDispatcher.getInstance().removeFeedOnMediaListener(this);
        AppEventDispatcher.getInstance().removeProfileListener(this);
        AppEventDispatcher.getInstance().removeClientListener(this);
        super.onDestroyView();
    }

    /**
     * Clearing the handler makes onAvatarChanged and onProfileChanged ignore events until the next
     * onResume creates a new one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        profileActionListener = null;
        uiHandler = null;
    }

    @Override
    public void onPause() {
        Logger.logVerbose(logTag, "onpause profile");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(logTag, "onResume");
        // Resets the OnClickUser toggle so that the first user tap after returning acts.
        isLikeClickPending = true;

        if (uiHandler == null) uiHandler = new Handler();

        // Redraws the whole header/footer adapter, not just the feed items, when there is anything
        // to show.
        if(feedAdapter!= null && feedAdapter.getItemCount() != 0) {
            concatAdapter.notifyDataSetChanged();
            Logger.logVerbose(logTag, "notify when resume");
        }
    }

    @Override
    public void onStop() {
        Logger.logVerbose(logTag, "onStop profile");
        super.onStop();
    }

    /**
     * Puts a newly posted feed at the top of this screen. A feed already in the manager's main
     * list (by contains) is ignored, so a repeated event does not add it twice.
     */
    @Override
    public void onPostFeedSuccess(FeedModelOnMedia feedModelOnMedia) {
        if (feedAdapter == null || feedManager == null) return;
        if (feedManager.getFeedList().contains(feedModelOnMedia)) {
            return;
        }
        Logger.logVerbose(logTag, "onPostFeed");
        // The post goes to the front of the main list and of the URL list, and to the end of the
        // post list.
        feedManager.getFeedList().add(0, feedModelOnMedia);
        feedManager.getListPost().add(feedModelOnMedia);
        feedManager.getListFeedByUrl().add(0, feedModelOnMedia);
        feedAdapter.setItems(feedManager.getListFeedByUrl());
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * The click helper shows the share dialog with this fragment as listener, so the choice
     * returns to onItemClick2.
     */
    @Override
    public void onClickShareFeed(FeedModelOnMedia feedModelOnMedia) {
        feedActionHelper.showFeedShareDialog(feedModelOnMedia, this);
        profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_share);
    }

    @Override
    public void onDeepLinkClick(FeedModelOnMedia feedModelOnMedia, String link) {
        feedActionHelper.shareFeedLink(feedModelOnMedia, link);
    }

    @Override
    public void onClickMediaItem(FeedModelOnMedia model) {
        // Hands the media click to the helper with this screen's analytics ids and both callbacks.
        feedActionHelper.handleClickMediaItem(model, gaCategory, gaAction, feedCallback, feedListener);
    }

    @Override
    public void onFeedUserFollow(UserInfo userInfo) {
    }

    @Override
    public void onClickTextLink(FeedModelOnMedia feed, String url) {
        feedActionHelper.shareFeedLink(feed, url);
    }

    /**
     * Toggles the like from the feed's current isLike value. For example, isLike 1 sends UNLIKE
     * and updates the counts with isLike false.
     */
    @Override
    public void onClickLikeFeed(FeedModelOnMedia feedModel) {
        if (!com.jalrolix.mocha.helper.ChatHelper.isNetworkAvailable(profileActivity)) {
            profileActivity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        boolean isLiked = feedModel.getIsLike() == 1;
        FeedModelOnMedia.ActionLogApp action =
                isLiked ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        // The local counts change before the action is queued with the feed manager, so the list
        // reacts at once.
        updateLikeState(feedModel, !isLiked);
        feedManager.queueLikeAction(
                feedModel.getFeedContent().getUrl(),
                feedModel.getBase64RowId(),
                action,
                feedModel.getFeedContent());
        profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_like);
    }

    @Override
    public void onLongClickStatus(FeedModelOnMedia feed) {
        // A null feed is ignored. Otherwise the copy menu's choice comes back through
        // onItemClick2.
        if (feed != null)
            feedActionHelper.showCopyTextMenu(feed, this);
    }

    @Override
    public void onClickMoreOption(FeedModelOnMedia feed) {
        // The item menu's choice (delete, edit, copy and so on) returns through onItemClick2.
        feedActionHelper.showItemMenu(feed, this);
        profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_option_feed);
    }

    @Override
    public void onClickFeedButton(View view, FeedModelOnMedia feed) {
        feedActionHelper.shareTotalView(view, feed, gaCategory, gaAction);
    }

    @Override
    public void onItemClicked(FeedModelOnMedia model, int menuId) {
        feedActionHelper.onFeedImageClick(model, menuId, 1);
    }

    @Override
    public void onStringAction(String link) {
    }

    @Override
    public void onTagAction(String position, String name, int typeLink) {
    }

    @Override
    public void onClickUser(UserInfo userInfo) {
        // Tapping the current user's own number does not open a profile, but the analytics event
        // is still recorded.
        if (userInfo != null && !userInfo.getMsisdn().equals(profileDataSource.getJidNumber())) {

            feedActionHelper.openUserProfile(userInfo);
        }
        profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_avatar);
    }

    @Override
    public void onChannelCreated(Channel channel) {
    }

    @Override
    public void onChannelFollowed(FeedModelOnMedia currentFeedModel, Channel channel) {
        // A null channel is ignored. Otherwise the change is broadcast through the callback
        // handler and the follow state is sent to the service as isFollow reports it.
        if (channel != null) {
            ApplicationController.getInstance().getCallbackHandler().notifyChannelChanged(channel);
            ApplicationController.getInstance().getPushFacade().getService().followChannel(channel.getId(), channel.isFollow());
        }
    }

    @Override
    public void onClickChannel(FeedModelOnMedia currentFeedModel) {
        // Channels that cannot be converted are ignored.
        Channel channel = Channel.convertFromChannelOnMedia(currentFeedModel.getFeedContent().getChannel());
        if (channel == null) return;
        appController.getPushFacade().getUtils().openChannelDetail(profileActivity, channel);
    }

    @Override
    public void onChannelDeleted(Channel channel) {
    }

    /**
     * Copies the follow flag and follower count onto every listed feed whose channel id matches.
     * The adapter is redrawn once at the end, and only if something changed.
     */
    @Override
    public void onChannelUpdated(Channel channel) {
        if (channel == null) return;
        if (feedAdapter != null) {
            boolean needUpdate = false;
            int size = feedAdapter.getItemCount();
            for (int i = 0; i < size; i++) {
                if (feedAdapter.getItem(i) instanceof FeedModelOnMedia) {
                    FeedModelOnMedia feedModelOnMedia =
                            (FeedModelOnMedia) feedAdapter.getItem(i);
                    FeedContent feedContent = feedModelOnMedia.getFeedContent();
                    if (feedContent == null) {
                        continue;
                    }
                    if (feedContent.getChannel() != null
                            && !TextUtils.isEmpty(feedContent.getChannel().getId())
                            && feedContent.getChannel().getId().equals(channel.getId())) {
                        feedContent.getChannel().setFollow(channel.isFollow());
                        feedContent.getChannel().setNumFollow(channel.getNumFollow());
                        needUpdate = true;
                    }
                }
            }
            if (needUpdate) {
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAvatarChanged(String selectionTag) {
        // Posted through the handler rather than run directly. While the handler is null (before
        // onResume or after onDetach) the event is dropped.
        if (uiHandler != null) uiHandler.post(this::refreshAvatar);
    }

    @Override
    public void onProfileChanged() {
        if (uiHandler != null) uiHandler.post(this::applyProfileChange);
    }

    @Override
    public void onFeedOnMediaChanged(boolean changed, boolean refresh) {
        Logger.logVerbose(logTag, "notifyFeedOnMedia: " + changed + " selection: " + refresh);
        // Only the refresh flag is used, and it decides whether to scroll after the redraw.
        notifyFeedsChanged(refresh);
    }

    /**
     * Because of the toggle only alternate calls act: the first call opens the profile, the second
     * only resets the flag, and the third acts again. A msisdn matching the current account is
     * skipped.
     */
    @Override
    public void OnClickUser(String msisdn, String name) {
        if (isLikeClickPending) {
            isLikeClickPending = false;
            Logger.logVerbose(logTag, "msisdn: " + msisdn);
            if (!msisdn.equals(profileDataSource.getJidNumber())) {
                // Builds a minimal UserInfo from the number and name, with user type 0 and state
                // 1, for the profile screen.
                UserInfo userInfo = new UserInfo();
                userInfo.setMsisdn(msisdn);
                userInfo.setName(name);
                userInfo.setUser_type(0);
                userInfo.setStateMocha(1);
                feedActionHelper.openUserProfile(userInfo);
            }
        } else {
            isLikeClickPending = true;
        }
    }

    public void notifyFeedsChanged(boolean scrollToFirst) {
        // Runs on the UI thread, so callers from other threads can use it.
        profileActivity.runOnUiThread(() -> refreshFeeds(scrollToFirst));
    }

    /**
     * Rebinds the three cell listeners and shows the picture strip only when the album has images.
     * Otherwise the whole strip is hidden.
     */
    public void bindProfileCover() {
        bindPictureClickListeners();
        if (userImageManager.getImageProfiles() != null && !userImageManager.getImageProfiles().isEmpty()) {
            picturesContainer.setVisibility(View.VISIBLE);
            com.jalrolix.mocha.helper.ComposedViewHelper.bindGroupImages(appController, userImageManager.getImageProfiles(),
                    pictureOneLayout, pictureTwoLayout, pictureThreeLayout, false);
        } else {
            picturesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A feed already shared shows a toast and sends nothing. The share count rises before the
     * request, and handleShareResponse or onShareError takes it back on failure.
     */
    public void shareFeed(FeedModelOnMedia feedModelOnMedia) {
        if (feedModelOnMedia.getIsShare() == 1) {
            profileActivity.showToastResAsync(R.string.onmedia_already_shared);
            return;
        }
        if (!com.jalrolix.mocha.helper.ChatHelper.isNetworkAvailable(profileActivity)) {
            profileActivity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        updateShareCount(feedModelOnMedia, 1);
        final FeedContent feedContent = feedModelOnMedia.getFeedContent();
        onMediaService.logAppV6(feedContent.getUrl(),
                "",
                feedContent,
                FeedModelOnMedia.ActionLogApp.SHARE, "",
                feedModelOnMedia.getBase64RowId(), "", null,
                response -> handleShareResponse(feedModelOnMedia, response),
                error -> onShareError(feedModelOnMedia, error));
    }

    /**
     * Adds value to the share count of every feed with the same content URL. A value of 1 marks
     * each one shared; any other value marks it unshared.
     */
    private void updateShareCount(FeedModelOnMedia currentFeed, int value) {
        String targetUrl = currentFeed.getFeedContent().getUrl();
        List<FeedModelOnMedia> feeds = feedManager.getListFeedByUrl();
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getFeedContent().getUrl().equals(targetUrl)) {
                long totalShares = feeds.get(i).getFeedContent().getCountShare() + value;
                feeds.get(i).getFeedContent().setCountShare(totalShares);
                if (value == 1) feeds.get(i).setIsShare(1);
                else feeds.get(i).setIsShare(0);
            }
        }
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickCommentFeed(FeedModelOnMedia feedRowModel) {
        requestComment(feedRowModel);
        profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_comment);
    }

    /* ---------------------------------------------------------------------------------------------
     * Status bar color
     * -------------------------------------------------------------------------------------------*/
    public static void setupStatusBar(Activity activity) {
        // Makes the status bar transparent and lets the window draw behind it, so the window
        // background set to the main color shows through.
        Window window = activity.getWindow();
        Drawable background = activity.getResources().getDrawable(R.color.v5_main_color);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    public void requestComment(FeedModelOnMedia rowData) {
        // Opens the comment view through the host, and does nothing while no feed callback is set.
        if (feedCallback != null) {
            feedCallback.openMediaActivity(rowData);
        }
    }

    /**
     * Redraws the header from freshly read account data, so edits made elsewhere show up here. It
     * then rebinds the picture strip.
     */
    public void drawProfile() {
        appController = ApplicationController.getInstance();
        profileDataSource = appController.getAccountBusiness();
        Logger.logVerbose(logTag, "drawProfile");
        currentUser = profileDataSource.getCurrentAccount();
        if (currentUser != null) {
            appController.getGroupFacade().setLastChangeAvatar(avatarImage, currentUser);
            String status = currentUser.getStatus();
            String name = currentUser.getName();
            if (TextUtils.isEmpty(status)) {
                statusText.setVisibility(View.GONE);
            } else {
                statusText.setVisibility(View.VISIBLE);
                // The status text's hash is passed along with the text itself.
                statusText.setEmoticonStatus(profileActivity, status, status.hashCode(), status);
            }
            profileNameText.setText(name);
            // A gender of 0 shows the female icon; any other value shows the male icon.
            if (currentUser.getGender() == 0) {
                sexImage.setImageResource(R.drawable.ic_v5_profile_female);
            } else {
                sexImage.setImageResource(R.drawable.ic_v5_profile_male);
            }
            // Holds the age returned by TimeHelper.getAge. A birthday
            // string takes priority over the stored date, and an age of 0 or less hides the label.
            int age = 0;
            if (!TextUtils.isEmpty(currentUser.getBirthdayString())) {
                age = TimeHelper.getAge(TimeHelper.parseBirthday(currentUser.getBirthdayString()));
            } else if (currentUser.getBirthday() != null) {
                try {
                    age = TimeHelper.getAge(currentUser.getBirthdayMillis());
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(logTag, "Exception", ex);
                }
            }
            if (age <= 0) {
                ageText.setVisibility(View.GONE);
            } else {
                ageText.setText(String.format(profileActivity.getString(R.string.mc_profile_age), age));
                ageText.setVisibility(View.VISIBLE);
            }
        }
        setupPlaceholderTwo();
        showCoverAndProfile();
    }

    /**
     * Central dispatcher for the image-picker, dialog and menu action codes. Each case casts model
     * to a feed where needed, and codes not listed do nothing.
     */
    @Override
    public void onItemClick2(View view, Object model, int action) {
        int totalImages = userImageManager.getImageProfileCount();
        Logger.logDebug(logTag, "totalImages : " + totalImages);
        Logger.logDebug(logTag, "maxSizeUpload : " + userImageManager.getMaxSize());
        Logger.logDebug(logTag, "" + (uploadMode == 2) + " , " + canUpload + " , " + (totalImages >= userImageManager.getMaxSize()) + " , " + (userImageManager.getMaxSize() > 0));
        switch (action) {
            case 113:
                // The cap blocks only in upload mode 2 with a positive maximum that is already
                // reached. For example, a maximum of 12 with 12 stored shows the limit message; a
                // maximum of 0 never blocks.
                if (uploadMode == 2 && canUpload && totalImages >= userImageManager.getMaxSize() &&
                        userImageManager.getMaxSize() > 0) {
                    profileActivity.showMessageAsync(String.format(getString(R.string.upload_image_maximum),
                            userImageManager.getMaxSize()), Toast.LENGTH_LONG);
                } else {
                    profileActionListener.onImageModeChanged(uploadMode);
                }
                break;
            case 112:
                if (uploadMode == 2 && canUpload && totalImages >= userImageManager.getMaxSize() &&
                        userImageManager.getMaxSize() > 0) {
                    profileActivity.showMessageAsync(String.format(getString(R.string.upload_image_maximum),
                            userImageManager.getMaxSize()), Toast.LENGTH_LONG);
                } else {
                    // The picker limit is at most 10 images and, when a positive max is set, never
                    // more than the slots left.
                    // Example: with a max of 12 and 5 images stored, the limit is min(10, 7) = 7.
                    profileActionListener.onPickImages(uploadMode, userImageManager.getMaxSize() > 0
                            ? Math.min(10, userImageManager.getMaxSize() - totalImages) : 10);
                }
                break;
            // Code 209 is the confirmed delete from confirmDeleteFeed. The menu delete at
            // MENU_DELETE only asks for confirmation.
            case 209:
                deleteFeed((FeedModelOnMedia) model);
                break;
            case MENU_DELETE:
                confirmDeleteFeed((FeedModelOnMedia) model);
                profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_delete);
                break;
            case MENU_EDIT:
                editFeed((FeedModelOnMedia) model);
                profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_edit);
                break;
            // Copies the feed content's link to the clipboard and confirms with a toast.
            case MENU_COPY_LINK: {
                FeedModelOnMedia feed = (FeedModelOnMedia) model;
                String content = feed.getFeedContent().getLink();
                com.jalrolix.mocha.helper.TextHelper.copyToClipboard(profileActivity, content);
                profileActivity.showToastResAsync(R.string.copy_to_clipboard);
                profileActivity.setPlaybackState(
                        gaCategory,
                        gaAction,
                        R.string.ga_onmedia_label_opt_copy);
                break;
            }
            // Copies the status text after tag names have been replaced, not the link.
            case 226: {
                FeedModelOnMedia feed = (FeedModelOnMedia) model;
                String link = OnMediaFeedManager.replaceTagNames(feed.getUserStatus(), feed.getListTag());
                com.jalrolix.mocha.helper.TextHelper.copyToClipboard(profileActivity, link);
                profileActivity.showToastResAsync(R.string.copy_to_clipboard);
                profileActivity.setPlaybackState(
                        gaCategory,
                        gaAction,
                        R.string.ga_onmedia_label_opt_copy_text);
                break;
            }
            // The share list opens only when a feed callback exists and the content URL is
            // non-empty.
            case 215: {
                FeedModelOnMedia feed = (FeedModelOnMedia) model;
                if (feedCallback != null && !TextUtils.isEmpty(feed.getFeedContent().getUrl())) {
                    feedCallback.openListShare(feed.getFeedContent().getUrl());
                }
                profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_list_share);
                break;
            }
            case 153:
                OnMediaHelper.shareToFacebook((FeedModelOnMedia) model, profileActivity);
                break;
            // Codes 644 and 635 check the model's type before sharing, unlike the other feed
            // cases.
            case 644:
                if (model instanceof FeedModelOnMedia) {
                    ShareUtils.shareFeedMedia(profileActivity, (FeedModelOnMedia) model);
                }
                break;
            case 635:
                if (model instanceof FeedModelOnMedia) {
                    ShareUtils.shareVideoMedia(profileActivity, (FeedModelOnMedia) model);
                }
                break;
            // Opens the editor for a new status built on this feed's content.
            case 193:
                openStatusEditor((FeedModelOnMedia) model);
                profileActivity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_write_status);
                break;
            // Goes through shareFeed, which applies the already-shared and connectivity checks.
            case 192:
                shareFeed((FeedModelOnMedia) model);
                break;
            // Playback is handed to the helper with the host's feed callback.
            case 135:
                FeedModelOnMedia feedModelOnMedia = (FeedModelOnMedia) model;
                feedActionHelper.playFeedItem(feedModelOnMedia, feedCallback);
                break;
        }
    }
}
