/*
 * Static entry points for sharing content out of the app. They build public URLs for news items
 * and articles, open the in-app share dialogs through ShareContentBusiness, post to Facebook
 * through FacebookHelper, and send links or images to other apps through the system chooser. Every
 * public method returns an empty string or does nothing when the activity or its main input is
 * null or empty, so callers need no null checks of their own. Several feed methods are thin
 * aliases: shareFeed and shareToApp lead to shareObject, shareFeedToMessage leads to
 * shareFeedMedia and then shareLinkAsText, and shareViaIntent leads to shareVideoMedia and then
 * shareText.
 */
package com.jalrolix.mocha.common.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.util.ListUtils;

import app.home.model.Article;
import taskcallback.ShareImageCallback;
import enums.MessageEnums;
import guide.GuideView;
import newsmodel.NewsItem2;
import app.share2.ShareContentBusiness;
import search2.FacebookImageTask;

import java.io.File;
import java.util.ArrayList;

public abstract class ShareUtils {

    public static String getNewsItemUrl(NewsItem2 newsItem2) {
        String shareUrl = "";
        if (newsItem2 != null && !TextUtils.isEmpty(newsItem2.getUrl())) {
            String url;
            // Only "http:" and "https:" count as absolute here; any other url without the site
            // name gets the prefix added.
            if (newsItem2.getUrl().contains("news-site.example") || newsItem2.getUrl().contains("http:") || newsItem2.getUrl().contains("https:")) {
                url = newsItem2.getUrl();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("http://news-site.example/");
                stringBuilder.append(newsItem2.getUrl());
                url = stringBuilder.toString();
            }
            // Every occurrence of the "?alias=app" marker is removed; for example, a url ending in
            // "/a?alias=app" ends in "/a" afterwards.
            if (url.contains("?alias=app")) {
                url = url.replace("?alias=app", "");
            }
            shareUrl = url;
        }
        return shareUrl;
    }

    public static String getArticleUrl(Article article) {
        String shareUrl = "";
        if (article != null && !TextUtils.isEmpty(article.getUrl())) {
            String url;
            // Same steps as getNewsItemUrl, except that a url is kept as it is when it contains
            // the magazine site's name or a scheme marker.
            if (article.getUrl().contains("magazine-site.example") || article.getUrl().contains("http:") || article.getUrl().contains("https:")) {
                url = article.getUrl();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("http://news-site.example/");
                stringBuilder.append(article.getUrl());
                url = stringBuilder.toString();
            }
            if (url.contains("?alias=app")) {
                url = url.replace("?alias=app", "");
            }
            shareUrl = url;
        }
        return shareUrl;
    }

    public static void shareArticleWithCallback(final BaseSlidingFragmentActivity activity, String url, boolean isFavoriteAction, GuideView callBack) {
        // A finishing activity is skipped, so no dialog is opened on a window that is going away.
        if (!(activity == null || activity.isFinishing())) {
            new ShareContentBusiness(activity, url, isFavoriteAction, callBack).showFeedbackDialog();
        }
    }

    public static void shareObject(BaseSlidingFragmentActivity activity, Object object) {
        if (!(activity == null || activity.isFinishing() || object == null)) {
            ShareContentBusiness shareContentBusiness = new ShareContentBusiness(activity, object);
            // Source value 1 is set on the share before its dialog opens, whereas shareLinkAsText
            // sets 5.
            shareContentBusiness.setShareSource(1);
            shareContentBusiness.showShareDialog();
        }
    }

    // ---- the names other screens use for the feed share menu ----

    /** Share a feed to the app's share sheet (see shareObject). */
    public static void shareFeed(BaseSlidingFragmentActivity activity, FeedModelOnMedia feed) {
        shareObject(activity, feed);
    }

    /** Send a feed's link in a chat message (see shareFeedMedia). */
    public static void shareFeedToMessage(BaseSlidingFragmentActivity activity, FeedModelOnMedia feed) {
        shareFeedMedia(activity, feed);
    }

    public static void shareToApp(BaseSlidingFragmentActivity activity, FeedModelOnMedia feed) {
        shareObject(activity, feed);
    }

    /** Share a feed's link to other apps through the system chooser (see shareVideoMedia). */
    public static void shareViaIntent(BaseSlidingFragmentActivity activity, FeedModelOnMedia feed) {
        shareVideoMedia(activity, feed);
    }

    public static void shareFeedMedia(BaseSlidingFragmentActivity activity, FeedModelOnMedia feedModelOnMedia) {
        if (activity != null && feedModelOnMedia != null && feedModelOnMedia.getFeedContent() != null) {
            shareLinkAsText(activity, feedModelOnMedia.getFeedContent().getLink());
        }
    }

