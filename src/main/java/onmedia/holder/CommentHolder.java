/*
 * Binds one FeedAction comment or reply into a recycled list row and sends the row's taps back to
 * an OnFeedActionListener. The constructor caches the avatar, contact and time helpers and the
 * signed-in user's name and number, and finds every child view once. setListener, setOnClickTag,
 * setReplyMode and setPosition should be called before bind, because bindAction reads onClickTag
 * and isReplyMode, and the tap handlers use the listener and position. Reply mode and the action's
 * reply flag together decide which counters, buttons and tap routes the row shows. A like tap
 * changes the action in place before the listener is told.
 */
package onmedia.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedAction;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.TagTextView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import image.ImageLoader;
import app.callback2.OnFeedActionListener;
import holder.RecyclerHolder;

public class CommentHolder extends RecyclerHolder {
    private static final String TAG = "r";
    private TextView tvwCommentName, tvwCommentTime,
            tvwCommentAvatar, tvwReply;
    private AvatarBusiness avatarLoader;
    private ContactBusiness contactBusiness;
    private Contact contactEntity;
    private ApplicationController app;
    private Resources resources;
    private View layoutAvatar, layoutLikeCmt, layoutCommentCmt;
    private AppCompatImageView imgLikeCmt, imgCommentCmt;
    private TextView tvwNumberLikeCmt, tvwNumberCommentCmt;
    private RoundTextView tvwNumberReply;
    /**
     * Scratch values rewritten on each bind that has user info; the null-user path leaves them as
     * they were.
     */
    private String msisdn, displayName;
    private AppCompatImageView ivMore;
    /**
     * Adapter position passed to the listener callbacks. It is whatever setPosition stored last,
     * so it must be refreshed when the row is rebound.
     */
    private int position;
    private ImageView imgCommentUser;
    private Space spaceReply;
    private TagTextView tvwCommentContent;
    private OnFeedActionListener listener;
    private TagMocha.OnClickTag onClickTag;
    /**
     * Only getDeltaTime is used: it is passed with each timestamp to TimeHelper.formatFeedTime.
     */
    private OnMediaFeedManager timeProvider;
    private UserInfo2 currentUser;
    private String myMsisdn, myName;
    /**
     * True when the row shows a reply thread. It hides the reply counter and the more button, and
     * it changes where avatar, name and content taps go.
     */
    private boolean isReplyMode;

    public CommentHolder(View itemView, ApplicationController app) {
        super(itemView);
        this.app = app;
        this.resources = app.getResources();
        this.avatarLoader = app.getGroupFacade();
        this.contactBusiness = app.getContactBusiness();
        this.timeProvider = app.getStickerBusiness();
        // The account is read once here, so myName and myMsisdn keep their construction-time
        // values for the holder's whole life. currentUser is reused later to draw the user's own
        // avatar.
        this.currentUser = app.getAccountBusiness().getCurrentAccount();
        this.myName = currentUser.getName();
        this.myMsisdn = currentUser.getMsisdn();
        tvwCommentName = itemView.findViewById(R.id.tvw_comment_name);
        tvwCommentTime = itemView.findViewById(R.id.tvw_comment_time);
        imgCommentUser = itemView.findViewById(R.id.img_comment_user);
        layoutAvatar = itemView.findViewById(R.id.layout_avatar_comment);
        tvwCommentAvatar = itemView.findViewById(R.id.tvw_comment_avatar);
        tvwCommentContent = itemView.findViewById(R.id.tvw_comment_content);
        // Long comments are cut at ten lines in the row.
        tvwCommentContent.setMaxLines(10);
        spaceReply = itemView.findViewById(R.id.space_reply);
        layoutLikeCmt = itemView.findViewById(R.id.layout_like_cmt);
        layoutCommentCmt = itemView.findViewById(R.id.layout_comment_cmt);
        imgLikeCmt = itemView.findViewById(R.id.img_like_cmt);
        imgCommentCmt = itemView.findViewById(R.id.img_comment_cmt);
        tvwNumberLikeCmt = itemView.findViewById(R.id.tvw_number_like_cmt);
        tvwNumberCommentCmt = itemView.findViewById(R.id.tvw_number_comment_cmt);
        tvwReply = itemView.findViewById(R.id.tvw_reply);
        tvwNumberReply = itemView.findViewById(R.id.tvw_number_reply);
        ivMore = itemView.findViewById(R.id.ivMore);
    }

