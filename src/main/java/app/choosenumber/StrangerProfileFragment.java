/*
 * Shows the profile of a phone number that is not a saved contact. The view has a header with the
 * avatar, name, status, age, gender icon, up to three album thumbnails, a follow button and
 * message and listen actions, and below it a paged RecyclerView timeline of that user's feed
 * posts. onAttach caches the application managers and requires the host to implement
 * ProfileListener and ConnectionFeedListener. onCreateView builds the views, reads the arguments,
 * binds the header through bindValtelixProfile or bindMochaProfile, asks for the follow state,
 * attaches the adapter with header and footer, and starts the first timeline page. loadContactInfo
 * then fetches the server contact, fills albumList and rebinds the header through
 * applyPresenceUpdate, which presence callbacks also reach through the main-thread handler. Likes
 * and shares change feedList at once and then call the server, and a failed share takes its count
 * back.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import music.ContactInfoListener;
import music.MusicStateManager;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.ComposedViewHelper;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.autoplay.AspectRelativeLayout;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import adapter.FeedAdapter;

import app.backend.ContactApi;
import app.callback2.ChatActionListener;
import app.callback2.ChatMediaListener;
import app.callback2.ClickItemListener;
import app.callback2.ConnectionFeedListener;
import app.callback2.FeedActionListener;

import app.callback2.ContactChangeListener;

import app.common.DimenUtils;

import app.image2.Utilities;

import headerfooter.HeaderFooterAdapter;

import presence.PresenceManager;

import headerfooter.AdapterWrapper;

/**
 * This one object serves as feed click listener, menu and dialog callback, presence and contact
 * listener, and channel listener. onCreateView registers it with AppEventDispatcher and
 * MusicStateManager, onResume registers it with PresenceManager, and the matching teardown
 * callbacks remove each registration.
 */
public class StrangerProfileFragment extends Fragment implements ClickItemListener, ChatMediaListener, ChatActionListener, FeedActionListener, TagMocha.OnClickTag, ContactInfoListener, ContactChangeListener, MusicStateManager.OnChannelChangedListener {

    private static final String TAG = "y3";
    /**
     * The next three fields are written by the RecyclerView scroll listener on each downward
     * scroll and compared there to decide when the next page is needed.
     */
    int firstVisible;
    int totalCount;
    int visibleCount;
    /**
     * Set in onAttach by casting the host, so a host that is not a ContactDetailActivity fails
     * there with ClassCastException.
     */
    private ContactDetailActivity activity;
    private ProfileListener listener;
    private WSOnMedia wsOnMedia;
    /**
     * Created in onAttach on the main thread, cleared in onDetach and recreated in onResume if
     * missing; onPresenceChange drops updates while it is null.
     */
    private Handler handler;
    private OnMediaFeedManager feedBusiness;
    private ImageProfileBusiness mediaBusiness;
    private FeedAdapter feedAdapter;
    private FeedMediaClickHandler onMediaHelper;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    /**
     * Raw list that the adapter also holds. bindFeeds replaces the reference on the first page and
     * appends on later pages, so the adapter must be handed the list again with setItems after
     * each change.
     */
    private ArrayList feedList = new ArrayList<FeedModelOnMedia>();
    private ImageView ivBack;
    private ImageView icOption;
    private ImageView imgProfileSex;
    private TextView tvProfileAge;
    private ImageView ivAvatar;
    private TextView tvAvatar;
    private ImageView ivHeaderBack;
    private ImageView icHeaderOption;
    private ImageView ivToolbarAvatar;
    private TextView tvToolbarAvatar;

    private RoundTextView btnFriend;
    private EllipsisTextView tvProfileStatus;
    private AspectRelativeLayout rlPic1;
    private AspectRelativeLayout rlPic2;
    private AspectRelativeLayout rlPic3;
    private TextView tvProfileName;
    private View profileHeader;
    private View loadMoreFooter;
    private LinearLayout loadMoreLayout;
    /**
     * Set just before a timeline request and cleared in both the response and error handlers, so
     * scrolling cannot start a second page request while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * Avatar URL or id from the last header bind, passed to showFullAvatar when the avatar is
     * tapped.
     */
    private String tmpAvatarUrl = "";
    /**
     * Set only by the two factory methods, 3 or 4, and kept in a field rather than in the
     * arguments bundle. Only 3 can make isStranger true, and a fragment that the system recreates
     * with the no-argument constructor has 0 here.
     */
    protected int source;

    /**
     * Becomes true when a page returns no items, which stops both scroll-triggered and explicit
     * paging until a non-empty page resets it.
     */
    private boolean noMoreFeeds = false;

    /**
     * String resource ids for category and action, set in onCreate and passed to
     * activity.setPlaybackState with every tracked click.
     */
    private int gaCategory;
    private int gaAction;

    private ConnectionFeedListener connectionListener;
    private ClickItemListener feedListener;
    private ApplicationController app;
    private ContactBusiness contactBusiness;
    private StrangerManager friendBusiness;
    private MusicStateManager presenceObserver;
    private Resources resources;
    /**
     * The stranger record for phoneNumber from StrangerManager; null when there is none, which
     * changes the chat, listen and avatar paths.
     */
    private StrangerMusicInfo friendRelation;

    /**
     * Raw list of profile images, null until loadContactInfo succeeds once; later responses clear
     * and refill the same instance.
     */
    private ArrayList albumList;
    private ImageProfile phoneContact;
    private ContactModel contactModel;

    private boolean hasBirthday;
    /**
     * True only for an other_app_stranger record opened through newInstance; picks
     * bindValtelixProfile over bindMochaProfile.
     */
    private boolean isStranger;

    private int age;
    private String status;
    private String displayName;
    private String phoneNumber;
    private String avatarUrl;
    /**
     * Formatted birthday date written by bindStatusAndAge; toggleAge compares the label text with
     * it to decide which form to show next.
     */
    private String birthdayString;
    private String birthday;
    private int gender;
    /**
     * With loadingContact this keeps loadContactInfo from being requested again when a header
     * rebind runs. Once a request starts, one of the two flags stays true for the life of the
     * fragment, even after an error.
     */
    private boolean contactSaved = false;
    private boolean loadingContact = false;
    /**
     * Flipped by each OnClickUser call and reset to true in onResume, so after a resume the first
     * call acts, the second is ignored, the third acts, and so on.
     */
    private boolean clickGuard = false;

    /**
     * Starts at -2, which updateFollowButton treats as unknown and hides the button until the
     * server answers.
     */
    private int followStatus = -2;

    /**
     * Server-provided message stored with followStatus and sent back with the next
     * requestSocialFriend call.
     */
    private String followMessage = null;
    /**
     * The server contact, kept when it arrived while contactModel was null, so that onChatClick
     * can save it again before opening a chat.
     */
    private Contact pendingContact = null;

    private View rlMsg;
    private View rlListen;
    private View vPicProfile;
    private RelativeLayout rlToolbar;

    private int pageSize = 500;
    private int fetchLimit = 500;

