/*
 * Fills one feed row from a FeedModelOnMedia: title, description, a banner image sized to the
 * screen, a button set chosen by the item's subtype, like/comment/share counts with their click
 * handlers, and a line naming who acted on the item. The constructor looks up each child view once
 * and caches the account's own name and number. bind then stores the model in the feedModel field,
 * which the private helpers and the click handlers read. bind calls the helpers in a fixed order,
 * and because the handlers read the field when clicked, a recycled row reports the model it was
 * last bound to.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import image.ImageLoader;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

public class OnMediaFeedHolder extends BaseOnMediaFeedHolder {
    private static final String LOG_TAG = "g";

    private ApplicationController app;
    private Resources res;
    private ContactBusiness contactBusiness;
    private FeedModelOnMedia feedModel;
    private UserInfo2 accountInfo;
    private String ownName;
    private String ownMsisdn;
    /**
     * Cap, read from an integer resource, on how many characters of a name are kept when
     * setNameWithAction truncates for like, comment and profile actions.
     */
    private int maxNameLength;
    private View rootView;
    /**
     * Banner size passed to the image loader: the width is the screen's short side capped at 720,
     * and the height is derived from the width.
     */
    private int imageWidth;
    private int imageHeight;

    private View shareFbLayout, luckyWheelLayout;
    private AspectImageView backgroundImage;
    private TextView titleView, descView;
    private TextView likeCountView, commentCountView, shareCountView;
    private ImageView likeIcon;
    private View likeLayout, shareLayout, commentLayout;
    private View normalButtonLayout, deeplinkButtonLayout;
    private TextView leftDeeplinkButton, rightDeeplinkButton;
    private View userStateLayout;
    private TextView userStateView, userStateActionView;

    private View dividerView;

    public OnMediaFeedHolder(View convertView, ApplicationController app) {
        super(convertView, app);
        this.rootView = convertView;
        this.app = app;
        res = app.getResources();
        contactBusiness = app.getContactBusiness();
        // The own display name and number are read once here, so a holder keeps the values it was
        // built with even if the account changes later.
        accountInfo = app.getAccountBusiness().getUserAccountInfo();
        ownName = accountInfo.getDisplayName();
        ownMsisdn = accountInfo.getUserDisplayPhone();
        maxNameLength = res.getInteger(R.integer.max_length_name_onmedia);
        imageWidth = Math.round(app.getScreenShortSide());
        // Example: a short side of 1080 is capped to 720, giving a height of round(720 / 6.15) =
        // 117; a short side of 480 stays 480, giving round(78.05) = 78.
        if (imageWidth > 720) {
            imageWidth = 720;
        }
        // background banner keeps a fixed 6.15:1 ratio
        imageHeight = Math.round(imageWidth / 6.15f);

        shareFbLayout = convertView.findViewById(R.id.layout_share_fb);
        luckyWheelLayout = convertView.findViewById(R.id.layout_go_to_lucky_wheel);

        backgroundImage = (AspectImageView) convertView.findViewById(R.id.img_background_feed);
        titleView = (TextView) convertView.findViewById(R.id.title_horoscope);
        descView = (TextView) convertView.findViewById(R.id.desc_horo);
        likeCountView = (TextView) convertView.findViewById(R.id.tvw_number_like);
        likeIcon = (ImageView) convertView.findViewById(R.id.img_like_feed);
        commentCountView = (TextView) convertView.findViewById(R.id.tvw_number_comment);
        shareCountView = (TextView) convertView.findViewById(R.id.tvw_number_share);
        likeLayout = convertView.findViewById(R.id.layout_like);
        shareLayout = convertView.findViewById(R.id.layout_share);
        commentLayout = convertView.findViewById(R.id.layout_comment);
        normalButtonLayout = convertView.findViewById(R.id.layout_button_normal);
        deeplinkButtonLayout = convertView.findViewById(R.id.layout_button_deeplink);
        leftDeeplinkButton = (TextView) convertView.findViewById(R.id.btn_left_deeplink);
        rightDeeplinkButton = (TextView) convertView.findViewById(R.id.btn_right_deeplink);
        userStateLayout = convertView.findViewById(R.id.layout_user_state);
        userStateView = (TextView) convertView.findViewById(R.id.tvw_user_state);
        userStateActionView = (TextView) convertView.findViewById(R.id.tvw_user_state_action);
        dividerView = convertView.findViewById(R.id.view_divider_om);
    }

    /**
     * A share with the sharer's own words shows those words, not the "also shared" line; only a
     * bare share gets that line.
     */
    private boolean isShowShareStatus(FeedModelOnMedia feed) {
        return feed != null && TextUtils.isEmpty(feed.getUserStatus());
    }

    /**
     * Writes a display name into mTvwName and an action phrase into mTvwUpdate. On a profile page
     * the phrase follows the item type (album, avatar, cover, status), and any other type leaves
     * the name untruncated with no phrase. Otherwise the phrase follows the feed's action type:
     * like and comment cut the name to maxNameLength, while share and post run it through
     * prepareName instead.
     */
    private void setNameWithAction(String name, TextView mTvwName, TextView mTvwUpdate, boolean isProfilePage) {
        String clonedName = name;
        String status = "";
        if (isProfilePage) {
            FeedContent feedContent = feedModel.getFeedContent();
            if (feedContent.getItemType().equals("profile_album")) {
                clonedName = TextHelper.limitName(clonedName, maxNameLength);
                status = res.getString(R.string.onmedia_update_album);
            } else if (feedContent.getItemType().equals("profile_avatar")) {
                clonedName = TextHelper.limitName(clonedName, maxNameLength);
                status = res.getString(R.string.onmedia_update_avatar);
            } else if (feedContent.getItemType().equals("profile_cover")) {
                clonedName = TextHelper.limitName(clonedName, maxNameLength);
                status = res.getString(R.string.onmedia_update_cover);
            } else if (feedContent.getItemType().equals("profile_status")) {
                clonedName = TextHelper.limitName(clonedName, maxNameLength);
                status = res.getString(R.string.onmedia_update_status);
            }
        } else {
            switch (feedModel.getActionType()) {
                case LIKE:
                    status = res.getString(R.string.connections_cung_thich);
                    clonedName = TextHelper.limitName(clonedName, maxNameLength);
                    break;
                case COMMENT:
                    clonedName = TextHelper.limitName(clonedName, maxNameLength);
                    status = res.getString(R.string.connections_feed_comment);
                    break;
                case SHARE:
                    clonedName = TextHelper.prepareName(clonedName);
                    // A share shows the "also shared" phrase only when isShowShareStatus finds no
                    // user status; post never gets a phrase.
                    if (isShowShareStatus(feedModel)) {
                        status = res.getString(R.string.connections_cung_chia_se);
                    }
                    break;
                case POST:
                    clonedName = TextHelper.prepareName(clonedName);
                    break;
            }
        }
        mTvwName.setText(TextHelper.toDisplayText(clonedName));
        // An empty phrase hides the action view with GONE, so the text set for an earlier item is
        // not left showing.
        if (!TextUtils.isEmpty(status)) {
            mTvwUpdate.setVisibility(View.VISIBLE);
            mTvwUpdate.setText(status);
        } else {
            mTvwUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on the "deeplink" subtype. Each side button is shown when both its label and its
     * link are non-empty, and the whole layout is hidden when neither side is complete. Example:
     * left label and link set with an empty right label gives a visible left button and a GONE
     * right one.
     */
    private void bindDeeplinkButtons() {
        String subType = feedModel.getFeedContent().getItemSubType();
        if (!subType.equals("deeplink")) {
            return;
        }
        final String leftLabel = feedModel.getFeedContent().getLeftLabel();
        final String rightLabel = feedModel.getFeedContent().getRightLabel();
        final String leftDeeplink = feedModel.getFeedContent().getLeftDeeplink();
        final String rightDeeplink = feedModel.getFeedContent().getRightDeeplink();

        deeplinkButtonLayout.setVisibility(View.VISIBLE);
        if (((!TextUtils.isEmpty(leftLabel) && !TextUtils.isEmpty(leftDeeplink)) || (!TextUtils.isEmpty(rightLabel) && !TextUtils.isEmpty(rightDeeplink)))) {
            if (!TextUtils.isEmpty(leftLabel) && !TextUtils.isEmpty(leftDeeplink)) {
                leftDeeplinkButton.setVisibility(View.VISIBLE);
                leftDeeplinkButton.setText(leftLabel);
                // The link string is captured as a final local when bound, while feedModel is read
                // from the field when the button is clicked.
                leftDeeplinkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getListener().onDeeplinkClick(feedModel, leftDeeplink);
                    }
                });
            } else {
                leftDeeplinkButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightLabel) && !TextUtils.isEmpty(rightDeeplink)) {
                deeplinkButtonLayout.setVisibility(View.VISIBLE);
                rightDeeplinkButton.setVisibility(View.VISIBLE);
                rightDeeplinkButton.setText(rightLabel);
                rightDeeplinkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getListener().onDeeplinkClick(feedModel, rightDeeplink);
                    }
                });
            } else {
                rightDeeplinkButton.setVisibility(View.GONE);
            }
        } else {
            deeplinkButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without touching the views when there is no model or content, so the counts then
     * keep whatever the views showed before.
     */
    private void bindActionButtons() {
        if (feedModel == null || feedModel.getFeedContent() == null) return;
        String strNumberLike = ListUtils.formatNumber(feedModel.getFeedContent().getCountLike());
        String strNumberComment = ListUtils.formatNumber(feedModel.getFeedContent().getCountComment());
        String strNumberShare = ListUtils.formatNumber(feedModel.getFeedContent().getCountShare());
        likeCountView.setText(strNumberLike);
        commentCountView.setText(strNumberComment);
        shareCountView.setText(strNumberShare);
        if (likeIcon != null) {
            // Only an isLike value of exactly 1 shows the active heart; 0 or any other value shows
            // the normal one.
            if (feedModel.getIsLike() == 1) {
                likeIcon.setImageResource(R.drawable.ic_v5_heart_active);
            } else {
                likeIcon.setImageResource(R.drawable.ic_v5_heart_normal);
            }
            // The like handler is attached inside the likeIcon check, so it is set only when that
            // icon exists in the layout.
            if (likeLayout != null) {
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handlers look up the listener at click time and do nothing when none
                        // is set.
                        if (getListener() != null) {
                            getListener().onClickLikeFeed(feedModel);
                        }
                    }
                });
            }
        }

        if (shareLayout != null) {
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) getListener().onClickShareFeed(feedModel);
                }
            });
        }
        if (commentLayout != null) {
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) getListener().onClickCommentFeed(feedModel);
                }
            });
        }
    }

    /**
     * Shows the actor line only for user type 0 with a non-empty number. The name is resolved in
     * this order: the account's own name when the number is its own, then the saved contact's
     * name, then the name sent with the user, then the formatted number. It passes isProfilePage
     * as false, so the phrase comes from the action type.
     */
    private void bindUserState() {
        UserInfo userInfo = feedModel.getUserInfo();
        if (userInfo != null
                && userInfo.getUser_type() == 0
                && !TextUtils.isEmpty(userInfo.getMsisdn())) {
            userStateLayout.setVisibility(View.VISIBLE);
            if (isOwnMsisdn(userInfo.getMsisdn())) {
                setNameWithAction(ownName, userStateView, userStateActionView, false);
            } else {
                Contact contact = contactBusiness.getContactByNumber(userInfo.getMsisdn());
                if (contact != null) {
                    //set theo bạn bè trên mocha
                    setNameWithAction(contact.getName(), userStateView, userStateActionView, false);
                } else {
                    //set theo thông tin từ user (user name hoặc numberOnly)
                    String name;
                    if (!TextUtils.isEmpty(userInfo.getName())) {
                        name = userInfo.getName();
                    } else {
                        name = ListUtils.formatPhoneNumber(userInfo.getMsisdn());
                    }
                    setNameWithAction(name, userStateView, userStateActionView, false);
                }
            }
        } else {
            userStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Exact string match against the display number cached in the constructor, so the same number
     * written in another format does not count as the account's own.
     */
    private boolean isOwnMsisdn(String msisdn) {
        Logger.logVerbose(LOG_TAG, "msisdn: " + msisdn);
        return ownMsisdn.equals(msisdn);
    }

    @Override
    public void bind(Object object) {
        // The cast requires a FeedModelOnMedia, and the field must be set before the helpers below
        // run because each of them reads it.
        feedModel = (FeedModelOnMedia) object;
        titleView.setText(feedModel.getFeedContent().getItemName());
        descView.setText(feedModel.getFeedContent().getDescription());
        dividerView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance(app).displayOnMediaSized(backgroundImage, feedModel.getFeedContent().getBackgroundUrl(), imageWidth, imageHeight);
        String subType = feedModel.getFeedContent().getItemSubType();
        // "horoscope" and "luckywheel" both show the normal buttons and differ only in which of
        // shareFbLayout and luckyWheelLayout is visible. "deeplink" shows only the deeplink
        // layout. Any other subtype is logged, and both button layouts are hidden.
        if (subType.equals("horoscope")) {
            normalButtonLayout.setVisibility(View.VISIBLE);
            deeplinkButtonLayout.setVisibility(View.GONE);

            shareFbLayout.setVisibility(View.VISIBLE);
            luckyWheelLayout.setVisibility(View.GONE);
        } else if (subType.equals("luckywheel")) {
            normalButtonLayout.setVisibility(View.VISIBLE);
            deeplinkButtonLayout.setVisibility(View.GONE);

            shareFbLayout.setVisibility(View.GONE);
            luckyWheelLayout.setVisibility(View.VISIBLE);
        } else if (subType.equals("deeplink")) {
            normalButtonLayout.setVisibility(View.GONE);
            deeplinkButtonLayout.setVisibility(View.VISIBLE);
        } else {
            Logger.logVerbose(LOG_TAG, "subtype \"" + subType + "\" not define");
            normalButtonLayout.setVisibility(View.GONE);
            deeplinkButtonLayout.setVisibility(View.GONE);
        }

        // bindDeeplinkButtons runs after the subtype block and may hide the deeplink layout again
        // when neither side has both a label and a link.
        bindActionButtons();
        bindDeeplinkButtons();
        bindUserState();

        // Both layouts report to the same onClickFeedButton callback with the root view and the
        // current model. They are reassigned on every bind, replacing the handlers from the row's
        // previous item.
        shareFbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onClickFeedButton(rootView, feedModel);
                }
            }
        });
        luckyWheelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onClickFeedButton(rootView, feedModel);
                }
            }
        });
    }
}
