package app.chat.thread;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapter.ChatMessageAdapter;
import app.adapter2.EmoticonAdapter;
import adapter.ReactionAdapter;
import app.callback2.AdvertiseData;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import app.callback2.ChatEventCallback;
import app.callback2.ChatInputListener;
import app.callback2.ChatLifecycleListener;
import app.callback2.ChatMediaListener;
import app.callback2.ChatMenuListener;
import app.callback2.ChatScrollListener;
import app.callback2.ChatSelectionListener;
import app.callback2.ClickItemListener;
import callback.MessageCallback;
import app.callback2.TransferReadyListener;
import app.callback2.VideoActionListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.broadcast.KeyguardGoneReceiver;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockBusiness;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ChatActionController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.PresenceManager;
import com.jalrolix.mocha.business.RoomChatManager;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.utils.ScreenUtils;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.TypingHelper;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.ui.ChatPopupMenu;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.ReplyView;
import com.jalrolix.mocha.ui.ShakeHelper;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;
import com.jalrolix.mocha.util.Utilities;

import enums.MessageEnums;
import app.core.CountDownManager;
import app.core.MediaEvents;
import emoticon.DraftParser;
import emoticon.EmoticonManager;
import app.chat.GalleryPanel;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import app.message.ActionCard;
import app.message.ShareContactMessage;
import app.message.ShareLocationMessage;
import music.MusicController;
import app.comment.MusicPlayer;
import preview.PreviewHelper;
import app.snackbar.CustomSnackBar;
import app.snackbar.SnackBarPosition;
import suggestion.SuggestionHelper;
import app.voicemail.VoicemailPlayer;