    public static void shareLinkAsText(BaseSlidingFragmentActivity activity, String link) {
        if (activity != null && !TextUtils.isEmpty(link)) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setSubject(link);
            // The link goes into both the subject and the body, with the body starting on a new
            // line, and the single text message is handed over as a one-item list.
            chatMessage.setBody("\n" + link);
            chatMessage.setType(MessageEnums.MessageType.text);
            ArrayList<ChatMessage> chatMessages = new ArrayList<>();
            chatMessages.add(chatMessage);
            ShareContentBusiness shareContentBusiness = new ShareContentBusiness(activity, chatMessages, true);
            shareContentBusiness.setShareSource(5);
            shareContentBusiness.showMessagesShareDialog();
        }
    }

    public static void shareToFacebook(BaseSlidingFragmentActivity activity, String link, String title) {
        if (activity != null && !TextUtils.isEmpty(link)) {
            new FacebookHelper(activity).shareLinkWithConfigHashtag(activity, activity.getCallbackManager(), link, null, null, null, title);
        }
    }

    public static void shareToFacebookWithType(BaseSlidingFragmentActivity activity, String link, String img, int commentId) {
        if (activity != null && !TextUtils.isEmpty(link)) {
            new FacebookHelper(activity).shareLinkWithPromo(activity, activity.getCallbackManager(), link, null, null, null, img, commentId);
        }
    }

    public static void shareListToFacebook(BaseSlidingFragmentActivity activity, ArrayList sharePhotos) {
        if (activity != null && !ListUtils.isEmpty(sharePhotos)) {
            new FacebookHelper(activity).sharePhotos(activity, activity.getCallbackManager(), sharePhotos);
        }
    }

    public static void shareFileChooser(BaseSlidingFragmentActivity activity, String attachmentPath, String title) {
        if (activity != null && !TextUtils.isEmpty(attachmentPath)) {
            File imageFile = new File(attachmentPath);
            // Only an existing regular file is shared, so a missing path or a directory does
            // nothing.
            if (imageFile.isFile()) {
                // The authority must match the FileProvider declared for the app, and FileProvider
                // throws IllegalArgumentException for a file outside its configured paths.
                Uri uriForFile = FileProvider.getUriForFile(activity, "com.halotel.superapp.provider", imageFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The grant lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                intent.setType("image/*");
                activity.startActivity(Intent.createChooser(intent, title));
            }
        }
    }

    public static void shareBitmapToFacebook(BaseSlidingFragmentActivity activity, String link, String name, int type) {
        if (activity != null && !TextUtils.isEmpty(link)) {
            // The image is fetched by FacebookImageTask off the main thread, and the callbacks
            // below drive the loading dialog and the final share.
            FacebookImageTask imageTask = new FacebookImageTask(ApplicationController.getInstance(), link);
            imageTask.setListener(new ShareImageCallback() {
                @Override
                public void onImagesLoaded(ArrayList bitmaps) {

                }

                @Override
                public void onLoadStart() {
                    if (activity != null) {
                        activity.showLoadingRes("", R.string.processing);
                    }
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // The activity is checked again because it may have finished while the image
                    // was loading, and the loading dialog is dismissed before either outcome.
                    if (activity != null && !activity.isFinishing()) {
                        activity.dismissLoadingDialog();
                        // A null bitmap means the load produced no image, so an error toast is
                        // shown and nothing is shared.
                        if (bitmap == null) {
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        } else {
                            new FacebookHelper(activity).sharePhotoWithPromo(activity, activity.getCallbackManager(), bitmap, link, name, type);
                        }
                    }
                }
            });
            // Runs on the shared thread pool rather than the serial default executor, so the task
            // does not queue behind other AsyncTasks.
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public static void shareMultipleImages(BaseSlidingFragmentActivity activity, ArrayList<Uri> uris, String title) {
        if (activity != null && !ListUtils.isEmpty(uris)) {
            // All URIs go out in one chooser intent.
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setType("image/*");
            activity.startActivity(Intent.createChooser(shareIntent, title));
        }
    }

    public static void shareVideoMedia(BaseSlidingFragmentActivity activity, FeedModelOnMedia feedModelOnMedia) {
        if (activity != null && feedModelOnMedia != null && feedModelOnMedia.getFeedContent() != null) {
            // The chooser title depends on the feed type: video feeds get the video-sharing title,
            // and all others get the generic share title.
            shareText(activity,
                    feedModelOnMedia.getFeedContent().getLink(),
                    OnMediaHelper.isVideoMedia(feedModelOnMedia) ?
                            activity.getResources().getString(R.string.title_share_video_other) :
                            activity.getResources().getString(R.string.share)
            );
        }
    }

    public static void shareText(BaseSlidingFragmentActivity activity, String link, String title) {
        if (activity != null && !TextUtils.isEmpty(link)) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // A link that URLUtil recognizes as an http or https URL is typed text/plain, and any
            // other text is typed text/html.
            if (URLUtil.isNetworkUrl(link)) {
                sendIntent.setType("text/plain");
            } else {
                sendIntent.setType("text/html");
            }
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
            activity.startActivity(Intent.createChooser(sendIntent, title));
        }
    }

    /**
     * Alias of getNewsItemUrl.
     */
    public static String getMelvarexUrl(NewsItem2 newsItem2) {
        return getNewsItemUrl(newsItem2);
    }

    /**
     * Alias of getArticleUrl.
     */
    public static String getTiinUrl(Article article) {
        return getArticleUrl(article);
    }
}
