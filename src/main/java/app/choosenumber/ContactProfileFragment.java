/*
 * Shows one person's profile and their feed timeline in a single scrolling list. The person comes
 * from the fragment arguments and resolves either to a saved contact or to a non-contact record.
 * onAttach caches the application's business objects and the host callbacks. onCreateView then
 * binds the views, resolves the person, fills the header, fetches follow state, requests the first
 * timeline page and fetches remote contact details. Scrolling near the end pages in more rows
 * through loadTimeline, onTimelineResponse and appendFeeds, all keyed by the last row id. Like and
 * share actions change the local feed list first and then call the web service, and share counts
 * are rolled back on failure. Presence and contact events are posted through mHandler, which
 * exists only between onResume and onDetach, and rebind the header.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.Intent;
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

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DimenUtils;
import image.ImageLoader;
import app.image2.Utilities;
import app.backend.ContactApi;
import app.backend.InviteManager;

import music.MusicStateManager;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.ComposedViewHelper;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.autoplay.AspectRelativeLayout;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import adapter.FeedAdapter;

import headerfooter.AdapterWrapper;

import headerfooter.HeaderFooterAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callback2.ContactChangeListener;

import events.FeedEventHub;

import app.callback2.ClickItemListener;
import app.callback2.ChatActionListener;
import app.callback2.FeedPresenceListener;
import app.callback2.FeedActionListener;
import app.callback2.ChatMediaListener;
import app.callback2.ConnectionFeedListener;

/**
 * Serves as the listener for its own feed adapter, popup menus, confirm dialogs, presence, contact
 * and channel events, so most interface methods below are callbacks rather than calls this class
 * makes itself.
 */
public class ContactProfileFragment extends Fragment implements ClickItemListener, ChatActionListener, ChatMediaListener, FeedActionListener, FeedPresenceListener, TagMocha.OnClickTag, ContactChangeListener, MusicStateManager.OnChannelChangedListener {
    /**
     * Log tag shared by every Logger call in this class.
     */
    private final String tag = ContactProfileFragment.class.getSimpleName();
    private ApplicationController app;
    private ContactDetailActivity activity;
    private FeedAdapter feedAdapter;
    private FeedMediaClickHandler feedActionHelper;
    /**
     * Backing list for feedAdapter. appendFeeds swaps in a new list for a first page and appends
     * for later pages, and each time it hands the list to the adapter again.
     */
    private ArrayList<FeedModelOnMedia> feeds = new ArrayList<>();
    private WSOnMedia mediaApi;
    /**
     * Comes from the application in onAttach. It is used for the server clock offset, tag-name
     * resolution, the like queue and the last-changed feed that refreshFeedItems copies from.
     */
    private OnMediaFeedManager feedBusiness;

    // News timeline var
    private RecyclerView recyclerView;
    /**
     * Inflated apart from the fragment layout and attached as the adapter footer. Its
     * loadMoreLayout child is visible only while a page request is in flight.
     */
    private View loadingFooter;
    private LinearLayout loadMoreLayout;
    /**
     * Inflated apart from the fragment layout and attached as the adapter header, so the profile
     * block scrolls with the feed and takes adapter position 0.
     */
    private View headerView;

    private ImageView backButton;
    private ImageView headerBackButton;
    private ImageView optionButton;
    private ImageView headerOptionButton;

    private ImageView avatarImage;
    private TextView avatarText;
    private ImageView toolbarAvatar;
    private TextView toolbarAvatarText;
    private TextView nameText;
    private ImageView sexImage;
    private TextView ageText;
    private RoundTextView friendButton;
    private EllipsisTextView statusText;

    private Resources resources;
    /**
     * Number used for timeline, follow, call and thread requests, and for matching presence
     * events. parseArguments sets it.
     */
    private String mPhoneNumber;
    /**
     * Raw value of the "number_id" argument; parseArguments looks it up as a jid before falling
     * back to a plain number.
     */
    private String mNumberJid;
    /**
     * Display name passed to the image viewer, song search and full avatar. updatePhoneLabel and
     * refreshName set it.
     */
    private String mName;
    private AccountBusiness userBusiness;
    /**
     * Non-contact record, looked up only when no saved contact matched. parseArguments clears it
     * first on each run so a re-parse cannot keep a stale one.
     */
    private ContactModel mStrangerPhoneNumber;
    private Contact mContact;
    private ProfileListener listener;
    private ImageProfileBusiness chatBusiness;
    private UserInfo2 userAccount;
    private MusicStateManager presenceRegistry;
    private MusicManager socialBusiness;
    private ConnectionFeedListener feedCallback;
    private NestedScrollView scrollView;
    private RelativeLayout toolbar;
    /**
     * True from the moment a timeline request is sent until its response or error arrives. The
     * scroll listener and loadMoreFeeds check it so only one page request runs at a time.
     */
    private boolean loadingMore = false;
    private ContactBusiness contactBusiness;
    private int minLoadSize = 500, maxLoadSize = 500;
    /**
     * Set once a page comes back null or empty, which stops scroll-triggered loading. It is
     * cleared again whenever a non-empty page arrives.
     */
    private boolean noMoreFeeds = false;
    private ImageLoader imageLoader;
    /**
     * Set by bindProfile. loadContactInfo reads it to decide whether the stranger record or the
     * saved contact receives the fetched profile images.
     */
    private boolean isStranger = false;
    private AvatarBusiness avatarBusiness;
    private String mContactNumberArg;
    /**
     * Created in onResume when missing and cleared in onDetach. Presence and contact events are
     * dropped while it is null.
     */
    private Handler mHandler;
    /**
     * Computed in bindProfile from the avatar id, number and image width. It is handed to the
     * full-size avatar viewer.
     */
    private String avatarUrl = "";
    /**
     * Age in years computed in bindProfile. toggleAge formats it back into the age label.
     */
    private int ageValue;
    /**
     * Formatted birthday that toggleAge swaps in for the age text; its value is set only when the
     * bound record has a birthday.
     */
    private String birthdayText;
    private boolean hasBirthday;
    /**
     * String resource id passed with mActionGa as the first two arguments of
     * activity.setPlaybackState on each logged interaction.
     */
    private int mActionGaCategory;
    private int mActionGa;

    private View picsLayout;
    private AspectRelativeLayout picLayout1;
    private AspectRelativeLayout picLayout2;
    private AspectRelativeLayout picLayout3;
    /**
     * Raw list of profile images from loadContactInfo. It is created on the first response and
     * cleared and refilled on later ones, so the album tiles always show the latest fetch.
     */
    private ArrayList albumList;
    /**
     * Set to this fragment in onCreate and passed to the feed helper when a media item is clicked.
     */
    private ClickItemListener feedListener;
    private View messageButton;
    private View listenButton;
    private View callButton;
    private View videoButton;

    /**
     * Becomes false only through no code in this class; it is declared package-visible with no
     * writer here.
     */
    boolean profileVisible = true;
    /**
     * Scroll metrics recomputed by onScrolled on each downward scroll and used only for the
     * load-more test there.
     */
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;

    /**
     * Follow state from the server, -2 until fetchFollowDetail or followUser succeeds. A value of
     * 3 makes the follow button open the unfollow menu instead of sending a request.
     */
    private int followState = -2;
    /**
     * Id returned with the follow state and sent back unchanged in the next requestSocialFriend
     * call.
     */
    private String followToken = null;