public class ThreadDetailFragment extends Fragment implements EmoticonAdapter.EmoticonListener,
        ChatInputListener,
        MessageCallback,
        ChatEventCallback,
        ClickItemListener,
        AdvertiseData,
        ChatActionListener,
        ChatMediaListener,
        ChatAvatarListener,
        TransferReadyListener,
        ChatLifecycleListener,
        ChatMenuListener,
        ChatSelectionListener,
        ChatScrollListener,
        MusicPlayer.PlaybackListener,
        VideoActionListener,
        ChatHelper.ChatHelperListener,
        ChatActionController.ListenTogetherListener,
        MiniPlayerView.VisibilityListener,
        ItemListManager.ThreadActionListener,
        View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaEvents.SuggestionListener,
        MediaPlayer.OnErrorListener,
        TagMocha.OnClickTag, BlockBusiness.BlockListener, RulesDialogFactory.SyncListener,
        RulesDialogFactory.SyncResultListener, ReactionPopup.ReactionListener {

    public interface ChatCallback {

        void onMessageSelected(ChatMessage message);

        void onMessageDeleted(String messageId);

        void onRoomChanged(ChatThread thread);

        void onContactMenuRequested(String phone);

        void onNameChanged(String name);

        void onContactUpdated(Contact contact, String name, String number);

        void onAvatarClick(String path, String uid);

        void onForwardRequested(ArrayList messages, ChatThread thread);

        void onErrorCode(int errorCode, int requestId, String path);

        void onMessageSent(ChatThread thread, ChatMessage message, String path, int requestId, boolean playMusic);

        void onAddressChosen(String address);
    }

    private class DraftLoadTask extends AsyncTask {

        protected Spanned loadDraft(String... params) {
            String content = params[0];
            Html.ImageGetter imgGetter = EmoticonManager.getInstance(activity).getImageGetter();
            Spanned spanned = NumberParser.toSpanned(DraftParser.parse(NumberParser.getInstance()
                    .normalize(content)), imgGetter, null);
            return spanned;
        }

        protected void applyDraft(Spanned spanned) {
            draftLoaded = true;
            inputText.setText(spanned);
            inputText.setSelection(inputText.getText().length());
            inputText.requestFocus();
            Logger.logDebug(TAG, "onPostExecute ------------- draft: " + spanned);
            super.onPostExecute(spanned);
            draftIndex = 0;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadDraft((String[]) params);
        }

        @Override
        protected void onPostExecute(Object spanned) {
            applyDraft((Spanned) spanned);
        }

    }

    public static final String TAG = "r";

    private static int HIDE_DELAY_MS = 5000;

    private static int PLAYBACK_TIMEOUT_MS = 10000;

    private static int REFRESH_INTERVAL = 2000;

    private static int LONG_DELAY_TIME_MS = 3000;

    private static int DEFAULT_MODE = 1;

    private String friendJid;
    private EllipsisTextView lastMessageText;
    private TypingHelper typingHelper;
    private GalleryPanel mediaPopup;
    private String phoneNumber;
    private RelativeLayout headerLayout;
    private FacebookHelper facebookHelper;
    private RelativeLayout bottomSheetLayout;
    private String avatarUrl;
    private ProgressLoading loadingView;
    private View videoLayout;
    BottomSheetBehavior bottomSheetBehavior;
    private String friendName;
    private ReplyView replyView;
    private View controlsView;
    private CoordinatorLayout coordinatorLayout;
    private String lastSeenText;
    private CountDownTimer typingTimer;
    private VideoView videoView;
    private String draftText;
    private CountDownTimer statusTimer;
    private ImageView videoThumbnail;
    private int threadId;
    private MediaEvents mediaEvents;
    private TextView videoCurrentTime;
    private ExecutorService executor;
    private int threadType;
    private ImageView backgroundImage;
    private TextView videoDuration;
    private Handler uiHandler;
    private int pageIndex;
    private ImageView pinIcon;
    private ProgressBar videoProgress;
    private String replyContent;
    private int unreadCount;
    private ImageView pinCloseButton;
    private ProgressLoading videoLoading;
    private int screenHeight;
    private CircleImageView friendAvatar;
    private TextView videoTitle;
    private String searchKeyword;
    private VoicemailPlayer voicemailPlayer;
    private CircleImageView myAvatar;
    private ImageView videoPlayButton;
    private long lastClickTime;
    private CircleImageView headerAvatar;
    private ImageView videoFullscreenButton;
    private String replyName;
    private TextView titleView;
    private ImageView videoCloseButton;
    private TextView subtitleView;
    private View videoOverlay;
    private boolean isViewCreated;
    private TextView lastSeenView;
    private AppCompatTextView unreadBadge;
    private ListView messageList;
    private View footerView;
    private View chatLayout;
    private View headerView;
    private String videoDurationText;
    AlertDialog alertDialog;
    private View inputLayout;
    private View emptyView;
    private View recordLayout;
    private View loadingFooter;
    private CountDownTimer hideCountdown;
    private ChatMessage selectedMessage;
    private View stickerLayout;
    private ChatActionController chatPermissions;
    private int selectedPosition;
    private View emoticonLayout;
    private MiniPlayerView miniPlayerView;
    private View moreLayout;
    private CustomSnackBar snackBar;
    private View blockedLayout;
    private PreviewHelper previewHelper;
    private View joinLayout;
    private PopupWindow popupWindow;
    private int videoPosition;
    private long lastTypingTime;
    private View readOnlyLayout;
    private pl.droidsonroids.gif.c_2 gifDrawable;
    private SharedPreferences prefs;
    private View suggestionLayout;
    private pl.droidsonroids.gif.c_2 gifDrawablePause;
    private ChatCallback callback;
    private View scrollDownLayout;
    private boolean isFirstLoad;
    private ActionCard actionCard;
    private ClickItemListener clickItemListener;
    private View typingLayout;
    private SuggestionHelper suggestionHelper;
    private ChatEventCallback chatEventCallback;
    private View pinLayout;
    private int firstVisibleItem;
    private ReactionAdapter reactionAdapter;
    private View musicLayout;
    private int visibleItemCount;
    private ChatThread thread;
    private View locationLayout;
    private LoadDataTask loadDataTask;
    private View pinnedView;
    private ChatMessageAdapter messageAdapter;
    private View callLayout;
    private AccountBusiness accountBusiness;
    private TextView pinTitleText;
    private ApplicationController app;
    private Button joinButton;
    private KeyguardGoneReceiver keyguardReceiver;
    private EllipsisTextView pinContentView;
    private ThreadBusiness messageBusiness;
    private Button cancelButton;
    private PresenceManager presenceManager;
    private ImageView pinMessageIcon;
    private ContactBusiness contactBusiness;
    private ImageView backButton;
    private ChatMessage pinnedMessage;
    private ImageView mInfoButton;
    private StickerManager stickerManager;
    private ImageView callButton;
    private MusicController musicController;
    private ImageView pinCloseIcon;
    private NotificationSettings notificationSettings;
    private ImageView videoCallButton;
    private ShakeHelper.ShakeOptions shakeOptions;
    private boolean pinnedVisible;
    private AvatarBusiness avatarBusiness;
    private ImageView menuButton;
    private CountDownTimer recordTimer;
    private BlockListManager blockListManager;
    private ImageView scrollDownIcon;
    private CountDownTimer inviteTimer;
    private boolean isRecording;
    private ItemListManager itemListManager;
    private ImageView blockIcon;
    private MessageList loadedMessages;
    private String pendingSticker;
    private ChatActivity activity;
    private LinearLayout addContactLayout;
    private float touchDownX;
    private int keyboardHeight;
    private Resources resources;
    private LinearLayout blockLayout;
    private float touchDownY;
    private ChatPopupMenu popupMenu;
    private CopyOnWriteArrayList messages;
    private LinearLayout inviteLayout;
    private boolean isSwiping;
    private MultiLineEdittextTag inputText;
    private LinearLayout groupInfoLayout;
    private boolean isTouching;
    private View contentRoot;
    private CusRelativeLayout rootLayout;
    private CircleImageView contactAvatar;
    private ImageView sidePanelIcon;
    private ImageButton sendButton;
    private TextView contactName;
    private TextView sidePanelTitle;
    private ImageButton emoticonButton;
    private TextView contactStatus;
    private Handler mainHandler;
    private int sidePanelWidth;
    private ImageButton attachButton;
    private TextView addContactTitle;
    private OfficialAccount officialAccount;
    private TextView typingText;
    private AppCompatImageView moreButton;
    private TextView blockText;
    private String currentVideoUrl;
    private int draftIndex;
    private Handler handler;
    private TextView inviteText;
    private int scrollOffset;
    private String userNumber;
    private EllipsisTextView contactStatusText;
    private ChatMessage replyMessage;
    private boolean isLoading = false;
    private boolean isViewDestroyed = false;
    private boolean draftLoaded = false;
    private boolean isKeyboardShown = false;
    private boolean isSearchMode = false;
    private final float swipeThreshold = 10.0F;
    private boolean isForeground = false;
    private boolean isLoaded = false;
    private ArrayList selectedMessages = new ArrayList<>();
    boolean isVideoMode = false;
    private boolean isVideoPrepared = false;
    boolean isBarVisible = false;
    private boolean isVideoFullscreen = false;
    private int lastVisiblePosition = -1;
    private int scrollState = 0;
    private boolean isLoadingMore = false;
    private int loadMoreCount = 0;
    private int actionType = -1;
    private boolean isFirstResume = true;
    public boolean isSearching = false;
    private int retryCount = 0;
    private int sheetState = BottomSheetBehavior.STATE_HIDDEN;
    private boolean sheetAllowed = true;
    private int replyPosition = -1;

    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Records the latest sheet state first so that onSlide, which may fire during the same
            // transition, compares against the current state rather than a stale one.
            sheetState = newState;
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Hiding the sheet blocks onSlide from resizing the panel for non-positive offsets
                // until the sheet settles in STATE_COLLAPSED again, which re-enables it.
                sheetAllowed = false;
                onRoomStateEmpty();
            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                if (!sheetAllowed) {
                    sheetAllowed = true;
                }
                // Collapsed maps to a panel height factor of 0 and expanded to 1, so the values
                // passed from onSlide in between stay within the same scale.
                mediaPopup.setPanelHeight(0);
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                mediaPopup.setPanelHeight(1);
                mediaPopup.hideActionBar();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // Non-positive offsets are forwarded only while the sheet is visible and resizing is
            // allowed, so a sheet sliding down after being hidden leaves the panel size as it was.
            if (sheetState != BottomSheetBehavior.STATE_HIDDEN && slideOffset <= 0 && sheetAllowed) {
                mediaPopup.setPanelHeight(slideOffset);
            }
            // Any positive offset always resizes the panel and hides the action bar, whatever
            // sheetAllowed says; so a slide above the collapsed position updates the panel twice
            // when the first branch also matched at offset zero.
            if (slideOffset > 0) {
                mediaPopup.hideActionBar();
                mediaPopup.setPanelHeight(slideOffset);
            } else {
                // At an offset of zero or below the action bar is shown again, which undoes the
                // hideActionBar call made on expansion.
                mediaPopup.showActionBar();
            }
        }
    };

    private Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            refreshThreadStatus();
        }
    };

    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToBottom();
        }
    };

    int bubbleOffset = -38;

    // Refreshes the video position and progress while the video plays
    private Runnable videoProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the loop when playback is paused or finished; the runnable is not posted again
            // and must be posted again when playback resumes.
            if (!videoView.isPlaying()) {
                return;
            }
            int duration = videoView.getDuration();
            long position = videoView.getCurrentPosition();
            videoCurrentTime.setText(Utilities.milliSecondsToTimer(position));
            videoDuration.setText(videoDurationText);
            // Progress is a percentage of the duration, so for example 30000 ms into a 120000 ms
            // video the bar shows 25.
            int progress = Utilities.getProgressPercentage(position, duration);
            videoProgress.setProgress(progress);
            // Reschedules itself every 200 ms, giving about five label and bar updates per second
            // while the video plays.
            handler.postDelayed(this, 200L);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            updatePageIndicator();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updatePageIndicator();
        }

        @Override
        public void onPageSelected(int position) {
            updatePageIndicator();
        }
    };

    private ItemListManager.ReportRoomListener reportRoomListener = new ItemListManager.ReportRoomListener() {
        @Override
        public void onFail(int errorCode) {
            Logger.logDebug(TAG, "requestReportRoomListener -fail " + errorCode);
        }

        @Override
        public void onSuccess() {
            Logger.logDebug(TAG, "requestReportRoomListener -ok ");
        }
    };

    ItemListManager.FollowRoomListener followRoomListener = new ItemListManager.FollowRoomListener() {
        @Override
        public void onError(int errorCode, String message) {
            activity.hideLoadingDialog();
        }

        @Override
        public void onResponse(ChatThread room) {
            Logger.logVerbose(TAG, "onResponseFollowRoomChat when reconnect");
            // Updates the room manager with the fragment's own thread field, not the room passed
            // in the response.
            RoomChatManager.getInstance(app).updateRoom(thread);
        }
    };

    int columnCount = 2;

    /**
     * Resets every piece of reply state together so that a later send cannot pick up a stale
     * target, position or quoted text.
     */
    private void clearReply() {
        replyMessage = null;
        replyPosition = -1;
        replyContent = null;
        replyName = null;
        replyView.hideReply();
    }

    private void sendContact(String name, String phone) {
        // The thread is loaded lazily from threadId when the fragment has not yet resolved it; the
        // later thread.getThreadType() call would throw if this lookup also returns null.
        if (thread == null) {
            thread = messageBusiness.getThreadById(threadId);
        }
        // When the invite check returns true the share is abandoned before any message is built.
        if (messageBusiness.checkInviteAllowed(activity, thread)) {
            return;
        }
        // Assigns the current thread type to the field as a side effect, so later sends in this
        // fragment see the refreshed value; type 3 threads do not get contact shares.
        if ((threadType = thread.getThreadType()) == 3) {
            return;
        }
        // The thread key is the recipient for the share; an empty key ends the send quietly with
        // no message created.
        String phoneNumber = messageBusiness.getThreadKey(thread, activity);
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        ChatMessage message = new ShareContactMessage(thread, userNumber, phoneNumber, name, phone);
        // The message is stored locally first and only dispatched over XMPP when this call
        // succeeds, so a failed save never reaches the network.
        boolean result = messageBusiness.sendMessage(thread, threadType, message);
        if (!result) {
            return;
        }
        // The send state is taken from actionType, which starts at -1 until something assigns it.
        message.setSendState(actionType);
        // The list is refreshed before the XMPP send, so the new message appears at once while it
        // is still in flight.
        notifyChangeAndSetSelection();
        messageBusiness.sendXmppMessage(message, thread);
        activity.setPlaybackState(pageIndex,
                R.string.ga_action_send_message,
                R.string.send_share_contact);
    }

    private void showSavedSnackbar() {
        // Dismisses a snackbar that is still showing before replacing the field, so two saved
        // notices never stack.
        if (snackBar != null && snackBar.isShown()) {
            snackBar.dismiss();
        }
        snackBar = CustomSnackBar.make(rootLayout);
        // Shown for 5000 ms, the same figure as HIDE_DELAY_MS, though the constant is not used
        // here.
        snackBar.setDuration(5000);
        snackBar.setTitle(R.string.save_message_success);
        snackBar.setAction(R.string.view_message, v -> dismissActionSheet(v));
        snackBar.setNotifyListener(true);
        snackBar.setPosition(SnackBarPosition.BOTTOM);
        snackBar.show();
    }

    /**
     * Hide Side Panel
     */
    private void hideSidePanel() {
        // Both the start and the end of the animation check for a null view, because the view may
        // be released while the 300 ms animation is still running.
        if (contentRoot != null) {
            // Slides the panel off by the short side of the screen, then sets it GONE so it no
            // longer takes touches once out of sight.
            contentRoot.animate()
                    .translationX(app.getScreenShortSide())
                    .setDuration(300)
                    .setInterpolator(new OvershootInterpolator(1.25f))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (contentRoot != null) {
                                contentRoot.setVisibility(View.GONE);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Send file
     *
     * @param title
     * @param url
     * @param mimeType
     */
    private void sendFile(String title, String url, String mimeType) {
        // The thread is loaded lazily from threadId, the same way as the other send paths; the
        // link is sent without the thread type check.
        if (thread == null) {
            thread = messageBusiness.getThreadById(threadId);
        }
        if (messageBusiness.checkInviteAllowed(activity, thread)) {
            return;
        }
        // The MIME type is turned into the file type label stored with the link message.
        String fileType = MessageEnums.Formatter.format(mimeType).toString();
        messageBusiness.sendLinkMessage(activity, thread, title, fileType, url);
        notifyChangeAndSetSelection();
        activity.setPlaybackState(pageIndex,
                R.string.ga_action_send_message,
                R.string.send_file);
    }

    private void showPinnedMessage(ActionCard card) {
        String content = card.getContent();
        String name = card.getTitle();
        String path = card.getImg();
        String phoneNumber = card.getTarget();

        // An empty card body hides the pinned bar and skips all binding, so the click listener,
        // title and icon stay as they were from any earlier card.
        if (TextUtils.isEmpty(content)) {
            pinnedView.setVisibility(View.GONE);
        } else {
            // Visibility and text are posted to the UI thread because this method may be called
            // from a background callback; the title and icon below are still set on the calling
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pinnedView.setVisibility(View.VISIBLE);

                    // The content's hash code is passed as the key for the emoticon rendering.
                    pinContentView.setEmoticon(app, content, content.hashCode(), content);
                }
            });
            pinnedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap hides the bar, then hands the card to the business layer before
                    // treating its target as a smart text click of type 4.
                    setPinnedVisible(false);
                    app.getValtelixBusiness().handleActionCard(card);
                    onSmartTextClick(phoneNumber, 4);
                }
            });
            pinTitleText.setText(name);
            pinMessageIcon.setVisibility(View.VISIBLE);
            mInfoButton.setVisibility(View.GONE);
            ImageLoader.getInstance(app).displayGifSticker(pinMessageIcon, path);

            setupPinnedText();
        }
    }

    /**
     * Setup layout
     */
    private void setupLayout() {
        setupHeader();
        setupFooter();
    }

    /**
     * Show Side Panel
     */
    private void showSidePanel() {
        if (contentRoot != null) {
            // Starts the panel one activity width to the right and slides it to 0, so it always
            // enters from off screen whatever its last position was.
            int maxWidth = ScreenUtils.getActivityWidth(activity);
            contentRoot.setTranslationX(maxWidth);
            contentRoot.setVisibility(View.VISIBLE);
            contentRoot.animate()
                    .translationX(0)
                    .setDuration(300)
                    .setListener(null)
                    .setInterpolator(new OvershootInterpolator(1.25f))
                    .start();
        }
    }

    private void setupHeader() {
    }

    private void sendImages(ArrayList list) {
        // The thread is loaded lazily from threadId; when the invite check returns true, no images
        // are sent.
        if (thread == null) {
            thread = messageBusiness.getThreadById(threadId);
        }
        if (messageBusiness.checkInviteAllowed(activity, thread)) {
            return;
        }
        messageBusiness.sendImageMessages(activity, thread, list, false);
        notifyChangeAndSetSelection();
        activity.setPlaybackState(pageIndex,
                R.string.ga_action_send_message,
                R.string.send_image);
    }

    private void changeSong(ChatMessage changeMusicMessage, boolean isVideo) {
        // The push business is fetched again on every call, not cached.
        chatPermissions = app.getPushBusiness();
        // Room sharing is already active, so a null message opens the song search with request
        // code 1034; with no active room the state is reset and code 1033 is used instead.
        if (chatPermissions.isActiveRoom(thread.getGroupId())) {
            if (changeMusicMessage == null) {
                activity.openSongSearch(1034, threadId);
            } else {
                // Picking the song that is already playing is turned away; toMediaModel is called
                // twice here and a third time further down.
                if (changeMusicMessage.toMediaModel(chatPermissions) != null
                        && chatPermissions.getCurrentSong() != null
                        && changeMusicMessage.toMediaModel(chatPermissions).getId()
                            .equals(chatPermissions.getCurrentSong().getId())) {
                    activity.showToastResAsync(R.string.msg_not_change_current_song);
                    return;
                }
                // Only admins may switch to a message of type 7; other users get a toast and
                // nothing changes.
                if (!thread.isAdmin() && changeMusicMessage.getMessageType() == 7) {
                    activity.showToastResAsync(R.string.msg_not_admin_change_song);
                    return;
                }
                // The message is removed from the in-memory list and from the stored thread before
                // the adapter refresh, so the list never shows the chosen message again.
                messages.remove(changeMusicMessage);
                messageBusiness.removeFromThread(thread, changeMusicMessage);
                refreshAdapter();
                MediaModel model = changeMusicMessage.toMediaModel(chatPermissions);
                // Non-admins send the change as an invite rather than a direct switch.
                boolean isInvite = !thread.isAdmin();
                messageBusiness.sendMusicChange(thread, model, activity, isInvite);
            }
        } else {
            chatPermissions.reset();
            activity.openSongSearch(1033, threadId);
        }
    }

    private void setupFooter() {
    }

    private void sendLocation(String lat, String lng, String content) {
        // The thread is loaded lazily from threadId; thread type 3 and an empty thread key both
        // end the send quietly, the same as for contact shares.
        if (thread == null) {
            thread = messageBusiness.getThreadById(threadId);
        }
        if (messageBusiness.checkInviteAllowed(activity, thread)) {
            return;
        }
        if ((threadType = thread.getThreadType()) == 3) {
            return;
        }
        String phoneNumber = messageBusiness.getThreadKey(thread, activity);
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        ChatMessage message = new ShareLocationMessage(thread, userNumber, phoneNumber, lat, lng, content);
        // The location message is given message mode 1 before saving; the contact share path does
        // not set a mode.
        message.setMessageMode(1);
        boolean result = messageBusiness.sendMessage(thread, threadType, message);
        if (!result) {
            return;
        }
        message.setSendState(actionType);
        notifyChangeAndSetSelection();
        messageBusiness.sendXmppMessage(message, thread);
        activity.setPlaybackState(pageIndex,
                R.string.ga_action_send_message,
                R.string.send_share_location);
    }

    private void setPinnedVisible(boolean visible) {
        // The flag is updated at once on the caller's thread while the view change is posted, so
        // the two can differ for a short time.
        pinnedVisible = visible;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    pinnedView.setVisibility(View.VISIBLE);
                } else {
                    pinnedView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void acceptInvite(ChatMessage message) {
        chatPermissions = app.getPushBusiness();
        // Marks the invite accepted and rewrites both the shown content and the preview with the
        // contact name; only the content passes through getDisplayText.
        message.setStatus(1);
        message.setContent(String.format(resources.getString(R.string.invite_share_music_accepted),
                NumberParser.getDisplayText(getContactDisplayName())));
        message.setPreview(String.format(resources.getString(R.string.invite_share_music_accepted),
                getContactDisplayName()));

        // Thread type 0 starts one-to-one sharing, stops the invite countdown and records the
        // song; every other type adds the song to the group room instead.
        if (threadType == 0) {
            chatPermissions.startSharing(thread);
            CountDownManager.getInstance(app)
                    .stopCountDown(message);
            chatPermissions
                    .updateSong(message.getId(), phoneNumber, message.toMediaModel(chatPermissions));
        } else {
            chatPermissions.addSongToRoom(thread.getGroupId(), message);
        }
        notifyChangeAndSetSelection();
        // The invite message is deleted after the list is refreshed with its accepted state.
        messageBusiness.deleteMessage(message);

        activity.setPlaybackState(R.string.ga_category_invite_music,
                R.string.ga_accept_invite_music,
                R.string.ga_accept_invite_music);
    }

    private void initHideBarTimer() {
        Logger.logVerbose(TAG, "initCountDownHideBar");
        // A single 3000 ms period with an empty onTick makes this a one-shot delay; it equals
        // LONG_DELAY_TIME_MS, though the constant is not used.
        hideCountdown = new CountDownTimer(3000L, 3000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Logger.logVerbose(TAG, "onFinish");
                // The controls are hidden only while playback is still running, so a paused video
                // keeps its controls on screen.
                if (videoView == null || !videoView.isPlaying()) {
                    return;
                }
                isBarVisible = false;
                controlsView.setVisibility(View.GONE);
            }
        };
    }
}
