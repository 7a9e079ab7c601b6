/*
 * Drives the in-app share bottom sheets. The constructors turn a shared object or a list of chat
 * messages into a share text, link or image list, and `initViews` then binds an empty contact list
 * to the adapter. A show method builds a sheet, wires its buttons and debounced search box, and
 * starts a background contact load whose results arrive through `onContactsLoaded`. Tapping a
 * contact puts it on a 7 second undo snackbar before the message is sent, and `pendingShares`
 * keeps each contact's send state across list refreshes. Closing a contact sheet sends every
 * contact still waiting on undo. Follow-up sheets post the content to the social feed through
 * upload and feed-logging requests, and a separate constructor and sheet submit a yes/no feedback
 * answer with text.
 */
package app.share2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ConfigBusiness;
import com.jalrolix.mocha.business.MediaUploader;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import newsmodel.NewsItem2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import app.home.model.Article;

import org.json.JSONObject;

import taskcallback.ContactsLoadCallback;
import app.callback4.SearchResultListener;
import app.listener.ContentListener;
import taskcallback.ShareImageCallback;
import taskcallback.ShareUriCallback;

import search2.ContactsLoadTask;
import search2.FacebookImagesTask;
import search2.SearchContactsTask;
import search2.ShareUrisTask;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import api.guideline.GuidelineApi;
import app.share.ShareContent;
import app.search.model.ContactProvisional;
import comparator.ContactComparators;
import enums.MessageEnums;
import app.image2.ImageBusiness;
import app.snackbar.CustomSnackBar;
import app.snackbar.SnackBarPosition;
import guide.GuideView;
import app.share3.ShareImageAdapter;
import app.share3.ShareContentAdapter;
import tabmovie.TabData;

public final class ShareContentBusiness implements ContentListener, MediaUploader.SocialUploadListener, SearchResultListener, ContactsLoadCallback {
    private static final String TAG = "ShareContentBusiness";

    /**
     * The undo snackbar now on screen. `showUndoSnack` dismisses it before showing the next one,
     * which runs its dismiss listener and so sends that earlier contact if it is still waiting.
     */
    private CustomSnackBar snackBar;

    /**
     * Main-looper handler created in `initViews`. It carries the 300 ms debounced searches, the
     * delayed keyboard openings, the hide-keyboard runnable and the idle runnable, so all of them
     * run on the UI thread.
     */
    private Handler handler;

    /**
     * The content being shared. It can be a link, a plain text, a contact string, a local file
     * path or an image URL, depending on what the constructor resolved; the messages sheet's post
     * button overwrites it from the first message.
     */
    private String shareUrl;
    private String shareType;
    /**
     * Result of `URLUtil.isNetworkUrl(shareUrl)`, which is false for null. It picks the content
     * layout over the plain-text layout and the link toast over the copy toast. It also makes the
     * post sheet fetch link metadata instead of placing the text in the editor.
     */
    private boolean isNetworkUrl;
    /**
     * True when the share resolved to `imageContents`. The sheet then uses the image layouts, the
     * post button opens the image post sheet, and the external buttons go through the background
     * image tasks.
     */
    private boolean isImageShare;
    /**
     * Set only when the share object is a `ChatMessage`. `showForwardDialog` returns at once while
     * it is null, and it picks both the forward layout and the action of the post and other-app
     * buttons.
     */
    private MessageEnums.MessageType contentType;
    /**
     * Chooser title passed to the external share calls. It defaults to `R.string.share`, and the
     * constructor replaces it for `Video` objects.
     */
    private String shareAppTitle;
    /**
     * Optional heading set through `setTitle`. It is read only when a sheet is inflated and
     * written to `tv_title` when non-empty, so it must be set before calling a show method.
     */
    private String shareTitleText;
    private String shareDescription;

    private View dialogView;
    private ShareBottomDialog mainDialog;
    private TextView titleView;
    private ShareContentAdapter listAdapter;
    /**
     * `allContacts` holds the full loaded list. `filteredContacts` is the very list handed to the
     * adapter in `initViews`, so every refresh clears and refills it in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private ArrayList<ContactProvisional> allContacts;
    private ArrayList<ContactProvisional> filteredContacts;
    /**
     * Trimmed text of the search box, written in `onTextChanged`. The debounced search runnable
     * reads it 300 ms later, so the search always uses the latest text.
     */
    private String searchKeyword;
    private ReengSearchView searchView;
    private View loadingView;

    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private Object shareData;

    /**
     * Maps a contact's provisional key to that contact. Its type field encodes the send state: 2
     * is waiting on undo, 5 is sent, 4 is failed and offers retry, and 1 is undone.
     * `refreshShareItemStates` copies these types onto the rows of both lists.
     */
    private HashMap<String, ContactProvisional> pendingShares = new HashMap<>();
    private ContactsLoadTask loadTask;
    private SearchContactsTask searchTask;

    /**
     * Rebuilt by `initComparators` before every contact load. The load task receives the third and
     * fourth comparators, and the search task receives all four.
     */
    private Comparator<ContactProvisional> firstComparator;
    private Comparator<ContactProvisional> secondComparator;
    private Comparator<ContactProvisional> thirdComparator;
    private Comparator<ContactProvisional> fourthComparator;

    /**
     * Set in `initViews` from the activity size: `minPeekHeight` is the width and `maxPeekHeight`
     * is the height. For a 1080x2200 portrait window they are 1080 and 2200 and `isLandscape` is
     * false; a 2200x1080 window gives true.
     */
    private int maxPeekHeight;
    private int minPeekHeight;
    private boolean isLandscape;
    /**
     * The toolbar of the current sheet. It is made visible and set to null the first time the
     * sheet reaches full height; while it is still held, collapsing hides it again.
     */
    private View toolbarView;

    /**
     * Post button of the social sheet. It is disabled while an upload or feed post is running and
     * re-enabled by the success, failure and error callbacks.
     */
    private View postButton;
    private ShareBottomDialog postDialog;
    /**
     * False while link metadata is loading. `onPostClick` still tracks a tap but does not post
     * until the metadata response or error sets this back to true.
     */
    private boolean isReadyToPost = true;
    private TagsCompletionView statusEditor;
    private ImageView coverImage;
    private View previewLayout;
    private TextView titleContentView;
    /**
     * The item posted to the social feed. It comes from the link metadata response, from
     * `showPostImageDialog` for images, or from `postStatusOnSocial`, which creates a plain status
     * item when none exists.
     */
    private FeedContent feedContent;
    private ArrayList<FeedContent.ImageContent> imageContents;

    /**
     * Set only by the messages constructor. When non-empty it takes priority in `sendShare`,
     * `forwardToNewGroup` and `submitShare`.
     */
    private ArrayList<ChatMessage> messages;
    private boolean showSocialButton;

    /**
     * Whether the current sheet is at full height. `setupBottomSheet`, its state callback and the
     * keyboard listener set it, and a first tap on a contact expands the sheet while it is false.
     */
    private boolean isSheetExpanded;
    private boolean isSearchFocused;
    /**
     * Every tracking helper branches only on the values 1 to 5, so any other value, including the
     * default 0, sends no analytics event.
     */
    private int shareSource = 0;//0: do not ga, 1: share content, 2: forward message, 3: from other app, 4: from deeplink, 5: to friend

    /**
     * Inputs of the feedback sheet. The answer decides which button is highlighted, and the
     * content id, answer and typed text are all sent together on submit.
     */
    private boolean isFeedbackYes;
    private String feedbackContentId;
    private GuideView feedbackCallback;

