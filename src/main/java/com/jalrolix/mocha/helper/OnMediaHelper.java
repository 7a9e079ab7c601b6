/*
 * Classifies feed items by their item-type and subtype strings, builds the localized "who liked
 * this" sentence from a like count and a list of known likers, and forwards feed taps and shares
 * to FeedMediaClickHandler and FacebookHelper. Each type test comes in a pair: a FeedContent
 * version does the string comparison, and a FeedModelOnMedia wrapper returns false for null and
 * then delegates. buildLikeText resolves every named liker through getDisplayName and passes each
 * name or count fragment through TextHelper.formatWithSuffix. All members are static and keep no
 * state.
 */
package com.jalrolix.mocha.helper;

import android.content.res.Resources;
import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public abstract class OnMediaHelper {
    /**
     * Tag used only by the verbose logs in buildLikeText.
     */
    private static final String LOG_TAG = "u0";

    /**
     * OnMediaPlayer
     */
    public static boolean isFilmMediaPlayable(FeedModelOnMedia mMedia) {
        // Unlike isFilmMedia, this method has no null guard, so mMedia and its feed content must
        // both be non-null.
        FeedContent content = mMedia.getFeedContent();
        String mediaUrl = content.getLink();
        // Uses the same type test as isFilmContent ("film", or "social" with subtype
        // "social_film"), and also requires TextHelper to accept the link as a media link.
        return (("film".equals(content.getItemType())
                || ("social".equals(content.getItemType()) && "social_film".equals(content.getItemSubType()))
        ) && TextHelper.getInstance().isMediaLink(mediaUrl));
    }

    /**
     * Ignores the item type and decides only from the content link. mMedia and its content must be
     * non-null.
     */
    public static boolean isPlayableLink(FeedModelOnMedia mMedia) {
        FeedContent content = mMedia.getFeedContent();
        String mediaUrl = content.getLink();
        return TextHelper.getInstance().isMediaLink(mediaUrl);
    }


    /**
     * Picks the first match in this order: the R.string.you text when the MSISDN is the account's
     * own, then the phone-contact display name, then the user's own name if it is non-empty, then
     * the MSISDN formatted by ListUtils. se.getMsisdn() must be non-null because equals is called
     * on it.
     */
    private static String getDisplayName(UserInfo se, ApplicationController App) {
        AccountBusiness mAccountBusiness = App.getAccountBusiness();
        ContactBusiness mContactBusiness = App.getContactBusiness();
        Resources res = App.getResources();
        String name;
        // nếu userId = số mình >>> là "you"
        if (mAccountBusiness != null && se.getMsisdn().equals(mAccountBusiness.getMsisdn())) {
            name = res.getString(R.string.you);
        } else {
            Contact contact = mContactBusiness.getContactByNumber(se.getMsisdn());
            if (null != contact) {
                name = contact.getDisplayName();
            } else if (!TextUtils.isEmpty(se.getName())) {
                name = se.getName();
            } else {
                // Used when the number is not a saved contact and the user sent no name.
                name = ListUtils.formatNumber(se.getMsisdn());
            }
        }
        return name;
    }

    /**
     * Builds the sentence from nLike and at most the first two entries of seenList. Null entries
     * count as unknown likers, and their share is folded into a count. For example, nLike=5 with
     * two known likers A and B gives "A, B text_and 3 onmedia_others onmedia_like_this". seenList
     * must not be null, although it may be empty.
     */
    public static String buildLikeText(long nLike, ArrayList<UserInfo> seenList, ApplicationController App, String mUserName) {
        String likeText;
        Resources res = App.getResources();
        // xu ly cac TH tinh lai nLike
        if (nLike < 0) nLike = 0;
        // The size includes null entries, so a branch chosen by nSeen can still meet a null liker
        // and fall back to a count.
        int nSeen = seenList.size();
        if (nLike == 0) {
            // With no likes, the text is just the prompt string, and no suffix or like_this is
            // added.
            likeText = res.getString(R.string.onmedia_fisrt_like);
        } else if (nLike == 1) {
            String mContactName;
            if (nSeen == 0) {
                Logger.logVerbose(LOG_TAG, "1 person liked this");
                mContactName = "1 " + res.getString(R.string.onmedia_person);
            } else {
                Logger.logVerbose(LOG_TAG, "contact A liked this");
                UserInfo se = seenList.get(0);
                if (se != null) {
                    mContactName = getDisplayName(se, App);
                } else {
                    mContactName = "1 " + res.getString(R.string.onmedia_person);
                }
            }
            // The name or "1 person" gets the suffix, and then onmedia_like_this is appended after
            // a space.
            String mContentText = TextHelper.formatWithSuffix(mContactName, mUserName) + " " + res.getString(R.string.onmedia_like_this);
            likeText = mContentText;
        } else if (nLike == 2) {
            String mContactName1;
            if (nSeen == 0) {
                Logger.logVerbose(LOG_TAG, "2 people liked this");
                mContactName1 = "2 " + res.getString(R.string.onmedia_people);
                mContactName1 = TextHelper.formatWithSuffix(mContactName1, mUserName);
                likeText = mContactName1 + " " + res.getString(R.string.onmedia_like_this);
            } else if (nSeen == 1) {
                Logger.logVerbose(LOG_TAG, "contact A and 1 other liked this");
                UserInfo se = seenList.get(0);
                if (se != null) {
                    String mContactNameA = getDisplayName(se, App);
                    String mContactNameB = "1 " + res.getString(R.string.onmedia_other);
                    mContactNameB = TextHelper.formatWithSuffix(mContactNameB, mUserName);
                    mContactNameA = TextHelper.formatWithSuffix(mContactNameA, mUserName);
                    likeText = mContactNameA + " " + res.getString(R.string.text_and) + " " + mContactNameB + " " + res.getString(R.string.onmedia_like_this);
                } else {
                    mContactName1 = "2 " + res.getString(R.string.onmedia_others);
                    mContactName1 = TextHelper.formatWithSuffix(mContactName1, mUserName);
                    likeText = mContactName1 + " " + res.getString(R.string.onmedia_like_this);
                }
            } else {
                // contact A,B
                UserInfo seA = seenList.get(0);
                // Reached when nSeen >= 2. Any entries after the second are ignored.
                UserInfo seB = seenList.get(1);
                if (seA != null && seB != null) {
                    Logger.logVerbose(LOG_TAG, "contact A and contact B liked this");
                    String mContactNameA = getDisplayName(seA, App);
                    String mContactNameB = getDisplayName(seB, App);
                    mContactNameA = TextHelper.formatWithSuffix(mContactNameA, mUserName);
                    mContactNameB = TextHelper.formatWithSuffix(mContactNameB, mUserName);
                    likeText = mContactNameA + " " + res.getString(R.string.text_and) + " " + mContactNameB + " " + res.getString(R.string.onmedia_like_this);
                } else if (seA == null && seB != null) {
                    Logger.logVerbose(LOG_TAG, "contact B and 1 other liked this");
                    String mContactNameB = getDisplayName(seB, App);
                    String mContactNameA = "1 " + res.getString(R.string.onmedia_other);
                    mContactNameB = TextHelper.formatWithSuffix(mContactNameB, mUserName);
                    mContactNameA = TextHelper.formatWithSuffix(mContactNameA, mUserName);
                    likeText = mContactNameB + " " + res.getString(R.string.text_and) + " " + mContactNameA + " " + res.getString(R.string.onmedia_like_this);
                } else if (seA != null && isNull(seB)) {
                    Logger.logVerbose(LOG_TAG, "contact A and 1 other liked this");
                    String mContactNameA = getDisplayName(seA, App);
                    String mContactNameB = "1 " + res.getString(R.string.onmedia_other);
                    mContactNameA = TextHelper.formatWithSuffix(mContactNameA, mUserName);
                    mContactNameB = TextHelper.formatWithSuffix(mContactNameB, mUserName);
                    likeText = mContactNameA + " " + res.getString(R.string.text_and) + " " + mContactNameB + " " + res.getString(R.string.onmedia_like_this);
                } else {
                    Logger.logVerbose(LOG_TAG, "2 people liked this");
                    String mContactName = "2 " + res.getString(R.string.onmedia_people);
                    mContactName = TextHelper.formatWithSuffix(mContactName, mUserName);
                    likeText = mContactName + " " + res.getString(R.string.onmedia_like_this);
                }
            }
        } else {// >= 3
            if (nSeen == 0) {
                Logger.logVerbose(LOG_TAG, "3 people liked this");
                // For example, nLike=7 with no known likers gives "7 onmedia_people" + suffix + "
                // onmedia_like_this".
                likeText = String.valueOf(nLike) + " " + res.getString(R.string.onmedia_people);
                likeText = TextHelper.formatWithSuffix(likeText, mUserName);
                likeText = likeText + " " + res.getString(R.string.onmedia_like_this);
            } else if (nSeen == 1) {
                Logger.logVerbose(LOG_TAG, "contact A and 2 others liked this");
                UserInfo seA = seenList.get(0);
                if (seA != null) {
                    String mContactNameA = getDisplayName(seA, App);
                    // Everyone except the named liker. nLike >= 3 here, so the count is at least 2
                    // and the plural onmedia_others always fits. For example, nLike=3 gives "A
                    // text_and 2 onmedia_others".
                    long nOther = (nLike - 1);
                    String mContactNameB = String.valueOf(nOther) + " " + res.getString(R.string.onmedia_others);
                    mContactNameA = TextHelper.formatWithSuffix(mContactNameA, mUserName);
                    mContactNameB = TextHelper.formatWithSuffix(mContactNameB, mUserName);
                    likeText = mContactNameA + " " + res.getString(R.string.text_and) + " " + mContactNameB + " " + res.getString(R.string.onmedia_like_this);
                } else {
                    // The only entry is null, so the text uses the full count with onmedia_people,
                    // the same as the nSeen == 0 case.
                    likeText = String.valueOf(nLike) + " " + res.getString(R.string.onmedia_people);
                    likeText = TextHelper.formatWithSuffix(likeText, mUserName);
                    likeText = likeText + " " + res.getString(R.string.onmedia_like_this);
                }
            } else {
                UserInfo seA = seenList.get(0);
                UserInfo seB = seenList.get(1);
                if (seA != null && seB != null) {
                    Logger.logVerbose(LOG_TAG, "contact A, contact B and 1 other liked this");
                    String mContactNameA = getDisplayName(seA, App);
                    String mContactNameB = getDisplayName(seB, App);
                    // Two likers are named, so the rest is nLike - 2, which is at least 1 because
                    // nLike >= 3. nLike=3 gives "1 onmedia_other" and nLike=10 gives "8
                    // onmedia_others".
                    long nOther = (nLike - 2);
                    String mContactNameC;
                    if (nOther == 1) {
                        mContactNameC = "1 " + res.getString(R.string.onmedia_other);
                    } else {
                        mContactNameC = String.valueOf(nOther) + " " + res.getString(R.string.onmedia_others);
                    }
                    mContactNameA = TextHelper.formatWithSuffix(mContactNameA, mUserName);
                    mContactNameB = TextHelper.formatWithSuffix(mContactNameB, mUserName);
                    mContactNameC = TextHelper.formatWithSuffix(mContactNameC, mUserName);
                    // A comma separates the two names, and text_and comes before the remaining
                    // count.
                    likeText = mContactNameA + ", " + mContactNameB + " " + res.getString(R.string.text_and) + " " + mContactNameC + " " + res.getString(R.string.onmedia_like_this);
                } else if (seA == null && seB != null) {
                    Logger.logVerbose(LOG_TAG, "contact B and 2 other liked this");
                    String mContactNameB = getDisplayName(seB, App);
                    // Only one of the first two entries is known, so all the others go into the
                    // count. For example, nLike=4 gives "B text_and 3 onmedia_others".
                    long nOther = (nLike - 1);
                    String mContactNameA = String.valueOf(nOther) + " " + res.getString(R.string.onmedia_others);
                    mContactNameB = TextHelper.formatWithSuffix(mContactNameB, mUserName);
                    mContactNameA = TextHelper.formatWithSuffix(mContactNameA, mUserName);
                    likeText = mContactNameB + " " + res.getString(R.string.text_and) + " " + mContactNameA + " " + res.getString(R.string.onmedia_like_this);
                } else if (seA != null && isNull(seB)) {
                    Logger.logVerbose(LOG_TAG, "contact A and 2 other liked this");
                    String mContactNameA = getDisplayName(seA, App);
                    // Same layout as the case above, but with the first entry named.
                    long nOther = (nLike - 1);
                    String mContactNameB = String.valueOf(nOther) + " " + res.getString(R.string.onmedia_others);
                    mContactNameA = TextHelper.formatWithSuffix(mContactNameA, mUserName);
                    mContactNameB = TextHelper.formatWithSuffix(mContactNameB, mUserName);
                    likeText = mContactNameA + " " + res.getString(R.string.text_and) + " " + mContactNameB + " " + res.getString(R.string.onmedia_like_this);
                } else {
                    Logger.logVerbose(LOG_TAG, "3 people liked this");
                    // Both of the first two entries are null, so only the total count is shown.
                    String mContactName = String.valueOf(nLike) + " " + res.getString(R.string.onmedia_people);
                    mContactName = TextHelper.formatWithSuffix(mContactName, mUserName);
                    likeText = mContactName + " " + res.getString(R.string.onmedia_like_this);
                }
            }
        }

        return likeText;
    }


    /** Opens (plays) a feed's media (see FeedMediaClickHandler.playFeedItem). */
    public static void openFeedMedia(FeedModelOnMedia feed, com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity) {
        // Does nothing when either argument is null. null is passed as playFeedItem's second
        // argument.
        if (feed != null && activity != null) {
            FeedMediaClickHandler.getInstance(activity).playFeedItem(feed, null);
        }
    }

    /** Opens the profile of a feed's author (see FeedMediaClickHandler.openUserProfile). */
    public static void openFeedProfile(FeedModelOnMedia feed, com.jalrolix.mocha.activity.BaseSlidingFragmentActivity activity) {
        // Also needs author info on the feed, because the profile is opened from
        // feed.getUserInfo().
        if (feed != null && activity != null && feed.getUserInfo() != null) {
            FeedMediaClickHandler.getInstance(activity).openUserProfile(feed.getUserInfo());
        }
    }

    /** Content the feed can show with its own player or card: audio, channel, film or video. */
    public static boolean isSupportedType(FeedContent content) {
        // Returns false for null content, because each of the four predicates returns false for
        // null.
        return isAudioContent(content) || isChannelContent(content)
                || isFilmContent(content) || isVideoContent(content);
    }

    public static boolean isAudioContent(FeedContent content) {
        if (content == null) return false;
        String itemType = content.getItemType();
        String itemSubType = content.getItemSubType();
        // Audio covers the "song" and "album" types, or "social" with subtype "social_audio".
        boolean isAudio = "song".equals(itemType)
                || "album".equals(itemType)
                || ("social".equals(itemType) && "social_audio".equals(itemSubType));
        return isAudio;
    }

    public static boolean isAudioMedia(FeedModelOnMedia mMedia) {
        if (mMedia == null) return false;
        FeedContent content = mMedia.getFeedContent();
        return isAudioContent(content);
    }


    public static boolean isChannelContent(FeedContent content) {
        if (content == null) return false;
        String itemType = content.getItemType();
        String itemSubType = content.getItemSubType();
        // A channel exists only as a "social" item with subtype "social_channel". There is no
        // top-level channel type.
        boolean isChannel = "social".equals(itemType) && "social_channel".equals(itemSubType);
        return isChannel;
    }

    public static boolean isChannelMedia(FeedModelOnMedia mMedia) {
        if (mMedia == null) return false;
        FeedContent content = mMedia.getFeedContent();
        return isChannelContent(content);
    }

    public static boolean isFilmContent(FeedContent content) {
        if (content == null) return false;
        String itemType = content.getItemType();
        String itemSubType = content.getItemSubType();
        // Same type test as isFilmMediaPlayable, but without the media-link check.
        boolean isFilm = "film".equals(itemType) || ("social".equals(itemType) && "social_film".equals(itemSubType));
        return isFilm;
    }

    public static boolean isFilmMedia(FeedModelOnMedia mMedia) {
        if (mMedia == null) return false;
        FeedContent content = mMedia.getFeedContent();
        return isFilmContent(content);
    }

    public static boolean isVideoContent(FeedContent content) {
        if (content == null) return false;
        String itemType = content.getItemType();
        String itemSubType = content.getItemSubType();
        // Video covers the "video" type, or "social" with subtype "social_video" or
        // "social_publish_video".
        boolean isVideo = "video".equals(itemType)
                || ("social".equals(itemType)
                && ("social_video".equals(itemSubType) || "social_publish_video".equals(itemSubType)));
        return isVideo;
    }

    public static boolean isVideoMedia(FeedModelOnMedia mMedia) {
        // Returns false when the media or its content is null.
        if (mMedia == null || mMedia.getFeedContent() == null) return false;
        FeedContent content = mMedia.getFeedContent();
        return isVideoContent(content);
    }

    // CHECK NULL
    private static boolean isNull(Object object) {
        // Used by the two-liker branches of buildLikeText.
        return object == null;
    }


    // FACEBOOK
    public static void shareToFacebook(FeedModelOnMedia feedModelOnMedia, BaseSlidingFragmentActivity activity) {
        // No null guard: the feed and its content must be non-null.
        String url;
        // Video items share getUrl(). All other types share getContentUrl().
        if ("video".equals(feedModelOnMedia.getFeedContent().getItemType())) {
            url = feedModelOnMedia.getFeedContent().getUrl();
        } else {
            url = feedModelOnMedia.getFeedContent().getContentUrl();
        }
        FacebookHelper facebookHelper = new FacebookHelper(activity);
        // The activity's callback manager receives the share result, and "onmedia" is passed as
        // the hashtag configuration key.
        facebookHelper.shareLinkWithConfigHashtag(activity, activity.getCallbackManager(), url, null, null, null, "onmedia");
    }
}
