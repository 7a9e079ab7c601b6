/*
 * Binds one feed item (a FeedModelOnMedia) into a row view: a header with the posting or acting
 * user, a status text with tags, an optional media preview, like/share/comment counts and an
 * open-or-install prompt. Subclasses first call initFeedViews and initMediaViews to look up child
 * views, where any id missing from the layout leaves its field null, and then call bindData for
 * each item. bindData caches the feed, its owner and the current account, then runs the header,
 * more-option, count, prompt, click-listener and media binders in a fixed order. Click handlers
 * read the feed and listener fields when clicked, but the tag callback and the avatar-list
 * listener are handed over during binding, so setOnClickTag and setFeedActionListener must be
 * called before bindData.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import app.callback2.FeedActionListener;
import image.ImageLoader;

import adapter.MiniAvatarAdapter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.TagTextView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.widget.CustomTypefaceSpan;

import java.util.ArrayList;

import holder.RecyclerHolder;

/**
 * Base class for feed rows: subclasses supply the layout and call the two init methods, and this
 * class fills the shared parts of each row on every bindData call.
 */
public abstract class BaseOnMediaFeedHolder extends RecyclerHolder {
    private static final String TAG = BaseOnMediaFeedHolder.class.getSimpleName();
    private ApplicationController app;
    private Resources resources;
    private MiniAvatarAdapter actionAdapter;
    /**
     * Item currently bound, replaced on each bindData. Handlers created in this class read it when
     * clicked, so they act on the latest bound item rather than the one bound when the handler was
     * made.
     */
    protected FeedModelOnMedia feed;
    /**
     * Receives user actions from the row. Handlers that null-check it do nothing while it is
     * unset.
     */
    private FeedActionListener listener7;
    private AvatarBusiness avatarBusiness;
    private ContactBusiness contactBusiness;

    /**
     * Current account, refreshed on every bindData. It supplies ownName and ownMsisdn and the
     * avatar drawn when a header shows the user's own number.
     */
    private UserInfo2 accountInfo;
    /**
     * User stored inside the feed content, set by bindLayoutStatus. When non-null, the main header
     * shows this user with content-based action text, the time comes from the content stamp, and
     * avatar or info-layout clicks open this user before the owner.
     */
    private UserInfo userFeedActionInfo;
    /**
     * User attached to the feed model itself. It goes in the main header when no acting user
     * exists, otherwise in the smaller state line above it.
     */
    private UserInfo ownerInfo;
    /**
     * Only used for getDeltaTime, which is passed to every time-ago format so displayed times are
     * adjusted by the same delta.
     */
    private OnMediaFeedManager timeBusiness;

    /**
     * Pixel sizes below are fixed once in the constructor from dimension resources and reused for
     * every bound item.
     */
    private int thumbNewsWidth;
    private int thumbNewsHeight;
    private int thumbSongSize;
    private int avatarSize;
    private int maxImageWidth;
    private int maxImageHeight;
    private int maxNameLength;

    /**
     * Copied from accountInfo in bindData; isOwnMsisdn compares against ownMsisdn, so header
     * binding only works after bindData has set these.
     */
    private String ownName;
    private String ownMsisdn;

    /*************************************
     * user info
     *****************************/
    private View feedUserInfoView;
    private ImageView avatarImage;
    private TextView avatarText;
    private AppCompatTextView verifiedText;
    private ImageView verifiedDot;
    private AppCompatTextView userNameText;
    private AppCompatTextView userActionText;
    private AppCompatTextView timeText;
    private RelativeLayout userStatusLayout;
    private RelativeLayout userInfoLayout;
    private View userStateLayout;
    private AppCompatTextView userStateText;
    private AppCompatTextView userStateActionText;
    private AppCompatTextView userActionTimeText;
    private TagTextView statusText;
    private TagTextView commentFeedText;
    private ImageView moreOptionButton; // option 3 cham

    /****************************************
     *media item in info item
     ***********************************/
    private View feedContentView; // container cho media item
    private ImageView mediaImage;
    private AppCompatTextView mediaTitle;
    private AppCompatTextView siteText;

    /*************************************
     * like list
     *************************************/
    private View actionListView;
    private RecyclerView actionRecyclerView;
    private AppCompatTextView totalActionText;

    /*************************************
     * count like, share, comment
     *************************************/
    private View dividerView;
    private ImageView likeImage;
    private ImageView shareImage;
    private ImageView commentImage;
    private AppCompatTextView likeCountText;
    private AppCompatTextView shareCountText;
    private AppCompatTextView commentCountText;
    private View likeLayout;
    private View shareLayout;
    private View commentLayout;

    /***************************************
     * state like, share
     *************************************/
    private boolean hideUserState = false;

    /*************************************
     * deeplink of mocha, download
     *************************************/
    private View deeplinkLayout;
    private AppCompatTextView deeplinkDesText;
    private AppCompatTextView deeplinkSubDesText;
    private RoundTextView deeplinkButton;
    /**
     * Passed into TagTextView during binding, so a callback set after bindData only reaches rows
     * bound later.
     */
    private TagMocha.OnClickTag onClickTag;