    /**
     * `hideKeyboard` posts this runnable instead of hiding at once, so the hiding runs on a later
     * pass of the main loop. It clears the keyboard for both the search box and the status editor,
     * then for the activity window.
     */
    private Runnable hideKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.logVerbose(TAG, "Runnable hideKeyboard");
            KeyboardUtils2.hideKeyboardForView(searchView, activity);
            KeyboardUtils2.hideKeyboardForView(statusEditor, activity);
            KeyboardUtils2.hideKeyboard(activity);
        }
    };

    /**
     * When the keyboard opens while the search box has focus and the sheet is not yet at full
     * height, it shows the toolbar, raises the peek to the larger screen side (2200 for 1080x2200)
     * and expands the sheet. Only `showShareDialog` registers the focus listener that sets
     * `isSearchFocused`.
     */
    private ShareContent keyboardListener = new ShareContent() {
        @Override
        public void onKeyboardVisibility(boolean isOpen) {
            Logger.logDebug(TAG, "KeyboardVisibilityEvent isOpen: " + isOpen);
            if (isOpen) {
                if (isSearchFocused && !isSheetExpanded && mainDialog != null && mainDialog.isShowing()) {
                    BottomSheetBehavior behavior = mainDialog.getBehavior();
                    if (behavior != null) {
                        if (toolbarView != null) {
                            toolbarView.setVisibility(View.VISIBLE);
                            toolbarView = null;
                        }
                        behavior.setPeekHeight(Math.max(minPeekHeight, maxPeekHeight));
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    isSheetExpanded = true;
                }
            }
        }
    };

    /**
     * Runs `noOp`. The show paths remove it and the dismiss paths post it again 250 ms later, so
     * at most one copy is queued and running it changes nothing.
     */
    private Runnable idleRunnable = this::noOp;

    /**
     * Resolves `shareObj` into `shareUrl` and, for images, into `imageContents`. The type checks
     * run in order and the first match wins; an object of no listed type leaves `shareUrl` null,
     * so `showShareDialog` later returns without showing anything.
     */
    public ShareContentBusiness(BaseSlidingFragmentActivity activity, Object shareObj) {
        Logger.logInfo(TAG, "ShareContentBusiness object: " + shareObj);
        this.app = ApplicationController.getInstance();
        this.activity = activity;
        this.shareData = shareObj;
        this.shareUrl = null;
        this.shareType = null;
        this.isImageShare = false;
        this.shareAppTitle = activity.getResources().getString(R.string.share);
        this.shareDescription = null;

        // A plain string is shared exactly as given, whether it is a link or text.
        if (shareObj instanceof String) {
            shareUrl = (String) shareObj;
        } else if (shareObj instanceof Video) {
            Video video = (Video) shareObj;
            shareUrl = video.getLink();
            shareDescription = video.getTitle();
            // Video links pass through the movie or the music domain swap depending on `isMovie`.
            // Video is the only type that also sets a description, a chooser title and the `video`
            // share type for the Facebook share.
            if (video.isMovie()) {
                shareUrl = swapMovieDomain(app, shareUrl);
            } else {
                shareUrl = swapMusicDomain(app, shareUrl);
            }
            shareAppTitle = activity.getResources().getString(R.string.title_share_video_other);
            shareType = "video";
        } else if (shareObj instanceof PlayListModel) {
            PlayListModel playListModel = (PlayListModel) shareObj;
            shareUrl = playListModel.getUrl();
            shareUrl = swapMusicDomain(app, shareUrl);
        } else if (shareObj instanceof AllModel) {
            AllModel allModel = (AllModel) shareObj;
            shareUrl = allModel.getUrl();
            shareUrl = swapMusicDomain(app, shareUrl);
            shareDescription = allModel.getName();
        } else if (shareObj instanceof Movie) {
            Movie movie = (Movie) shareObj;
            shareUrl = movie.getLinkWap();
            shareUrl = swapMovieDomain(app, shareUrl);
        } else if (shareObj instanceof MovieWatched) {
            MovieWatched movie = (MovieWatched) shareObj;
            shareUrl = movie.getLink();
            shareUrl = swapMovieDomain(app, shareUrl);
        } else if (shareObj instanceof NewsItem2) {
            NewsItem2 newsItem = (NewsItem2) shareObj;
            shareUrl = ShareUtils.getNewsItemUrl(newsItem);
        } else if (shareObj instanceof Article) {
            Article article = (Article) shareObj;
            shareUrl = ShareUtils.getArticleUrl(article);
        } else if (shareObj instanceof MediaModel) {
            MediaModel media = (MediaModel) shareObj;
            shareUrl = media.getUrl();
            shareUrl = swapMusicDomain(app, shareUrl);
        } else if (shareObj instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) shareObj;
            contentType = message.getMessageType();
            if (contentType == MessageEnums.MessageType.text) {
                shareUrl = message.getContent();
            } else if (contentType == MessageEnums.MessageType.image) {
                isImageShare = true;
                // The ratio defaults to 1 when the stored ratio is null or not a number, since
                // `parseFloat` then throws and the catch keeps the default.
                float ratioImage = 1;
                try {
                    ratioImage = Float.parseFloat(message.getRatio());
                } catch (Exception e) {
                }
                final FeedContent.ImageContent imageContent = new FeedContent.ImageContent(
                        message.getFileId(),
                        message.getDirectLinkMedia(),
                        message.getDirectLinkMedia(),
                        ratioImage);
                imageContent.setFilePath(message.getFilePath());
                imageContents = new ArrayList<>();
                imageContents.add(imageContent);
                // For a chat image the share text is the local file path. The forward sheet's
                // other-app button sends that path to the file chooser rather than as text.
                shareUrl = message.getFilePath();
            } else if (contentType == MessageEnums.MessageType.shareContact) {
                // A shared contact becomes one text made of the message content, a space and the
                // file name.
                shareUrl = message.getContent() + " " + message.getFileName();
            } else if (contentType == MessageEnums.MessageType.shareLocation) {
                // The location text comes from a configured template: `latitude_param` is replaced
                // with the message's file path field and `longitude_param` with its longitude.
                // When the config value is empty, the message content is shared instead.
                String keyLocation = app.getValtelixBusiness().getConfigByKey("location.google.map.url");
                if (ListUtils.isNotEmptyString(keyLocation)) {
                    shareUrl = keyLocation.replace("latitude_param", message.getFilePath());
                    shareUrl = shareUrl.replace("longitude_param", message.getLongitude());
                } else {
                    shareUrl = message.getContent();
                }
            } else if (contentType == MessageEnums.MessageType.inviteShareMusic) {
                // Music invites and watch-video messages both share the URL of the song model.
                // When the model is null, `shareUrl` stays null.
                MediaModel mediaModel = message.getSongModel(app.getPushBusiness());
                if (mediaModel != null) {
                    shareUrl = mediaModel.getUrl();
                }
            } else if (contentType == MessageEnums.MessageType.watch_video) {
                MediaModel mediaModel = message.getSongModel(app.getPushBusiness());
                if (mediaModel != null) {
                    shareUrl = mediaModel.getUrl();
                }
            }
        } else if (shareObj instanceof FeedModelOnMedia) {
            FeedModelOnMedia onMedia = (FeedModelOnMedia) shareObj;
            FeedContent feed = onMedia.getFeedContent();
            if (feed != null) {
                String itemType = feed.getItemType();
                String itemSubType = feed.getItemSubType();
                // The link-type feed items share their link. The other item types use their URL,
                // open link or description, and unknown item types leave `shareUrl` null.
                if ("song".equals(itemType)
                        || "album".equals(itemType)
                        || "video".equals(itemType)
                        || "news".equals(itemType)
                        || "audio".equals(itemType)
                        || "film".equals(itemType)) {
                    shareUrl = feed.getLink();
                } else if ("image".equals(itemType)) {
                    shareUrl = feed.getUrl();
                } else if ("total".equals(itemType)) {
                    shareUrl = feed.getOpenLink();
                } else if ("banner".equals(itemType)) {
                    shareUrl = feed.getUrl();
                } else if ("profile_avatar".equals(itemType)) {
                    // Profile avatar, cover and album items, like `social_image` below, share the
                    // feed's whole image list. `shareUrl` is the first image's URL; a null first
                    // entry leaves it null while `isImageShare` is still true.
                    if (ListUtils.isNotEmpty(feed.getListImage())) {
                        isImageShare = true;
                        imageContents = feed.getListImage();
                        final FeedContent.ImageContent imageContent = imageContents.get(0);
                        if (imageContent != null) {
                            shareUrl = imageContent.getImageUrl(app);
                        }
                    }
                } else if ("profile_cover".equals(itemType)) {
                    if (ListUtils.isNotEmpty(feed.getListImage())) {
                        isImageShare = true;
                        imageContents = feed.getListImage();
                        final FeedContent.ImageContent imageContent = imageContents.get(0);
                        if (imageContent != null) {
                            shareUrl = imageContent.getImageUrl(app);
                        }
                    }
                } else if ("profile_album".equals(itemType)) {
                    if (ListUtils.isNotEmpty(feed.getListImage())) {
                        isImageShare = true;
                        imageContents = feed.getListImage();
                        final FeedContent.ImageContent imageContent = imageContents.get(0);
                        if (imageContent != null) {
                            shareUrl = imageContent.getImageUrl(app);
                        }
                    }
                } else if ("profile_status".equals(itemType)) {
                    shareUrl = feed.getDescription();
                } else if ("social".equals(itemType)) {
                    // Every listed social subtype except `social_status` and `social_image` shares
                    // its content URL. A status shares its text, and an unlisted subtype leaves
                    // `shareUrl` null.
                    if ("social_audio".equals(itemSubType)) {
                        shareUrl = feed.getContentUrl();
                    } else if ("social_video".equals(itemSubType)) {
                        shareUrl = feed.getContentUrl();
                    } else if ("social_channel".equals(itemSubType)) {
                        shareUrl = feed.getContentUrl();
                    } else if ("social_film".equals(itemSubType)) {
                        shareUrl = feed.getContentUrl();
                    } else if ("social_link".equals(itemSubType)) {
                        shareUrl = feed.getContentUrl();
                    } else if ("social_status".equals(itemSubType)) {
                        shareUrl = feed.getContentStatus();
                    } else if ("social_publish_video".equals(itemSubType)) {
                        shareUrl = feed.getContentUrl();
                    } else if ("social_image".equals(itemSubType)) {
                        if (ListUtils.isNotEmpty(feed.getListImage())) {
                            isImageShare = true;
                            imageContents = feed.getListImage();
                            final FeedContent.ImageContent imageContent = imageContents.get(0);
                            if (imageContent != null) {
                                shareUrl = imageContent.getImageUrl(app);
                            }
                        }
                    }
                }
            }
        } else if (shareObj instanceof TabData) {
            TabData tabData = (TabData) shareObj;
            Object object = tabData.getData();
            if (object instanceof Movie) {
                Movie movie = (Movie) object;
                shareUrl = movie.getLinkWap();
                shareUrl = swapMovieDomain(app, shareUrl);
            }
        }
        // Computed once, after all branches, so it reflects whatever the branch chose: a text
        // message yields false and a link yields true.
        isNetworkUrl = URLUtil.isNetworkUrl(shareUrl);
        initViews();
    }

    /**
     * Builds a share for several chat messages. No shareUrl is set here; the post-on-social button
     * derives it from the first message's content or file path.
     */
    public ShareContentBusiness(BaseSlidingFragmentActivity activity, ArrayList<ChatMessage> messages, boolean showSocial) {
        Logger.logInfo(TAG, "ShareContentBusiness listMsg: " + messages);
        this.app = ApplicationController.getInstance();
        this.activity = activity;
        this.messages = messages;
        // The only effect of this flag is the visibility of `layout_on_social` in
        // `showMessagesShareDialog`.
        this.showSocialButton = showSocial;
        initViews();
    }

    /**
     * This constructor sets no content, so `shareUrl`, `contentType` and `messages` stay null.
     * `showShareDialog`, `showForwardDialog` and `showMessagesShareDialog` therefore all return
     * early, and `showFeedbackDialog` is the sheet this constructor feeds.
     */
    public ShareContentBusiness(BaseSlidingFragmentActivity activity, String feedbackContentId, boolean isFeedBackYes, GuideView feedbackCallback) {
        this.app = ApplicationController.getInstance();
        this.activity = activity;
        this.isFeedbackYes = isFeedBackYes;
        this.feedbackContentId = feedbackContentId;
        this.feedbackCallback = feedbackCallback;
        initViews();
    }

    // Replaces the url domain by the configured swap domain when it is one of the original movie domains
    private static String swapMovieDomain(ApplicationController app, String url) {
        if (app != null) {
            String domain = TextHelper.getDomain(url);
            String domainOriginal;
            String domainSwap;
            if (ListUtils.isNotEmptyString(domain)) {
                ConfigBusiness configBusiness = app.getValtelixBusiness();
                domainOriginal = configBusiness.getConfigByKey("domain.kmovies.sharing.original");
                domainSwap = configBusiness.getConfigByKey("domain.kmovies.sharing.swap");
                if (ListUtils.isNotEmptyString(domainOriginal) && ListUtils.isNotEmptyString(domainSwap)) {
                    // The original key holds hosts separated by `|`, and only an exact match
                    // triggers the swap. With original `A|B` and swap `C`, a URL whose host is `B`
                    // fails on `A`, matches `B`, and has its first occurrence of `B` replaced by
                    // `C`.
                    for (String item : domainOriginal.split("\\|")) {
                        Logger.logDebug(TAG, "swapDomainMovies domain: " + item);
                        if (domain.equals(item)) {
                            url = url.replaceFirst(domain, domainSwap);
                            break;
                        }
                    }
                }
            } else {
                // These values exist only to feed the log line below.
                domainOriginal = "";
                domainSwap = "";
            }
            Logger.logInfo(TAG, "swapDomainMovies domain: " + domain + ", domainOriginal: " + domainOriginal
                    + ", domainSwap: " + domainSwap + "\nresult: " + url);
        }
        return url;
    }

    // Replaces the url domain by the configured swap domain when it is one of the original music domains
    private static String swapMusicDomain(ApplicationController app, String url) {
        if (app != null) {
            String domain = TextHelper.getDomain(url);
            String domainOriginal;
            String domainSwap;
            if (ListUtils.isNotEmptyString(domain)) {
                ConfigBusiness configBusiness = app.getValtelixBusiness();
                domainOriginal = configBusiness.getConfigByKey("domain.kmusic.sharing.original");
                domainSwap = configBusiness.getConfigByKey("domain.kmusic.sharing.swap");
                // The music swap also treats a lone `-` as unset for either key, so setting either
                // value to `-` turns the swap off.
                if (ListUtils.isNotEmptyString(domainOriginal) && !"-".equals(domainOriginal)
                        && ListUtils.isNotEmptyString(domainSwap) && !"-".equals(domainSwap)) {
                    for (String item : domainOriginal.split("\\|")) {
                        Logger.logDebug(TAG, "swapDomainMusic domain: " + item);
                        if (domain.equals(item)) {
                            url = url.replaceFirst(domain, domainSwap);
                            break;
                        }
                    }
                }
            } else {
                domainOriginal = "";
                domainSwap = "";
            }
            Logger.logInfo(TAG, "swapDomainMusic domain: " + domain + ", domainOriginal: " + domainOriginal
                    + ", domainSwap: " + domainSwap + "\nresult: " + url);
        }
        return url;
    }

    /**
     * Must be called before a show method, because the display event is tracked when the sheet
     * appears.
     */
    public void setShareSource(int source) {
        this.shareSource = source;
    }

    /**
     * Only stores the title; it reaches the screen when the next sheet is inflated.
     */
    public void setTitle(String title) {
        shareTitleText = title;
    }

    /**
     * Runs once from each constructor and prepares the shared list state before any sheet exists.
     */
    private void initViews() {
        // This list instance is given to the adapter below and is never replaced, so later
        // refreshes must mutate it.
        filteredContacts = new ArrayList<>();
        int screenWidth = ScreenUtils2.getActivityWidth(activity);
        int screenHeight = ScreenUtils2.getActivityHeight(activity);
        // The width is treated as the smaller side and the height as the larger, which is why
        // `isLandscape` is simply width greater than height.
        minPeekHeight = screenWidth;
        maxPeekHeight = screenHeight;
        isLandscape = minPeekHeight > maxPeekHeight;
        listAdapter = new ShareContentAdapter(activity, isLandscape);
        listAdapter.setListener(this);
        listAdapter.setItems(filteredContacts);
        if (titleView != null && ListUtils.isNotEmptyString(shareTitleText)) {
            titleView.setText(shareTitleText);
        }
        // Created on the main looper so that posts from background callbacks still touch views on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Forward sheet for a single chat message. It closes any open sheet first and shows nothing
     * unless the share object was a `ChatMessage`.
     */
    public void showForwardDialog() {
        dismissAllDialogs();
        // `contentType` is set only by the `ChatMessage` branch of the object constructor, so any
        // other share object returns here.
        if (activity == null || activity.isFinishing() || contentType == null) {
            return;
        }
        if (!(shareData instanceof ChatMessage)) {
            return;
        }
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
        mainDialog = new ShareBottomDialog(activity);
        mainDialog.setListener(keyboardListener);
        // These six message types get the layout that includes the social button; every other type
        // gets the no-social layout.
        if (contentType == MessageEnums.MessageType.text
                || contentType == MessageEnums.MessageType.image
                || contentType == MessageEnums.MessageType.shareContact
                || contentType == MessageEnums.MessageType.shareLocation
                || contentType == MessageEnums.MessageType.inviteShareMusic
                || contentType == MessageEnums.MessageType.watch_video) {
            dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_forward_message, null, false);
        } else {
            dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_forward_message_no_social, null, false);
        }
        titleView = dialogView.findViewById(R.id.tv_title);
        if (titleView != null && ListUtils.isNotEmptyString(shareTitleText)) {
            titleView.setText(shareTitleText);
        }
        View buttonClose = dialogView.findViewById(R.id.button_close);
        View buttonNewGroup = dialogView.findViewById(R.id.button_new_group);
        View buttonPostOnSocial = dialogView.findViewById(R.id.button_post_on_social);
        View buttonShareOtherApp = dialogView.findViewById(R.id.button_share_with_other_app);
        searchView = dialogView.findViewById(R.id.search_view);
        loadingView = dialogView.findViewById(R.id.loading);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);

        if (buttonNewGroup != null) {
            buttonNewGroup.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    forwardToNewGroup();
                }
            });
        }

        if (buttonPostOnSocial != null) {
            buttonPostOnSocial.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Images open the image post sheet and the other listed types open the text or
                    // link post sheet. Any other type does nothing on this button.
                    if (contentType == MessageEnums.MessageType.text
                            || contentType == MessageEnums.MessageType.shareContact
                            || contentType == MessageEnums.MessageType.shareLocation
                            || contentType == MessageEnums.MessageType.inviteShareMusic
                            || contentType == MessageEnums.MessageType.watch_video) {
                        showPostOnSocialDialog();
                    } else if (contentType == MessageEnums.MessageType.image) {
                        showPostImageDialog();
                    }
                }
            });
        }

        if (buttonShareOtherApp != null) {
            buttonShareOtherApp.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackOtherAppClick();
                    // Images hand the local file path to the chooser. Other types send `shareUrl`
                    // as plain text, without the `content_share_app_other` wrapping that
                    // `showShareDialog` adds.
                    if (contentType == MessageEnums.MessageType.image) {
                        ShareUtils.shareFileChooser(activity, shareUrl, shareAppTitle);
                    } else {
                        ShareUtils.shareText(activity, shareUrl, shareAppTitle);
                    }
                    dismissAllDialogs();
                }
            });
        }

        if (buttonClose != null) {
            buttonClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackCloseClick();
                    dismissAllDialogs();
                }
            });
        }

        // `search_view` and `recycler_view` are used without null checks, so every forward layout
        // must contain them.
        searchView.setHint(R.string.hint_search_share_content);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnEditorActionListener(this::onShareEditorAction);
        // `onTextChanged` stores the trimmed keyword and `afterTextChanged` acts on it. An empty
        // keyword cancels any search and restores the full list at once. A changed non-empty
        // keyword queues a search 300 ms later, and each keystroke removes the queued one, so a
        // search runs only after 300 ms without typing.
        searchView.addTextChangedListener(new TextWatcher() {
            // Each watcher keeps its own previous keyword. A keyword equal to it queues no new
            // search; for example, a trailing space trims to the same text.
            private String oldKeySearch;
            private Runnable searchRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose(TAG, "runnableSearch run doSearch keySearch= '" + searchKeyword + "'");
                    searchContacts(searchKeyword);
                }
            };

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logVerbose(TAG, "afterTextChanged keySearch= '" + searchKeyword + "'" + ", oldKeySearch= '" + oldKeySearch + "'");
                // remove run do search khi dang search
                if (handler != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                if (TextUtils.isEmpty(searchKeyword)) {
                    cancelSearchTask();
                    if (filteredContacts != null) {
                        filteredContacts.clear();
                        if (ListUtils.isNotEmpty(allContacts)) {
                            filteredContacts.addAll(allContacts);
                        }
                    }
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else if (!searchKeyword.equals(oldKeySearch)) {
                    Logger.logVerbose(TAG, "handlerSharing.postDelayed runnableSearch");
                    if (handler != null) {
                        handler.postDelayed(searchRunnable, 300);
                    }
                }
                oldKeySearch = searchKeyword;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // khi text thay đổi thì search lại
                if (TextUtils.isEmpty(s)) {
                    searchKeyword = "";
                } else {
                    searchKeyword = s.toString().trim();
                }
            }
        });
        // Hooks a keyboard-hiding touch listener onto every non-EditText view of the sheet.
        setupDialogRoot(dialogView);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, listAdapter, false);
        recyclerView.setNestedScrollingEnabled(true);
        mainDialog.setContentView(dialogView);
        // The forward sheet uses the full-height show handler and a dismiss handler that sends
        // pending contacts. The contact load starts right after `show`, and its result hides the
        // loading view only while the sheet is still showing.
        mainDialog.setOnShowListener(this::onMessagesDialogShow);
        mainDialog.setOnDismissListener(this::onForwardDialogDismiss);
        mainDialog.show();
        loadContactsForDialog();
    }

    /**
     * Sheet for sharing several chat messages at once. It returns without showing anything when
     * the message list is empty.
     */
    public void showMessagesShareDialog() {
        dismissAllDialogs();
        if (activity == null || activity.isFinishing() || ListUtils.isEmpty(messages)) {
            return;
        }
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
        mainDialog = new ShareBottomDialog(activity);
        mainDialog.setListener(keyboardListener);
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_share_messages, null, false);
        titleView = dialogView.findViewById(R.id.tv_title);
        if (titleView != null && ListUtils.isNotEmptyString(shareTitleText)) {
            titleView.setText(shareTitleText);
        }
        View buttonClose = dialogView.findViewById(R.id.button_close);
        View buttonNewGroup = dialogView.findViewById(R.id.button_new_group);
        View buttonPostOnSocial = dialogView.findViewById(R.id.button_post_on_social);
        View layoutPostOnSocial = dialogView.findViewById(R.id.layout_on_social);
        searchView = dialogView.findViewById(R.id.search_view);
        loadingView = dialogView.findViewById(R.id.loading);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);

        // This is the only use of `showSocialButton`.
        if (layoutPostOnSocial != null) {
            layoutPostOnSocial.setVisibility(showSocialButton ? View.VISIBLE : View.GONE);
        }

        if (buttonNewGroup != null) {
            buttonNewGroup.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    forwardToNewGroup();
                }
            });
        }

        if (buttonClose != null) {
            buttonClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackCloseClick();
                    dismissAllDialogs();
                }
            });
        }

        if (buttonPostOnSocial != null) {
            buttonPostOnSocial.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Only the first message decides the action. A text message posts its content,
                    // and an image collects all image messages. A first message of any other type
                    // that has a file path sets `shareUrl` but opens no sheet.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (ListUtils.isEmpty(messages)) {
                        return;
                    }
                    ChatMessage msg = messages.get(0);
                    // Text messages post their content; other messages are skipped when they have
                    // no file path.
                    if (msg == null || (msg.getMessageType() != MessageEnums.MessageType.text
                            && TextUtils.isEmpty(msg.getFilePath()))) {
                        return;
                    }
                    // A text message shares its content and any other type shares its file path.
                    // `isNetworkUrl` is recomputed here because this constructor never set it.
                    shareUrl = msg.getMessageType() == MessageEnums.MessageType.text ? msg.getContent() : msg.getFilePath();
                    isNetworkUrl = URLUtil.isNetworkUrl(shareUrl);
                    if (msg.getMessageType() == MessageEnums.MessageType.text) {
                        showPostOnSocialDialog();
                    } else if (msg.getMessageType() == MessageEnums.MessageType.image) {
                        // The image list holds only local file paths. Because `messages` is
                        // non-empty, `submitShare` uploads those files before posting.
                        imageContents = new ArrayList<>();
                        for (ChatMessage message : messages) {
                            if (message == null || message.getMessageType() != MessageEnums.MessageType.image) {
                                continue;
                            }
                            final FeedContent.ImageContent imageContent = new FeedContent.ImageContent();
                            imageContent.setFilePath(message.getFilePath());
                            imageContents.add(imageContent);
                        }
                        showPostImageDialog();
                    }
                }
            });
        }

        // This search box behaves exactly as the one in `showForwardDialog`: a 300 ms debounce on
        // a changed keyword, and an immediate full list when the box is empty.
        searchView.setHint(R.string.hint_search_share_content);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnEditorActionListener(this::onMessagesEditorAction);
        searchView.addTextChangedListener(new TextWatcher() {
            private String oldKeySearch;
            private Runnable searchRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose(TAG, "runnableSearch run doSearch keySearch= '" + searchKeyword + "'");
                    searchContacts(searchKeyword);
                }
            };

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logVerbose(TAG, "afterTextChanged keySearch= '" + searchKeyword + "'" + ", oldKeySearch= '" + oldKeySearch + "'");
                // remove run do search khi dang search
                if (handler != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                if (TextUtils.isEmpty(searchKeyword)) {
                    cancelSearchTask();
                    if (filteredContacts != null) {
                        filteredContacts.clear();
                        if (ListUtils.isNotEmpty(allContacts)) {
                            filteredContacts.addAll(allContacts);
                        }
                    }
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else if (!searchKeyword.equals(oldKeySearch)) {
                    Logger.logVerbose(TAG, "handlerSharing.postDelayed runnableSearch");
                    if (handler != null) {
                        handler.postDelayed(searchRunnable, 300);
                    }
                }
                oldKeySearch = searchKeyword;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // khi text thay đổi thì search lại
                if (TextUtils.isEmpty(s)) {
                    searchKeyword = "";
                } else {
                    searchKeyword = s.toString().trim();
                }
            }
        });
        setupDialogRoot(dialogView);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, listAdapter, false);
        recyclerView.setNestedScrollingEnabled(true);
        mainDialog.setContentView(dialogView);
        mainDialog.setOnShowListener(this::onMessagesDialogShow);
        mainDialog.setOnDismissListener(this::onMessagesDialogDismiss);
        mainDialog.show();
        loadContactsForDialog();
    }

    /**
     * Unlike the other show methods, it does not close earlier sheets first. It highlights the
     * answer chosen when the object was built and sends the typed text on submit.
     */
    public void showFeedbackDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mainDialog = new ShareBottomDialog(activity);
        mainDialog.setListener(keyboardListener);
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_guideline_feedback, null, false);
        ImageView closeButton = dialogView.findViewById(R.id.imgClose);
        Button yesButton = dialogView.findViewById(R.id.btnYes);
        Button noButton = dialogView.findViewById(R.id.btnNo);
        EditText feedbackEdit = dialogView.findViewById(R.id.edtFeedback);
        Button submitButton = dialogView.findViewById(R.id.btnSubmit);
        // Exactly one button is highlighted: yes when `isFeedbackYes` is true, otherwise no.
        if (isFeedbackYes) {
            yesButton.setBackgroundResource(R.drawable.bg_guide_btn_selected);
            yesButton.setTextColor(Color.parseColor("#FFFFFF"));
            yesButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_guide_yes_white), null, null, null);
        } else {
            noButton.setBackgroundResource(R.drawable.bg_guide_btn_selected);
            noButton.setTextColor(Color.parseColor("#FFFFFF"));
            noButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_guide_no_white), null, null, null);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    mainDialog.dismiss();
                }
            });
        }

        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the submit button's background follows the text length. The click handler
                // submits whatever text there is, including an empty string.
                if (charSequence.length() > 0) {
                    submitButton.setBackgroundResource(R.drawable.bg_guide_btn_selected);
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_btn_submit);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (submitButton != null) {
            submitButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Sends the content id, the yes/no answer and the trimmed text. Either result
                    // closes the sheet; the guide's helpful view is shown on success and hidden on
                    // failure.
                    new GuidelineApi(app).
                            submitQuestion(feedbackContentId, isFeedbackYes, feedbackEdit.getText().toString().trim(),
                                    new HttpCallback() {
                                        @Override
                                        public void onFailure(String error) {
                                            super.onFailure(error);
                                            Logger.logDebug(TAG, "onFailure: " + error);
                                            feedbackCallback.setHelpfulViewVisible(false);
                                            mainDialog.dismiss();
                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                            Logger.logDebug(TAG, "onSuccess: " + response);
                                            feedbackCallback.setHelpfulViewVisible(true);
                                            mainDialog.dismiss();
                                        }
                                    });

                }
            });
        }
        mainDialog.setContentView(dialogView);
        mainDialog.setOnShowListener(this::onFeedbackDialogShow);
        mainDialog.setOnDismissListener(this::onFeedbackDialogDismiss);
        mainDialog.show();
    }

    /**
     * Main share sheet. An image share needs a non-empty `imageContents` and any other share needs
     * a non-empty `shareUrl`; otherwise it returns after closing earlier sheets.
     */
    public void showShareDialog() {
        dismissAllDialogs();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isImageShare) {
            if (ListUtils.isEmpty(imageContents)) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            }
        }
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
        mainDialog = new ShareBottomDialog(activity);
        mainDialog.setListener(keyboardListener);
        // Three layout families are chosen in order — image, web link, plain text — each with a
        // landscape variant picked by `isLandscape`.
        if (isImageShare) {
            dialogView = activity.getLayoutInflater().inflate(isLandscape ?
                    R.layout.dialog_share_image_mocha_land : R.layout.dialog_share_image_mocha, null, false);
        } else if (isNetworkUrl) {
            dialogView = activity.getLayoutInflater().inflate(isLandscape ?
                    R.layout.dialog_share_content_land : R.layout.dialog_share_content, null, false);
        } else {
            dialogView = activity.getLayoutInflater().inflate(isLandscape ?
                    R.layout.dialog_share_text_land : R.layout.dialog_share_text, null, false);
        }
        // The toolbar is kept so `setupBottomSheet` can hide it while the sheet sits at half
        // height and show it on the first full expansion.
        toolbarView = dialogView.findViewById(R.id.layout_toolbar);
        titleView = dialogView.findViewById(R.id.tv_title);
        if (titleView != null && ListUtils.isNotEmptyString(shareTitleText)) {
            titleView.setText(shareTitleText);
        }
        View buttonClose = dialogView.findViewById(R.id.button_close);
        View buttonNewGroup = dialogView.findViewById(R.id.button_new_group);
        View buttonPostOnSocial = dialogView.findViewById(R.id.button_post_on_social);
        View buttonCopyLink = dialogView.findViewById(R.id.button_copy_link);
        View buttonShareFacebook = dialogView.findViewById(R.id.button_share_facebook);
        View buttonShareOtherApp = dialogView.findViewById(R.id.button_share_with_other_app);
        searchView = dialogView.findViewById(R.id.search_view);
        loadingView = dialogView.findViewById(R.id.loading);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);

        if (buttonNewGroup != null) {
            buttonNewGroup.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    forwardToNewGroup();
                }
            });
        }

        if (buttonPostOnSocial != null) {
            buttonPostOnSocial.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (isImageShare) {
                        showPostImageDialog();
                    } else {
                        showPostOnSocialDialog();
                    }
                }
            });
        }

        if (buttonCopyLink != null) {
            buttonCopyLink.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Copies `shareUrl` and shows the link toast for web links or the plain copy
                    // toast otherwise. The sheet closes whether or not the activity is present.
                    if (activity != null) {
                        TextHelper.copyToClipboard(activity, shareUrl);
                        int resId = isNetworkUrl ? R.string.copy_link_successfully : R.string.copy_to_clipboard;
                        activity.showToastResAsync(resId);
                        trackCopyLinkClick();
                    }
                    dismissAllDialogs();
                }
            });
        }

        // The text shared to Facebook and other apps is shareUrl formatted into the share text.
        String content = String.format(activity.getResources().getString(R.string.content_share_app_other), shareUrl);

        if (buttonShareFacebook != null) {
            buttonShareFacebook.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackFacebookClick();
                    // Images go through `FacebookImagesTask`, and the sheet closes only after the
                    // image paths arrive. Text shares the wrapped `content` and closes at once.
                    if (isImageShare) {
                        shareImagesExternally();
                    } else {
                        ShareUtils.shareToFacebook(activity, content, shareType);
                        dismissAllDialogs();
                    }
                }
            });
        }

        if (buttonShareOtherApp != null) {
            buttonShareOtherApp.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackOtherAppClick();
                    if (isImageShare) {
                        // Images are turned into URIs in the background before sharing. Text goes
                        // straight to the chooser with the wrapped `content`.
                        shareImagesViaIntent();
                    } else {
                        ShareUtils.shareText(activity, content, shareAppTitle);
                        dismissAllDialogs();
                    }
                }
            });
        }

        if (buttonClose != null) {
            buttonClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackCloseClick();
                    dismissAllDialogs();
                }
            });
        }

        searchView.setHint(R.string.hint_search_share_content);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnEditorActionListener(this::onShareSearchEditorAction);
        searchView.addTextChangedListener(new TextWatcher() {
            private String oldKeySearch;
            private Runnable searchRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose(TAG, "runnableSearch run doSearch");
                    searchContacts(searchKeyword);
                }
            };

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logVerbose(TAG, "afterTextChanged keySearch= '" + searchKeyword + "'" + ", oldKeySearch= '" + oldKeySearch + "'");
                // remove run do search khi dang search
                if (handler != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                if (TextUtils.isEmpty(searchKeyword)) {
                    cancelSearchTask();
                    if (filteredContacts != null) {
                        filteredContacts.clear();
                        if (ListUtils.isNotEmpty(allContacts)) {
                            filteredContacts.addAll(allContacts);
                        }
                    }
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else if (!searchKeyword.equals(oldKeySearch)) {
                    Logger.logVerbose(TAG, "handlerSharing.postDelayed runnableSearch");
                    if (handler != null) {
                        handler.postDelayed(searchRunnable, 300);
                    }
                }
                oldKeySearch = searchKeyword;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // khi text thay đổi thì search lại
                if (TextUtils.isEmpty(s)) {
                    searchKeyword = "";
                } else {
                    searchKeyword = s.toString().trim();
                }
            }
        });
        // Only this sheet tracks search focus, which is what lets the keyboard listener expand a
        // half-height sheet.
        searchView.setOnFocusChangeListener(this::onFocusChange);
        setupDialogRoot(dialogView);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, listAdapter, false);
        recyclerView.setNestedScrollingEnabled(true);
        mainDialog.setContentView(dialogView);
        mainDialog.setOnDismissListener(this::onShareContentDialogDismiss);
        mainDialog.setOnShowListener(this::onShareContentDialogShow);
        mainDialog.show();
        loadContactsForDialog();
        // News items also log a screen event with their source and tab after the sheet opens.
        if (shareData instanceof NewsItem2) {
            NewsItem2 newsItem2 = (NewsItem2) shareData;
            Map<String, String> map = new HashMap<>();
            map.put("article_source", newsItem2.getSource());
            map.put("article_tab", newsItem2.getTab());
            ControllerUtil.trackScreen(ApplicationController.getInstance(), "melvarex_article_share", map);
        }
    }

    /**
     * Shows the loading view when a background task reports it is starting.
     */
    @Override
    public void onPrepare() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the visible rows with the search result in place; the tag argument is not used.
     */
    @Override
    public void onSearchResults(String tag, ArrayList contacts) {
        if (activity == null) {
            return;
        }
        if (filteredContacts != null) {
            filteredContacts.clear();
            filteredContacts.addAll(contacts);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Advances a contact's send state by its current type. Type 1 queues an undoable send, type 4
     * retries at once, and types 2 and 5 open the chat with that contact; any other type is
     * ignored.
     */
    @Override
    public void onClickAction(ContactProvisional contact, int position) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (contact.getType()) {
            // The contact moves to 2 and is recorded in `pendingShares`, so its row shows the
            // pending state. The send itself happens only when the undo snackbar is dismissed or
            // the sheet closes.
            case 1:
                contact.setType(2);
                pendingShares.put(contact.getProvisionalKey(), contact);
                refreshShareItemStates();
                showUndoSnack(contact);
                // A first pick on a half-height sheet expands it to full height.
                if (!isSheetExpanded && mainDialog != null) {
                    BottomSheetBehavior behavior = mainDialog.getBehavior();
                    if (behavior != null) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                break;
            // A retry sends immediately, with no undo step, and is tracked under the share source.
            case 4:
                sendShare(contact);
                if (shareSource == 1) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                            getStringRes(R.string.ga_share_content_click_retry), "");
                } else if (shareSource == 2) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                            getStringRes(R.string.ga_share_content_click_retry), "");
                } else if (shareSource == 3) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                            getStringRes(R.string.ga_share_content_click_retry), "");
                } else if (shareSource == 4) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                            getStringRes(R.string.ga_share_content_click_retry), "");
                } else if (shareSource == 5) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                            getStringRes(R.string.ga_share_content_click_retry), "");
                }
                break;
            // Opening the chat closes the sheet. For a type 2 contact, the dismiss handler then
            // sends the pending share through `retryPendingShares` before the chat is used.
            case 2:
            case 5:
                // A thread opens directly. A `Contact` opens its thread by number, or its contact
                // details when no thread exists. A string is treated as a number and opens only an
                // existing thread.
                if (contact.getContact() instanceof ChatThread) {
                    AppNavigator.openThread(activity, (ChatThread) contact.getContact());
                } else if (contact.getContact() instanceof Contact) {
                    ThreadBusiness messageBusiness = ApplicationController.getInstance().getMessageBusiness();
                    ChatThread thread = messageBusiness.getThreadByNumber(((Contact) contact.getContact()).getNumber());
                    if (thread == null) {
                        AppNavigator.openContactDetail(activity, (Contact) contact.getContact());
                    } else {
                        AppNavigator.openThread(activity, thread);
                    }
                } else if (contact.getContact() instanceof String) {
                    ThreadBusiness messageBusiness = ApplicationController.getInstance().getMessageBusiness();
                    ChatThread thread = messageBusiness.getThreadByNumber((String) contact.getContact());
                    if (thread != null) {
                        AppNavigator.openThread(activity, thread);
                    }
                }
                if (shareSource == 1) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                            getStringRes(R.string.ga_share_content_click_open_chat), "");
                } else if (shareSource == 2) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                            getStringRes(R.string.ga_share_content_click_open_chat), "");
                } else if (shareSource == 3) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                            getStringRes(R.string.ga_share_content_click_open_chat), "");
                } else if (shareSource == 4) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                            getStringRes(R.string.ga_share_content_click_open_chat), "");
                } else if (shareSource == 5) {
                    activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                            getStringRes(R.string.ga_share_content_click_open_chat), "");
                }
                dismissAllDialogs();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the loaded list and shows all of it. Any search text typed before the load finished
     * is not applied to the new list.
     */
    @Override
    public void onContactsLoaded(ArrayList<ContactProvisional> results) {
        if (loadingView != null && mainDialog != null && mainDialog.isShowing()) {
            loadingView.setVisibility(View.GONE);
        }
        // `allContacts` takes the callback's list itself, while `filteredContacts` receives a copy
        // of its entries so the adapter keeps its own list.
        allContacts = results;
        if (filteredContacts != null) {
            filteredContacts.clear();
            filteredContacts.addAll(allContacts);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchCleared() {
    }

    /**
     * Opens the contact chooser to create a group and forward the content there. Closing the sheet
     * first also sends any contacts still waiting on undo.
     */
    private void forwardToNewGroup() {
        dismissAllDialogs();
        if (app == null || activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 21);
        bundle.putInt("thread_id", -1);
        bundle.putBoolean("auto_forward", true);

        ArrayList<Object> listForward = new ArrayList<>();

        // The content source is chosen in priority order: the messages list, then a single chat
        // message, then the image list, then `shareUrl` as a new text message.
        if (ListUtils.isNotEmpty(messages)) {
            listForward.addAll(messages);
        } else if (shareData instanceof ChatMessage) {
            ChatMessage msg = (ChatMessage) shareData;
            // A forwarded watch-video or music-invite message is rewritten into a text carrying
            // `shareUrl`, then marked as sent with status 1. These changes are made on the
            // caller's message object.
            if (msg.isForwardingMessage()) {
                if (MessageEnums.MessageType.watch_video == contentType
                        || MessageEnums.MessageType.inviteShareMusic == contentType) {
                    msg.setContent(shareUrl);
                    msg.setMessageType(MessageEnums.MessageType.text);
                }
                msg.setDirection(MessageEnums.MessageDirection.send);
                msg.setStatus(1);
            }
            listForward.add(msg);
        } else if (isImageShare) {
            // Each non-null image becomes an image message. Absolute http/https links are kept as
            // they are; any other link gets a leading `/`, so `img/a.jpg` becomes `/img/a.jpg`.
            for (FeedContent.ImageContent imageContent : imageContents) {
                if (imageContent == null) {
                    continue;
                }
                ChatMessage imageMsg = new ChatMessage();
                imageMsg.setForwardingMessage(true);
                imageMsg.setMessageType(MessageEnums.MessageType.image);
                // These fixed values for mode and forward type match the ones sendShare uses for
                // image forwards. As in sendShare, only links that are not absolute get a leading
                // slash.
                imageMsg.setChatMode(1);
                imageMsg.setFileType("image");
                if (imageContent.getImgUrl() != null && (imageContent.getImgUrl().startsWith("http://") || imageContent.getImgUrl().startsWith("https://"))) {
                    imageMsg.setDirectLinkMedia(imageContent.getImgUrl());
                } else {
                    imageMsg.setDirectLinkMedia("/" + imageContent.getImgUrl());
                }
                imageMsg.setFileId(imageContent.getIdImage());
                imageMsg.setRatio(String.valueOf(imageContent.getRatioImage()));
                imageMsg.setForwardType(5);
                listForward.add(imageMsg);
            }
        } else {
            // Plain text and links are forwarded as a new text message with forward type 6, while
            // images use forward type 5.
            ChatMessage textMsg = new ChatMessage();
            textMsg.setContent(shareUrl);
            textMsg.setMessageType(MessageEnums.MessageType.text);
            textMsg.setForwardType(6);
            listForward.add(textMsg);
        }
        bundle.putSerializable("list_reeng_message", listForward);
        intent.putExtras(bundle);
        // Request code 21 matches the `action_type` put in the bundle above.
        activity.startActivityForResultWith(intent, 21, true);
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                    getStringRes(R.string.ga_share_content_click_create_group), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                    getStringRes(R.string.ga_share_content_click_create_group), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                    getStringRes(R.string.ga_share_content_click_create_group), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                    getStringRes(R.string.ga_share_content_click_create_group), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                    getStringRes(R.string.ga_share_content_click_create_group), "");
        }
    }

    /**
     * Sets the start height of a sheet. Landscape uses the smaller side, a root sheet the larger
     * side expanded, and a non-root sheet half the larger side collapsed. In a 1080x2200 portrait
     * window that is 2200 expanded, or 1100 collapsed with the toolbar hidden.
     */
    private void setupBottomSheet(final ShareBottomDialog dialog, boolean isRootDialog) {
        isSheetExpanded = false;
        final BottomSheetBehavior behavior = dialog.getBehavior();
        if (behavior != null) {
            // Landscape wins over the root flag, so even the main share sheet opens expanded at
            // the smaller side, for example 1080 in a 2200x1080 window.
            if (isLandscape) {
                behavior.setPeekHeight(Math.min(minPeekHeight, maxPeekHeight));
                isSheetExpanded = true;
            } else if (isRootDialog) {
                behavior.setPeekHeight(Math.max(minPeekHeight, maxPeekHeight));
                isSheetExpanded = true;
            } else {
                behavior.setPeekHeight(Math.max(minPeekHeight, maxPeekHeight) / 2);
                isSheetExpanded = false;
            }

            // Listens for state changes on the same behavior that was just sized. The flags and
            // toolbar it updates are shared with the keyboard listener.
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    Logger.logDebug(TAG, "bottomSheetBehavior onStateChanged newState: " + newState);
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            // On the first expansion from half height, it hides the keyboard,
                            // shows the toolbar and raises the peek to full height. A later
                            // collapse then stops at full height instead of half.
                            if (!isSheetExpanded) {
                                hideKeyboard();
                                if (toolbarView != null) {
                                    toolbarView.setVisibility(View.VISIBLE);
                                    toolbarView = null;
                                }
                                if (behavior != null) {
                                    behavior.setPeekHeight(Math.max(minPeekHeight, maxPeekHeight));
                                }
                                isSheetExpanded = true;
                            }
                            break;
                        // Dragging the sheet away closes both the contact sheet and the post
                        // sheet.
                        case BottomSheetBehavior.STATE_HIDDEN:
                            dismissAllDialogs();
                            dismissPostDialog();
                            break;
                        // The toolbar is hidden only while it is still held; once it has been
                        // shown and released, it stays visible.
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            if (toolbarView != null) {
                                toolbarView.setVisibility(View.GONE);
                            }
                            break;
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
            // Applies the starting state chosen above after the callback is attached.
            if (isSheetExpanded) {
                if (toolbarView != null) {
                    toolbarView.setVisibility(View.VISIBLE);
                    toolbarView = null;
                }
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Returns false so the touch still reaches the view's normal handling after the keyboard is
     * hidden.
     */
    private boolean onTouchHideKeyboard(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    /**
     * Copies the state stored in `pendingShares` onto matching rows by provisional key. It does
     * this in both lists, because search results may be different objects from the loaded ones.
     */
    private void refreshShareItemStates() {
        if (pendingShares == null) {
            return;
        }

        if (ListUtils.isNotEmpty(allContacts)) {
            // `allContacts` is updated too, so clearing the search box shows the current states.
            for (ContactProvisional c : allContacts) {
                ContactProvisional temp = pendingShares.get(c.getProvisionalKey());
                if (temp != null) {
                    c.setType(temp.getType());
                }
            }
        }

        if (ListUtils.isNotEmpty(filteredContacts)) {
            // Every visible row is notified, whether or not it changed; 40 rows mean 40 item
            // updates.
            for (int i = 0; i < filteredContacts.size(); i++) {
                ContactProvisional c = filteredContacts.get(i);
                ContactProvisional temp = pendingShares.get(c.getProvisionalKey());
                if (temp != null) {
                    c.setType(temp.getType());
                }
                if (listAdapter != null) {
                    listAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Shows a 7 second undo bar for one picked contact. When it goes away without undo, the
     * contact is sent.
     */
    private void showUndoSnack(final ContactProvisional contact) {
        // Dismissing the previous bar runs its listener, so picking a second contact commits the
        // first one right away.
        if (snackBar != null && snackBar.isShown()) {
            snackBar.dismiss();
        }
        final CustomSnackBar bar = CustomSnackBar.make(dialogView);
        bar.setDuration(7 * 1000);
        bar.setTitle(R.string.msg_sent_content);
        bar.setAction(R.string.btn_share_content_state_undo, b -> onUndoShare(bar, contact, b));
        bar.setNotifyListener(true);
        bar.setListener(new CustomSnackBar.VisibilityListener() {
            @Override
            public void onShow() {
                Logger.logDebug(TAG, "onShowSnack");
            }

            // Sends only if the contact is still in state 2. Undo turns notification off first,
            // and a send from `retryPendingShares` has already moved the state to 5, so neither
            // path sends twice.
            @Override
            public void onDismiss() {
                Logger.logDebug(TAG, "onDismissSnack");
                try {
                    ContactProvisional temp = pendingShares.get(contact.getProvisionalKey());
                    if (temp != null && temp.getType() == 2) {
                        pendingShares.remove(contact.getProvisionalKey());
                        sendShare(contact);
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e);
                }
            }
        });
        bar.setPosition(SnackBarPosition.BOTTOM);
        snackBar = bar;
        bar.show();
    }

    /**
     * Done only hides the keyboard; returning false lets the default editor action continue.
     */
    private boolean onShareSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Runs a search over `allContacts` on the thread pool, with results delivered to
     * `onSearchResults`. Anonymous accounts get no search and the list is left as it is.
     */
    private void searchContacts(String keySearch) {
        cancelSearchTask();
        if (app.getAccountBusiness().isAnonymousLogin()) {
            return;
        }
        searchTask = new SearchContactsTask(app);
        searchTask.setPartialMatchComparator(thirdComparator);
        searchTask.setExactMatchComparator(fourthComparator);
        searchTask.setKeyPartComparator(secondComparator);
        searchTask.setWordComparator(firstComparator);
        searchTask.setListener(this);
        // The search works on the loaded list, so a keyword typed before the load completes
        // searches whatever `allContacts` holds at that moment.
        searchTask.setContacts(allContacts);
        //noinspection unchecked
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{keySearch});
    }

    /**
     * The listener is detached before cancelling, so a result that finishes late cannot overwrite
     * the list.
     */
    private void cancelSearchTask() {
        if (searchTask != null) {
            searchTask.setListener(null);
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    private void initComparators() {
        firstComparator = ContactComparators.wordComparator();
        secondComparator = ContactComparators.keyPartComparator();
        thirdComparator = ContactComparators.partialMatchComparator();
        fourthComparator = ContactComparators.exactMatchComparator();
    }

    /**
     * Stops both background tasks and hides the keyboard before closing the contact sheet. The
     * post sheet is closed separately by `dismissPostDialog`.
     */
    private void dismissAllDialogs() {
        cancelLoadTask();
        cancelSearchTask();
        hideKeyboard();
        if (mainDialog != null) {
            mainDialog.dismiss();
        }
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.setListener(null);
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Sends the content to one contact's chat and records the outcome in `pendingShares`. The
     * state is set to 5 before sending and to 4 with an error toast when nothing was sent.
     */
    private void sendShare(ContactProvisional contact) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (contact == null) {
            return;
        }

        // Marking the contact sent first means a snackbar dismissal arriving during the send sees
        // state 5 and does not send again.
        contact.setType(5);
        pendingShares.put(contact.getProvisionalKey(), contact);
        refreshShareItemStates();
        ApplicationController app = ApplicationController.getInstance();

        ThreadBusiness messageBusiness = app.getMessageBusiness();
        ChatThread thread = null;
        // A contact with no existing thread leaves `thread` null, so `success` stays false and the
        // contact ends in the retry state.
        if (contact.getContact() instanceof ChatThread) {
            thread = (ChatThread) contact.getContact();
        } else if (contact.getContact() instanceof Contact) {
            thread = messageBusiness.getThreadByNumber(((Contact) contact.getContact()).getNumber());
        } else if (contact.getContact() instanceof String) {
            thread = messageBusiness.getThreadByNumber((String) contact.getContact());
        }

        boolean success = false;

        if (thread != null) {
            if (ListUtils.isNotEmpty(messages)) {
                for (ChatMessage message : messages) {
                    // File messages go out through `sendFileMessage`, whose result is not checked.
                    // Success is assumed when the path, name and derived file type are all
                    // non-empty.
                    if (message.getMessageType() == MessageEnums.MessageType.file) {
                        String path = message.getFilePath();
                        String fileName = message.getFileName();
                        String fileType = MessageEnums.FileType.fromExtension(com.jalrolix.mocha.helper.FileUtils2.getExtension(path)).toString();
                        messageBusiness.sendFileMessage(activity, thread, path, fileType, fileName);
                        // One successful message among several is enough to count the whole share
                        // as sent.
                        if (ListUtils.isNotEmptyString(path) && ListUtils.isNotEmptyString(fileName) && ListUtils.isNotEmptyString(fileType)) {
                            success = true;
                        }
                    } else {
                        if (messageBusiness.sendMessage(activity, thread, message, null)) {
                            success = true;
                        }
                    }
                }
            } else if (shareData instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) shareData;
                // The same watch-video and music-invite rewrite as in `forwardToNewGroup`, applied
                // to the caller's message before sending.
                if (MessageEnums.MessageType.watch_video == contentType
                        || MessageEnums.MessageType.inviteShareMusic == contentType) {
                    message.setContent(shareUrl);
                    message.setMessageType(MessageEnums.MessageType.text);
                }
                // A forwarding message is forwarded as it is. A non-forwarding image has its
                // direct link cleared before it is sent as a new message.
                if (message.isForwardingMessage()) {
                    success = messageBusiness.forwardMessage(activity, thread, message, null);
                } else {
                    if (MessageEnums.MessageType.image == contentType) {
                        message.setDirectLinkMedia("");
                    }
                    success = messageBusiness.sendMessage(activity, thread, message, null);
                }
            } else if (isImageShare) {
                // Builds the same image messages as `forwardToNewGroup` and forwards each one; a
                // single success marks the contact sent.
                for (FeedContent.ImageContent imageContent : imageContents) {
                    ChatMessage imageMsg = new ChatMessage();
                    imageMsg.setForwardingMessage(true);
                    imageMsg.setMessageType(MessageEnums.MessageType.image);
                    imageMsg.setChatMode(1);
                    imageMsg.setFileType("image");
                    if (imageContent.getImgUrl() != null && (imageContent.getImgUrl().startsWith("http://") || imageContent.getImgUrl().startsWith("https://"))) {
                        imageMsg.setDirectLinkMedia(imageContent.getImgUrl());
                    } else {
                        imageMsg.setDirectLinkMedia("/" + imageContent.getImgUrl());
                    }
                    imageMsg.setFileId(imageContent.getIdImage());
                    imageMsg.setRatio(String.valueOf(imageContent.getRatioImage()));
                    imageMsg.setForwardType(5);
                    if (messageBusiness.forwardMessage(activity, thread, imageMsg, null)) {
                        success = true;
                    }
                }
            } else {
                // Every other share goes out as one plain text message containing `shareUrl`.
                success = messageBusiness.sendTextMessage(activity, thread, shareUrl, null, null, false);
            }
        }

        // On failure the contact becomes type 4, and its row then offers retry through
        // `onClickAction`.
        if (!success) {
            activity.showToastResAsync(R.string.msg_share_content_error);
            contact.setType(4);
            pendingShares.put(contact.getProvisionalKey(), contact);
            refreshShareItemStates();
        }
    }

    /**
     * Runs on every contact-sheet dismissal and sends each contact still in state 2, meaning it
     * was picked and not undone.
     */
    private void retryPendingShares() {

        if (pendingShares != null) {
            // The keys are copied first because `sendShare` puts entries back into the map during
            // the loop, and changing a `HashMap` while iterating its key set throws.
            CopyOnWriteArraySet<String> pendingContacts = new CopyOnWriteArraySet<>(pendingShares.keySet());
            for (String key : pendingContacts) {
                try {
                    ContactProvisional temp = pendingShares.get(key);
                    if (temp == null) {
                        continue;
                    }
                    // States 1, 4 and 5 are left alone, so undone, failed and already-sent
                    // contacts are not sent again.
                    if (temp.getType() == 2) {
                        pendingShares.remove(key);
                        sendShare(temp);
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Resolves the images to local paths in the background and shares them to Facebook. A loading
     * dialog covers the wait, and an empty result shows an error while the sheet stays open.
     */
    private void shareImagesExternally() {

        if (app != null && activity != null && !activity.isFinishing()) {
            if (ListUtils.isEmpty(imageContents)) {
                return;
            }

            // The task receives the same image list that the sheet shows.
            FacebookImagesTask task = new FacebookImagesTask(app, imageContents);
            task.setListener(new ShareImageCallback() {
                @Override
                public void onImagesDelivered(ArrayList<String> paths) {

                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    activity.dismissLoadingDialog();

                    // An empty or null path list counts as failure; the sheet closes only after a
                    // successful hand-off.
                    if (ListUtils.isEmpty(paths)) {
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                        return;
                    }
                    ShareUtils.shareListToFacebook(activity, paths);
                    dismissAllDialogs();
                }

                @Override
                public void onLoadStart() {
                    if (activity != null) {
                        activity.showLoadingRes("", R.string.processing);
                    }
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {

                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Same flow as `shareImagesExternally`, but it builds content URIs and opens the system
     * chooser with `shareAppTitle`.
     */
    private void shareImagesViaIntent() {

        if (app != null && activity != null && !activity.isFinishing()) {
            if (ListUtils.isEmpty(imageContents)) {
                return;
            }

            // The loading dialog shown in `onPrepare` is dismissed in `onUrisLoaded`.
            ShareUrisTask task = new ShareUrisTask(app, imageContents);
            task.setListener(new ShareUriCallback() {
                @Override
                public void onUrisLoaded(ArrayList<Uri> uris) {

                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    activity.dismissLoadingDialog();

                    if (ListUtils.isEmpty(uris)) {
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                        return;
                    }
                    ShareUtils.shareMultipleImages(activity, uris, shareAppTitle);
                    dismissAllDialogs();
                }

                @Override
                public void onPrepare() {
                    if (activity != null) {
                        activity.showLoadingRes("", R.string.processing);
                    }
                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Upload result for the social post. Each entry is a JSON string with `desc`, `link`, `thumb`
     * and `ratio`, and the entries replace the images of `feedContent`. If no image survives, or
     * `feedContent` is null, it re-enables the button and shows an error.
     */
    @Override
    public void onSocialUploadSucceeded(final ArrayList<String> paths) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Clearing first means the feed carries only uploaded images, never the local entries
        // copied in by `showPostImageDialog`.
        if (ListUtils.isNotEmpty(paths) && feedContent != null) {
            feedContent.getListImage().clear();
            for (int i = 0; i < paths.size(); i++) {
                try {
                    // An entry that is not valid JSON or has no numeric `ratio` throws and is
                    // skipped; with three entries and one bad ratio, two images are posted.
                    JSONObject jsonObject = new JSONObject(paths.get(i));
                    String description = jsonObject.optString("desc");
                    String urlImage = jsonObject.optString("link");
                    String linkImage = jsonObject.optString("thumb");
                    // The thumbnail falls back to the full image link when `thumb` is missing or
                    // empty.
                    if (TextUtils.isEmpty(linkImage)) {
                        linkImage = urlImage;
                    }
                    // Going through `BigDecimal` turns the JSON double into the float the image
                    // model takes.
                    float ratio = BigDecimal.valueOf(jsonObject.getDouble("ratio")).floatValue();
                    feedContent.addImageContent(description, urlImage, linkImage, ratio);
                } catch (Exception e) {
                    Logger.logError(TAG, e);
                }
            }
            // Posting starts only when at least one image parsed; the loading dialog then stays up
            // until the feed call returns.
            if (ListUtils.isNotEmpty(feedContent.getListImage())) {
                postStatusOnSocial();
                return;
            }
        }
        if (postButton != null) {
            postButton.setEnabled(true);
        }
        activity.showToastResAsync(R.string.e601_error_but_undefined);
        activity.dismissLoadingDialog();
    }

    /**
     * Any upload failure re-enables the post button and shows the generic error; the status code
     * and response are not examined.
     */
    @Override
    public void onSocialUploadFailed(int statusCode, String responseString, ArrayList<String> paths) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (postButton != null) {
            postButton.setEnabled(true);
        }
        activity.showToastResAsync(R.string.e601_error_but_undefined);
        activity.dismissLoadingDialog();
    }

    /**
     * Done only hides the keyboard; returning false keeps the default editor action.
     */
    private boolean onShareEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Post sheet for text or a link. Closing the contact sheet first also sends any contacts still
     * waiting on undo.
     */
    private void showPostOnSocialDialog() {
        // Both sheets are closed so only one bottom sheet is open at a time.
        dismissAllDialogs();
        dismissPostDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
        postDialog = new ShareBottomDialog(activity);
        postDialog.setListener(keyboardListener);
        // `dialogView`, `toolbarView`, `titleView` and `loadingView` now point to this post sheet,
        // so later snackbars and loading changes act on it rather than on the contact sheet.
        dialogView = activity.getLayoutInflater().inflate(isLandscape ?
                R.layout.dialog_share_content_on_social_land : R.layout.dialog_share_content_on_social, null, false);
        toolbarView = dialogView.findViewById(R.id.layout_toolbar);
        titleView = dialogView.findViewById(R.id.tv_title);
        View buttonClose = dialogView.findViewById(R.id.button_close);
        postButton = dialogView.findViewById(R.id.button_post);
        loadingView = dialogView.findViewById(R.id.loading);
        previewLayout = dialogView.findViewById(R.id.layout_preview_content);
        titleContentView = dialogView.findViewById(R.id.tv_title_content);
        coverImage = dialogView.findViewById(R.id.iv_cover_content);
        statusEditor = dialogView.findViewById(R.id.edit_status);
        EllipsisTextView textProfile = dialogView.findViewById(R.id.tv_profile_name);
        TextView textAvatar = dialogView.findViewById(R.id.tv_contact_avatar);
        ImageView imgProfileAvatar = dialogView.findViewById(R.id.iv_profile_avatar);

        // A logged-in account shows its name and avatar. An anonymous or missing account shows the
        // default icon with an empty name.
        String name = "";
        if (imgProfileAvatar != null) {
            UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
            if (userInfo != null && !app.getAccountBusiness().isAnonymousLogin()) {
                name = userInfo.getName();
                if (TextUtils.isEmpty(userInfo.getAvatarPath())) {
                    imgProfileAvatar.setVisibility(View.VISIBLE);
                    if (textAvatar != null) {
                        textAvatar.setVisibility(View.GONE);
                    }
                    ImageBusiness.displayResource(imgProfileAvatar, R.drawable.ic_user_v5);
                } else {
                    app.getGroupFacade().setMenuAvatar(imgProfileAvatar, textAvatar, null, userInfo, null);
                }
            } else {
                imgProfileAvatar.setVisibility(View.VISIBLE);
                if (textAvatar != null) {
                    textAvatar.setVisibility(View.GONE);
                }
                ImageBusiness.displayResource(imgProfileAvatar, R.drawable.ic_user_v5);
            }
        }
        if (textProfile != null) {
            textProfile.setText(name);
        }
        if (postButton != null) {
            postButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onPostClick();
                }
            });
        }

        if (buttonClose != null) {
            buttonClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackPostOnSocialClose();
                    dismissPostDialog();
                }
            });
        }
        postDialog.setContentView(dialogView);
        postDialog.setOnShowListener(this::onPostDialogShow);
        postDialog.setOnDismissListener(this::onPostDialogDismiss);
        postDialog.show();
        // A web link fetches its preview metadata; any other text goes into the editor through
        // `Html.fromHtml`, so HTML markup in it is rendered rather than shown.
        if (isNetworkUrl) {
            loadLinkMetaData(shareUrl);
        } else {
            statusEditor.setText(Html.fromHtml(shareUrl));
        }
    }

    /**
     * A post sheet always opens expanded at full height, then opens the keyboard on the status
     * editor 300 ms later if the sheet is still showing.
     */
    private void onPostDialogShow(DialogInterface dialog) {
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
        setupBottomSheet(postDialog, true);
        if (postDialog != null && postDialog.isShowing()) {
            if (handler != null) {
                // The delay lets the sheet finish appearing before the keyboard is requested.
                handler.postDelayed(this::showSearchKeyboard, 300);
            }
        }
        trackSocialPostDisplay();
    }

    /**
     * Only re-queues the idle runnable; a post sheet keeps no pending contact sends.
     */
    private void onPostDialogDismiss(DialogInterface dialog) {
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 250);
        }
    }

    /**
     * Opens the keyboard on the status editor of the post sheet.
     */
    private void showSearchKeyboard() {
        KeyboardUtils2.showKeyboard(activity, statusEditor);
    }

    /**
     * Hides the keyboard before closing, so closing the post sheet never leaves the keyboard open.
     */
    private void dismissPostDialog() {
        hideKeyboard();
        if (postDialog != null) {
            postDialog.dismiss();
        }
    }

    /**
     * Done only hides the keyboard and lets the default editor action continue.
     */
    private boolean onMessagesEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Post sheet for images. It builds a new `social_image` feed item holding the current images
     * and shows them in a horizontal list above the status editor.
     */
    private void showPostImageDialog() {
        dismissAllDialogs();
        dismissPostDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
        // A new item is built for each opening, so a draft from an earlier post sheet never
        // carries over.
        feedContent = new FeedContent();
        feedContent.setItemType("social");
        feedContent.setItemSubType("social_image");
        if (ListUtils.isNotEmpty(imageContents)) {
            feedContent.getListImage().clear();
            feedContent.getListImage().addAll(imageContents);
        }

        postDialog = new ShareBottomDialog(activity);
        postDialog.setListener(keyboardListener);
        dialogView = activity.getLayoutInflater().inflate(isLandscape ?
                R.layout.dialog_share_image_on_social_land : R.layout.dialog_share_image_on_social, null, false);
        toolbarView = dialogView.findViewById(R.id.layout_toolbar);
        titleView = dialogView.findViewById(R.id.tv_title);
        View buttonClose = dialogView.findViewById(R.id.button_close);
        postButton = dialogView.findViewById(R.id.button_post);
        loadingView = dialogView.findViewById(R.id.loading);
        statusEditor = dialogView.findViewById(R.id.edit_status);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        EllipsisTextView textProfile = dialogView.findViewById(R.id.tv_profile_name);
        TextView textAvatar = dialogView.findViewById(R.id.tv_contact_avatar);
        ImageView imgProfileAvatar = dialogView.findViewById(R.id.iv_profile_avatar);

        // The adapter shows the feed's own image list, so it displays exactly what will be posted.
        ShareImageAdapter listPostImageAdapter = new ShareImageAdapter(activity);
        listPostImageAdapter.setItems(feedContent.getListImage());
        BaseRecyclerAdapter.setupHorizontalListDefault(activity, recyclerView, null, listPostImageAdapter, false);

        String name = "";
        if (imgProfileAvatar != null) {
            UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
            if (userInfo != null && !app.getAccountBusiness().isAnonymousLogin()) {
                name = userInfo.getName();
                if (TextUtils.isEmpty(userInfo.getAvatarPath())) {
                    imgProfileAvatar.setVisibility(View.VISIBLE);
                    if (textAvatar != null) {
                        textAvatar.setVisibility(View.GONE);
                    }
                    ImageBusiness.displayResource(imgProfileAvatar, R.drawable.ic_user_v5);
                } else {
                    app.getGroupFacade().setMenuAvatar(imgProfileAvatar, textAvatar, null, userInfo, null);
                }
            } else {
                imgProfileAvatar.setVisibility(View.VISIBLE);
                if (textAvatar != null) {
                    textAvatar.setVisibility(View.GONE);
                }
                ImageBusiness.displayResource(imgProfileAvatar, R.drawable.ic_user_v5);
            }
        }
        if (textProfile != null) {
            textProfile.setText(name);
        }
        if (postButton != null) {
            postButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The post button hands `shareUrl` to `submitShare`, which needs it non-empty
                    // even when the images decide what is uploaded.
                    submitShare(shareUrl);
                }
            });
        }

        if (buttonClose != null) {
            buttonClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    trackPostOnSocialClose();
                    dismissPostDialog();
                }
            });
        }
        postDialog.setContentView(dialogView);
        postDialog.setOnShowListener(this::onPostImageDialogShow);
        postDialog.setOnDismissListener(this::onPostImageDialogDismiss);
        postDialog.show();
    }

    /**
     * Same opening steps as the text post sheet: full height, then the keyboard 300 ms later.
     */
    private void onPostImageDialogShow(DialogInterface dialog) {
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
        setupBottomSheet(postDialog, true);
        if (postDialog != null && postDialog.isShowing()) {
            if (handler != null) {
                handler.postDelayed(this::showStatusKeyboard, 300);
            }
        }
        trackSocialPostDisplay();
    }

    /**
     * Opens the keyboard on the image post sheet's status editor.
     */
    private void showStatusKeyboard() {
        KeyboardUtils2.showKeyboardForView(activity, statusEditor);
    }

    /**
     * Only re-queues the idle runnable after the image post sheet closes.
     */
    private void onPostImageDialogDismiss(DialogInterface dialog) {
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 250);
        }
    }

    /**
     * Posts `feedContent` to the social feed with the editor's text and tagged users. It needs a
     * connection, and the button stays disabled until the request answers.
     */
    private void postStatusOnSocial() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideKeyboard();
        // Offline, it shows a toast and dismisses any loading dialog left from an upload, leaving
        // the button as it was.
        if (!NetworkHelper.isConnectInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            activity.dismissLoadingDialog();
            return;
        }
        if (postButton != null) {
            postButton.setEnabled(false);
        }
        OnMediaFeedManager onMediaFeedManager = app.getStickerBusiness();
        // Tagged users and the tag-converted text are read from the editor at the moment of
        // posting.
        ArrayList<com.jalrolix.mocha.database.model.onmedia.TagMocha> tagList = OnMediaFeedManager.toTagList(statusEditor.getUserInfo());
        String content = TextHelper.convertTextTag(statusEditor.getTextTag());
        // A plain text share has no item yet, so a `social_status` item is created to carry the
        // text.
        if (feedContent == null) {
            feedContent = new FeedContent();
            feedContent.setItemType("social");
            feedContent.setItemSubType("social_status");
        }
        String clientType = onMediaFeedManager.getClientType();
        FeedModelOnMedia.ActionLogApp typeApp = FeedModelOnMedia.ActionLogApp.POST;
        feedContent.setContentStatus(content);
        feedContent.setContentListTag(tagList);
        // The item's URL field is set to the client type before the request.
        feedContent.setUrl(clientType);
        activity.showLoadingRes("", R.string.processing);
        WSOnMedia rest = new WSOnMedia(app);
        // The response is judged in `onLogAppV6Response`; a network error goes straight to
        // `onPostFailed`.
        rest.logAppV6(clientType, "", feedContent, typeApp, "", "", "", null,
                response -> onLogAppV6Response(response),
                error -> onLogAppV6Error(error));
    }

    /**
     * Posts to the handler so hiding works even when called from a background callback.
     */
    private void hideKeyboard() {
        Logger.logDebug(TAG, "hideKeyboard");
        if (handler != null) {
            handler.post(hideKeyboardRunnable);
        }
    }

    /**
     * Fetches preview metadata for a link. It clears the current item and blocks posting until the
     * answer arrives, showing the loading view and hiding the preview meanwhile.
     */
    private void loadLinkMetaData(String url) {
        if (app == null) {
            return;
        }
        // Clearing first means a failed fetch leaves no stale item, so posting falls back to a
        // plain status.
        feedContent = null;
        isReadyToPost = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (previewLayout != null) {
            previewLayout.setVisibility(View.GONE);
        }
        WSOnMedia rest = new WSOnMedia(app);
        rest.getMetaData(url, response -> onMetaDataResponse(response), error -> onMetaDataError(error), true);
    }

    /**
     * Accepts the metadata only when the response JSON has code 200. Its `content` field is itself
     * a JSON string that Gson turns into the feed item.
     */
    private void onMetaDataResponse(String response) {
        // Posting is re-enabled even if the sheet has closed, so a later post sheet is not
        // blocked.
        isReadyToPost = true;
        if (postDialog != null && postDialog.isShowing()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing code counts as -1, so the link text goes into the editor instead of a
                // preview.
                int code = jsonObject.has("code") ? jsonObject.getInt("code") : -1;
                if (code == 200) {
                    String content = jsonObject.getString("content");
                    Gson gsonPush = new Gson();
                    feedContent = gsonPush.fromJson(content, FeedContent.class);
                }
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
            // With no parsed item, the link is placed in the editor as text, just as after a fetch
            // error.
            if (feedContent == null) {
                if (statusEditor != null) {
                    statusEditor.setText(Html.fromHtml(shareUrl));
                }
            } else {
                // An item without a content URL takes its plain URL, so the post still carries a
                // link.
                if (TextUtils.isEmpty(feedContent.getContentUrl())) {
                    feedContent.setContentUrl(feedContent.getUrl());
                }
                if (previewLayout != null) {
                    previewLayout.setVisibility(View.VISIBLE);
                }
                ImageBusiness.displayImageHome(coverImage, feedContent.getImageUrl());
                if (titleContentView != null) {
                    titleContentView.setText(feedContent.getItemName());
                }
            }
        }
    }

    /**
     * Any fetch error re-enables posting and falls back to the link as plain text in the editor.
     */
    private void onMetaDataError(VolleyError error) {
        Logger.logError(TAG, error);
        isReadyToPost = true;
        if (postDialog != null && postDialog.isShowing()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (statusEditor != null) {
                statusEditor.setText(Html.fromHtml(shareUrl));
            }
        }
    }

    /**
     * Only a JSON response with code 200 counts as success. A missing code, another code or
     * unparseable JSON all go to `onPostFailed`.
     */
    private void onLogAppV6Response(String response) {
        Logger.logVerbose(TAG, "logAppV6: " + response);
        int code = -1;
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
                // A code such as 500 parses fine but still leaves `success` false.
                success = code == 200;
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        if (success) {
            onPostSucceeded();
        } else {
            onPostFailed();
        }
    }

    /**
     * Notifies the app of the new post so feeds can show it at once, then closes the post sheet
     * with a success toast.
     */
    private void onPostSucceeded() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (feedContent != null) {
            // Each social subtype completes its own mission id: 11 for links, 2 for images and 20
            // for statuses; other subtypes complete none.
            if ("social_link".equals(feedContent.getItemSubType())) {
                LuckyWheelHelper.getInstance(app).doMission(11);
            } else if ("social_image".equals(feedContent.getItemSubType())) {
                LuckyWheelHelper.getInstance(app).doMission(2);
            } else if ("social_status".equals(feedContent.getItemSubType())) {
                LuckyWheelHelper.getInstance(app).doMission(20);
            }
        }
        // The model is built locally with the current account as author and the current time for
        // every timestamp, since the feed request returned no item.
        FeedModelOnMedia feedModel = new FeedModelOnMedia();
        feedModel.setFeedContent(feedContent);
        feedModel.setIsLike(0);
        feedModel.setIsShare(0);
        feedModel.setBase64RowId("");
        // The share count is raised by one; an item with count 4 is dispatched with 5.
        long countShare = feedModel.getFeedContent().getCountShare();
        feedModel.getFeedContent().setCountShare(countShare + 1);
        UserInfo userInfo = new UserInfo(app.getAccountBusiness().getJidNumber(), app.getAccountBusiness().getUserName());
        feedModel.setUserInfo(userInfo);
        feedModel.setActionType(FeedModelOnMedia.ActionLogApp.POST);
        feedModel.getFeedContent().setUserInfo(userInfo);
        feedModel.getFeedContent().setStamp(System.currentTimeMillis());
        feedModel.setTimeStamp(System.currentTimeMillis());
        feedModel.setTimeServer(System.currentTimeMillis());
        AppEventDispatcher.getInstance().notifyPostFeedSuccess(feedModel);
        activity.dismissLoadingDialog();
        if (postButton != null) {
            postButton.setEnabled(true);
        }
        activity.showToastResAsync(R.string.share_content_successfully);
        dismissPostDialog();
    }

    /**
     * A network error is handled like a non-200 response.
     */
    private void onLogAppV6Error(VolleyError error) {
        Logger.logVerbose(TAG, "Response error" + error.getMessage());
        onPostFailed();
    }

    /**
     * Dismisses the loading dialog, re-enables posting and shows the generic error; the post sheet
     * stays open for another try.
     */
    private void onPostFailed() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.dismissLoadingDialog();
        if (postButton != null) {
            postButton.setEnabled(true);
        }
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * Target of `idleRunnable`.
     */
    private void noOp() {
        // no-op
    }

    /**
     * Walks the view tree depth first. For a root with three children, one of them a container of
     * two, it visits all six views.
     */
    public void setupDialogRoot(View v) {
        if (v == null || activity == null || activity.isFinishing()) {
            return;
        }
        // add event touch ko dong keyboard khi touch vao EditText
        if (!(v instanceof EditText)) {
            // Edit texts are skipped, so touching a text field keeps its keyboard while a touch
            // anywhere else hides it.
            v.setOnTouchListener(this::onTouchHideKeyboard);
        }
        //If a layout container, iterate over children and seed recursion.
        if (v instanceof ViewGroup) {
            // Recursion covers nested containers at any depth, so views inflated into the sheet
            // all get the listener.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View innerView = ((ViewGroup) v).getChildAt(i);
                setupDialogRoot(innerView);
            }
        }
    }

    /**
     * Logs that a post sheet appeared, under the post category matching `shareSource` 1 to 5.
     */
    private void trackSocialPostDisplay() {
        if (activity == null) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social1),
                    getStringRes(R.string.ga_share_content_display), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social2),
                    getStringRes(R.string.ga_share_content_display), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social3),
                    getStringRes(R.string.ga_share_content_display), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social4),
                    getStringRes(R.string.ga_share_content_display), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social5),
                    getStringRes(R.string.ga_share_content_display), "");
        }
    }

    /**
     * Tracks the tap, then posts only when metadata loading is finished; a tap during loading is
     * tracked but does nothing.
     */
    private void onPostClick() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social1),
                    getStringRes(R.string.ga_share_content_click_post), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social2),
                    getStringRes(R.string.ga_share_content_click_post), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social3),
                    getStringRes(R.string.ga_share_content_click_post), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social4),
                    getStringRes(R.string.ga_share_content_click_post), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social5),
                    getStringRes(R.string.ga_share_content_click_post), "");
        }
        // While `isReadyToPost` is false the tap is dropped, not queued.
        if (isReadyToPost) {
            postStatusOnSocial();
        }
    }

    /**
     * Posts images or text from the image post sheet, picking the first branch that fits. Chat
     * images are uploaded from local files, ready feed images are posted directly, and non-image
     * content uploads `openLink`. An empty `openLink` or no connection stops before any work.
     */
    private void submitShare(String openLink) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(openLink)) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social1),
                    getStringRes(R.string.ga_share_content_click_post), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social2),
                    getStringRes(R.string.ga_share_content_click_post), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social3),
                    getStringRes(R.string.ga_share_content_click_post), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social4),
                    getStringRes(R.string.ga_share_content_click_post), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social5),
                    getStringRes(R.string.ga_share_content_click_post), "");
        }

        // The keyboard is hidden before the connection check, so it closes even when posting is
        // refused.
        hideKeyboard();
        if (!NetworkHelper.isConnectInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        // A messages share uploads the local file of every image that has one; empty paths are
        // left out.
        if (ListUtils.isNotEmpty(messages) && ListUtils.isNotEmpty(imageContents)) {
            if (postButton != null) {
                postButton.setEnabled(false);
            }
            activity.showLoadingRes("", R.string.processing);
            ArrayList<String> listLink = new ArrayList<>();
            for (FeedContent.ImageContent imageContent : imageContents) {
                if (imageContent != null && !TextUtils.isEmpty(imageContent.getFilePath())) {
                    listLink.add(imageContent.getFilePath());
                }
            }
            app.getMochaBusiness().uploadSocialImages(listLink, this);
        } else if (shareData instanceof ChatMessage && !((ChatMessage) shareData).isForwardingMessage()
                && ListUtils.isNotEmpty(imageContents)) {
            // A single non-forwarded chat image is uploaded from its local file the same way.
            if (postButton != null) {
                postButton.setEnabled(false);
            }
            activity.showLoadingRes("", R.string.processing);
            ArrayList<String> listLink = new ArrayList<>();
            for (FeedContent.ImageContent imageContent : imageContents) {
                if (imageContent != null && !TextUtils.isEmpty(imageContent.getFilePath())) {
                    listLink.add(imageContent.getFilePath());
                }
            }
            app.getMochaBusiness().uploadSocialImages(listLink, this);
        } else if (feedContent != null && ListUtils.isNotEmpty(feedContent.getListImage())) {
            // Feed images already hosted are posted as they are, since `showPostImageDialog`
            // copied them into `feedContent`.
            postStatusOnSocial();
        } else if (!isImageShare) {
            // Non-image content uploads `openLink` as the single item, and the result arrives in
            // `onSocialUploadSucceeded`.
            if (postButton != null) {
                postButton.setEnabled(false);
            }
            activity.showLoadingRes("", R.string.processing);
            ArrayList<String> listLink = new ArrayList<>();
            listLink.add(openLink);
            app.getMochaBusiness().uploadSocialImages(listLink, this);
        }
    }

    /**
     * Shared by the forward and messages sheets: they open expanded at full height and log the
     * display event.
     */
    private void onMessagesDialogShow(DialogInterface dialog) {
        setupBottomSheet(mainDialog, true);
        trackDisplayClick();

        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
    }

    /**
     * Sends contacts still waiting on undo when the forward sheet closes.
     */
    private void onForwardDialogDismiss(DialogInterface dialog) {
        Logger.logDebug(TAG, "showPopupForwardMessage dialogChooseContacts onDismiss");
        retryPendingShares();
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 250);
        }
    }

    /**
     * Same as the forward sheet: pending contacts are sent on close.
     */
    private void onMessagesDialogDismiss(DialogInterface dialog) {
        Logger.logDebug(TAG, "showPopupForwardMessage dialogChooseContacts onDismiss");
        retryPendingShares();
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 250);
        }
    }

    /**
     * The feedback sheet opens expanded like the root sheets and also logs a display event.
     */
    private void onFeedbackDialogShow(DialogInterface dialog) {
        setupBottomSheet(mainDialog, true);
        trackDisplayClick();

        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
    }

    /**
     * Also runs `retryPendingShares`, so any contact still waiting from an earlier sheet is sent
     * when this one closes.
     */
    private void onFeedbackDialogDismiss(DialogInterface dialog) {
        Logger.logDebug(TAG, "showPopupForwardMessage dialogChooseContacts onDismiss");
        retryPendingShares();
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 250);
        }
    }

    /**
     * The main share sheet opens as a non-root sheet, which in portrait means half height with the
     * toolbar hidden.
     */
    private void onShareContentDialogShow(DialogInterface dialog) {
        setupBottomSheet(mainDialog, false);
        trackDisplayClick();

        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
        }
    }

    /**
     * Clears the focus flag so the keyboard listener cannot expand a later sheet on stale focus,
     * then sends the pending contacts.
     */
    private void onShareContentDialogDismiss(DialogInterface dialog) {
        Logger.logDebug(TAG, "showPopupShareContent dialogChooseContacts onDismiss");
        isSearchFocused = false;
        retryPendingShares();
        if (handler != null && idleRunnable != null) {
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 250);
        }
    }

    /**
     * Starts loading the contacts for the current sheet, cancelling any load already running.
     * Anonymous accounts get no list.
     */
    private void loadContactsForDialog() {
        cancelLoadTask();
        // Comparators are built before the anonymous check, so the search task always receives
        // them.
        initComparators();

        if (app.getAccountBusiness().isAnonymousLogin()) {
            return;
        }

        loadTask = new ContactsLoadTask(app);
        // Raw casts let the typed contact comparators be passed to the loader's setters.
        loadTask.setFriendComparator((Comparator) thirdComparator);
        loadTask.setContactComparator((Comparator) fourthComparator);
        loadTask.setListener(this);
        //noinspection unchecked
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Tracked only for the main share sheet's search box, and read by the keyboard listener.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        Logger.logDebug(TAG, "onFocusChange hasFocus: " + hasFocus);
        isSearchFocused = hasFocus;
    }

    /**
     * Returns an empty string when there is no activity or the id is not positive, so tracking
     * calls never fail on a missing string.
     */
    private String getStringRes(int resId) {
        if (activity == null || resId <= 0) {
            return "";
        }
        return activity.getString(resId);
    }

    /**
     * Maps `shareSource` 1 to 5 to its dialog category and logs the display action.
     */
    private void trackDisplayClick() {
        if (activity == null) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                    getStringRes(R.string.ga_share_content_display), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                    getStringRes(R.string.ga_share_content_display), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                    getStringRes(R.string.ga_share_content_display), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                    getStringRes(R.string.ga_share_content_display), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                    getStringRes(R.string.ga_share_content_display), "");
        }
    }

    /**
     * Logs the other-app button under the category of the current `shareSource`.
     */
    private void trackOtherAppClick() {
        if (activity == null) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                    getStringRes(R.string.ga_share_content_click_other_app), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                    getStringRes(R.string.ga_share_content_click_other_app), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                    getStringRes(R.string.ga_share_content_click_other_app), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                    getStringRes(R.string.ga_share_content_click_other_app), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                    getStringRes(R.string.ga_share_content_click_other_app), "");
        }
    }

    /**
     * Logs the Facebook button under the category of the current `shareSource`.
     */
    private void trackFacebookClick() {
        if (activity == null) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                    getStringRes(R.string.ga_share_content_click_facebook), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                    getStringRes(R.string.ga_share_content_click_facebook), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                    getStringRes(R.string.ga_share_content_click_facebook), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                    getStringRes(R.string.ga_share_content_click_facebook), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                    getStringRes(R.string.ga_share_content_click_facebook), "");
        }
    }

    /**
     * Logs copy-link for web links and plain copy for text, under the category of the current
     * `shareSource`.
     */
    private void trackCopyLinkClick() {
        if (activity == null) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                    getStringRes(isNetworkUrl ? R.string.ga_share_content_click_copy_link : R.string.ga_share_content_click_copy), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                    getStringRes(isNetworkUrl ? R.string.ga_share_content_click_copy_link : R.string.ga_share_content_click_copy), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                    getStringRes(isNetworkUrl ? R.string.ga_share_content_click_copy_link : R.string.ga_share_content_click_copy), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                    getStringRes(isNetworkUrl ? R.string.ga_share_content_click_copy_link : R.string.ga_share_content_click_copy), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                    getStringRes(isNetworkUrl ? R.string.ga_share_content_click_copy_link : R.string.ga_share_content_click_copy), "");
        }
    }

    /**
     * Logs the close button of a contact sheet under the current `shareSource` category.
     */
    private void trackCloseClick() {
        if (activity == null) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                    getStringRes(R.string.ga_share_content_click_close), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                    getStringRes(R.string.ga_share_content_click_close), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                    getStringRes(R.string.ga_share_content_click_close), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                    getStringRes(R.string.ga_share_content_click_close), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                    getStringRes(R.string.ga_share_content_click_close), "");
        }
    }

    /**
     * Logs closing a post sheet under the post category for `shareSource` 1 to 5.
     */
    private void trackPostOnSocialClose() {
        if (activity == null) {
            return;
        }
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social1),
                    getStringRes(R.string.ga_share_content_click_close), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social2),
                    getStringRes(R.string.ga_share_content_click_close), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social3),
                    getStringRes(R.string.ga_share_content_click_close), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social4),
                    getStringRes(R.string.ga_share_content_click_close), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_post_on_social5),
                    getStringRes(R.string.ga_share_content_click_close), "");
        }
    }

    /**
     * Undoes a pending pick. It turns the contact back to type 1 so its row offers sending again.
     */
    private void onUndoShare(CustomSnackBar snackBar, final ContactProvisional contact, View v) {
        if (snackBar != null) {
            // Turning notification off before dismissing keeps the bar's dismiss listener from
            // sending the contact being undone.
            snackBar.setNotifyListener(false);
            snackBar.dismiss();
        }
        // The contact stays in `pendingShares` as type 1, so list refreshes show it as undone and
        // `retryPendingShares` skips it.
        contact.setType(1);
        pendingShares.put(contact.getProvisionalKey(), contact);
        refreshShareItemStates();
        if (shareSource == 1) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_share_content),
                    getStringRes(R.string.ga_share_content_click_undo), "");
        } else if (shareSource == 2) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_forward_message),
                    getStringRes(R.string.ga_share_content_click_undo), "");
        } else if (shareSource == 3) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_other_app),
                    getStringRes(R.string.ga_share_content_click_undo), "");
        } else if (shareSource == 4) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_from_deeplink),
                    getStringRes(R.string.ga_share_content_click_undo), "");
        } else if (shareSource == 5) {
            activity.trackingEvent(getStringRes(R.string.ga_share_dialog_to_friend),
                    getStringRes(R.string.ga_share_content_click_undo), "");
        }
    }

    /**
     * Same as `setShareSource`; the argument is the tracking source, not a content type.
     */
    public void setShareType(int source) {
        setShareSource(source);
    }

    // ---- the names other screens use ----

    public void setTypeSharing(int source) {
        // Same as `setShareSource`.
        setShareSource(source);
    }

    /**
     * Same as `setShareSource`.
     */
    public void setActionType(int source) {
        setShareSource(source);
    }

    /**
     * Same as `setTitle`; it must be called before the sheet is shown.
     */
    public void setTitleDialog(String title) {
        setTitle(title);
    }

    /** Shows the share sheet (see showShareDialog). */
    public void showShareContent() {
        showShareDialog();
    }

    /**
     * Same as `showShareDialog`.
     */
    public void showPopupShareContent() {
        showShareDialog();
    }

    /**
     * Same as `showShareDialog`.
     */
    public void execute() {
        showShareDialog();
    }
}