    /**
     * Finds the root, header and footer views and sizes the three album thumbnails. initListeners
     * and every bind method dereference these fields, so this must run first.
     */
    private void initViews(View view, LayoutInflater inflater, ViewGroup container) {
        scrollView = view.findViewById(R.id.nScrollView);
        rlToolbar = view.findViewById(R.id.rlToolbar);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The list sits inside the NestedScrollView, so the RecyclerView itself takes no part in
        // nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        ivToolbarAvatar = view.findViewById(R.id.ivToolbarAvatar);
        tvToolbarAvatar = view.findViewById(R.id.tvToolbarAvatar);

        // Header and footer are inflated unattached, with container supplying only layout params;
        // onCreateView later hands them to the header/footer adapter wrapper.
        loadMoreFooter = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        profileHeader = inflater.inflate(R.layout.header_friend_profile_v2, container, false);
        loadMoreLayout = loadMoreFooter.findViewById(R.id.layout_loadmore);
        // The loading footer stays hidden until loadMoreFeeds shows it, and every response, error
        // or offline path hides it again.
        loadMoreLayout.setVisibility(View.GONE);

        ivBack = view.findViewById(R.id.ivBack);
        icOption = view.findViewById(R.id.icOption);

        ivAvatar = profileHeader.findViewById(R.id.ivAvatar);
        tvAvatar = profileHeader.findViewById(R.id.tvAvatar);
        ivHeaderBack = profileHeader.findViewById(R.id.ivHeaderBack);
        icHeaderOption = profileHeader.findViewById(R.id.icHeaderOption);

        btnFriend = profileHeader.findViewById(R.id.btnFriend);
        tvProfileName = profileHeader.findViewById(R.id.tvw_profile_name);
        imgProfileSex = profileHeader.findViewById(R.id.img_profile_sex);
        tvProfileAge = profileHeader.findViewById(R.id.tvw_profile_age);
        tvProfileStatus = profileHeader.findViewById(R.id.tvw_profile_status);

        // The call action is always hidden on this profile; only message and listen get click
        // handlers.
        profileHeader.findViewById(R.id.rlCall).setVisibility(View.GONE);
        rlMsg = profileHeader.findViewById(R.id.rlMsg);
        rlListen = profileHeader.findViewById(R.id.rlListen);

        vPicProfile = profileHeader.findViewById(R.id.vPicProfile);
        rlPic1 = profileHeader.findViewById(R.id.rlPic1);
        rlPic2 = profileHeader.findViewById(R.id.rlPic2);
        rlPic3 = profileHeader.findViewById(R.id.rlPic3);

        // Three thumbnails share the screen width minus 28dp. On a 1080px screen at density 3,
        // 28dp is 84px, so (1080 - 84) / 3 = 332px wide and 332 * 100 / 114 = 291px tall after
        // integer division.
        int width = (((ScreenUtils2.getActivityWidth(activity) - Utilities.dpToPx(activity, 28))) / 3);
        ViewGroup.LayoutParams params = rlPic1.getLayoutParams();
        params.width = width;
        params.height = width * 100 / 114;

        rlPic1.setLayoutParams(params);
        params = rlPic2.getLayoutParams();
        params.width = width;
        params.height = width * 100 / 114;

        rlPic2.setLayoutParams(params);
        params = rlPic3.getLayoutParams();
        params.width = width;
        params.height = width * 100 / 114;

        rlPic3.setLayoutParams(params);
    }

    private void emptyLoadInfo() {
    }