    public BaseOnMediaFeedHolder(View itemView, ApplicationController app) {
        super(itemView);
        this.app = app;
        this.resources = app.getResources();
        // getDimension is truncated by the int cast, as getDimensionPixelOffset also truncates;
        // thumbSongSize uses getDimensionPixelSize, which rounds instead.
        this.avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        thumbNewsWidth = resources.getDimensionPixelOffset(R.dimen.width_thumb_news);
        thumbNewsHeight = resources.getDimensionPixelOffset(R.dimen.height_thumb_news);
        thumbSongSize = resources.getDimensionPixelSize(R.dimen.size_thumb_song);
        // Preview width is the screen's short side minus a margin, capped at 800 px; for example a
        // short side of 1080 minus the margin gives more than 800, so width becomes 800.
        maxImageWidth = app.getScreenShortSide() - resources.getDimensionPixelOffset(R.dimen.margin_more_content_20);
        if (maxImageWidth > 800) {
            maxImageWidth = 800;
        }
        // Height keeps a 16:9 ratio: width 800 gives 450, and width 680 gives round(382.5) = 383.
        maxImageHeight = Math.round(maxImageWidth * 9.0F / 16.0F);
    }


    /**
     * set Layout cho feed co userInfo va status, chua xu ly gan gi het ve commmet
     *
     * @param userInfo
     */
    private void bindUserInfo(final UserInfo userInfo, boolean isActionUser) {
        // A null user hides the whole header block. Otherwise user type 0 is drawn as a single
        // person resolved against the phone number, while every other type shows the list of
        // acting users and then the generic header from bindUserHeader.
        if (userInfo != null) {
            feedUserInfoView.setVisibility(View.VISIBLE);
            // Type 0 rows never show the actor list or the verified badge and name drawable, so
            // these are cleared here in case the recycled view showed them for a previous item.
            if (userInfo.getUser_type() == 0) {
                /*set X Y user*/
                actionListView.setVisibility(View.GONE);
                userStatusLayout.setVisibility(View.VISIBLE);
                verifiedText.setVisibility(View.GONE);
                verifiedDot.setVisibility(View.GONE);
                userNameText.setCompoundDrawables(null, null, null, null);
                String phoneNumber = userInfo.getMsisdn();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // The user's own number uses the account name and the account avatar rather
                    // than anything sent with the feed.
                    if (isOwnMsisdn(phoneNumber)) {// so minh
                        setNameWithAction(ownName, userNameText, userActionText, isActionUser);
                        avatarBusiness.setMenuAvatar(avatarImage, avatarText, avatarText, accountInfo, null);
                    } else { // so khac
                        // A saved contact wins over the server-supplied name, so people see the
                        // name they stored for that number.
                        Contact friendContact = contactBusiness.getContactByNumber(phoneNumber);
                        if (friendContact != null) { // trong danh ba
                            String newName = friendContact.getName();
                            setNameWithAction(newName, userNameText, userActionText, isActionUser);
                            avatarBusiness.setThreadMemberAvatar(avatarImage, avatarText, friendContact, avatarSize);
                        } else { // ngoai danh ba
                            // Outside the contacts, the server name is used, falling back to the
                            // formatted phone number when the name is empty.
                            String newName = TextUtils.isEmpty(userInfo.getName()) ? ListUtils.formatPhoneNumber(phoneNumber) : userInfo.getName();
                            setNameWithAction(newName, userNameText, userActionText, isActionUser);
                            String avatarUrl;
                            // For app users the avatar field is a value passed with the number and
                            // size to getAvatarUrl; the value "0" gives an empty URL instead. For
                            // other users the field is used as the URL as it is.
                            if (userInfo.isUserMocha()) {
                                if ("0".equals(userInfo.getAvatar())) {
                                    avatarUrl = "";
                                } else {
                                    avatarUrl = avatarBusiness.getAvatarUrl(userInfo.getAvatar(), userInfo.getMsisdn(), avatarSize);
                                }
                            } else {
                                avatarUrl = userInfo.getAvatar();
                            }
                            avatarBusiness.setAvatarByUrl(avatarImage, avatarText, avatarUrl, userInfo.getMsisdn(), newName, avatarSize);
                        }
                    }
                } else {
                    // With an empty number no name or avatar is rebound, so those views keep what
                    // they last showed.
                    Logger.logDebug(TAG, "sao lai vao day dc @@ phoneNumber null");
                }
            } else {
                // status posted & user info action like, share, comment...
                Logger.logVerbose(TAG, "userInfo.getUser_type(): " + userInfo.getUser_type());
                // Non-zero types show the horizontal mini-avatar list of users who acted on the
                // item, fed from the content's user list.
                ArrayList<UserInfo> listUSer = feed.getFeedContent().getListUserAction();
                if (listUSer != null && !listUSer.isEmpty()) {
                    actionListView.setVisibility(View.VISIBLE);
                    actionAdapter.setUsers(listUSer);
                    // The listener is copied into the adapter now, not read at click time, so it
                    // must be set before bindData for avatar clicks in the list to be reported.
                    actionAdapter.setListener(getListener());
                    actionAdapter.notifyDataSetChanged();

                    // The count text uses the singular string for exactly 1 and the plural for
                    // anything higher: 1 gives the singular form with "1", 5 the plural form with
                    // "5"; zero or less hides it.
                    int totalActions = feed.getFeedContent().getTotalAction();
                    if (totalActions > 0) {
                        totalActionText.setVisibility(View.VISIBLE);
                        String strTotal;
                        if (totalActions > 1) {
                            strTotal = String.format(resources.getString(R.string.title_peoples_interested),
                                    String.valueOf(totalActions));
                        } else {
                            strTotal = String.format(resources.getString(R.string.title_people_interested),
                                    String.valueOf(totalActions));
                        }
                        totalActionText.setText(strTotal);
                    } else {
                        totalActionText.setVisibility(View.GONE);
                    }
                } else {
                    actionListView.setVisibility(View.GONE);
                }
                bindUserHeader(userInfo, isActionUser);
            }
            // set status va tag
            if (isProfileFeed(feed)) { // status
                String status = feed.getFeedContent().getDescription();
                if (!TextUtils.isEmpty(status)) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setEmoticon(app, status, status.hashCode(), status);
                } else {
                    statusText.setVisibility(View.GONE);
                }
            } else if (feed.getFeedContent().getItemType().equals("social")) {
                String contentStatus = feed.getFeedContent().getContentStatus();
                Logger.logVerbose(TAG, "status type:" + contentStatus);
                if (!TextUtils.isEmpty(contentStatus)) {
                    statusText.setVisibility(View.VISIBLE);
                    if (feed.getFeedContent().getContentListTag() != null && !feed.getFeedContent().getContentListTag().isEmpty()) {
                        // Tags are only applied when the list is non-empty; otherwise the plain
                        // emoticon path draws the same text without tag links.
                        statusText.setEmoticonWithTag(app, contentStatus, contentStatus.hashCode(), contentStatus, feed.getFeedContent().getContentListTag(), onClickTag);
                    } else {
                        statusText.setEmoticon(app, contentStatus, contentStatus.hashCode(), contentStatus);
                    }
                } else {
                    statusText.setVisibility(View.GONE);
                }
            } else {
                Logger.logVerbose(TAG, "setNormalLayoutUserInfo: "+feed.getFeedContent().getUrl()+" usersts: "+feed.getUserStatus());
                if (!TextUtils.isEmpty(feed.getUserStatus())) {
                    statusText.setVisibility(View.VISIBLE);
                    final String userStatus = feed.getUserStatus();
                    if (feed.getListTag() != null && !feed.getListTag().isEmpty()) {
                        statusText.setEmoticonWithTag(app, userStatus, userStatus.hashCode(), userStatus, feed.getListTag(), onClickTag);
                    } else {
                        statusText.setEmoticon(app, userStatus, userStatus.hashCode(), userStatus);
                    }
                } else {
                    statusText.setVisibility(View.GONE);
                }
            }
            // When an acting user exists, the time shown is the content's stamp, otherwise the
            // feed's own time stamp.
            long timeStamp;
            if (userFeedActionInfo != null) {
                timeStamp = feed.getFeedContent().getStamp();
            } else
                timeStamp = feed.getTimeStamp();
            // Both time views get the same text, so whichever one the layout shows displays the
            // same age.
            timeText.setText(TimeHelper.formatTimeAgo(app,
                    timeStamp,
                    timeBusiness.getDeltaTime()));