    /**
     * Stores the id under "number_id", the key parseArguments checks first.
     */
    public static ContactProfileFragment newInstanceById(String contactId) {
        ContactProfileFragment fragment = new ContactProfileFragment();
        Bundle args = new Bundle();
        args.putString("number_id", contactId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the number under "number", which parseArguments uses when "number_id" is absent or
     * resolves to no contact.
     */
    public static ContactProfileFragment newInstance(String phoneNumber) {
        ContactProfileFragment fragment = new ContactProfileFragment();
        Bundle args = new Bundle();
        args.putString("number", phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Re-resolves the person and rebinds the header only; timeline, follow state and album stay as
     * they were. onContactChange runs it through mHandler.
     */
    private void reloadProfile() {
        parseArguments();
        bindProfile();
    }

    /**
     * Casts the raw list to contacts, so an element of another type throws ClassCastException
     * during iteration. Each contact goes to the single-contact overload, which ignores all but
     * this profile's number.
     */
    private void onPresenceList(ArrayList contactList) {
        for (Contact p : (ArrayList<Contact>) contactList) {
            onPresenceChange(p);
        }
    }

    /**
     * Both back buttons defer to the host's back handling; this one lives in the fragment layout,
     * the header one in the scrolling header.
     */
    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onHeaderBackClick(View view) {
        activity.onBackPressed();
    }

    /**
     * The header avatar and the toolbar avatar both open the same full-size view.
     */
    private void onAvatarClick(View view) {
        showFullAvatar();
    }

    private void onToolbarAvatarClick(View view) {
        showFullAvatar();
    }

    /**
     * The menu is anchored to whichever option button was tapped so the popup appears next to it.
     */
    private void onOptionClick(View view) {
        showContactMenu(optionButton);
    }

    private void onHeaderOptionClick(View view) {
        showContactMenu(headerOptionButton);
    }

    /**
     * Routes through openContact, which chooses between opening a chat and sending an invite.
     */
    private void onMessageClick(View view) {
        openContact();
    }

    /**
     * Uses the same record choice as showFullAvatar: a saved contact flagged isMochaUser, or, with
     * no saved contact, a stranger of type 1. In every other case both values stay null and are
     * still passed to the search request. The listen button that triggers it is hidden in
     * bindViews.
     */
    private void onVideoClick(View view) {
        String idVideo = null;
        String phone = null;
        if (mContact != null && mContact.isMochaUser()) {
            idVideo = mContact.getLastChangeAvatar();
            phone = mContact.getJidNumber();
        } else if (mContact == null && mStrangerPhoneNumber != null && mStrangerPhoneNumber.getStrangerType() == 1) {
            idVideo = mStrangerPhoneNumber.getLastChangeAvatar();
            phone = mStrangerPhoneNumber.getJidNumber();
        }
        AppNavigator.requestSearchSong(app, activity, phone, mName, idVideo);
    }

    /**
     * Finds or creates the chat thread for mPhoneNumber, then starts a voice call through the
     * friend business with all three flags false.
     */
    private void onCallClick(View view) {
        ChatThread thread = app.getMessageBusiness().findOrCreateThread(mPhoneNumber);
        app.getFriendBusiness().startCallWithPermission(thread, activity, false, false, false);
    }

    /**
     * Logs the tap before the connectivity check, so offline taps are logged too. A followState of
     * 3 opens the unfollow menu; any other value sends a follow request directly. friendButton is
     * set GONE in bindViews.
     */
    private void onFollowClick(View view) {
        activity.setPlaybackState(mActionGaCategory, R.string.ga_action_interaction, R.string.ga_label_follow);
        if (!NetworkHelper.isConnectInternet(app)) {
            activity.showToastResAsync(R.string.error_internet_disconnect);
            return;
        }
        if (followState == 3) {
            showUnfollowMenu();
        } else {
            followUser();
        }
    }

    /**
     * Handles three cases. While a request is in flight it only logs; while more pages remain it
     * shows the footer spinner and requests the page after the last row; once pages are exhausted
     * it only logs.
     */
    private void loadMoreFeeds() {
        if (loadingMore) {
            Logger.info(tag, "loaddata onLoadMore loading");
        } else if (!noMoreFeeds) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadTimeline(lastRowId());
        } else {
            Logger.info(tag, "loaddata onLoadMore nomorefeed");
        }
    }

    /**
     * Opens the image viewer at index 0 over the whole album. It needs socialBusiness set and a
     * non-empty album, and only logs otherwise.
     */
    private void onAlbumClick1(View view) {
        if (socialBusiness != null && albumList != null && !albumList.isEmpty()) {
            feedActionHelper.startImageViewer(mName, mPhoneNumber, albumList, 0, "profile_album", -1);
        } else {
            Logger.debug(tag, "NULL CMNR");
        }
    }

    /**
     * Same as the first tile, but the viewer starts at index 1.
     */
    private void onAlbumClick2(View view) {
        if (socialBusiness != null && albumList != null && !albumList.isEmpty()) {
            feedActionHelper.startImageViewer(mName, mPhoneNumber, albumList, 1, "profile_album", -1);
        } else {
            Logger.debug(tag, "NULL CMNR");
        }
    }

    /**
     * With five images the third tile opens the album screen through the listener; with exactly
     * three it opens the viewer at index 2.
     */
    private void onAlbumClick3(View view) {
        if (socialBusiness != null && albumList != null && !albumList.isEmpty()) {
            // More than three pictures open the whole album instead of the viewer
            if (albumList != null && albumList.size() > 3) {
                if (listener != null) {
                    listener.openAlbum(albumList, mName, mPhoneNumber);
                }
            } else {
                feedActionHelper.startImageViewer(mName, mPhoneNumber, albumList, 2, "profile_album", -1);
            }
        } else {
            Logger.debug(tag, "NULL CMNR");
        }
    }

    /**
     * The compact toolbar is visible only past 60dp of scroll. At density 3 that is 180px, so
     * scrollY 200 shows it and scrollY 100 hides it.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        toolbar.setVisibility(scrollY > DimenUtils.dpToPx(60) ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches between the two labels by comparing the current text to birthdayText: if the
     * birthday is showing, the age replaces it, otherwise the birthday does. For an age of 25 the
     * first branch formats 25 into mc_profile_age.
     */
    private void toggleAge(View view) {
        if (ageText.getText().equals(birthdayText)) {
            ageText.setText(String.format(activity.getString(R.string.mc_profile_age), ageValue));
        } else {
            ageText.setText(birthdayText);
        }
    }

    /**
     * Positive button of the unfriend confirm. The entry argument is ignored, and the request goes
     * through followUser with the current followState, which is 3 when reached from the unfollow
     * menu, and followToken.
     */
    private void confirmUnfollow(Object entry) {
        followUser();
    }

    /**
     * Counts as success only when the JSON has "code" equal to 200. A missing code, any other
     * code, or unparsable text is thrown into the catch, logged and shown as the generic error
     * toast; {"code":500} takes that path.
     */
    private void handleUnfollowResponse(String response) {
        try {
            JSONObject jresponse = new JSONObject(response);
            if (!jresponse.has("code")) {
                throw new Exception();
            } else {
                int errorCode = jresponse.optInt("code", 0);
                if (errorCode == 200) {
                    activity.showToastResAsync(R.string.onmedia_unfollow_success);
                } else {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            Logger.logException(tag, "Exception", e);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * A transport failure gets the same generic toast as a rejected response.
     */
    private void onUnfollowError(VolleyError error) {
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * Clears the loading flag and hides the footer before checking the code, so a non-200 reply
     * still allows the next scroll to retry. On 200 it stores device time minus server time in
     * feedBusiness; a device at 1000500 ms and a server at 1000000 ms gives 500. lastRowId is the
     * one captured when the request was made.
     */
    private void onTimelineResponse(String lastRowId, RestAllFeedsModel response) {
        Logger.info(tag, "onResponse: getUserTimeLine code " + response.getCode());
        loadingMore = false;
        loadMoreLayout.setVisibility(View.GONE);
        if (response.getCode() == 200) {
            feedBusiness.setDeltaTime(System.currentTimeMillis() - response.getCurrentTimeServer());
            appendFeeds(response.getData(), lastRowId);
        }
    }

    /**
     * Resets the same state as a response, so paging can be retried on the next scroll; the error
     * itself is not shown to the user.
     */
    private void onTimelineError(VolleyError error) {
        loadingMore = false;
        loadMoreLayout.setVisibility(View.GONE);
        Logger.info(tag, "error");
    }

    /**
     * Matches rows by content URL rather than by object, so every row sharing that link is
     * updated. Liking a row with count 4 sets isLike to 1 and count to 5, and unliking reverses
     * it. It returns with no change if the item has no content or an empty URL.
     */
    private void updateLikeState(FeedModelOnMedia item, boolean newLikeState) {
        if (item.getFeedContent() == null) {
            return;
        }
        String itemUrl = item.getFeedContent().getUrl();
        if (TextUtils.isEmpty(itemUrl)) {
            return;
        }
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getFeedContent() != null && itemUrl.equals(feeds.get(i).getFeedContent().getUrl())) {
                int increment = newLikeState ? 1 : -1;
                if (newLikeState) {
                    feeds.get(i).setIsLike(1);
                } else {
                    feeds.get(i).setIsLike(0);
                }
                long originalLike = feeds.get(i).getFeedContent().getCountLike();
                feeds.get(i).getFeedContent().setCountLike(originalLike + increment);
            }
        }
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Also matches by content URL, but reads each row's content and URL without null checks, so it
     * expects every row to have both. An increment of 1 marks the row shared; -1, used for
     * rollback, clears the mark. Count 2 becomes 3 on share and returns to 2 on failure.
     */
    private void updateShareCount(FeedModelOnMedia item, int increment) {
        String itemUrl = item.getFeedContent().getUrl();
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getFeedContent().getUrl().equals(itemUrl)) {
                long originalShare = feeds.get(i).getFeedContent().getCountShare();
                feeds.get(i).getFeedContent().setCountShare(originalShare + increment);
                if (increment == 1) {
                    feeds.get(i).setIsShare(1);
                } else {
                    feeds.get(i).setIsShare(0);
                }
            }
        }
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Same success rule as handleUnfollowResponse (code 200 present) with the action-success
     * toast. reportMedia routes its results here.
     */
    private void handleActionResult(String response) {
        try {
            JSONObject jresponse = new JSONObject(response);
            if (!jresponse.has("code")) {
                throw new Exception();
            } else {
                int errorCode = jresponse.optInt("code", 0);
                if (errorCode == 200) {
                    activity.showToastResAsync(R.string.onmedia_action_success);
                } else {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            Logger.logException(tag, "Exception", e);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    private void onActionError(VolleyError error) {
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * shareMedia has already added one to the share count, so each failure path here (non-200
     * code, missing code or a parse error) subtracts it again before the generic toast.
     */
    private void handleShareResponse(FeedModelOnMedia item, String response) {
        Logger.info(tag, "actionShare: onresponse: " + response);
        try {
            JSONObject jresponse = new JSONObject(response);
            if (jresponse.has("code")) {
                if (jresponse.getInt("code") == 200) {
                    activity.showToastResAsync(R.string.onmedia_share_success);
                } else {
                    updateShareCount(item, -1);
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            } else {
                updateShareCount(item, -1);
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        } catch (Exception e) {
            Logger.logException(tag, "Exception", e);
            updateShareCount(item, -1);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * A transport failure also undoes the optimistic share increment.
     */
    private void onShareError(FeedModelOnMedia item, VolleyError error) {
        updateShareCount(item, -1);
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * Reached from confirm id 208 in onItemClick2. It needs connectivity and reports the result
     * through handleActionResult and onActionError.
     */
    private void reportMedia(FeedModelOnMedia item) {
        if (!NetworkHelper.isConnectInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        mediaApi.reportViolation(item, response -> handleActionResult(response), error -> onActionError(error));
    }

    /**
     * Refuses items already marked shared and needs connectivity. The count and flag are raised
     * before the request so the row updates at once, and handleShareResponse or onShareError
     * undoes them on failure.
     */
    public void shareMedia(FeedModelOnMedia item) {
        if (item.getIsShare() == 1) {
            activity.showToastResAsync(R.string.onmedia_already_shared);
            return;
        }
        if (!NetworkHelper.isConnectInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        updateShareCount(item, 1);
        mediaApi.logAppV6(item.getFeedContent().getUrl(), "", item.getFeedContent(), FeedModelOnMedia.ActionLogApp.SHARE, "", item.getBase64RowId(), "", null, response -> handleShareResponse(item, response), error -> onShareError(item, error));
    }

    /**
     * Unfollows the feed author's msisdn from the item's user info, not mPhoneNumber. It is
     * reached from confirm id 207 in onItemClick2.
     */
    private void unfollowFriend(FeedModelOnMedia item) {
        if (!NetworkHelper.isConnectInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        mediaApi.unFollowFriend(item.getUserInfo().getMsisdn(), response -> handleUnfollowResponse(response), error -> onUnfollowError(error));
    }

    /**
     * Shows a blocking loading dialog, which both callbacks hide. It sends the header name, the
     * fixed 1, and the current state and token. On success the returned state and id replace the
     * stored ones, which decides the next follow tap; on error they stay as they were.
     */
    private void followUser() {
        activity.showLoadingDialog(null, R.string.waiting);
        String name = nameText.getText().toString();
        ContactApi.getInstance(app).requestSocialFriend(mPhoneNumber, name, 1, followState, followToken, new ContactApi.SocialStatusCallback() {
            @Override
            public void onError(int error) {
                activity.hideLoadingDialog();
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }

            @Override
            public void onSuccess(int state, String followId) {
                activity.hideLoadingDialog();
                followState = state;
                followToken = followId;
            }
        });
    }

    /**
     * A first page of 10 replaces the list, a second page of 10 brings it to 20, and an empty
     * third page sets noMoreFeeds. Tag names are resolved by feedBusiness before the rows are
     * stored.
     */
    private void appendFeeds(ArrayList<FeedModelOnMedia> newFeeds, String lastRowId) {
        if (newFeeds != null && !newFeeds.isEmpty()) {
            noMoreFeeds = false;
            ArrayList<FeedModelOnMedia> validItems = feedBusiness.resolveFeedListTagNames(newFeeds);
            // An empty cursor means this was a first-page request. The replacement list is a new
            // object, so the setItems call below is what lets the adapter see it.
            if (TextUtils.isEmpty(lastRowId)) {
                feeds = validItems;
            } else {
                feeds.addAll(validItems);
            }
            Logger.info(tag, "load data done: " + feeds.size());
            feedAdapter.setItems(feeds);
            feedAdapter.notifyDataSetChanged();
        } else {
            Logger.info(tag, "nomore feed");
            noMoreFeeds = true;
        }
    }

    /**
     * Handles only id 118, the single entry built by showContactMenu. A saved contact opens the
     * editor by contact id, a stranger is added by its jid, and otherwise the raw number argument
     * is added. All cases pass a null name and do nothing once the listener is cleared.
     */
    private void onContactMenuSelected(View view, Object context, int itemId) {
        if (itemId == 118) {
            if (listener != null) {
                if (mContact != null) {
                    listener.onEditContact(mContact.getContactId());
                } else if (mStrangerPhoneNumber != null) {
                    listener.onAddContact(mStrangerPhoneNumber.getJidNumber(), null);
                } else {
                    listener.onAddContact(mContactNumberArg, null);
                }
            }
        }
    }

    /**
     * Opens a confirm dialog with this fragment as listener, the item as payload and id 208, the
     * id that onItemClick2 maps to reportMedia.
     */
    private void showReportDialog(FeedModelOnMedia item) {
        String positive = resources.getString(R.string.ok);
        String negative = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.onmedia_setting_report);
        String msg = resources.getString(R.string.onmedia_message_report);
        DialogManager.getInstance().showConfirmDialog(activity, title, msg, positive, negative, this, item, 208);
    }

    /**
     * Same dialog pattern with id 207, which onItemClick2 maps to unfollowFriend.
     */
    private void showUnfollowDialog(FeedModelOnMedia item) {
        String positive = resources.getString(R.string.ok);
        String negative = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.onmedia_setting_unfollow_text1);
        String msg = resources.getString(R.string.onmedia_message_unfollow);
        DialogManager.getInstance().showConfirmDialog(activity, title, msg, positive, negative, this, item, 207);
    }

    /**
     * Opens the content editor on the feed's content and row id with empty text and the flag
     * false, tagged as coming from the media feed.
     */
    private void writeStatus(FeedModelOnMedia item) {
        feedActionHelper.openContentEditor(activity, item.getFeedContent(), "", item.getBase64RowId(), false, FeedModelOnMedia.ActionFrom.onmedia);
    }

    /**
     * Checks four cases in order. A saved contact that is an app user, or that meets the SMS-out
     * and isViettel test, opens chat; a stranger that is an app user or app stranger opens chat;
     * any other saved contact gets an invite under its name; otherwise a known number gets an
     * invite with the number as its name. Nothing runs after onDetach clears the listener.
     */
    private void openContact() {
        if (listener != null) {
            if (mContact != null && (mContact.isMochaUser() || app.getAccountBusiness().isSmsOutEnabled() && mContact.isViettel())) {
                listener.openChat(mContact.getJidNumber());
            } else if (mStrangerPhoneNumber != null && (mStrangerPhoneNumber.isMochaUser() || mStrangerPhoneNumber.isStrangerMocha())) {
                listener.openChat(mStrangerPhoneNumber.getJidNumber());
            } else if (mContact != null) {
                InviteManager.getInstance().showInviteDialog(app, activity, mContact.getName(), mContact.getJidNumber(), false);
            } else if (mPhoneNumber != null) {
                InviteManager.getInstance().showInviteDialog(app, activity, mPhoneNumber, mPhoneNumber, false);
            }
        }
    }

    /**
     * Builds a one-entry menu with id 225. onUnfollowMenuSelected ignores that id and always shows
     * the confirm.
     */
    private void showUnfollowMenu() {
        ArrayList<TextSpan> items = new ArrayList<>();
        items.add(new TextSpan(resources.getString(R.string.contact_follow_menu_un_follow), -1, null, 225));
        DialogManager.getInstance().showMenu(activity, null, items, this::onUnfollowMenuSelected);
    }

    /**
     * Inserts the header's current name into the confirm text; only the positive button has a
     * listener, and it goes to confirmUnfollow.
     */
    private void onUnfollowMenuSelected(View view, Object entry, int menuId) {
        String name = nameText.getText().toString();
        String msg = String.format(resources.getString(R.string.msg_confirm_social_unfriend), name);
        new ConfirmDialog(activity, true).setTitleText(null).setMessageText(msg)
                .setNegativeText(resources.getString(R.string.cancel))
                .setPositiveText(resources.getString(R.string.ok))
                .setPositiveListener(this::confirmUnfollow).show();
    }

    /**
     * Chooses the record the same way as onVideoClick. Nothing opens when there is no avatar id,
     * for example a saved contact that is not an app user, or a stranger of a type other than 1.
     */
    private void showFullAvatar() {
        String avatarId = null;
        String phone = null;
        if (mContact != null && mContact.isMochaUser()) {
            avatarId = mContact.getLastChangeAvatar();
            phone = mContact.getJidNumber();
        } else if (mContact == null && mStrangerPhoneNumber != null && mStrangerPhoneNumber.getStrangerType() == 1) {
            avatarId = mStrangerPhoneNumber.getLastChangeAvatar();
            phone = mStrangerPhoneNumber.getJidNumber();
        }
        if (!TextUtils.isEmpty(avatarId)) {
            avatarBusiness.displayFullAvatar(phone, avatarId, mName, null, avatarUrl);
        }
    }

    /**
     * Must run after bindViews, because every view it touches is looked up there. Album tile
     * listeners are not set here; showAlbum sets them once an album with images arrives.
     */
    private void setupListeners() {
        setupAvatarClicks();
        setupScrollListener();
        setupHeaderListeners();
        setupAvatarListeners();
        setupAgeToggle();
        setupActionListeners();
    }

    private void setupScrollListener() {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                Logger.debug(tag, "onScrollStateChanged " + newState);
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Only downward scrolls (dy > 0) are checked for loading more.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // With 5 children visible from position 16 out of 21 items, 5 + 16 ≥ 21
                    // triggers a load. The empty-feeds check keeps this from firing before the
                    // first page has arrived.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount && !loadingMore && !feeds.isEmpty() && !noMoreFeeds) {
                        Logger.info(tag, "needToLoad");
                        loadMoreFeeds();
                    }
                }
            }
        };
        // The listener is registered through the application's wrapper rather than directly on the
        // list.
        recyclerView.addOnScrollListener(app.getPauseOnScrollListener(scrollListener));
        // The outer scroll view, not the list, drives the compact toolbar's visibility.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    }

    private void setupActionListeners() {
        messageButton.setOnClickListener(this::onMessageClick);
        listenButton.setOnClickListener(this::onVideoClick);
        callButton.setOnClickListener(this::onCallClick);
        friendButton.setOnClickListener(this::onFollowClick);
        // Finds or creates the thread for mPhoneNumber and starts a video call with the flag true;
        // the button's visibility is decided in bindViews.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatThread thread = app.getMessageBusiness().findOrCreateThread(mPhoneNumber);
                app.getFriendBusiness().startVideoCall(activity, thread, true);
            }
        });
    }

    private void setupAgeToggle() {
        ageText.setOnClickListener(this::toggleAge);
    }

    private void setupAlbumListeners() {
        picLayout1.setOnClickListener(this::onAlbumClick1);
        picLayout2.setOnClickListener(this::onAlbumClick2);
        picLayout3.setOnClickListener(this::onAlbumClick3);
    }

    private void setupAvatarClicks() {
        avatarImage.setOnClickListener(this::onAvatarClick);
        toolbarAvatar.setOnClickListener(this::onToolbarAvatarClick);
    }

    private void setupAvatarListeners() {
        optionButton.setOnClickListener(this::onOptionClick);
        headerOptionButton.setOnClickListener(this::onHeaderOptionClick);
    }

    private void setupHeaderListeners() {
        backButton.setOnClickListener(this::onBackClick);
        headerBackButton.setOnClickListener(this::onHeaderBackClick);
    }

    /**
     * Views come from two trees: the fragment layout holds the list, toolbar and its buttons, and
     * the separately inflated header holds the profile fields, action buttons and picture tiles.
     * It must run before setupListeners, updatePhoneLabel and bindProfile, which all write into
     * these views.
     */
    private void bindViews(View view, LayoutInflater inflater, ViewGroup container) {
        scrollView = view.findViewById(R.id.nScrollView);
        toolbar = view.findViewById(R.id.rlToolbar);
        recyclerView = view.findViewById(R.id.recycler_view);
        // With nested scrolling off, scrolling is left to the enclosing NestedScrollView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        toolbarAvatar = view.findViewById(R.id.ivToolbarAvatar);
        toolbarAvatarText = view.findViewById(R.id.tvToolbarAvatar);

        // Inflated against the container without attaching, because the header/footer adapter
        // wrapper adds these views to the list itself.
        loadingFooter = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        headerView = inflater.inflate(R.layout.header_friend_profile_v2, container, false);
        loadMoreLayout = loadingFooter.findViewById(R.id.layout_loadmore);
        loadMoreLayout.setVisibility(View.GONE);

        backButton = view.findViewById(R.id.ivBack);
        optionButton = view.findViewById(R.id.icOption);

        avatarImage = headerView.findViewById(R.id.ivAvatar);
        avatarText = headerView.findViewById(R.id.tvAvatar);
        friendButton = headerView.findViewById(R.id.btnFriend);
        nameText = headerView.findViewById(R.id.tvw_profile_name);
        headerBackButton = headerView.findViewById(R.id.ivHeaderBack);
        headerOptionButton = headerView.findViewById(R.id.icHeaderOption);
        sexImage = headerView.findViewById(R.id.img_profile_sex);
        ageText = headerView.findViewById(R.id.tvw_profile_age);
        statusText = headerView.findViewById(R.id.tvw_profile_status);

        callButton = headerView.findViewById(R.id.rlCall);
        messageButton = headerView.findViewById(R.id.rlMsg);
        listenButton = headerView.findViewById(R.id.rlListen);
        videoButton = headerView.findViewById(R.id.rlVideo);

        // The video button shows if either the video-call or the call-out setting is enabled;
        // listen and friend buttons are always hidden here.
        if (app.getAccountBusiness().isVideoCallEnabled() || app.getAccountBusiness().isCallOutEnabled()) {
            videoButton.setVisibility(View.VISIBLE);
        } else {
            videoButton.setVisibility(View.GONE);
        }
        listenButton.setVisibility(View.GONE);
        friendButton.setVisibility(View.GONE);

        picsLayout = headerView.findViewById(R.id.vPicProfile);
        picLayout1 = headerView.findViewById(R.id.rlPic1);
        picLayout2 = headerView.findViewById(R.id.rlPic2);
        picLayout3 = headerView.findViewById(R.id.rlPic3);

        // Each tile takes a third of the screen width after 28dp, with height at 100/114 of its
        // width. At 1080px and density 3: 28dp is 84px, width (1080 − 84) / 3 = 332, height 33200
        // / 114 = 291 after integer division.
        int widthPerItem = (ScreenUtils2.getActivityWidth(activity) - Utilities.dpToPx(activity, 28.0F)) / 3;
        ViewGroup.LayoutParams layoutParams = picLayout1.getLayoutParams();
        layoutParams.width = widthPerItem;
        layoutParams.height = (widthPerItem * 100) / 114;
        picLayout1.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = picLayout2.getLayoutParams();
        layoutParams2.width = widthPerItem;
        layoutParams2.height = (widthPerItem * 100) / 114;
        picLayout2.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = picLayout3.getLayoutParams();
        layoutParams3.width = widthPerItem;
        layoutParams3.height = (widthPerItem * 100) / 114;
        picLayout3.setLayoutParams(layoutParams3);
    }

    /**
     * With null arguments nothing changes. With "number_id" set, a jid match takes its number from
     * the contact; otherwise the plain-number path runs. The non-contact lookup happens only when
     * no saved contact matched. mContactNumberArg is written only on the number paths, so after a
     * jid match it keeps its earlier value.
     */
    private void parseArguments() {
        if (getArguments() != null) {
            mStrangerPhoneNumber = null;
            mNumberJid = getArguments().getString("number_id");
            if (!TextUtils.isEmpty(mNumberJid)) {
                mContact = contactBusiness.getContactByJid(mNumberJid);
                if (mContact != null) {
                    mPhoneNumber = mContact.getJidNumber();
                } else {
                    // newInstanceById never sets "number", so this fallback uses the jid when the
                    // fragment was made from an id.
                    mContactNumberArg = getArguments().getString("number", mNumberJid);
                    mContact = contactBusiness.getContactByNumber(mContactNumberArg);
                    mPhoneNumber = mContactNumberArg;
                    if (mContact == null) {
                        mStrangerPhoneNumber = contactBusiness.getNonContact(mPhoneNumber);
                    }
                }
            } else {
                // A fragment from newInstance takes this path; a missing "number" leaves a null
                // number for the lookups below.
                mContactNumberArg = getArguments().getString("number");
                mContact = contactBusiness.getContactByNumber(mContactNumberArg);
                mPhoneNumber = mContactNumberArg;
                if (mContact == null) {
                    mStrangerPhoneNumber = contactBusiness.getNonContact(mPhoneNumber);
                }
            }
        }
    }

    /**
     * Loads the stored follow state and id without blocking the UI. An error is only logged,
     * leaving followState at -2 so the follow button sends a follow request.
     */
    private void fetchFollowDetail() {
        ContactApi.getInstance(app).getSocialStatus(mPhoneNumber, new ContactApi.SocialStatusCallback() {
            @Override
            public void onError(int error) {
                Logger.debug(tag, "getDetailFollow onError: " + error);
            }

            @Override
            public void onSuccess(int state, String followId) {
                followToken = followId;
                followState = state;
            }
        });
    }

    /**
     * The label reads edit for a saved contact with no stranger record and add for a stranger; in
     * the remaining case it is empty. The entry id is always 118.
     */
    private void showContactMenu(View view) {
        ArrayList<TextSpan> items = new ArrayList<>();
        String textLabel;
        if (mContact != null && mStrangerPhoneNumber == null) {
            Logger.debug(tag, "mPhoneNumber" + mContact.getJidNumber());
            textLabel = resources.getString(R.string.edit_contact);
        } else if (mStrangerPhoneNumber != null) {
            textLabel = resources.getString(R.string.add_contact);
        } else {
            textLabel = "";
        }
        items.add(new TextSpan(textLabel, -1, null, 118));
        DialogManager.getInstance().showMenuPopup(view, this::onContactMenuSelected, items);
    }

    /**
     * Finishes the host activity when neither record resolved. A saved contact gets its avatars,
     * avatar URL and name, and, if an app user, gender, age and status. A stranger gets
     * unknown-number avatars and a name; status is shown for types 4 and 1, while gender and age
     * are shown only for type 1.
     */
    private void bindProfile() {
        if (mContact == null && mStrangerPhoneNumber == null) {
            activity.finish();
            return;
        }
        // Avatar width in pixels from the dimension resource, used both for loading avatars and
        // for building avatarUrl.
        int imageWidth = (int) resources.getDimension(R.dimen.avatar_small_size);
        if (mContact != null && mStrangerPhoneNumber == null) {
            Logger.debug(tag, "mPhoneNumber" + mContact.getJidNumber());
            isStranger = false;
            avatarBusiness.setThreadMemberAvatar(avatarImage, avatarText, mContact, imageWidth);
            avatarBusiness.setThreadMemberAvatar(toolbarAvatar, toolbarAvatarText, mContact, imageWidth);
            avatarUrl = avatarBusiness.getAvatarUrl(mContact.getLastChangeAvatar(), mContact.getJidNumber(), imageWidth);
            nameText.setText(mContact.getName());
            String status = mContact.getStatus();
            if (mContact.isMochaUser()) {
                // Gender 0 shows the female icon, 1 the male icon, and any other value hides the
                // icon.
                if (mContact.getGender() == 0) {
                    sexImage.setImageResource(R.drawable.ic_v5_profile_female);
                    sexImage.setVisibility(View.VISIBLE);
                } else if (mContact.getGender() == 1) {
                    sexImage.setImageResource(R.drawable.ic_v5_profile_male);
                    sexImage.setVisibility(View.VISIBLE);
                } else {
                    sexImage.setVisibility(View.GONE);
                }
                // The birthday string is parsed to milliseconds, which give both the age and the
                // formatted date. An age of 0 or less hides the label, yet hasBirthday is still
                // set true.
                if (!TextUtils.isEmpty(mContact.getBirthday())) {
                    long birthDayMilis = TimeHelper.parseBirthday(mContact.getBirthdayString());
                    ageValue = TimeHelper.getAge(birthDayMilis);
                    birthdayText = TimeHelper.formatBirthday(birthDayMilis);
                    if (ageValue <= 0) {
                        ageText.setVisibility(View.GONE);
                    } else {
                        ageText.setText(String.format(activity.getString(R.string.mc_profile_age), ageValue));
                        ageText.setVisibility(View.VISIBLE);
                    }
                    hasBirthday = true;
                } else {
                    hasBirthday = false;
                    ageText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(status)) {
                    statusText.setVisibility(View.VISIBLE);
                    // The status string's hash stands in for the id argument that the stranger
                    // branch fills from the record.
                    statusText.setEmoticonStatus(activity, status, status.hashCode(), status);
                } else {
                    statusText.setVisibility(View.GONE);
                }
            } else if (mContact.isViettel()) {
                app.getAccountBusiness().isSmsOutEnabled();
            }
        } else if (mStrangerPhoneNumber != null) {
            isStranger = true;
            avatarBusiness.setUnknownNumberAvatarWithCallback(avatarImage, avatarText, mStrangerPhoneNumber.getJidNumber(),
                    imageWidth, null);
            avatarBusiness.setUnknownNumberAvatarWithCallback(toolbarAvatar, toolbarAvatarText, mStrangerPhoneNumber.getJidNumber(),
                    imageWidth, null);
            avatarUrl = avatarBusiness.getAvatarUrl(mStrangerPhoneNumber.getLastChangeAvatar(), mStrangerPhoneNumber.getJidNumber(), imageWidth);
            // Type 4 strangers use their nickname; every other type uses the display name resolved
            // through the application.
            if (mStrangerPhoneNumber.getStrangerType() == 4) {
                nameText.setText(mStrangerPhoneNumber.getNickName());
            } else {
                nameText.setText(mStrangerPhoneNumber.getDisplayName(app));
            }
            String status = mStrangerPhoneNumber.getStatus();
            if (mStrangerPhoneNumber.getStrangerType() == 4) {
                if (TextUtils.isEmpty(status)) {
                    statusText.setVisibility(View.GONE);
                } else {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setEmoticonStatus(activity, status, mStrangerPhoneNumber.getId(), mStrangerPhoneNumber);
                }
            } else if (mStrangerPhoneNumber.getStrangerType() == 1) {
                // Follows the same gender rule as for saved contacts, using the drawable ids
                // written here.
                if (mStrangerPhoneNumber.getGender() == 0) {
                    sexImage.setImageResource(2131234652);
                    sexImage.setVisibility(View.VISIBLE);
                } else if (mStrangerPhoneNumber.getGender() == 1) {
                    sexImage.setImageResource(2131234653);
                    sexImage.setVisibility(View.VISIBLE);
                } else {
                    sexImage.setVisibility(View.GONE);
                }
                // Same age rule as for contacts: an age of 0 or less hides the label while still
                // marking a birthday present.
                if (mStrangerPhoneNumber.hasBirthday()) {
                    long birthDayMilis = TimeHelper.parseBirthday(mStrangerPhoneNumber.getBirthdayString());
                    ageValue = TimeHelper.getAge(birthDayMilis);
                    birthdayText = TimeHelper.formatBirthday(birthDayMilis);
                    if (ageValue <= 0) {
                        ageText.setVisibility(View.GONE);
                    } else {
                        ageText.setText(String.format(activity.getString(R.string.mc_profile_age), ageValue));
                        ageText.setVisibility(View.VISIBLE);
                    }
                    hasBirthday = true;
                } else {
                    hasBirthday = false;
                    ageText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(status)) {
                    statusText.setEmoticonStatus(activity, status, mStrangerPhoneNumber.getId(), mStrangerPhoneNumber);
                    statusText.setVisibility(View.VISIBLE);
                } else {
                    statusText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Gives the cursor for the next page: the base64 row id of the last feed. An empty list gives
     * "", which appendFeeds treats as a first page.
     */
    private String lastRowId() {
        if (feeds == null || feeds.isEmpty()) {
            return "";
        }
        return feeds.get(feeds.size() - 1).getBase64RowId();
    }

    /**
     * Runs on each resume. It uses the saved contact's name if one is set, otherwise the raw
     * number argument, so a stranger resolved through "number_id" shows that id.
     */
    private void refreshName() {
        // refresh name
        if (mContact != null) {
            mName = mContact.getName();
        } else {
            mName = mContactNumberArg;
        }
        nameText.setText(mName);
    }

    /**
     * Closes any open popup, since it was anchored to the old layout, and redraws rows when there
     * are any for either orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DialogManager.getInstance().dismissMenu();
        int newRotation = newConfig.orientation;
        if (newRotation == Configuration.ORIENTATION_LANDSCAPE || newRotation == Configuration.ORIENTATION_PORTRAIT) {
            if (feedAdapter != null && feedAdapter.getItemCount() > 0) {
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches the business objects used throughout the fragment. The host must be a
     * ContactDetailActivity or the cast below throws; it must also implement ProfileListener and
     * ConnectionFeedListener, or a ClassCastException is logged and rethrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ContactDetailActivity) activity;
        this.app = (ApplicationController) activity.getApplicationContext();
        userBusiness = app.getAccountBusiness();
        avatarBusiness = app.getGroupFacade();
        contactBusiness = app.getContactBusiness();
        feedBusiness = app.getStickerBusiness();
        userAccount = userBusiness.getCurrentAccount();
        socialBusiness = app.getPushBusiness();
        imageLoader = ImageLoader.getInstance(app.getApplicationContext());
        chatBusiness = app.getSettingBusiness();
        mediaApi = new WSOnMedia(app);
        resources = this.activity.getResources();
        try {
            listener = (ProfileListener) activity;
        } catch (ClassCastException e) {
            Logger.logException(tag, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        try {
            feedCallback = (ConnectionFeedListener) activity;
        } catch (ClassCastException e) {
            Logger.logException(tag, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement ConnectionFeedInterface");
        }
    }

    /**
     * The event-logging ids set here are read on every logged interaction. feedActionHelper is
     * built from the activity cached in onAttach, which runs before this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionGaCategory = R.string.ga_category_onmedia;
        mActionGa = R.string.ga_onmedia_action_friend_profile;
        feedListener = this;
        feedActionHelper = new FeedMediaClickHandler(activity);
    }

    /**
     * With the listener cleared, host calls are skipped; with the handler cleared, presence and
     * contact events are dropped until onResume creates a new one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        this.mHandler = null;
    }

    /**
     * Order matters: views are bound before the arguments are parsed, because updatePhoneLabel and
     * bindProfile write into them. The adapter wraps the current feeds list, and the first
     * timeline page is requested only when the feed feature is enabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(tag, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        bindViews(view, inflater, container);
        presenceRegistry = app.getPushFacade().getCache();
        // Registered here and removed in onDestroyView.
        presenceRegistry.addPresenceListener(this);

        feedAdapter = new FeedAdapter(app, feeds, this, this);
        feedAdapter.setActivity(activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Wraps the feed adapter so the profile header sits above the rows and the loading footer
        // below them.
        AdapterWrapper adapterWrapper = new HeaderFooterAdapter(feedAdapter);
        recyclerView.setAdapter(adapterWrapper);
        adapterWrapper.addFooter(loadingFooter);
        adapterWrapper.addHeader(headerView);

        setupListeners();
        parseArguments();
        updatePhoneLabel();
        bindProfile();
        fetchFollowDetail();
        if (app.getValtelixBusiness().isOnMediaEnabled()) {
            // An empty cursor requests the first page, which appendFeeds will use to replace the
            // list.
            loadTimeline("");
        }
        // Uses the contact's jid for a saved contact and the number argument for a stranger. It
        // stays empty when neither resolved, which is also when bindProfile has finished the
        // activity.
        String num = "";
        if (mContact != null && mStrangerPhoneNumber == null) {
            num = mContact.getJidNumber();
        } else if (mStrangerPhoneNumber != null) {
            num = mContactNumberArg;
        }
        if (!TextUtils.isEmpty(num)) {
            loadContactInfo(num);
        } else {
            Logger.error(tag, "wtf ko lay dc jid");
        }
        // The second presence registration, also undone in onDestroyView.
        AppEventDispatcher.getInstance().addPresenceListener(this);
        return view;
    }

    /**
     * Sets mName and the header name from the saved contact, or from the raw number argument when
     * there is none. phoneLabel is only logged.
     */
    private void updatePhoneLabel() {
        String phoneLabel;
        if (mContact != null) {
            phoneLabel = mContact.getJidNumber();
            mName = mContact.getName();
        } else {
            phoneLabel = mContactNumberArg;
            mName = mContactNumberArg;
        }
        Logger.info(tag, "phone: " + phoneLabel);
        nameText.setText(mName);
    }

    @Override
    public void onResume() {
        Logger.debug(tag, "onResume");
        // Re-arms the OnClickUser guard each time the fragment comes back to the front.
        clickGuard = true;
        refreshName();
        // These two registrations are undone in onPause, so feed events arrive only while the
        // fragment is resumed.
        FeedEventHub.register(this);
        AppEventDispatcher.getInstance().addFeedOnMediaListener(this);
        // The handler is tied to the thread running onResume, so posted presence and contact work
        // runs there.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (feedAdapter != null && feedAdapter.getItemCount() != 0) {
            feedAdapter.notifyDataSetChanged();
            Logger.info(tag, "notify when resume");
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops the avatar bitmaps with the views and undoes both presence registrations made in
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (avatarImage != null) {
            avatarImage.setImageBitmap(null);
        }
        if (toolbarAvatar != null) {
            toolbarAvatar.setImageBitmap(null);
        }
        AppEventDispatcher.getInstance().removePresenceListener(this);
        if (presenceRegistry != null) {
            presenceRegistry.removePresenceListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventDispatcher.getInstance().removeFeedOnMediaListener(this);
        FeedEventHub.unregister(this);
    }

    @Override
    public void onStop() {
        // Closes any popup menu so it does not outlive the visible fragment.
        DialogManager.getInstance().dismissMenu();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Prepends the new post to the manager's feed list and profile list and appends it to the post
     * list, then redraws rows.
     */
    @Override
    public void onPostFeedSuccess(FeedModelOnMedia item) {
        if (feedBusiness != null) {
            feedBusiness.getFeedList().add(0, item);
            feedBusiness.getListPost().add(item);
            feedBusiness.getListFeedProfile().add(0, item);
        }
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickTextLink(FeedModelOnMedia newsFeedModelOnMedia, String textContent) {
        feedActionHelper.shareFeedLink(newsFeedModelOnMedia, textContent);
    }

    /**
     * Delegates to the feed helper with source code 2, the same value used for image clicks.
     */
    @Override
    public void onClickFeedStatus(FeedModelOnMedia newsFeedModelOnMedia, int statusCode) {
        feedActionHelper.handleClickFeedStatus(newsFeedModelOnMedia, statusCode, 2);
    }

    @Override
    public void onItemClicked(FeedModelOnMedia newsFeedModelOnMedia, int position) {
        feedActionHelper.onFeedImageClick(newsFeedModelOnMedia, position, 2);
    }

    /**
     * Converts the feed's channel into a video-tab Channel; nothing opens when the conversion
     * yields null.
     */
    @Override
    public void onClickChannel(FeedModelOnMedia newsFeedModelOnMedia) {
        Channel channel = Channel.convertFromChannelOnMedia(newsFeedModelOnMedia.getFeedContent().getChannel());
        if (channel == null) {
            return;
        }
        app.getPushFacade().getUtils().openChannelDetail(activity, channel);
    }

    @Override
    public void onDeepLinkClick(FeedModelOnMedia item, String url) {
        feedActionHelper.shareFeedLink(item, url);
    }

    /**
     * Shows the per-item menu with this fragment as the receiver; the selected ids come back
     * through onItemClick2.
     */
    @Override
    public void onClickMoreOption(FeedModelOnMedia newsFeedModelOnMedia) {
        feedActionHelper.showItemMenu(newsFeedModelOnMedia, this);
        activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_click_option_feed);
    }

    @Override
    public void onClickFeedButton(View view, FeedModelOnMedia item) {
        feedActionHelper.shareTotalView(view, item, mActionGaCategory, mActionGa);
    }

    /**
     * Null items are ignored; the copy menu's selections come back through onItemClick2.
     */
    @Override
    public void onLongClickStatus(FeedModelOnMedia newsFeedModelOnMedia) {
        if (newsFeedModelOnMedia != null) {
            feedActionHelper.showCopyTextMenu(newsFeedModelOnMedia, this);
        }
    }

    @Override
    public void onClickMediaItem(FeedModelOnMedia feed) {
        feedActionHelper.handleClickMediaItem(feed, mActionGaCategory, mActionGa, feedCallback, feedListener);
    }

    /**
     * Needs connectivity. It flips the row locally first, then queues the opposite action: an
     * unliked row with count 7 becomes liked with count 8 and a LIKE is queued, while a liked row
     * queues UNLIKE.
     */
    @Override
    public void onClickLikeFeed(FeedModelOnMedia item) {
        if (!NetworkHelper.isConnectInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        boolean hasLiked = item.getIsLike() == 1;
        FeedModelOnMedia.ActionLogApp actionLog = hasLiked ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        updateLikeState(item, !hasLiked);
        feedBusiness.queueLikeAction(item.getFeedContent().getUrl(), item.getBase64RowId(), actionLog, item.getFeedContent());
        activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_click_like);
    }

    @Override
    public void onClickCommentFeed(FeedModelOnMedia item) {
        // Opening comments goes through the host's media screen; nothing opens once feedCallback
        // is null.
        openComments(item);
        activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_click_comment);
    }

    public void openComments(FeedModelOnMedia item) {
        if (feedCallback != null) {
            feedCallback.openMediaActivity(item);
        }
    }

    /**
     * Shows the share dialog with this fragment as receiver; the share-now and write-status
     * choices return as ids 192 and 193.
     */
    @Override
    public void onClickShareFeed(FeedModelOnMedia item) {
        feedActionHelper.showFeedShareDialog(item, this);
        activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_click_share);
    }

    /**
     * Opens another user's profile only when that user's number differs from this profile's
     * number. The tap is logged even when nothing opens.
     */
    @Override
    public void onClickUser(UserInfo item) {
        if (item != null && !item.getMsisdn().equals(mPhoneNumber)) {
            feedActionHelper.openUserProfile(item);
        }
        activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_click_avatar);
    }

    @Override
    public void onFeedUserClick(UserInfo userInfo) {

    }

    @Override
    public void onLoadMoreFeeds() {

    }

    /**
     * The third parameter carries the menu or dialog id, not a list position. Only ids 635 and 644
     * check the item's type before casting; the other cases cast directly to FeedModelOnMedia.
     */
    @Override
    public void onItemClick2(View view, Object item, int adapterPosition) {
        switch (adapterPosition) {
            // Copies the feed content's link to the clipboard.
            case 102:
                String contentCopy;
                FeedModelOnMedia feedObject = (FeedModelOnMedia) (item);
                contentCopy = feedObject.getFeedContent().getLink();
                TextHelper.copyToClipboard(activity, contentCopy);
                activity.showToastResAsync(R.string.copy_to_clipboard);
                activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_opt_copy);
                break;
            // Hands the feed and the host's feed callback to the helper to play it.
            case 135:
                FeedModelOnMedia feedObjectLike = (FeedModelOnMedia) (item);
                feedActionHelper.playFeedItem(feedObjectLike, feedCallback);
                break;
            case 153:
                OnMediaHelper.shareToFacebook((FeedModelOnMedia) item, activity);
                break;
            // Passes the content URL to openChatByNumber when it is non-empty and a host callback
            // exists.
            case 215:
                FeedModelOnMedia post = (FeedModelOnMedia) item;
                if (feedCallback != null && !TextUtils.isEmpty(post.getFeedContent().getUrl())) {
                    feedCallback.openChatByNumber(post.getFeedContent().getUrl());
                }
                activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_click_list_share);
                break;
            // Copies the user's status with tag placeholders replaced by names from the feed's tag
            // list.
            case 226:
                FeedModelOnMedia feedObjectMore = (FeedModelOnMedia) (item);
                String text = OnMediaFeedManager.replaceTagNames(feedObjectMore.getUserStatus(),
                        feedObjectMore.getListTag());
                TextHelper.copyToClipboard(activity, text);
                activity.showToastResAsync(R.string.copy_to_clipboard);
                activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_opt_copy_text);
                break;
            case 635:
                if (item instanceof FeedModelOnMedia) {
                    ShareUtils.shareVideoMedia(activity, (FeedModelOnMedia) item);
                }
                break;
            case 644:
                if (item instanceof FeedModelOnMedia) {
                    ShareUtils.shareFeedMedia(activity, (FeedModelOnMedia) item);
                }
                break;
            // Share-now choice from the share dialog; the optimistic count and rollback are
            // handled in shareMedia.
            case 192:
                shareMedia((FeedModelOnMedia) item);
                activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_click_share_now);
                break;
            case 193:
                writeStatus((FeedModelOnMedia) item);
                activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_click_write_status);
                break;
            // Ids 205 and 206 only open confirm dialogs; their positive answers return as 207 and
            // 208 below.
            case 205:
                showUnfollowDialog((FeedModelOnMedia) item);
                break;
            case 206:
                showReportDialog((FeedModelOnMedia) item);
                activity.setPlaybackState(mActionGaCategory, mActionGa, R.string.ga_onmedia_label_opt_report);
                break;
            case 207:
                unfollowFriend((FeedModelOnMedia) item);
                break;
            case 208:
                reportMedia((FeedModelOnMedia) item);
                break;
            default:
                break;
        }
    }


    /**
     * Starts false and is set true in onResume, so after each resume the first call opens the
     * profile and the next one only re-arms the guard.
     */
    private boolean clickGuard = false;

    @Override
    public void OnClickUser(String phone, String name) {
        // Only every second call opens the profile; the guard is re-armed in onResume
        if (clickGuard) {
            clickGuard = false;
            Logger.info(tag, "msisdn: " + phone);
            // Taps on this profile's own number are ignored. Others open with a minimal user
            // record: the given number and name, user type 0 and state 1.
            if (!phone.equals(mPhoneNumber)) {
                UserInfo userInfo = new UserInfo();
                userInfo.setMsisdn(phone);
                userInfo.setName(name);
                userInfo.setUser_type(0);
                userInfo.setStateMocha(1);
                feedActionHelper.openUserProfile(userInfo);
            }
        } else {
            clickGuard = true;
        }
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onScrollToTop() {
    }

    @Override
    public void onRosterChange() {
    }

    /**
     * Broadcasts the channel change through the application's callback handler, then sends the
     * channel's current follow flag to the service.
     */
    @Override
    public void onChannelFollowed(FeedModelOnMedia model, Channel channel) {
        if (channel != null) {
            ApplicationController.self().getCallbackHandler().notifyChannelChanged(channel);
            ApplicationController.self().getPushFacade().getService().followChannel(channel.getId(), channel.isFollow());
        }
    }

    @Override
    public void onChannelUpdated(Channel channel) {

    }

    @Override
    public void onChannelCreated(Channel channel) {

    }

    /**
     * Posts the work through mHandler so the header rebind runs on the thread that created it;
     * events that arrive while the handler is null are dropped.
     */
    @Override
    public void onPresenceChange(ArrayList contacts) {
        Logger.debug(tag, "onPresenceChange");
        if (mHandler != null) {
            mHandler.post(() -> {
                onPresenceList(contacts);
            });
        }
    }

    /**
     * Walks every adapter item and skips those without a channel id. Matching channels take the
     * new follow flag and follower count, and rows are redrawn only if at least one matched.
     */
    @Override
    public void onChannelSubscribeChanged(Channel channel) {
        if (channel != null && feedAdapter != null) {
            int item = feedAdapter.getItemCount();
            boolean needUpdate = false;
            for (int i = 0; i < item; i++) {
                if (feedAdapter.getItem(i) instanceof FeedModelOnMedia) {
                    FeedContent feedContent = ((FeedModelOnMedia) feedAdapter.getItem(i)).getFeedContent();
                    if (feedContent == null
                            || feedContent.getChannel() == null
                            || TextUtils.isEmpty(feedContent.getChannel().getId())) {
                        continue;
                    }
                    if (feedContent.getChannel().getId().equals(channel.getId())) {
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

    /**
     * Rebinding is posted rather than run inline, and it is skipped while no handler exists.
     */
    @Override
    public void onContactChange() {
        Logger.debug(tag, "onContactChange");
        if (mHandler != null) {
            mHandler.post(() -> reloadProfile());
        }
    }

    @Override
    public void initListContactComplete(int type) {
    }


    /**
     * The inverse flag is only logged; only isRefresh affects the result.
     */
    @Override
    public void onFeedOnMediaChanged(boolean inverse, final boolean isRefresh) {
        Logger.info(tag, "notifyFeedOnMedia: " + inverse + " selection: " + isRefresh);
        notifyFeedOnMedia(isRefresh);
    }

    /**
     * Moves the refresh onto the UI thread because the adapter must be notified there.
     */
    public void notifyFeedOnMedia(boolean isRefresh) {
        activity.runOnUiThread(() -> refreshFeedItems(isRefresh));
    }

    /**
     * Copies share, comment and like counts plus the like flag from the manager's last-changed
     * feed to each local row with the same URL. If that feed shows 12 comments, every matching row
     * shows 12. On refresh it scrolls to position 1, the first row after the header.
     */
    private void refreshFeedItems(boolean isRefresh) {
        Logger.info(tag, "notify nowwwwwwwwwwwwww");
        FeedModelOnMedia item = feedBusiness.getLastFeedChanged();
        if (item == null || item.getFeedContent() == null
                || TextUtils.isEmpty(item.getFeedContent().getUrl())) {
            return;
        }
        for (int i = 0; i < feeds.size(); i++) {
            FeedModelOnMedia feed = feeds.get(i);
            if (feed == null || feed.getFeedContent() == null
                    || TextUtils.isEmpty(feed.getFeedContent().getUrl())) {
                // A feed that has no content or URL is skipped, and the loop goes on to the feeds
                // after it.
                continue;
            } else if (feed.getFeedContent().getUrl().equals(item.getFeedContent().getUrl())) {
                feed.getFeedContent().setCountShare(item.getFeedContent().getCountShare());
                feed.getFeedContent().setCountComment(item.getFeedContent().getCountComment());
                feed.getFeedContent().setCountLike(item.getFeedContent().getCountLike());
                feed.setIsLike(item.getIsLike());
            }
        }
        feedAdapter.notifyDataSetChanged();
        if (isRefresh) {
            recyclerView.scrollToPosition(1);
        }
    }

    /**
     * Hides the picture strip for a missing or empty album. Otherwise it wires the tile clicks,
     * shows the strip and binds the images into the three tiles.
     */
    private void showAlbum() {
        if (albumList == null || albumList.isEmpty()) {
            picsLayout.setVisibility(View.GONE);
            return;
        }
        setupAlbumListeners();
        picsLayout.setVisibility(View.VISIBLE);
        ComposedViewHelper.bindGroupImages(app, albumList, picLayout1, picLayout2, picLayout3, false);
    }

    /**
     * Does nothing without a host. When offline it shows a toast and hides the footer but leaves
     * loadingMore unchanged. Otherwise it marks a request in flight, and both callbacks capture
     * lastRowId so the response knows whether this was a first page.
     */
    private void loadTimeline(String lastRowId) {
        if (activity == null) {
            return;
        }
        if (!NetworkHelper.isConnectInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            loadMoreLayout.setVisibility(View.GONE);
            return;
        }
        loadingMore = true;
        mediaApi.getUserTimeLine(mPhoneNumber, lastRowId, response -> onTimelineResponse(lastRowId, response), error -> onTimelineError(error));
    }

    /**
     * An empty number returns at once. A remote contact refills the album, copies its images onto
     * the current local record, saves it and rebinds if it matches this profile. A null result
     * stores a non-contact with state 0 for the number; errors are only logged.
     */
    public void loadContactInfo(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Logger.debug(tag, "getInfoContactFromNumber");
        ContactApi.getInstance(app).getContactFromNumber(phone, new ContactApi.ContactInfoCallback() {
            @Override
            public void onError(int error) {
                Logger.error(tag, "Error getInfoContactFromNumber: " + error);
            }

            @Override
            public void onSuccess(Contact contact) {
                if (contact != null) {
                    if (albumList == null) {
                        albumList = new ArrayList<>();
                    } else {
                        albumList.clear();
                    }
                    albumList.addAll(contact.getProfileImages());
                    showAlbum();
                    if (isStranger && mStrangerPhoneNumber != null) {
                        mStrangerPhoneNumber.setProfileImages(contact.getProfileImages());
                    } else if (mContact != null) {
                        mContact.setProfileImages(contact.getProfileImages());
                    }
                    contactBusiness.saveContact(contact, true, true);
                    onPresenceChange(contact);
                } else {
                    Logger.info(tag, "phone null");
                    Contact contactEntry = new Contact();
                    contactEntry.setJidNumber(phone);
                    contactEntry.setState(0);
                    contactBusiness.insertNonContact(contactEntry, true);
                }
            }
        });
    }

    /**
     * Rebinds only when the event's jid equals mPhoneNumber, so an event for another number, or
     * any event while mPhoneNumber is empty, is ignored.
     */
    private void onPresenceChange(Contact contact) {
        Logger.debug(tag, "onPresenceChange 1");
        if (TextUtils.isEmpty(mPhoneNumber) || !mPhoneNumber.equals(contact.getJidNumber())) {
            return;
        }
        bindProfile();
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface ProfileListener {
        void openChat(String phone);

        /**
         * The name argument is null in every call from this class.
         */
        void onAddContact(String number, String name);

        /**
         * Called by the third album tile when the album has more than three images.
         */
        void openAlbum(ArrayList imageList, String name, String phone);

        /** The host's contact editor; hosts may implement either name. */
        default void onEditContact(String phone) {
            editContact(phone);
        }

        /**
         * Does nothing by default, so a host that overrides neither editor method gets no action
         * on the edit choice.
         */
        default void editContact(String phone) {
        }
    }


}