    /**
     * Needs friendBusiness and contactBusiness from onAttach. With no arguments nothing is set,
     * phoneNumber stays null, and the header binds from empty data.
     */
    private void readArguments() {
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("STRANGER_PHONE_NUMBER");
            displayName = getArguments().getString("name");
            avatarUrl = getArguments().getString("lc_avatar");
            status = getArguments().getString("status");
            birthday = getArguments().getString("birthday_string");
            // -1 when the caller gave no gender, which bindStatusAndAge turns into a hidden gender
            // icon.
            gender = getArguments().getInt("gender", -1);
            Logger.logVerbose(TAG, "getData mFriendGender =" + gender);

            friendRelation = friendBusiness.getStranger(phoneNumber);
            contactModel = contactBusiness.getNonContact(phoneNumber);

            if (TextUtils.isEmpty(displayName)) {
                // A missing name falls back to the formatted phone number, so the header and menus
                // always have some label.
                displayName = ListUtils.formatPhoneNumber(phoneNumber);
            }
            // All three conditions must hold: a stranger record exists, the fragment came from
            // newInstance (source 3), and the record's type is other_app_stranger.
            isStranger = friendRelation != null && this.source == 3 && friendRelation.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger;
        }
    }

    /**
     * Matches items by content URL rather than identity, so every copy of the same content in the
     * list is toggled. For example, liking content whose countLike is 10 sets isLike to 1 and the
     * count to 11 on each match. Items without content or URL are skipped, and the method returns
     * early when the tapped feed has none.
     */
    private void updateLikeState(FeedModelOnMedia feed, boolean like) {
        if (feed.getFeedContent() == null) {
            return;
        }

        String itemUrl = feed.getFeedContent().getUrl();
        if (TextUtils.isEmpty(itemUrl)) {
            return;
        }

        for (int i = 0; i < feedList.size(); i++) {
            if (((FeedModelOnMedia) feedList.get(i)).getFeedContent() != null && itemUrl.equals(((FeedModelOnMedia) feedList.get(i)).getFeedContent().getUrl())) {
                int inc;

                if (like) {
                    inc = 1;
                    ((FeedModelOnMedia) feedList.get(i)).setIsLike(1);
                } else {
                    ((FeedModelOnMedia) feedList.get(i)).setIsLike(0);
                    inc = -1;
                }

                long count = ((FeedModelOnMedia) feedList.get(i)).getFeedContent().getCountLike();
                ((FeedModelOnMedia) feedList.get(i)).getFeedContent().setCountLike(count + inc);
            }
        }
        // The whole adapter is refreshed, since the matched items may sit at any positions.
        feedAdapter.notifyDataSetChanged();

    }

    /**
     * Asks the server for the relation between the user and this number; on success the state and
     * message are stored and the button is redrawn. On error nothing is redrawn, so the button
     * keeps the hidden state that -2 gives it.
     */
    private void loadFollowStatus() {
        ContactApi.getInstance(app).getSocialStatus(phoneNumber, new ContactApi.SocialStatusCallback() {
            @Override
            public void onSuccess(int state, String message) {
                followStatus = state;
                followMessage = message;
                updateFollowButton();
            }

            @Override
            public void onError(int httpCode) {
                Logger.logDebug(TAG, "getDetailFollow onError: " + httpCode);
            }
        });
    }

    /**
     * Hides the thumbnail strip when there are no images; click listeners are attached only once
     * there is something to open.
     */
    private void showProfileAlbum() {
        if (albumList == null || albumList.isEmpty()) {
            vPicProfile.setVisibility(View.GONE);
            return;
        }
        initAlbumListeners();
        vPicProfile.setVisibility(View.VISIBLE);
        ComposedViewHelper.bindGroupImages(app, albumList, rlPic1, rlPic2, rlPic3, false);
    }

    /**
     * The RecyclerView listener is wrapped by app.createRecyclerScrollListener; it drives paging.
     * The NestedScrollView listener drives toolbar visibility.
     */
    private void setupScrollListeners() {
        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Only downward scrolls can request a page, so scrolling back up never triggers a
                // load.
                if (dy > 0) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (mLayoutManager == null) return;

                    visibleCount = mLayoutManager.getChildCount();
                    totalCount = mLayoutManager.getItemCount();
                    firstVisible = mLayoutManager.findFirstVisibleItemPosition();

                    // Loads when the last visible row reaches the item count. For example, 5
                    // visible rows starting at position 16 with 21 items gives 21 >= 21. An empty
                    // feedList blocks paging before the first page has arrived.
                    if ((visibleCount + firstVisible) >= totalCount && !isLoading && !feedList.isEmpty() && !noMoreFeeds) {
                        Logger.logVerbose(TAG, "needToLoad");
                        loadMoreFeeds();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.logDebug(TAG, "onScrollStateChanged " + newState);
                super.onScrollStateChanged(recyclerView, newState);
            }
        }));

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Returns the row id of the last loaded item, the cursor for the next page. An empty string
     * means no items yet, which bindFeeds treats as a first page that replaces the list.
     */
    private String getLastRowId() {
        if (feedList == null || feedList.isEmpty()) return "";
        return ((FeedModelOnMedia) feedList.get(feedList.size() - 1)).getBase64RowId();
    }

    private void setupAgeClick() {
        tvProfileAge.setOnClickListener(view -> toggleAge(view));
    }

    /**
     * Runs after the report confirmation dialog, which showReportDialog sets up with id 208 and
     * this fragment. A missing connection only shows a toast.
     */
    private void reportFeed(FeedModelOnMedia feed) {
        if (!NetworkHelper.isConnectingToInternet(activity)) {
            activity.showToast(R.string.no_connectivity_check_again);
        } else {
            wsOnMedia.reportViolation(feed, response -> handleActionResponse(response), error -> onActionError(error));
        }
    }

    /**
     * Adds delta to the share count of every item with the same content URL and sets isShare to 1
     * for +1 and 0 otherwise. For example, a count of 4 becomes 5 on share and returns to 4 on
     * rollback. Every item must have content and a URL here, because the loop dereferences them
     * directly.
     */
    private void updateShareCount(FeedModelOnMedia feed, int delta) {
        String url = feed.getFeedContent().getUrl();
        for (int i = 0; i < feedList.size(); i++) {
            if (((FeedModelOnMedia) feedList.get(i)).getFeedContent().getUrl().equals(url)) {
                long count = ((FeedModelOnMedia) feedList.get(i)).getFeedContent().getCountShare();
                ((FeedModelOnMedia) feedList.get(i)).getFeedContent().setCountShare(count + delta);
                if (delta == 1) {
                    ((FeedModelOnMedia) feedList.get(i)).setIsShare(1);
                } else {
                    ((FeedModelOnMedia) feedList.get(i)).setIsShare(0);
                }
            }
        }
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Saves any contact fetched before chatting, then picks a path. An other-app stranger that has
     * not accepted gets an accept request first. Any other known stranger record opens through
     * onOpenUrl with its msisdn. A number with no record gets a chat thread created from the
     * argument data.
     */
    private void onChatClick() {
        saveNonContactBeforeChat();

        if (friendRelation != null && isStranger) {
            if (friendRelation.getAcceptStatus() == StrangerMusicInfo.AcceptStatus.not_accept) {
                activity.showLoading(null, resources.getString(R.string.waiting));
                StrangerManager.ActionCallback callback = new StrangerManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingDialog();
                        // The record is re-read after acceptance so that later clicks see the new
                        // accept status and take the onOpenUrl path.
                        friendRelation = friendBusiness.getStranger(phoneNumber);
                        markFriendAccepted();
                        Logger.logVerbose(TAG, "onResponse");
                    }

                    @Override
                    public void onError(int errorCode) {
                        activity.dismissLoadingDialog();
                        activity.showMessageAsync(resources.getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
                    }
                };
                friendBusiness.requestAcceptStranger(friendRelation.getMsisdn(), friendRelation.getFriendMsisdn(), callback);
            } else {
                listener.onOpenUrl(friendRelation.getMsisdn());
            }
        } else if (friendRelation != null) {
            listener.onOpenUrl(friendRelation.getMsisdn());
        } else {
            // Gets or creates a thread for the number using the argument name and avatar, and
            // hands it to the host through onContactSaved.
            ChatThread thread = app.getDbBusiness().getOrCreateThread(phoneNumber, displayName, avatarUrl, "mocha_stranger", true);
            listener.onContactSaved(thread);
        }

    }

    private void markFriendAccepted() {
        if (isStranger) {
            StrangerMusicInfo.AcceptStatus accepted = friendRelation.getAcceptStatus();
            if (accepted == StrangerMusicInfo.AcceptStatus.accepted) {
            }
        }
    }

    /**
     * Wires every click and scroll listener; it needs initViews to have populated the view fields.
     */
    private void initListeners() {
        initAvatarListeners();
        initBackListeners();
        initOptionListeners();
        setupScrollListeners();
        initButtonListeners();
        setupAgeClick();
    }

    /**
     * Unfollows the author of the given feed item, who need not be the profile owner, after the
     * unfollow confirmation that showUnfollowDialog sets up with id 207.
     */
    private void unFollowFeedUser(FeedModelOnMedia feed) {
        if (!NetworkHelper.isConnectingToInternet(activity)) {
            activity.showToast(R.string.no_connectivity_check_again);
        } else {
            wsOnMedia.unFollowFriend(feed.getUserInfo().getMsisdn(), response -> handleUnfollowResponse(response), error -> onUnfollowError(error));
        }
    }

    /**
     * Offers a single unfollow entry. Picking it opens a confirmation, and confirming calls
     * followUser with the current state, which is 3 on this path.
     */
    private void showUnfollowMenu() {
        ArrayList<Object> menuItems = new ArrayList();
        String unfollowText = resources.getString(R.string.contact_follow_menu_un_follow);
        menuItems.add(new TextSpan(unfollowText, -1, null, 225));
        DialogManager.getInstance().showMenu(activity, null, menuItems, (view, item, position) -> showUnfriendDialog(view, item, position));
    }

    private void writeStatus(FeedModelOnMedia feed) {
        onMediaHelper.openContentEditor(activity, feed.getFeedContent(), "", feed.getBase64RowId(), false, FeedModelOnMedia.ActionFrom.onmedia);
    }

    /**
     * Treats only a JSON body with code 200 as success. A missing code, any other code or
     * unparsable text throws into the catch block and shows the generic error toast.
     */
    private void handleActionResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {
                int code = jsonObject.optInt("code", 0);
                if (code == 200) {
                    activity.showToast(R.string.onmedia_action_success);
                } else {
                    throw new Exception();
                }
            } else {
                throw new Exception();
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
            activity.showToast(R.string.e601_error_but_undefined);
        }
    }

    private void onActionError(VolleyError error) {
        activity.showToast(R.string.e601_error_but_undefined);
    }

    /**
     * The share count was already raised in shareFeed, so every non-success outcome (missing code,
     * non-200 code or a parse failure) lowers it by one again before showing the error.
     */
    private void handleShareResponse(FeedModelOnMedia onMedia, String response) {
        Logger.logVerbose(TAG, "actionShare: onresponse: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    activity.showToast(R.string.onmedia_share_success);
                } else {
                    updateShareCount(onMedia, -1);
                    activity.showToast(R.string.e601_error_but_undefined);
                }
            } else {
                updateShareCount(onMedia, -1);
                activity.showToast(R.string.e601_error_but_undefined);
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
            updateShareCount(onMedia, -1);
            activity.showToast(R.string.e601_error_but_undefined);
        }
    }

    /**
     * A network failure also rolls the share count back by one, so the count matches the server
     * again.
     */
    private void onShareError(FeedModelOnMedia feed, VolleyError error) {
        updateShareCount(feed, -1);
        activity.showToast(R.string.e601_error_but_undefined);
    }

    /**
     * Same success rule as handleActionResponse: only code 200 in the JSON body counts, and
     * everything else ends in the generic error toast.
     */
    private void handleUnfollowResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {
                int code = jsonObject.optInt("code", 0);
                if (code == 200) {
                    activity.showToast(R.string.onmedia_unfollow_success);
                } else {
                    throw new Exception();
                }
            } else {
                throw new Exception();
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
            activity.showToast(R.string.e601_error_but_undefined);
        }
    }

    private void onUnfollowError(VolleyError error) {
        activity.showToast(R.string.e601_error_but_undefined);
    }

    /**
     * Clears the loading flag and footer for any response. Only code 200 binds items. Any other
     * code leaves feedList and noMoreFeeds unchanged, so a later scroll can retry the same cursor.
     */
    private void onTimelineResponse(String rowId, RestAllFeedsModel result) {
        Logger.logVerbose(TAG, "onResponse: getUserTimeLine code" + result.getCode());
        isLoading = false;
        loadMoreLayout.setVisibility(View.GONE);
        if (result.getCode() == 200) {
            // Offset of the local clock from the server clock. For example, a local 1,000,500 ms
            // against a server 1,000,000 ms gives 500 ms, which feedBusiness stores.
            long deltaTime = System.currentTimeMillis() - result.getCurrentTimeServer();
            feedBusiness.setDeltaTime(deltaTime);
            bindFeeds(result.getData(), rowId);
        }
    }

    /**
     * Clears the same loading state as a response, so scrolling can try the page again.
     */
    private void onTimelineError(VolleyError error) {
        isLoading = false;
        loadMoreLayout.setVisibility(View.GONE);
        Logger.logVerbose(TAG, "error");
    }

    /**
     * May be called off the main thread. The field is copied to a local so that a concurrent
     * onDetach setting it to null cannot break the post, and the update then runs on the handler's
     * main-thread looper.
     */
    @Override
    public void onPresenceChange(ArrayList contacts) {
        Logger.logDebug(TAG, "onPresenceChange");
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> applyPresenceList(contacts));
        }
    }

    /**
     * Every entry must be a Contact, since the raw list is cast element by element; entries for
     * other numbers are ignored in applyPresenceUpdate.
     */
    private void applyPresenceList(ArrayList contacts) {
        for (Contact c : (ArrayList<Contact>) contacts) {
            applyPresenceUpdate(c);
        }
    }

    private void onSaveMenuClick(View view, Object data, int index) {
        // 118 is the id that showSaveMenu gives its only item; it asks the host to open a chat
        // with an empty phone and the current display name.
        if (index == 118) {
            if (listener != null) {
                listener.onOpenChat("", displayName);
            }
        }
    }

    private void onOptionClick(View view) {
        showSaveMenu(icOption);
    }

    private void onOption2Click(View view) {
        showSaveMenu(icHeaderOption);
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onBackClick2(View view) {
        activity.onBackPressed();
    }

    /**
     * The click is tracked before the connection check, so it is counted even when offline. State
     * 3 goes through the unfollow menu and confirmation, and every other state sends followUser at
     * once.
     */
    private void onFollowClick(View view) {
        activity.setPlaybackState(gaCategory, R.string.ga_action_interaction, R.string.ga_label_follow);
        if (!NetworkHelper.isConnectingToInternet(app)) {
            activity.showToast(R.string.error_internet_disconnect);
        } else {
            if (followStatus == 3) {
                showUnfollowMenu();
            } else {
                followUser();
            }
        }
    }

    private void onMessageClick(View view) {
        onChatClick();
    }

    /**
     * Chooses the avatar to pass with the song search. A known stranger of another type uses the
     * owner id when the non-contact model has thread type 1, and its app id otherwise. An
     * other-app stranger passes null. With no record, the argument avatarUrl is used when there is
     * no model, and the owner id when the model has thread type 1.
     */
    private void onListenClick(View view) {
        String avatar;
        if (friendRelation != null) {
            if (friendRelation.getStrangerType() != StrangerMusicInfo.StrangerType.other_app_stranger) {
                avatar = contactModel != null && contactModel.getThreadType() == 1 ? contactModel.getOwnerId() : friendRelation.getAppId();
            } else {
                avatar = null;
            }
        } else if (contactModel == null) {
            avatar = avatarUrl;
        } else if (contactModel.getThreadType() == 1) {
            avatar = contactModel.getOwnerId();
        } else {
            avatar = null;
        }
        AppNavigator.requestSearchSong(app, activity, phoneNumber, displayName, avatar);
    }

    private void onAvatarClick(View view) {
        openChat();
    }

    private void onSmallAvatarClick(View view) {
        openChat();
    }

    /**
     * Shows the footer and asks for the page after the last loaded row. It does nothing while a
     * request is in flight or once an empty page has marked the end.
     */
    private void loadMoreFeeds() {
        if (isLoading) {
            Logger.logVerbose(TAG, "loaddata onLoadMore isLoading");
        } else if (!noMoreFeeds) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            String rowId = getLastRowId();
            loadUserTimeline(rowId);
        } else {
            Logger.logVerbose(TAG, "loaddata onLoadMore nomorefeed");
        }
    }

    /**
     * Opens the image viewer at the first image. The guard covers a missing manager and an album
     * that has not loaded or is empty.
     */
    private void onAlbumClick1(View view) {
        if (mediaBusiness == null || albumList == null || albumList.isEmpty()) {
            Logger.logDebug(TAG, "NULL CMNR");
            return;
        } else {
            onMediaHelper.startImageViewer(displayName, phoneNumber, albumList, 0, "profile_album", -1);
        }
    }

    /**
     * Opens the image viewer at the second image, with the same guards as the first thumbnail.
     */
    private void onAlbumClick2(View view) {
        if (mediaBusiness == null || albumList == null || albumList.isEmpty()) {
            Logger.logDebug(TAG, "NULL CMNR");
            return;
        } else {
            onMediaHelper.startImageViewer(displayName, phoneNumber, albumList, 1, "profile_album", -1);
        }
    }

    /**
     * With more than three images the third thumbnail opens the full album through the host
     * instead of the viewer. For example, 5 images open the album screen, while exactly 3 open the
     * viewer at index 2.
     */
    private void onAlbumClick3(View view) {

        if (mediaBusiness == null || albumList == null || albumList.isEmpty()) {
            Logger.logDebug(TAG, "NULL CMNR");
            return;
        } else {
            if (albumList != null && albumList.size() > 3) {
                if (listener != null) {
                    listener.onOpenAlbum(albumList, displayName, phoneNumber);
                }
            } else {
                onMediaHelper.startImageViewer(displayName, phoneNumber, albumList, 2, "profile_album", -1);
            }
        }
    }

    private void onScrollChanged(NestedScrollView scrollView2, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The compact toolbar with the small avatar appears only after the content has scrolled
        // more than 60dp, roughly when the header avatar leaves the screen.
        rlToolbar.setVisibility(scrollY > DimenUtils.dpToPx(60) ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the label between the age text and the full birthday date. bindStatusAndAge makes
     * the label visible only after setting birthdayString, so both forms exist when the label can
     * be tapped.
     */
    private void toggleAge(View view) {
        if (tvProfileAge.getText().equals(birthdayString)) {
            tvProfileAge.setText(String.format(activity.getString(R.string.mc_profile_age), age));
        } else {
            tvProfileAge.setText(birthdayString);
        }
    }

    private void onUnfriendConfirmed(Object o) {
        followUser();
    }

    /**
     * The dialog uses the name shown in the header, which may have changed through presence
     * updates since the fragment opened.
     */
    private void showUnfriendDialog(View view, Object data, int menuId) {
        String friendName = tvProfileName.getText().toString();
        String msg = String.format(resources.getString(R.string.msg_confirm_social_unfriend), friendName);
        new ConfirmDialog(activity, true).setTitleText(null).setMessageText(msg).setNegativeLabel(resources.getString(R.string.cancel)).setPositiveLabel(resources.getString(R.string.ok)).setPositiveListener(response -> onUnfriendConfirmed(response)).show();
    }

    /**
     * Starts a timeline request from the given cursor, with an empty string for the first page.
     * Offline, it hides the footer and shows a toast without setting isLoading, so paging can try
     * again later.
     */
    private void loadUserTimeline(String rowId) {
        if (activity != null) {
            if (!NetworkHelper.isConnectingToInternet(activity)) {
                activity.showToast(R.string.no_connectivity_check_again);
                loadMoreLayout.setVisibility(View.GONE);
            } else {
                isLoading = true;
                wsOnMedia.getUserTimeLine(phoneNumber, rowId, response -> onTimelineResponse(rowId, response), error -> onTimelineError(error));
            }
        }
    }

    /**
     * Builds the fragment with only number and name; source 3 lets readArguments treat the number
     * as an other-app stranger when the record says so.
     */
    public static StrangerProfileFragment newInstance(String phone, String name) {
        StrangerProfileFragment f = new StrangerProfileFragment();
        Bundle args = new Bundle();
        args.putString("STRANGER_PHONE_NUMBER", phone);
        args.putString("name", name);
        f.setArguments(args);
        f.source = 3;
        return f;
    }

    /**
     * Builds the fragment with full argument data. Source 4 means isStranger is always false, so
     * the header binds through bindMochaProfile.
     */
    public static StrangerProfileFragment newInstanceFull(String phone, String name, String avatar, String status, String birthday, int gender) {
        StrangerProfileFragment f = new StrangerProfileFragment();
        Bundle args = new Bundle();
        args.putString("STRANGER_PHONE_NUMBER", phone);
        args.putString("name", name);
        args.putString("lc_avatar", avatar);
        args.putString("status", status);
        args.putString("birthday_string", birthday);
        args.putInt("gender", gender);
        f.setArguments(args);
        f.source = 4;
        return f;
    }


    /**
     * An empty or null page sets noMoreFeeds and leaves the list as it was. Otherwise the resolved
     * items replace the list on a first page (empty rowId) or are appended; for example, 20 items
     * plus a second page of 20 gives 40. The adapter is then given the list again.
     */
    private void bindFeeds(ArrayList items, String rowId) {
        if (items == null || items.isEmpty()) {
            Logger.logVerbose(TAG, "nomore feed");
            noMoreFeeds = true;
            return;
        }
        noMoreFeeds = false;
        ArrayList<FeedModelOnMedia> responseList = feedBusiness.resolveFeedListTagNames(items);
        if (TextUtils.isEmpty(rowId)) {
            feedList = responseList;
        } else {
            feedList.addAll(responseList);
        }
        Logger.logVerbose(TAG, "load data done: " + feedList.size());
        feedAdapter.setItems(feedList);
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores contacts for other numbers. For a match it takes a non-empty name, re-reads the
     * non-contact model unless the profile is an other-app stranger, and redraws the header. The
     * redraw does not fetch the contact again, because loadContactInfo has already set
     * loadingContact or contactSaved.
     */
    private void applyPresenceUpdate(Contact contact) {
        Logger.logDebug(TAG, "onPresenceChange");
        if (phoneNumber == null || !phoneNumber.equals(contact.getMsisdn())) return;
        if (!TextUtils.isEmpty(contact.getName())) displayName = contact.getName();
        if (isStranger) {
            bindValtelixProfile();
        } else {
            contactModel = contactBusiness.getNonContact(phoneNumber);
            bindMochaProfile();
        }
    }

    /**
     * Sends the current state and message with the header name; the server answers with the new
     * state, which replaces followStatus and redraws the button. On failure the state is left as
     * it was.
     */
    private void followUser() {
        activity.showLoadingRes(null, R.string.waiting);
        String userName = tvProfileName.getText().toString();
        ContactApi.getInstance(app).requestSocialFriend(phoneNumber, userName, 0, followStatus, followMessage, new ContactApi.SocialStatusCallback() {
            @Override
            public void onSuccess(int state, String message) {
                activity.dismissLoadingDialog();
                followStatus = state;
                followMessage = message;
                updateFollowButton();
            }

            @Override
            public void onError(int httpCode) {
                activity.dismissLoadingDialog();
                activity.showToast(R.string.e601_error_but_undefined);
            }
        });
    }

    /**
     * Shows the full-size avatar. For an other-app stranger it passes the app id as the second id;
     * otherwise it passes an alias: the owner id, the stranger's app id, or the argument
     * avatarUrl. When neither id is found, as for a model whose thread type is not 1, the tap does
     * nothing.
     */
    private void openChat() {
        String alias = null;
        String valtelixId = null;

        if (friendRelation != null) {
            if (friendRelation.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger) {
                valtelixId = friendRelation.getAppId();
            } else {
                if (contactModel != null && contactModel.getThreadType() == 1) {
                    alias = contactModel.getOwnerId();
                } else {
                    alias = friendRelation.getAppId();
                }
            }
        } else if (contactModel != null) {
            if (contactModel.getThreadType() == 1) {
                alias = contactModel.getOwnerId();
            }
        } else {
            alias = avatarUrl;
        }

        if (!TextUtils.isEmpty(alias) || !TextUtils.isEmpty(valtelixId)) {
            app.getGroupFacade().showFullAvatar(phoneNumber, alias, displayName, valtelixId, tmpAvatarUrl);
        }
    }

    /**
     * A one-item popup anchored at whichever option icon was tapped; its id 118 is the only one
     * onSaveMenuClick handles.
     */
    private void showSaveMenu(View view) {
        ArrayList<Object> menuItems = new ArrayList();
        String saveTitle = resources.getString(R.string.save);
        menuItems.add(new TextSpan(saveTitle, -1, null, 118));
        DialogManager.getInstance().showMenuPopup(view, (v, data, mode) -> onSaveMenuClick(v, data, mode), menuItems);
    }

    /**
     * Confirmation for reporting a post; DialogManager gets this fragment and id 208, which
     * onItemClick2 routes to reportFeed.
     */
    private void showReportDialog(FeedModelOnMedia onMedia) {
        String yes = resources.getString(R.string.ok);
        String no = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.onmedia_setting_report);
        String content = resources.getString(R.string.onmedia_message_report);
        DialogManager.getInstance().showDialog(activity, title, content, yes, no, StrangerProfileFragment.this, onMedia, 208);
    }

    /**
     * Saves the server contact that loadContactInfo kept while no non-contact model existed;
     * nothing happens before that fetch succeeds.
     */
    private void saveNonContactBeforeChat() {
        if (pendingContact != null) {
            Logger.logDebug(TAG, "saveNonContactBeforeChat");
            contactBusiness.saveContact(pendingContact, true, true);
        }
    }

    /**
     * Confirmation for unfollowing a post's author; id 207 routes the positive answer through
     * onItemClick2 to unFollowFeedUser.
     */
    private void showUnfollowDialog(FeedModelOnMedia onMedia) {
        String yes = resources.getString(R.string.ok);
        String no = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.onmedia_setting_unfollow_text1);
        String content = resources.getString(R.string.onmedia_message_unfollow);
        DialogManager.getInstance().showDialog(activity, title, content, yes, no, StrangerProfileFragment.this, onMedia, 207);
    }

    private void initOptionListeners() {
        icOption.setOnClickListener(view -> onOptionClick(view));
        icHeaderOption.setOnClickListener(view -> onOption2Click(view));
    }

    private void initBackListeners() {
        ivBack.setOnClickListener(view -> onBackClick(view));
        ivHeaderBack.setOnClickListener(view -> onBackClick2(view));
    }

    // 0: not followed, 1: following, 2: followed by, 3: friends
    private void updateFollowButton() {
        // Any value outside 0 to 3, including the initial -2, hides the button; only state 3 gets
        // the checked style.
        switch (followStatus) {
            case 1:
                btnFriend.setVisibility(View.VISIBLE);
                btnFriend.setText(R.string.contact_follow_followed);
                styleFollowButtonPlain();
                break;
            case 2:
                btnFriend.setVisibility(View.VISIBLE);
                btnFriend.setText(R.string.contact_follow_be_followed);
                styleFollowButtonPlain();
                break;
            case 3:
                btnFriend.setVisibility(View.VISIBLE);
                btnFriend.setText(R.string.contact_follow_friend);
                styleFollowButtonChecked();
                break;
            case 0:
                btnFriend.setVisibility(View.VISIBLE);
                btnFriend.setText(R.string.contact_stranger_add_friend);
                styleFollowButtonPlain();
                break;
            default:
                btnFriend.setVisibility(View.GONE);
                break;
        }
    }

    private void styleFollowButtonPlain() {
        btnFriend.setTextColor(ContextCompat.getColor(app, R.color.white));
        btnFriend.setStroke(ContextCompat.getColor(app, R.color.bg_mocha), 0);
        btnFriend.setBackgroundColorAndPress(ContextCompat.getColor(app, R.color.bg_mocha), ContextCompat.getColor(app, R.color.bg_toast));
        btnFriend.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Friend style with a check icon on the left and 5dp of padding; styleFollowButtonPlain
     * removes the icon again when the state changes.
     */
    private void styleFollowButtonChecked() {
        btnFriend.setTextColor(ContextCompat.getColor(app, R.color.v5_text));
        btnFriend.setStroke(ContextCompat.getColor(app, R.color.bg_mocha), 0);
        btnFriend.setBackgroundColorAndPress(ContextCompat.getColor(app, R.color.v5_pre_select), ContextCompat.getColor(app, R.color.bg_toast));
        btnFriend.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_v5_check), null, null, null);
        btnFriend.setCompoundDrawablePadding(ListUtils.dpToPx(5.0F));
    }

    /**
     * Fills status, gender and age from the non-contact model by its thread type, or from the
     * arguments when no model exists. An age of zero or less hides the age label even though
     * hasBirthday becomes true.
     */
    private void bindStatusAndAge() {
        if (contactModel != null && contactModel.getThreadType() == 4) {
            String statusTmp = contactModel.getPhone();

            if (!TextUtils.isEmpty(statusTmp)) {
                tvProfileStatus.setEmoticonStatus(activity, statusTmp, statusTmp.hashCode(), statusTmp);
                tvProfileStatus.setVisibility(View.VISIBLE);
            } else {
                tvProfileStatus.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the button's space in the layout, and a later follow-status answer
            // can make it visible again through updateFollowButton.
            btnFriend.setVisibility(View.INVISIBLE);

        } else if (contactModel != null && contactModel.getThreadType() == 1) {
            String statusTmp = contactModel.getPhone();
            if (!TextUtils.isEmpty(statusTmp)) {
                tvProfileStatus.setEmoticonStatus(activity, statusTmp, statusTmp.hashCode(), statusTmp);
                tvProfileStatus.setVisibility(View.VISIBLE);
            } else {
                tvProfileStatus.setVisibility(View.GONE);
            }

            // For this thread type the gender comes from the model's sort order, with 0 showing
            // the female icon and 1 the male icon.
            if (contactModel.getSortOrder() == 0) {
                imgProfileSex.setImageResource(R.drawable.ic_v5_profile_female);
                imgProfileSex.setVisibility(View.VISIBLE);
            } else if (contactModel.getSortOrder() == 1) {
                imgProfileSex.setImageResource(R.drawable.ic_v5_profile_male);
                imgProfileSex.setVisibility(View.VISIBLE);
            } else {
                imgProfileSex.setVisibility(View.GONE);
            }

            // Only an active model supplies a birthday, and it is read from the model's message
            // field.
            if (contactModel.isActive()) {
                long ldate = TimeHelper.convertBirthdayToTime(contactModel.getMessage());
                age = TimeHelper.getAge(ldate);
                birthdayString = TimeHelper.formatDate(ldate);
                if (age <= 0) {
                    tvProfileAge.setVisibility(View.GONE);
                } else {
                    tvProfileAge.setText(String.format(activity.getString(R.string.mc_profile_age), age));
                    tvProfileAge.setVisibility(View.VISIBLE);
                }
                hasBirthday = true;
            } else {
                hasBirthday = false;
                tvProfileAge.setVisibility(View.GONE);
            }

        } else if (contactModel == null) {
            if (!TextUtils.isEmpty(status)) {
                tvProfileStatus.setEmoticonStatus(activity, status, status.hashCode(), status);
                tvProfileStatus.setVisibility(View.VISIBLE);
            } else {
                tvProfileStatus.setVisibility(View.GONE);
            }

            if (gender == 0) {
                imgProfileSex.setImageResource(R.drawable.ic_v5_profile_female);
                imgProfileSex.setVisibility(View.VISIBLE);
            } else if (gender == 1) {
                imgProfileSex.setImageResource(R.drawable.ic_v5_profile_male);
                imgProfileSex.setVisibility(View.VISIBLE);
            } else {
                imgProfileSex.setVisibility(View.GONE);
            }

            // Both branches below read the argument birthday the same way, so the stranger record
            // does not change the result here.
            if (friendRelation != null) {
                if (!TextUtils.isEmpty(birthday)) {
                    long ldate = TimeHelper.convertBirthdayToTime(birthday);
                    age = TimeHelper.getAge(ldate);
                    birthdayString = TimeHelper.formatDate(ldate);
                    if (age <= 0) {
                        tvProfileAge.setVisibility(View.GONE);
                    } else {
                        tvProfileAge.setText(String.format(activity.getString(R.string.mc_profile_age), age));
                        tvProfileAge.setVisibility(View.VISIBLE);
                    }
                    hasBirthday = true;
                } else {
                    hasBirthday = false;
                    tvProfileAge.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(birthday)) {
                long ldate = TimeHelper.convertBirthdayToTime(birthday);
                age = TimeHelper.getAge(ldate);
                birthdayString = TimeHelper.formatDate(ldate);
                if (age <= 0) {
                    tvProfileAge.setVisibility(View.GONE);
                } else {
                    tvProfileAge.setText(String.format(activity.getString(R.string.mc_profile_age), age));
                    tvProfileAge.setVisibility(View.VISIBLE);
                }
                hasBirthday = true;
            } else {
                hasBirthday = false;
                tvProfileAge.setVisibility(View.GONE);
            }

        } else {
            // Other thread types only hide the status; the gender icon and age label keep whatever
            // state they had.
            tvProfileStatus.setVisibility(View.INVISIBLE);
        }
    }

    private void initButtonListeners() {
        btnFriend.setOnClickListener(view -> onFollowClick(view));
        rlMsg.setOnClickListener(view -> onMessageClick(view));
        rlListen.setOnClickListener(view -> onListenClick(view));
    }

    /**
     * A missing stranger record closes the whole activity. Otherwise the name and both avatars
     * come from the record, the record's app id becomes tmpAvatarUrl, and the contact fetch starts
     * once.
     */
    private void bindValtelixProfile() {
        Logger.logVerbose(TAG, "drawStrangerValtelixDetail");
        if (friendRelation == null) {
            activity.finish();
            return;
        }
        int avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        markFriendAccepted();
        tvProfileName.setText(friendRelation.getDisplayName());
        app.getGroupFacade().setContactAvatar(ivAvatar, tvAvatar, friendRelation, friendRelation.getMsisdn(), null, null, avatarSize);
        app.getGroupFacade().setContactAvatar(ivToolbarAvatar, tvToolbarAvatar, friendRelation, friendRelation.getMsisdn(), null, null, avatarSize);
        tmpAvatarUrl = friendRelation.getAppId();
        Logger.logVerbose(TAG, "drawStrangerValtelixDetail urlAvatarTmp=" + tmpAvatarUrl);
        bindStatusAndAge();
        refreshProfileViews();
        // The flags keep rebinds from presence updates from starting a second contact request.
        if (!contactSaved && !loadingContact) loadContactInfo(phoneNumber);
    }

    private void initAvatarListeners() {
        ivAvatar.setOnClickListener(view -> onAvatarClick(view));
        ivToolbarAvatar.setOnClickListener(view -> onSmallAvatarClick(view));
    }

    /**
     * Binds the header from the non-contact model's owner id when a model exists, or else from the
     * argument avatar and any stranger record. It then refreshes status, album and the one-time
     * contact fetch the same way as bindValtelixProfile.
     */
    private void bindMochaProfile() {
        Logger.logVerbose(TAG, "drawStrangerMochaDetail");
        int avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        markFriendAccepted();
        tvProfileName.setText(displayName);
        if (contactModel != null) {
            app.getGroupFacade().setContactAvatar(ivAvatar, tvAvatar, null, phoneNumber, displayName, contactModel.getOwnerId(), avatarSize);
            app.getGroupFacade().setContactAvatar(ivToolbarAvatar, tvToolbarAvatar, null, phoneNumber, displayName, contactModel.getOwnerId(), avatarSize);
            tmpAvatarUrl = app.getGroupFacade().getAvatarUrl(contactModel.getOwnerId(), phoneNumber, avatarSize);
        } else {
            app.getGroupFacade().setContactAvatar(ivAvatar, tvAvatar, friendRelation, phoneNumber, displayName, avatarUrl, avatarSize);
            app.getGroupFacade().setContactAvatar(ivToolbarAvatar, tvToolbarAvatar, friendRelation, phoneNumber, displayName, avatarUrl, avatarSize);
            tmpAvatarUrl = app.getGroupFacade().getAvatarUrl(avatarUrl, phoneNumber, avatarSize);
        }
        bindStatusAndAge();
        refreshProfileViews();
        if (!contactSaved && !loadingContact) loadContactInfo(phoneNumber);
    }

    private void initAlbumListeners() {
        rlPic1.setOnClickListener(view -> onAlbumClick1(view));
        rlPic2.setOnClickListener(view -> onAlbumClick2(view));
        rlPic3.setOnClickListener(view -> onAlbumClick3(view));
    }

    /**
     * Forwards the share-count view tap with the analytics ids so the helper can record it.
     */
    @Override
    public void onClickFeedButton(View view, FeedModelOnMedia feedModel) {
        onMediaHelper.shareTotalView(view, feedModel, gaCategory, gaAction);
    }

    /**
     * The helper receives the tapped image position, together with a 2 that this screen passes on
     * every call.
     */
    @Override
    public void onItemClicked(FeedModelOnMedia feedModel, int position) {
        onMediaHelper.onFeedImageClick(feedModel, position, 2);
    }

    /**
     * An empty number does nothing. Otherwise the album is refilled from the server contact, the
     * contact is saved, and the header is redrawn through applyPresenceUpdate, which also redraws
     * the album. A null contact stores a placeholder with state 0 for this number. An error only
     * logs and leaves loadingContact true.
     */
    public void loadContactInfo(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            emptyLoadInfo();
        } else {
            loadingContact = true;
            ContactApi.getInstance(app).getContactFromNumber(phoneNumber, new ContactApi.ContactInfoCallback() {
                @Override
                public void onSuccess(Contact contact) {
                    if (contact != null) {
                        if (albumList == null) {
                            albumList = new ArrayList();
                        } else {
                            albumList.clear();
                        }
                        albumList.addAll(contact.getImageProfiles());
                        contactBusiness.saveContact(contact, true, true);
                        // With no non-contact model the contact is also kept for onChatClick, and
                        // the flags move from loading to saved.
                        if (contactModel == null) {
                            contactSaved = true;
                            loadingContact = false;
                            pendingContact = contact;
                        }
                        applyPresenceUpdate(contact);
                    } else {
                        Contact emptyContact = new Contact();
                        // The outer field is named explicitly because the method parameter shadows
                        // it.
                        emptyContact.setMsisdn(StrangerProfileFragment.this.phoneNumber);
                        emptyContact.setState(0);
                        contactBusiness.saveContactInfo(emptyContact, true);
                    }
                }

                @Override
                public void onError(int httpCode) {
                    Logger.logInfo(TAG, "Error getInfoContactFromNumber: " + httpCode);
                }
            });
        }
    }

    /**
     * Handled like onClickMediaItem, except that this fragment is passed directly as the click
     * listener.
     */
    @Override
    public void onFeedOpen(FeedModelOnMedia feed) {
        if (feed != null) {
            onMediaHelper.handleClickMediaItem(feed, gaCategory, gaAction, connectionListener, this);
        }
    }

    /**
     * Copies the follow flag and follower count onto every loaded post of the same channel id, and
     * refreshes the adapter only if at least one matched.
     */
    @Override
    public void onChannelUpdated(Channel channel) {
        if (channel != null) {
            if (feedAdapter != null) {
                int itemCount = feedAdapter.getItemCount();
                boolean changed = false;
                for (int i = 0; i < itemCount; i++) {
                    if (feedAdapter.getItem(i) instanceof FeedModelOnMedia) {
                        FeedContent feedContent = ((FeedModelOnMedia) feedAdapter.getItem(i)).getFeedContent();
                        if (feedContent != null && feedContent.getChannel() != null
                                && !TextUtils.isEmpty(feedContent.getChannel().getId())
                                && feedContent.getChannel().getId().equals(channel.getId())) {
                            feedContent.getChannel().setFollow(channel.isFollow());
                            feedContent.getChannel().setNumFollow(channel.getNumFollow());
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onLoadMoreFeeds() {}

    /**
     * Opens the share options. The immediate-share choice comes back to onItemClick2 as id 192 and
     * reaches shareFeed.
     */
    @Override
    public void onClickShareFeed(FeedModelOnMedia feed) {
        onMediaHelper.showFeedShareDialog(feed, this);
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_share);
    }

    /**
     * Rejects posts already shared and offline attempts with a toast. Otherwise it raises the
     * share count first so the screen updates at once, then logs the share; the response handlers
     * lower it again on failure.
     */
    public void shareFeed(FeedModelOnMedia feed) {
        if (feed.getIsShare() == 1) {
            activity.showToast(R.string.onmedia_already_shared);
            return;
        }

        if (!NetworkHelper.isConnectingToInternet(activity)) {
            activity.showToast(R.string.no_connectivity_check_again);
            return;
        }
        updateShareCount(feed, 1);
        wsOnMedia.logAppV6(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), FeedModelOnMedia.ActionLogApp.SHARE, "", feed.getBase64RowId(), "", null, response -> handleShareResponse(feed, response), error -> onShareError(feed, error));
    }

    @Override
    public void onChannelCreated(Channel channel) {
    }

    @Override
    public void onFeedUserFollow(UserInfo userInfo) {}

    @Override
    public void onRefreshStarted() {}

    /**
     * Opens another user's profile but ignores taps on the profile owner. The click is tracked
     * even when userInfo is null.
     */
    @Override
    public void onClickUser(UserInfo userInfo) {
        if (userInfo != null && !userInfo.getMsisdn().equals(phoneNumber)) {
            onMediaHelper.openUserProfile(userInfo);
        }
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_avatar);
    }

    /**
     * Acts only on alternate calls, as clickGuard describes; the user built here has only number,
     * name, type 0 and state 1 before the profile opens.
     */
    @Override
    public void OnClickUser(String msisdn, String name) {
        if (clickGuard) {
            clickGuard = false;
            Logger.logVerbose(TAG, "msisdn: " + msisdn);
            if (!msisdn.equals(phoneNumber)) {
                UserInfo userInfo = new UserInfo();
                userInfo.setMsisdn(msisdn);
                userInfo.setName(name);
                userInfo.setUser_type(0);
                userInfo.setStateMocha(1);
                onMediaHelper.openUserProfile(userInfo);
            }
        } else {
            clickGuard = true;
        }

    }

    @Override
    public void onDeepLinkClick(FeedModelOnMedia feedModel, String link) {
        onMediaHelper.shareFeedLink(feedModel, link);
    }

    @Override
    public void onClickCommentFeed(FeedModelOnMedia feedModel) {
        openFeedDetail(feedModel);
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_comment);
    }

    @Override
    public void onClickMediaItem(FeedModelOnMedia feedModel) {
        onMediaHelper.handleClickMediaItem(feedModel, gaCategory, gaAction, connectionListener, feedListener);
    }

    @Override
    public void onStatusChanged(int countViewVideo) {}

    @Override
    public void onInstallAppClick(FeedModelOnMedia feedModel, String link) {
        AppNavigator.openPlayStore(activity, link);
    }

    @Override
    public void onXMPPConnected() {
        Logger.logDebug(TAG, "onXMPPConnected");
    }

    @Override
    public void onXMPPConnecting() {}

    /**
     * Broadcasts the changed channel through the application callbacks and then sends the follow
     * or unfollow to the push service.
     */
    @Override
    public void onChannelFollowed(FeedModelOnMedia feed, Channel channel) {
        if (channel != null) {
            ApplicationController.getInstance().getCallbackHandler().notifyChannelChanged(channel);
            ApplicationController.getInstance().getPushFacade().getService().followChannel(channel.getId(), channel.isFollow());
        }
    }

    /**
     * Runs before onCreate and onCreateView, which rely on the managers, handler, resources and
     * web client set here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ContactDetailActivity) activity;
        this.app = (ApplicationController) this.activity.getApplication();
        contactBusiness = app.getContactBusiness();
        friendBusiness = app.getDbBusiness();
        feedBusiness = app.getStickerBusiness();
        mediaBusiness = app.getSettingBusiness();
        handler = new Handler();
        resources = this.activity.getResources();
        wsOnMedia = new WSOnMedia(app);
        try {
            // The host must implement ProfileListener; if it does not, the error is logged and
            // rethrown with a message naming the required interface.
            listener = (ProfileListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        try {
            // The host must also implement ConnectionFeedListener, used for feed navigation and
            // playback.
            connectionListener = (ConnectionFeedListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement ConnectionFeedInterface");
        }
    }

    /**
     * Closes any open popup menu, whose anchor may move, and rebinds the feed for portrait or
     * landscape when there are items.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DialogManager.getInstance().dismissMenuPopup();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (feedAdapter != null && feedAdapter.getItemCount() > 0) {
                feedAdapter.notifyDataSetChanged();
            }
        }
        Logger.logVerbose(TAG, "newConfig=" + newConfig.orientation);
    }

    /**
     * The analytics ids and click handler are fixed here; activity is already set because onAttach
     * ran first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gaCategory = R.string.ga_category_onmedia;
        gaAction = R.string.ga_onmedia_action_stranger_profile;
        feedListener = this;
        onMediaHelper = new FeedMediaClickHandler(activity);
    }

    /**
     * Order matters: views before listeners, arguments before the header bind, and the adapter
     * before the first timeline request so that bindFeeds has an adapter to fill.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        initViews(root, inflater, container);
        initListeners();
        AppEventDispatcher.getInstance().addPresenceListener(this);
        readArguments();

        if (isStranger) {
            bindValtelixProfile();
        } else {
            bindMochaProfile();
        }

        presenceObserver = app.getPushFacade().getCache();
        presenceObserver.addListener(this);

        loadFollowStatus();

        feedAdapter = new FeedAdapter(app, feedList, StrangerProfileFragment.this, StrangerProfileFragment.this);
        feedAdapter.setActivity(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The header and footer are views inside the adapter rather than separate layouts, so they
        // scroll with the feed.
        AdapterWrapper adapterWrapper = new HeaderFooterAdapter(feedAdapter);
        recyclerView.setAdapter(adapterWrapper);
        adapterWrapper.addFooterView(loadMoreFooter);
        adapterWrapper.addHeaderView(profileHeader);

        // With the timeline turned off no page is requested, feedList stays empty, and scroll
        // paging never starts.
        if (app.getValtelixBusiness().isTimelineEnabled()) {
            loadUserTimeline("");
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the avatar bitmaps and removes the two listeners added in onCreateView before the
     * view hierarchy goes away.
     */
    @Override
    public void onDestroyView() {
        if (ivAvatar != null) ivAvatar.setImageBitmap(null);
        if (ivToolbarAvatar != null) ivToolbarAvatar.setImageBitmap(null);

        AppEventDispatcher.getInstance().removePresenceListener(this);
        if (presenceObserver != null) presenceObserver.removeListener(this);
        super.onDestroyView();
    }

    /**
     * Without listener, onItemClick2 returns early; without handler, presence changes are dropped
     * until onResume creates a new one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        handler = null;
    }

    /**
     * Paired with the registration in onResume, so presence updates from PresenceManager arrive
     * only while the screen is in the foreground.
     */
    @Override
    public void onPause() {
        PresenceManager.removeListener(this);
        super.onPause();
    }

    /**
     * Resets clickGuard so the next OnClickUser call acts, re-registers for presence, and
     * refreshes the feed in case items changed while paused.
     */
    @Override
    public void onResume() {
        Logger.logDebug(TAG, "onResume");
        clickGuard = true;
        PresenceManager.addListener(this);
        if (handler == null) handler = new Handler();

        if (feedAdapter != null && feedAdapter.getItemCount() != 0) {
            feedAdapter.notifyDataSetChanged();
            Logger.logVerbose(TAG, "notify when resume");
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Closes any open popup so it does not outlive the visible screen.
     */
    @Override
    public void onStop() {
        DialogManager.getInstance().dismissMenuPopup();
        super.onStop();
    }

    @Override
    public void onChannelDeleted(Channel channel) {
    }

    /**
     * Opens the detail of the post's channel; a post whose channel cannot be converted does
     * nothing.
     */
    @Override
    public void onClickChannel(FeedModelOnMedia feed) {
        Channel channelTmp = Channel.convertFromChannelOnMedia(feed.getFeedContent().getChannel());
        if (channelTmp == null) return;
        app.getPushFacade().getUtils().openChannelDetail(activity, channelTmp);
    }

    /**
     * The chosen option returns to onItemClick2 with its menu id.
     */
    @Override
    public void onClickMoreOption(FeedModelOnMedia feedModel) {
        onMediaHelper.showItemMenu(feedModel, StrangerProfileFragment.this);
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_option_feed);
    }

    /**
     * Flips the like state at once and queues the server action. For example, a liked post with 10
     * likes becomes unliked with 9 and queues UNLIKE. Offline taps change nothing.
     */
    @Override
    public void onClickLikeFeed(FeedModelOnMedia feed) {
        if (!NetworkHelper.isConnectingToInternet(activity)) {
            activity.showToast(R.string.no_connectivity_check_again);
            return;
        }

        boolean wasLike = feed.getIsLike() == 1;
        FeedModelOnMedia.ActionLogApp action = wasLike ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        updateLikeState(feed, !wasLike);

        feedBusiness.queueLikeAction(feed.getFeedContent().getUrl(), feed.getBase64RowId(), action, feed.getFeedContent());
        activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_like);
    }

    /**
     * Handles every menu and dialog choice by id. Each case casts entry to the type it expects,
     * and a wrong type or missing data is caught and logged. Ids 205 and 206 only open
     * confirmation dialogs, whose positive answer returns here as 207 and 208.
     */
    @Override
    public void onItemClick2(View view, Object entry, int menuId) {
        if (listener == null) return;
        try {
            switch (menuId) {
                case 102: // copy link
                    FeedModelOnMedia feedModel = (FeedModelOnMedia) entry;
                    String link = feedModel.getFeedContent().getLink();
                    TextHelper.copyToClipboard(activity, link);
                    activity.showToast(R.string.copy_to_clipboard);
                    activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_copy);
                    break;
                case 135:
                    feedModel = (FeedModelOnMedia) entry;
                    onMediaHelper.playFeedItem(feedModel, connectionListener);
                    break;
                case 215: // list of users who shared
                    feedModel = (FeedModelOnMedia) entry;
                    if (connectionListener != null && !TextUtils.isEmpty(feedModel.getFeedContent().getUrl())) {
                        connectionListener.navigateToListShare(feedModel.getFeedContent().getUrl());
                    }
                    activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_list_share);
                    break;
                case 226: // copy text
                    feedModel = (FeedModelOnMedia) entry;
                    link = OnMediaFeedManager.replaceTagNames(feedModel.getUserStatus(), feedModel.getListTag());
                    TextHelper.copyToClipboard(activity, link);
                    activity.showToast(R.string.copy_to_clipboard);
                    activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_copy_text);
                    break;
                case 205:
                    showUnfollowDialog((FeedModelOnMedia) entry);
                    break;
                case 206:
                    showReportDialog((FeedModelOnMedia) entry);
                    activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_report);
                    break;
                case 207:
                    unFollowFeedUser((FeedModelOnMedia) entry);
                    break;
                case 208:
                    reportFeed((FeedModelOnMedia) entry);
                    break;
                case 193:
                    writeStatus((FeedModelOnMedia) entry);
                    activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_write_status);
                    break;
                case 192:
                    shareFeed((FeedModelOnMedia) entry);
                    activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_share_now);
                    break;
                case 1001:
                    // This id carries a Contact rather than a post and opens it through the host
                    // by number.
                    String msisdn = ((Contact) entry).getMsisdn();
                    listener.onOpenUrl(msisdn);
                    break;
                case 153:
                    OnMediaHelper.shareToFacebook((FeedModelOnMedia) entry, activity);
                    break;
                case 644:
                    if (entry instanceof FeedModelOnMedia) {
                        ShareUtils.shareVideoMedia(activity, (FeedModelOnMedia) entry);
                    }
                    break;
                case 635:
                    if (entry instanceof FeedModelOnMedia) {
                        ShareUtils.shareFeedMedia(activity, (FeedModelOnMedia) entry);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    @Override
    public void onXMPPDisconnected() {
        Logger.logDebug(TAG, "onXMPPDisconnected");
    }

    /**
     * Opens the post's detail screen through the host; nothing happens if the host listener is
     * missing.
     */
    public void openFeedDetail(FeedModelOnMedia feedModel) {
        if (connectionListener != null) connectionListener.openMediaActivity(feedModel);
    }

    /**
     * Redraws the album strip from the current albumList; the header bind methods call it after
     * status and age.
     */
    public void refreshProfileViews() {
        if (phoneContact != null) emptyLoadInfo();
        showProfileAlbum();
    }

    /**
     * Contract that onAttach requires of the host: chat thread hand-off, opening by number,
     * opening a chat and opening the full album, the last used when there are more than three
     * images.
     */
    public interface ProfileListener {
        void onContactSaved(ChatThread thread);

        void onOpenUrl(String url);

        void onOpenChat(String phone, String name);

        void onOpenAlbum(ArrayList albumList, String name, String number);
    }

}