            userActionTimeText.setText(TimeHelper.formatTimeAgo(app,
                    timeStamp,
                    timeBusiness.getDeltaTime()));
        } else {
            feedUserInfoView.setVisibility(View.GONE);
            Logger.logDebug(TAG, "sao lai vao day dc @@ user null: " + feed.getFeedContent().getUrl());
        }
    }

    /**
     * gan X Y user
     *
     * @param username
     * @param usernameView
     * @param usernameActionView
     */
    private void setNameWithAction(String username, TextView usernameView, TextView usernameActionView, boolean isActionUser) {
        // Builds "name action" in one text view: the name in a medium font and the action phrase
        // in a regular font. With isActionUser the phrase follows the content type (profile album,
        // avatar, cover or status updates, a published video, or a channel follow); otherwise it
        // follows the feed's action type.
        String usernameAction = "";
        if (isActionUser) {
            FeedContent feedContent = feed.getFeedContent();
            // Item type must be non-null, since equals is called on it directly.
            if (feedContent.getItemType().equals("profile_album")) {
                usernameAction = resources.getString(R.string.onmedia_update_album);
            } else if (feedContent.getItemType().equals("profile_avatar")) {
                usernameAction = resources.getString(R.string.onmedia_update_avatar);
            } else if (feedContent.getItemType().equals("profile_cover")) {
                usernameAction = resources.getString(R.string.onmedia_update_cover);
            } else if (feedContent.getItemType().equals("profile_status")) {
                usernameAction = resources.getString(R.string.onmedia_update_status);
            } else if ("social".equals(feed.getFeedContent().getItemType())
                    && "social_publish_video".equals(feed.getFeedContent().getItemSubType())) {
                usernameAction = resources.getString(R.string.onmedia_publish_video);
            } else if (OnMediaHelper.isChannelContent(feedContent) && FeedModelOnMedia.ActionLogApp.FOLLOW.equals(feed.getActionType())) {
                usernameAction = resources.getString(R.string.onmedia_follow_channel);
            }
        } else {
            // Switching on the enum needs a non-null action type. Action types without a case
            // leave the phrase empty, SHARE only gets a phrase for profile items, and POST only
            // for published videos.
            switch (feed.getActionType()) {
                case LIKE:
                    usernameAction = resources.getString(R.string.connections_cung_thich);
                    break;
                case COMMENT:
                    usernameAction = resources.getString(R.string.connections_feed_comment);
                    break;
                case SHARE:
                    if (isProfileFeed(feed)) {
                        usernameAction = resources.getString(R.string.connections_cung_chia_se);
                    }
                    break;
                case POST:
                    if ("social".equals(feed.getFeedContent().getItemType())
                            && "social_publish_video".equals(feed.getFeedContent().getItemSubType())) {
                        usernameAction = resources.getString(R.string.onmedia_publish_video);
                    }
                    break;
            }

        }

        // The separate action view is always hidden, because the phrase is placed inside the name
        // view instead.
        usernameActionView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(usernameAction)) {
            Typeface tfUserName = ResourcesCompat.getFont(app, R.font.sf_ui_text_medium);
            Typeface tfAction = ResourcesCompat.getFont(app, R.font.sf_ui_text_regular);
            // Worked example with the name "An" and the phrase "liked": the text is "An liked",
            // the medium span covers 0 to 2 and the regular span covers 3 to 8. The name must be
            // non-null, since its length is read.
            SpannableStringBuilder spannable = new SpannableStringBuilder(username + " " + usernameAction);
            spannable.setSpan(new CustomTypefaceSpan("", tfUserName), 0,
                    username.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The +1 skips the single space between the name and the phrase, so the space itself
            // gets no font span.
            spannable.setSpan(new CustomTypefaceSpan("", tfAction), username.length() + 1,
                    username.length() + 1 + usernameAction.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            usernameView.setText(spannable);
        } else {
            // With no phrase, only the name is set, still in the medium font, so names look the
            // same with or without an action.
            Typeface tfUserName = ResourcesCompat.getFont(app, R.font.sf_ui_text_medium);
            SpannableStringBuilder spannable = new SpannableStringBuilder(username);
            spannable.setSpan(new CustomTypefaceSpan("", tfUserName), 0,
                    username.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            usernameView.setText(spannable);
        }
    }

    /*********************************
     * user click -> get info
     *******************************/
    private void setUserClickListeners() {
        // Avatar and info-layout clicks open the acting user if it has a number, otherwise the
        // owner if it has a number; with neither, the click does nothing.
        if (avatarImage != null) {
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener7 != null) {
                        if (userFeedActionInfo != null && !TextUtils.isEmpty(userFeedActionInfo.getMsisdn())) {
                            listener7.onClickUser(userFeedActionInfo);
                        } else if (ownerInfo != null && !TextUtils.isEmpty(ownerInfo.getMsisdn())) {
                            listener7.onClickUser(ownerInfo);
                        }
                    }
                }
            });
        }
        if (userInfoLayout != null) {
            userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener7 != null) {
                        if (userFeedActionInfo != null && !TextUtils.isEmpty(userFeedActionInfo.getMsisdn())) {
                            listener7.onClickUser(userFeedActionInfo);
                        } else if (ownerInfo != null && !TextUtils.isEmpty(ownerInfo.getMsisdn())) {
                            listener7.onClickUser(ownerInfo);
                        }
                    }
                }
            });
        }

        // The state-line listener is only attached if the line is visible when this runs. bindData
        // calls this after bindLayoutStatus, so visibility is already decided; a listener attached
        // in an earlier bind stays on the view.
        if (userStateLayout != null && userStateLayout.getVisibility() == View.VISIBLE) {
            userStateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state line always opens the owner, matching the user drawn in it by
                    // bindUserAction.
                    if (listener7 != null && ownerInfo != null) {
                        listener7.onClickUser(ownerInfo);
                    }
                }
            });
        }
    }

    /*****************************************
     * set view and listener for user_status_layout
     ******************************/
    private void bindUserHeader(UserInfo userInfo, boolean isActionUser) {
        // Badges depend on user type: type 3 shows the verified text and dot with no name
        // drawable, type 4 shows an end drawable on the name instead, and every other type clears
        // both. Each branch sets all three so nothing carries over from a previous item.
        userStatusLayout.setVisibility(View.VISIBLE);
        if (userInfo.getUser_type() == 3) {
            verifiedText.setVisibility(View.VISIBLE);
            verifiedDot.setVisibility(View.VISIBLE);
            userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (userInfo.getUser_type() == 4) {
            userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    2131233687, 0);
            verifiedText.setVisibility(View.GONE);
            verifiedDot.setVisibility(View.GONE);
        } else {
            verifiedText.setVisibility(View.GONE);
            verifiedDot.setVisibility(View.GONE);
            userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Unlike the type-0 path, the name here is the server-supplied name with no contact or
        // own-number lookup, and the avatar field is loaded directly as an image URL.
        setNameWithAction(userInfo.getName(), userNameText, userActionText, isActionUser);
        ImageLoader.getInstance(app).displayOnMedia(avatarImage, userInfo.getAvatar(), avatarSize);
    }

    /**
     * hien thi item media
     */
    private void bindMediaContent() {
        // Video items return before any media view is touched, so the container's visibility and
        // listeners stay as they were.
        if ("video".equals(feed.getFeedContent().getItemType())) {
            return;
        }
        if (feedContentView != null) {
            feedContentView.setVisibility(View.VISIBLE);
            feedContentView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener7 != null)
                        listener7.onClickMediaItem(feed);
                }
            });
        }
        FeedContent feedContent = feed.getFeedContent();
        String imageUrl = feedContent.getImageUrl();
        String typeContent = feedContent.getItemType();
        String subTypeContent = feedContent.getItemSubType();
        String title = feedContent.getItemName(); //title
        String site = feedContent.getSite(); // site

        if (mediaImage != null) {
            // With no image URL, news items and social links hide the image and allow one title
            // line; other types keep the image view visible and allow two lines.
            if (TextUtils.isEmpty(imageUrl)) {//ko anh
                // && binds tighter than ||, so this reads as news, or social together with
                // social_link. The subtype must be non-null when the type is "social".
                if (typeContent.equals("news") ||
                        (typeContent.equals("social")) && (subTypeContent.equals("social_link"))) {
                    if (mediaTitle != null) {
                        mediaTitle.setMaxLines(1);
                    }
                    mediaImage.setVisibility(View.GONE);
                } else {
                    if (mediaTitle != null) {
                        mediaTitle.setMaxLines(2);
                    }
                    mediaImage.setVisibility(View.VISIBLE);
                }
            } else {
                mediaImage.setVisibility(View.VISIBLE);
                if (mediaTitle != null) {
                    mediaTitle.setMaxLines(2);
                }
                // With an image, audio items load as a square disc of thumbSongSize, news and
                // social links use the news thumbnail size, and other types use the default
                // content loader.
                if (OnMediaHelper.isAudioMedia(feed)) {
                    ImageLoader.getInstance(app).displaySongDisc(mediaImage, imageUrl, thumbSongSize, thumbSongSize);
                } else if ("video".equals(typeContent)) {
                    ImageLoader.getInstance(app).displayOnMediaSized(mediaImage, imageUrl,
                            maxImageWidth, maxImageHeight);
                } else if (typeContent.equals("news") ||
                        (typeContent.equals("social")) && (subTypeContent.equals("social_link"))) {
                    // News-style items override the two-line limit set just above with the
                    // resource's line count.
                    int maxLines = resources.getInteger(R.integer.max_line_title_onmedia);
                    if (mediaTitle != null) {
                        mediaTitle.setMaxLines(maxLines);
                    }

                    ImageLoader.getInstance(app).displayOnMediaSized(mediaImage, feedContent.getImageUrl(),
                            thumbNewsWidth, thumbNewsHeight);
                } else {
                    Logger.logVerbose(TAG, "type moi: " + typeContent);
                    ImageLoader.getInstance(app).displayOnMediaContentDefault(mediaImage, imageUrl);
                }
            }

            // The image, title, site text and container all report the same onClickMediaItem for
            // the bound feed, so a tap anywhere on the preview opens the item.
            mediaImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener7 != null)
                        listener7.onClickMediaItem(feed);
                }
            });
        }

        // An empty title falls back to the site text, so the title line shows the site rather than
        // staying blank.
        if (TextUtils.isEmpty(title)) {
            title = site;
        }
        if (mediaTitle != null) {
            mediaTitle.setText(title);
            mediaTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener7 != null)
                        listener7.onClickMediaItem(feed);
                }
            });
        }
        if (siteText != null) {
            siteText.setText(site);
            siteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener7 != null)
                        listener7.onClickMediaItem(feed);
                }
            });
        }
    }

    /**
     * set visible icon option
     */
    private void bindMoreOption() {
        // The menu is hidden on the user's own items, found by comparing the owner's number with
        // the account's current number; the owner number must be non-null since equals is called
        // on it.
        String contentUserName = feed.getUserInfo().getMsisdn();
        String myUserName = app.getAccountBusiness().getCurrentMsisdn();
        if (contentUserName.equals(myUserName)) {
            setMoreOptionVisible(false);
        } else {
            String typeContent = feed.getFeedContent().getItemType();
            String subTypeContent = feed.getFeedContent().getItemSubType();
            // For other users' items the menu is hidden for audio, film, news, video, image and
            // social-link content and shown for the rest; for example another user's
            // "profile_status" item shows it.
            if (OnMediaHelper.isAudioMedia(feed) ||
                    OnMediaHelper.isFilmMedia(feed) ||
                    "news".equals(typeContent) ||
                    "video".equals(typeContent) ||
                    "audio".equals(typeContent) ||
                    "image".equals(typeContent) ||
                    ("social".equals(typeContent) && "social_link".equals(subTypeContent))
            ) {
                setMoreOptionVisible(false);
            } else {
                setMoreOptionVisible(true);
            }
        }
    }

    /*****************************
     * deeplink of mocha, install
     *****************************/
    private void bindDeeplink(FeedModelOnMedia feedContent) {
        // Film and audio items never show the prompt. Otherwise the description, left label and
        // left deeplink must all be non-empty for it to appear.
        if (deeplinkLayout != null) {
            if (OnMediaHelper.isFilmMedia(feedContent) || OnMediaHelper.isAudioMedia(feedContent)) {
                deeplinkLayout.setVisibility(View.GONE);
                return;
            }
            FeedContent feedContent1 = feedContent.getFeedContent();
            if (feedContent1 != null && !TextUtils.isEmpty(feedContent1.getDescDeeplink())
                    && !TextUtils.isEmpty(feedContent1.getLeftLabel())
                    && !TextUtils.isEmpty(feedContent1.getLeftDeeplink())) {
                // If a package name is given, the prompt is an install prompt, shown only while
                // that package is missing; with no package name it becomes an open-deeplink
                // prompt.
                if (!TextUtils.isEmpty(feedContent1.getPackageAndroid())) {
                    if (ListUtils.isPackageInstalled(app, feedContent1.getPackageAndroid())) {
                        deeplinkLayout.setVisibility(View.GONE);
                        // Clearing the left deeplink changes the model itself, so any later bind
                        // of this same content fails the non-empty check above and hides the
                        // prompt without checking the package again.
                        feedContent1.setLeftDeeplink("");
                    } else {
                        bindDeeplinkContent(feedContent1, false);
                    }
                } else {
                    bindDeeplinkContent(feedContent1, true);
                }
            } else {
                deeplinkLayout.setVisibility(View.GONE);
            }
        }
    }

    private boolean isOwnMsisdn(String msisdn) {
        // ownMsisdn is only set in bindData, so this must not run before the first bind.
        return ownMsisdn.equals(msisdn);
    }

    /**
     * Shows the prompt; the sub-description line is hidden when empty. The button picks its action
     * from isDeeplinkView when clicked.
     */
    private void bindDeeplinkContent(final FeedContent feedContent, final boolean isDeeplinkView) {
        deeplinkLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(feedContent.getSubDescDeeplink())) {
            deeplinkSubDesText.setVisibility(View.GONE);
        } else {
            deeplinkSubDesText.setVisibility(View.VISIBLE);
            deeplinkSubDesText.setText(feedContent.getSubDescDeeplink());
        }
        deeplinkDesText.setText(feedContent.getDescDeeplink());
        deeplinkButton.setText(feedContent.getLeftLabel());
        deeplinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open mode passes the content's left deeplink as it stands when clicked; install
                // mode passes only the package name. Both read the listener through getListener at
                // click time.
                if (isDeeplinkView) {
                    getListener().onDeepLinkClick(feed, feedContent.getLeftDeeplink());
                } else {
                    getListener().onInstallAppClick(feed, feedContent.getPackageAndroid());//ko quan tam leftdeeplink
                }
            }
        });
    }

    /*******************************************
     * check truong hop hien thi baovcao click vao action tren user
     ******************************************/
    private void bindLayoutStatus() {
        // Chooses between the two header forms: with an acting user stored in the content, the
        // owner goes into the state line and the acting user into the main header; without one,
        // the owner fills the main header with phrases chosen by the feed's action type.
        Logger.logVerbose(TAG, "setLayoutStatus: " + feed.getFeedContent().getUrl());
        userFeedActionInfo = feed.getFeedContent().getUserInfo();
        // The comment text is hidden first so that only the COMMENT path in bindUserAction can
        // show it again on this bind.
        commentFeedText.setVisibility(View.GONE);
        if (userFeedActionInfo != null) {
            userStateLayout.setVisibility(View.VISIBLE);
            Logger.logVerbose(TAG, "setLayoutStatus: mUserFeedAction != null" + feed.getFeedContent().getUrl());
            bindUserAction();
        } else { //normal case
            userStateLayout.setVisibility(View.GONE);
            Logger.logVerbose(TAG, "setLayoutStatus: mUserFeedAction null" + feed.getFeedContent().getUrl());
            bindUserInfo(ownerInfo, false);
        }
    }

    /*********************************
     * setLayout for user action
     *********************************/
    private void bindUserAction() {
        // Only COMMENT, LIKE and SHARE actions keep the state line, filled with the owner's name
        // and phrase resolved the same way as the type-0 header: own name, then contact name, then
        // server name or formatted number. Any other action type hides it.
        if (ownerInfo != null) {
            if (feed.getActionType() == FeedModelOnMedia.ActionLogApp.COMMENT ||
                    feed.getActionType() == FeedModelOnMedia.ActionLogApp.LIKE ||
                    feed.getActionType() == FeedModelOnMedia.ActionLogApp.SHARE) {
                //set user state layout
                String phoneNumber = ownerInfo.getMsisdn();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (isOwnMsisdn(phoneNumber)) {// so minh
                        setNameWithAction(ownName, userStateText, userStateActionText, false);
                    } else {
                        Contact friendContact = contactBusiness.getContactByNumber(phoneNumber);
                        if (friendContact != null) { // trong danh ba
                            String newName = friendContact.getName();
                            setNameWithAction(newName, userStateText, userStateActionText, false);
                        } else { // ngoai danh ba
                            String newName = TextUtils.isEmpty(ownerInfo.getName()) ? ListUtils.formatPhoneNumber(phoneNumber) : ownerInfo.getName();
                            setNameWithAction(newName, userStateText, userStateActionText, false);
                        }
                    }
                } else {//loi ko co
                    Logger.logDebug(TAG, "sao lai vao day dc @@ phoneNumber null");
                }

                // For comments, the feed's user status is the comment text and is shown under the
                // state line, with tags when the feed's tag list is non-empty.
                if (feed.getActionType() == FeedModelOnMedia.ActionLogApp.COMMENT) { //comment
                    String status = feed.getUserStatus();
                    if (TextUtils.isEmpty(status)) {
                        commentFeedText.setVisibility(View.GONE);
                    } else {// comment co status dem len tren header
                        commentFeedText.setVisibility(View.VISIBLE);
                        if (feed.getListTag() != null && !feed.getListTag().isEmpty()) {
                            commentFeedText.setEmoticonWithTag(app, status, status.hashCode(), status, feed.getListTag(), onClickTag);
                        } else {
                            commentFeedText.setEmoticon(app, status, status.hashCode(), status);
                        }
                    }
                } else {
                    commentFeedText.setVisibility(View.GONE);
                }
            } else {
                userStateLayout.setVisibility(View.GONE);
            }
        }
        // The main header is filled last with the acting user and content-type phrases
        // (isActionUser true), whatever happened to the state line.
        bindUserInfo(userFeedActionInfo, true);
    }

    /**
     * Must be set before bindData, because the callback is handed to the status views during
     * binding.
     */
    public void setOnClickTag(TagMocha.OnClickTag onClickTag) {
        this.onClickTag = onClickTag;
    }

    /**
     * Read when a click happens for most handlers, but copied into the avatar-list adapter during
     * bindData.
     */
    public void setFeedActionListener(FeedActionListener listener) {
        this.listener7 = listener;
    }

    /**
     * Does nothing unless both the item and its content are present. The counts go through
     * ListUtils.formatCount, and the handlers capture the data argument instead of the feed field.
     */
    protected void bindCounts(final FeedModelOnMedia data) {
        if (data != null && data.getFeedContent() != null) {
            if (likeCountText != null) {
                likeCountText.setText(ListUtils.formatCount(data.getFeedContent().getCountLike()));
            }
            if (commentCountText != null)//comment
            {
                commentCountText.setText(ListUtils.formatCount(data.getFeedContent().getCountComment()));
            }
            if (shareCountText != null) {
                shareCountText.setText(ListUtils.formatCount(data.getFeedContent().getCountShare()));
            }

            if (likeImage != null) {
                // An isLike value of exactly 1 shows the active heart; any other value shows the
                // normal one.
                if (data.getIsLike() == 1) {
                    likeImage.setImageResource(R.drawable.ic_v5_heart_active);
                } else {
                    likeImage.setImageResource(R.drawable.ic_v5_heart_normal);
                }
                // The like listener is only attached when the like image exists too, while share
                // and comment listeners only need their own layout.
                if (likeLayout != null) {
                    likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener7 != null)
                                listener7.onClickLikeFeed(data);
                        }
                    });
                }
            }
            if (shareLayout != null) {
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener7 != null)
                            listener7.onClickShareFeed(data);
                    }
                });
            }
            if (commentLayout != null) {
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener7 != null)
                            listener7.onClickCommentFeed(data);
                    }
                });
            }
        }
    }

    public ApplicationController getApp() {
        return app;
    }

    public FeedActionListener getListener() {
        return listener7;
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * isVisible is mapped to VISIBLE and false to GONE, matching the flag's name. The two calls in
     * bindMoreOption rely on this mapping as written.
     */
    protected void setMoreOptionVisible(boolean isVisible) {
        if (moreOptionButton != null) {
            moreOptionButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Must run before bindData: it looks up the header, count, prompt and actor-list views, and
     * any id missing from the layout leaves that field null.
     */
    public void initFeedViews(View convertView) {
        /*************************************
         * count like, share, comment
         *************************************/
        likeCountText = (AppCompatTextView) convertView.findViewById(R.id.tvw_number_like);
        likeImage = (ImageView) convertView.findViewById(R.id.img_like_feed);
        shareImage = (ImageView) convertView.findViewById(R.id.img_share_feed);
        commentImage = (ImageView) convertView.findViewById(R.id.img_comment_feed);
        commentCountText = (AppCompatTextView) convertView.findViewById(R.id.tvw_number_comment);
        shareCountText = (AppCompatTextView) convertView.findViewById(R.id.tvw_number_share);
        dividerView = convertView.findViewById(R.id.view_divider_om);
        likeLayout = convertView.findViewById(R.id.layout_like);
        shareLayout = convertView.findViewById(R.id.layout_share);
        commentLayout = convertView.findViewById(R.id.layout_comment);

        /*************************************
         * user info
         *****************************/
        avatarImage = (ImageView) convertView.findViewById(R.id.img_onmedia_avatar);
        avatarText = (TextView) convertView.findViewById(R.id.tvw_onmedia_avatar);
        userNameText = (AppCompatTextView) convertView.findViewById(R.id.tvw_onmedia_user);
        userActionText = (AppCompatTextView) convertView.findViewById(R.id.tvw_onmedia_user_action);
        timeText = (AppCompatTextView) convertView.findViewById(R.id.tvw_onmedia_time);
        statusText = (TagTextView) convertView.findViewById(R.id.tvw_status);
        commentFeedText = (TagTextView) convertView.findViewById(R.id.tvw_comment_feed);
        moreOptionButton = (ImageView) convertView.findViewById(R.id.img_more_option);
        /*****************************
         *user_info_layout
         **************************/
        feedUserInfoView = convertView.findViewById(R.id.view_feed_user_info);
        userStatusLayout = (RelativeLayout) convertView.findViewById(R.id.layout_user_status);
        userInfoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_user_info);
        verifiedText = (AppCompatTextView) convertView.findViewById(R.id.tvw_onmedia_vtf);
        verifiedDot = (ImageView) convertView.findViewById(R.id.tvw_onmedia_dot);
        userStateLayout = convertView.findViewById(R.id.layout_user_state);
        userStateText = (AppCompatTextView) convertView.findViewById(R.id.tvw_user_state);
        userStateActionText = (AppCompatTextView) convertView.findViewById(R.id.tvw_user_state_action);
        /*************************************
         * deeplink of mocha, download
         **********************************/
        deeplinkLayout = convertView.findViewById(R.id.layout_ref_deeplink_onmedia);
        deeplinkDesText = (AppCompatTextView) convertView.findViewById(R.id.tvw_des_deeplink);
        deeplinkSubDesText = (AppCompatTextView) convertView.findViewById(R.id.tvw_sub_des_deeplink);
        deeplinkButton = (RoundTextView) convertView.findViewById(R.id.tvw_deeplink_onmedia);

        /*************************************
         * like list
         **************************/
        actionListView = convertView.findViewById(R.id.view_list_action);
        actionRecyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerview_list_action);
        totalActionText = (AppCompatTextView) convertView.findViewById(R.id.tvw_total_action);
        userActionTimeText = (AppCompatTextView) convertView.findViewById(R.id.tvw_onmedia_time_user_action);

        // The adapter is created even without a recycler view, because bindUserInfo calls it for
        // non-zero user types either way. It lays out avatars horizontally.
        actionAdapter = new MiniAvatarAdapter(app);
        if (actionRecyclerView != null) {
            actionRecyclerView.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false));
            actionRecyclerView.setAdapter(actionAdapter);
        }
    }

    /**
     * Looks up the media preview views; layouts without them leave the fields null and
     * bindMediaContent skips them.
     */
    public void initMediaViews(View convertView) {
        mediaImage = (ImageView) convertView.findViewById(R.id.img_media_item);
        mediaTitle = (AppCompatTextView) convertView.findViewById(R.id.tvw_media_item_title);
        siteText = (AppCompatTextView) convertView.findViewById(R.id.tvw_site);
        /****************************************
         *media item in info item
         ***********************************/
        feedContentView = convertView.findViewById(R.id.feed_content);
    }

    /**
     * Only the four profile update types count; item type must be non-null since equals is called
     * on it.
     */
    protected boolean isProfileFeed(FeedModelOnMedia feedOnMedia) {
        String type = feedOnMedia.getFeedContent().getItemType();
        return type.equals("profile_album")
                || type.equals("profile_cover")
                || type.equals("profile_avatar")
                || type.equals("profile_status");
    }

    /**
     * The data must be a FeedModelOnMedia or the cast throws. Services and account fields are
     * fetched again on every bind, so account name or number changes show up on the next bind.
     */
    protected void bindData(Object data) {
        feed = (FeedModelOnMedia) data;
        ownerInfo = feed.getUserInfo();
        contactBusiness = app.getContactBusiness();
        avatarBusiness = app.getGroupFacade();
        timeBusiness = app.getStickerBusiness();
        accountInfo = app.getAccountBusiness().getCurrentAccount();
        ownName = accountInfo.getName();
        ownMsisdn = accountInfo.getMsisdn();
        maxNameLength = resources.getInteger(R.integer.max_length_name_onmedia);

        // The type and subtype stay "" when the item has no content, so the later type checks
        // match no branch.
        String typeContent = "", subTypeContent = "";
        if (feed.getFeedContent() != null) {
            typeContent = feed.getFeedContent().getItemType();
            subTypeContent = feed.getFeedContent().getItemSubType();
        }
        // Without an owner the header is hidden and neither bindLayoutStatus nor bindMoreOption
        // runs, so userFeedActionInfo keeps the value from the previous bind.
        if (ownerInfo != null) {
            if (feedUserInfoView != null) {
                feedUserInfoView.setVisibility(View.VISIBLE);
            }
            bindLayoutStatus();
            bindMoreOption();
        } else {
            if (feedUserInfoView != null) {
                feedUserInfoView.setVisibility(View.GONE);
            }
        }

        /****************************
         * counts
         **************************/
        bindCounts(feed);
        /****************************
         * deeplink
         ********************/
        bindDeeplink(feed);

        /****************************************
         * set listener with user
         *********************************/
        setUserClickListeners();

        /**************************************
         * set status part
         *************************/
        if (statusText != null) {
            // The status size is reset on every bind, because status posts enlarge it further down
            // and a recycled row would otherwise keep the large size. The long click returns
            // false, so the event is not consumed.
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mocha_text_size_level_2_5));
            statusText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener7 != null) listener7.onLongClickStatus(feed);
                    return false;
                }
            });
        }

        // Media-style items get the preview; status posts hide the preview container, show the
        // divider and use the larger status text. Items of any other type leave those views as
        // they were. Video items enter bindMediaContent but it returns at once.
        if (OnMediaHelper.isAudioMedia(feed) ||
                "video".equals(typeContent) ||
                "audio".equals(typeContent) ||
                "news".equals(typeContent) ||
                ("social".equals(typeContent) && "social_link".equals(subTypeContent))
        ) {
            bindMediaContent();
        } else if ("profile_status".equals(typeContent) || ("social".equals(typeContent) && "social_status".equals(subTypeContent))) { // status
            if (feedContentView != null) {
                feedContentView.setVisibility(View.GONE);
            }
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
            if (statusText != null) {
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mocha_text_size_level_5));
            }
        }

        /****************************************
         * gan su kien more option
         *********************************/
        if (moreOptionButton != null) {
            // The more-option click reads the feed field when clicked, so it always reports the
            // item currently bound.
            moreOptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener7 != null) {
                        listener7.onClickMoreOption(feed);
                    }
                }
            });
        }
        // Runs last so that hideUserState wins over the visibility set by bindLayoutStatus and
        // bindUserAction.
        if (hideUserState && userStateLayout != null) {
            userStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only takes effect on the next bindData, since the flag is read at the end of binding.
     */
    public void setHideUserState(boolean hideUserState) {
        this.hideUserState = hideUserState;
    }
}