    /**
     * When the action has no user info, the row's name, avatar, time and text are cleared and its
     * listeners removed, so a recycled row does not act on the previous comment.
     */
    private void bindAction(FeedAction action) {
        UserInfo userInfo = action.getUserInfo();
        if (userInfo == null) {
            tvwCommentName.setText("");
            tvwCommentContent.setText("");
            tvwCommentTime.setText("");
            tvwCommentAvatar.setText("");
            imgCommentUser.setImageDrawable(null);
            spaceReply.setOnClickListener(null);
            tvwCommentContent.setOnClickListener(null);
            layoutAvatar.setOnClickListener(null);
            tvwCommentName.setOnClickListener(null);
            layoutAvatar.setOnLongClickListener(null);
            tvwCommentContent.setOnLongClickListener(null);
            tvwCommentName.setOnLongClickListener(null);
            tvwCommentTime.setOnLongClickListener(null);
            ivMore.setOnClickListener(null);
            imgLikeCmt.setOnClickListener(null);
            tvwNumberLikeCmt.setOnClickListener(null);
            tvwNumberCommentCmt.setOnClickListener(null);
            tvwReply.setOnClickListener(null);
            imgCommentCmt.setOnClickListener(null);
            tvwNumberReply.setOnClickListener(null);
            return;
        }
        String comment = action.getComment();
        // Avatar size in pixels, truncated from the float dimension.
        int imageSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        msisdn = userInfo.getMsisdn();

        // User type 0 is resolved through the signed-in user and local contacts. Every other type
        // uses the name and avatar sent with the action.
        if (userInfo.getUser_type() == 0) {
            tvwCommentName.setCompoundDrawables(null, null, null, null);
            // The signed-in user's own comment uses the account name and menu avatar, with no
            // contact lookup.
            if (msisdn.equals(myMsisdn)) {
                displayName = myName;
                avatarLoader.setMenuAvatar(imgCommentUser, tvwCommentAvatar, tvwCommentAvatar, currentUser, null);
            } else {
                // A saved contact's name wins. Otherwise the server name is used, and if it is
                // empty, the formatted number.
                contactEntity = contactBusiness.getContactByNumber(msisdn);
                if (contactEntity != null) {
                    displayName = contactEntity.getName();
                    avatarLoader.setThreadMemberAvatar(imgCommentUser, tvwCommentAvatar, contactEntity, imageSize);
                } else {
                    if (TextUtils.isEmpty(userInfo.getName())) {
                        displayName = ListUtils.getDisplayNumber(msisdn);
                    } else {
                        displayName = userInfo.getName();
                    }
                    String avatarUrl;
                    if (userInfo.isUserMocha()) {
                        // For app users, an avatar value of "0" gives an empty URL; other values
                        // are turned into a URL from the avatar key, number and size. For non-app
                        // users, the avatar field is used as the URL as it is.
                        if ("0".equals(userInfo.getAvatar())) {
                            avatarUrl = "";
                        } else {
                            avatarUrl = avatarLoader.getAvatarUrl(userInfo.getAvatar(), userInfo.getMsisdn(), imageSize);
                        }
                    } else {
                        avatarUrl = userInfo.getAvatar();
                    }
                    avatarLoader.setAvatarByUrl(imgCommentUser, tvwCommentAvatar, avatarUrl, userInfo.getMsisdn(), displayName, imageSize);
                }
            }
        } else {
            displayName = userInfo.getName();
            // Non-zero types hide the text avatar and load the image directly through ImageLoader.
            tvwCommentAvatar.setVisibility(View.GONE);
            ImageLoader.getInstance(app).displayOnMedia(imgCommentUser, (userInfo.getAvatar()), imageSize);
            // Type 4 gets a fixed drawable at the end of the name. Other types have any drawable
            // removed, so a recycled row does not keep one.
            if (userInfo.getUser_type() == 4) {
                tvwCommentName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131233687, 0);
            } else {
                tvwCommentName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        tvwCommentName.setText(displayName);

        // An empty comment shows a fixed share label in place of text.
        if (TextUtils.isEmpty(comment)) {
            String txtCmt = resources.getString(R.string.connections_share_uppercase);
            tvwCommentContent.setText(txtCmt);
        } else {
            // Only tagged comments receive onClickTag, so taps on tags reach that callback. The
            // text's hashCode is passed along with the text.
            if (action.getListTag() != null && !action.getListTag().isEmpty()) {
                tvwCommentContent.setEmoticonWithTag(app, comment, comment.hashCode(), comment,
                        action.getListTag(), onClickTag);
            } else {
                tvwCommentContent.setEmoticon(app, comment, comment.hashCode(), comment);
            }
        }

        if (!action.isReplyCmt()) {
            spaceReply.setVisibility(View.GONE);
            // The reply label shows numberCmt minus one. For example, 2 uses the single-reply text
            // and 5 formats the plural text with 4. A value of 0 or 1, or reply mode, hides the
            // label.
            if (action.getNumberCmt() > 1 && !isReplyMode) {
                tvwNumberReply.setVisibility(View.VISIBLE);
                String strReply;
                if (action.getNumberCmt() == 2)
                    strReply = resources.getString(R.string.view_one_reply);
                else
                    strReply = String.format(resources.getString(R.string.view_more_reply), action.getNumberCmt() - 1);
                tvwNumberReply.setText(strReply);
            } else {
                tvwNumberReply.setVisibility(View.GONE);
            }
            // A non-empty local id marks a comment still being posted. It shows the posting text
            // in place of a time and hides the like, comment, reply and more controls.
            if (TextUtils.isEmpty(action.getIdCmtLocal())) {
                tvwCommentTime.setText(TimeHelper.formatFeedTime(app, action.getTimeStamp(), timeProvider.getDeltaTime()));
                layoutLikeCmt.setVisibility(View.VISIBLE);
                layoutCommentCmt.setVisibility(View.VISIBLE);
                tvwReply.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.VISIBLE);
            } else {
                tvwCommentTime.setText(resources.getString(R.string.om_posting_cmt));
                tvwReply.setVisibility(View.GONE);
                layoutLikeCmt.setVisibility(View.GONE);
                layoutCommentCmt.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
            }
        } else {
            // Replies get the indent space. Outside reply mode their action controls stay hidden,
            // so the row only previews the reply.
            spaceReply.setVisibility(View.VISIBLE);
            tvwNumberReply.setVisibility(View.GONE);
            tvwCommentTime.setText(TimeHelper.formatFeedTime(app, action.getTimeStamp(), timeProvider.getDeltaTime()));
            if (TextUtils.isEmpty(action.getIdCmtLocal())) {
                if (isReplyMode) {
                    layoutLikeCmt.setVisibility(View.VISIBLE);
                    layoutCommentCmt.setVisibility(View.VISIBLE);
                    tvwReply.setVisibility(View.VISIBLE);
                    ivMore.setVisibility(View.VISIBLE);
                } else {
                    layoutLikeCmt.setVisibility(View.GONE);
                    layoutCommentCmt.setVisibility(View.GONE);
                    tvwReply.setVisibility(View.GONE);
                    ivMore.setVisibility(View.GONE);
                }
            } else {
                tvwCommentTime.setText(resources.getString(R.string.om_posting_cmt));
                tvwReply.setVisibility(View.GONE);
                layoutLikeCmt.setVisibility(View.GONE);
                layoutCommentCmt.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
            }
        }
        // Reply mode always hides the more button, overriding the branches above.
        if (isReplyMode) ivMore.setVisibility(View.GONE);
        // The like icon follows isLike. Only the value 1 counts as liked.
        if (action.getIsLike() == 1) {
            imgLikeCmt.setImageResource(R.drawable.ic_v5_like_active);
        } else {
            imgLikeCmt.setImageResource(R.drawable.ic_v5_like);
        }
        // A zero count uses INVISIBLE rather than GONE, so the count keeps its space in the
        // layout.
        if (action.getNumberLike() > 0) {
            tvwNumberLikeCmt.setVisibility(View.VISIBLE);
            tvwNumberLikeCmt.setText(String.valueOf(action.getNumberLike()));
        } else {
            tvwNumberLikeCmt.setVisibility(View.INVISIBLE);
        }
        if (action.getNumberCmt() > 0) {
            tvwNumberCommentCmt.setVisibility(View.VISIBLE);
            tvwNumberCommentCmt.setText(String.valueOf(action.getNumberCmt()));
        } else {
            tvwNumberCommentCmt.setVisibility(View.INVISIBLE);
        }

        // The final layoutCommentCmt visibility depends only on the reply flag, overriding the
        // posting and reply-mode choices made above.
        if (action.isReplyCmt()) {
            layoutCommentCmt.setVisibility(View.GONE);
        } else {
            layoutCommentCmt.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind and capture this action, so taps refer to the
        // comment now bound and not to an earlier one in the recycled row.
        spaceReply.setOnClickListener(v -> onReplyRootClick(action, v));
        tvwCommentContent.setOnClickListener(v -> onContentClick(action, v));

        layoutAvatar.setOnClickListener(v -> onAvatarClick(action, userInfo, v));
        tvwCommentName.setOnClickListener(v -> onNameClick(action, userInfo, v));
        layoutAvatar.setOnLongClickListener(v -> onAvatarLongClick(action, v));
        tvwCommentContent.setOnLongClickListener(v -> onContentLongClick(action, v));
        tvwCommentName.setOnLongClickListener(v -> onNameLongClick(action, v));
        tvwCommentTime.setOnLongClickListener(v -> onTimeLongClick(action, v));

        ivMore.setOnClickListener(v -> onMoreClick(action, v));

        imgLikeCmt.setOnClickListener(v -> onLikeClick(action, v));
        tvwNumberLikeCmt.setOnClickListener(v -> onLikeCountClick(action, v));
        tvwNumberCommentCmt.setOnClickListener(v -> onCommentCountClick(action, v));
        tvwReply.setOnClickListener(v -> onReplyClick(action, v));
        imgCommentCmt.setOnClickListener(v -> onCommentIconClick(action, v));
        tvwNumberReply.setOnClickListener(v -> onReplyCountClick(action, v));
    }

    /**
     * Tapping the indent beside a reply opens the thread only outside reply mode. It passes false,
     * whereas onReplyClick and onCommentIconClick pass true.
     */
    private void onReplyRootClick(FeedAction action, View v) {
        if (!isReplyMode) {
            listener.onClickReply(action, position, false);
        }
    }

    /**
     * Content taps act only on replies, and only outside reply mode.
     */
    private void onContentClick(FeedAction action, View v) {
        if (!isReplyMode && action.isReplyCmt())
            listener.onClickReply(action, position, false);
    }

    private void onLikeCountClick(FeedAction action, View v) {
        if (listener != null) listener.onClickNumberLike(action);
    }

    private void onCommentCountClick(FeedAction action, View v) {
        if (listener != null) listener.onClickReply(action, position, false);
    }

    private void onReplyClick(FeedAction action, View v) {
        if (listener != null) listener.onClickReply(action, position, true);
    }

    private void onCommentIconClick(FeedAction action, View v) {
        if (listener != null) listener.onClickReply(action, position, true);
    }

    private void onReplyCountClick(FeedAction action, View v) {
        if (listener != null) listener.onClickReply(action, position, false);
    }

    /**
     * Outside reply mode, a reply's avatar opens its thread. Otherwise the tap opens the author
     * through onClickUser.
     */
    private void onAvatarClick(FeedAction action, UserInfo userInfo, View v) {
        if (action.isReplyCmt() && !isReplyMode) {
            listener.onClickReply(action, position, false);
        } else {
            listener.onClickUser(userInfo);
        }
    }

    private void onNameClick(FeedAction action, UserInfo userInfo, View v) {
        if (action.isReplyCmt() && !isReplyMode) {
            listener.onClickReply(action, position, false);
        } else {
            listener.onClickUser(userInfo);
        }
    }

    /**
     * The long-press handlers return true, which consumes the event so no click follows. Options
     * are offered only for top-level comments.
     */
    private boolean onAvatarLongClick(FeedAction action, View v) {
        if (!action.isReplyCmt() && listener != null) listener.showCommentOptions(action);
        return true;
    }

    private boolean onContentLongClick(FeedAction action, View v) {
        if (!action.isReplyCmt() && listener != null) listener.showCommentOptions(action);
        return true;
    }

    private boolean onNameLongClick(FeedAction action, View v) {
        if (!action.isReplyCmt() && listener != null) listener.showCommentOptions(action);
        return true;
    }

    private boolean onTimeLongClick(FeedAction action, View v) {
        if (!action.isReplyCmt() && listener != null) listener.showCommentOptions(action);
        return true;
    }

    private void onMoreClick(FeedAction action, View v) {
        if (!action.isReplyCmt() && listener != null) listener.showCommentOptions(action);
    }

    /**
     * The action is changed before the listener is called, so the listener gets the new state. For
     * example, isLike 0 with 3 likes becomes isLike 1 with 4, and a second tap returns to 0 with
     * 3. No views are updated here, and nothing changes when there is no listener.
     */
    private void onLikeClick(FeedAction action, View v) {
        if (listener != null) {
            if (action.getIsLike() == 0) {
                action.setIsLike(1);
                action.setNumberLike(action.getNumberLike() + 1);
            } else {
                action.setIsLike(0);
                action.setNumberLike(action.getNumberLike() - 1);
            }
            listener.onClickLikeComment(action, position);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnClickTag(TagMocha.OnClickTag onClickTag) {
        this.onClickTag = onClickTag;
    }

    public void setListener(OnFeedActionListener listener) {
        this.listener = listener;
    }

    /**
     * Read only while binding and on taps, so a change shows after the next bind.
     */
    public void setReplyMode(boolean replyMode) {
        this.isReplyMode = replyMode;
    }

    @Override
    public void bind(Object object) {
        // Anything other than a FeedAction fails this cast with a ClassCastException. The entry is
        // logged verbosely before binding.
        FeedAction entry = (FeedAction) object;
        Logger.logVerbose(TAG, "comment; " + entry.toString());
        bindAction(entry);
    }
}
