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

import app.adapter2.ChatMessageAdapter;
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
import app.callback2.MessageCallback;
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
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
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
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.ShakeHelper;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;
import com.jalrolix.mocha.util.ActivityUtils2;

import enums.MessageEnums;
import app.core.CountDownManager;
import app.core.MediaEvents;
import notification.DraftParser;
import emoticon.EmoticonManager;
import app.chat.GalleryPanel;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import app.message.ActionCard;
import app.message.ShareContactMessage;
import app.message.ShareLocationMessage;
import app.comment.MusicPlayer;
import app.snackbar.CustomSnackBar;
import app.snackbar.SnackBarPosition;
import suggestion.SuggestionHelper;
import app.voicemail.VoicemailPlayer;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import adapter.MessageAdapter;
import app.chat.adapter.ThreadDetailAdapter;
import app.audio.StickerPlayer;
import app.comment.ScreenTouchHelper;
import app.message.ReplyMessage;
import app.message.ShareVideoMessage;
import app.message.TextMessage;
import app.message.VoiceStickerMessage;
import app.message.VoicemailMessage;
import com.bumptech.glide.Glide;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.MochaTagHelper;
import com.jalrolix.mocha.helper.SyncHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusKeyboardWidget;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import java.util.HashMap;
import java.util.Map;
import listeners.ChangeHeightFooterListener;
import listeners.ContactClickListener;
import listeners.EmoticonClickListener;
import listeners.HeaderViewListener;
import listeners.KeyboardStateListener;
import listeners.LinkClickListener;
import listeners.MessageReplyListener;
import listeners.OnPlayMusicListener;
import listeners.StickerManagerInterface;
import listeners.TypingListener;
import listeners.VideoPlayerListener;
import listeners.VoicemailRecordListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import suggestion.SuggestionController;
import bonuspoint.IncomingMessageEvent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import app.backend.ContactApi;
import app.analytics2.AnalyticsTracker;
import app.message.FileMessage;
import app.message.PageCursor;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.business.BlockEventManager;
import com.jalrolix.mocha.business.ThreadActionManager;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.BlockRequest;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.ReactionView;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import upoint.UPointApi;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.AbsListView;
import app.adapter2.ThreadAdapter;
import adapter.MessageAdapterBase;
import com.jalrolix.mocha.business.GroupBusiness;
import com.jalrolix.mocha.business.MusicRoomBusiness;
import com.jalrolix.mocha.business.PresenceBusiness;
import com.jalrolix.mocha.business.OtpBusiness;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.MessagePopupHelper;
import com.jalrolix.mocha.ui.SwipeDetector;
import app.common.ToastHelper;
import input.InputPanel;
import listener.ChatStateListener;
import com.jalrolix.mocha.ui.ReactionListener;
import message.SearchResult;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.inputmethod.EditorInfo;
import app.backend.PollManager;
import app.callback2.ChatCallback;
import app.callback2.ChatViewListener;
import app.notification.NotificationHelper;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.FileUtils2;
import android.content.DialogInterface;
import android.widget.Toast;
import app.message.ImageMessage;
import app.dialog3.OtpDialogListener;
import app.dialog3.OtpTransferDialog;
import com.jalrolix.mocha.business.ApplicationState;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.module.valtelix.widget.floatingView.MusicFloatingView;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import app.backend.CrbtService;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import com.jalrolix.mocha.business.ThreadOperation;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.helper.KeyboardUtils;
import com.jalrolix.mocha.ui.AutoScrollListView;
import com.jalrolix.mocha.ui.popup.PopupIntro;
import com.jalrolix.mocha.util.ViewStateController;
import app.comment.MessagePopup;
import app.adapter2.ChatItemAdapter;
import model.PopupIntroContent;
import model.PopupIntroItem;
import app.callback2.ChatStickerListener;
import app.callback2.ChatReactionListener;
import app.callback2.ChatReplyListener;
import android.Manifest;
import android.graphics.Bitmap;
import android.view.Gravity;
import androidx.fragment.app.FragmentManager;
import app.backend.BackendReporter;
import app.core.CallLogFactory;
import app.message.LixiMessage;
import app.session.SessionRequest;
import com.jalrolix.mocha.business.ChatActionManager;
import com.jalrolix.mocha.database.model.GiftRequest;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.google.android.gms.maps.model.LatLng;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.PermissionUtil;
import com.jalrolix.mocha.ui.ZodiacDialog;
import java.io.IOException;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;
import app.core.BplusManager;
import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.ResultListener;
import com.google.gson.Gson;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import com.jalrolix.mocha.database.model.BaseModel3;
import com.jalrolix.mocha.ui.ActionSheetFactory;
import com.jalrolix.mocha.ui.MessageActionSheet;
import com.jalrolix.mocha.ui.dialog.GiftLixiOpenDialog;
import java.io.File;
import com.jalrolix.mocha.ui.ActionCallback;
import callback.ImageDataListener;
import app.image.ImageInfo;
import task.LoadStickerItemTask;
import app.adapter2.UserSuggestionAdapter;
import com.jalrolix.mocha.model.DataAwardPopup;
import app.callback2.AwardPopupHelper;
import callback.AwardPopupListener;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import app.backend.InviteManager;
import app.backend.OfficialRoomManager;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import player.PlayerController;
import suggestion.SuggestionPanel;
import app.core.CacheCleaner;
import app.backend.InAppPopupManager;
import com.jalrolix.mocha.business.PresenceManager;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.ui.tokenautocomplete.TokenAutoCompleteAdapter;
import app.share2.ShareContentBusiness;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppLaunchHelper;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.NoteDataManager;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.module.chat.editimage.EditImageActivity;
import listener.ChatDetailListener;

/**
 * Fragment of the chat thread screen: sending text, stickers and voice mails, typing status,
 * the keyboard and sticker preview popup, loading of older messages, drafts and media playback.
 */
/**
 * Chat thread screen. Registers itself as the listener for input, media, block, prefix, reaction
 * and connectivity callbacks, so most state lives in fields shared across those callbacks.
 */
/*
 * Fragment for one chat thread's detail screen.
 */
/**
 * Chat screen for a single thread. Owns the header, pinned banner, inline video player, mini
 * player and footer, and answers the many chat, media and block callbacks registered against it.
 */
/**
 * Chat thread screen. It implements many listener interfaces; the registration and removal of
 * those listeners are spread over onCreateView/onDestroyView and onResume/onPause, so every add in
 * one callback needs a matching remove in its partner.
 */
/**
 * Chat thread screen. It implements the item-click, media, network, music and input callbacks
 * itself, so one instance receives every event for the thread whose id is threadId.
 */
public class ThreadDetailFragment extends Fragment implements EmoticonAdapter.EmoticonListener,
        MessageAdapter.OnMessageListener, StickerManagerInterface, VoicemailRecordListener,
        VideoPlayerListener, ChangeHeightFooterListener, KeyboardStateListener, HeaderViewListener,
        TypingListener, OnPlayMusicListener, MessageReplyListener, EmoticonClickListener, LinkClickListener,
        ContactClickListener, ChatHelper.Listener, MusicManager.MusicStateListener,
        MiniPlayerView.PlayerListener, ThreadBusiness.ThreadChangeListener,
        SuggestionController.OnSuggestionListener, ChatListener.ChatStateListener, SyncHelper.SyncCallback,
        SyncHelper.OnClickSyncAnswerListener, ChatCallback, NetworkHelper.ConnectivityListener,
        MusicManager.ListenTogetherListener, ThreadActionManager.ThreadActionListener,
        AnalyticsTracker.AnalyticsListener, BlockEventManager.BlockListener,
        RulesDialogFactory.UpdateCallback, RulesDialogFactory.NumberSetCallback,
        ReactionView.ReactionListener, MessageAdapterBase.Listener, ChatStateListener, InputPanel.Listener,
        ReactionListener, NetworkHelper.ChatHelperListener, MusicRoomBusiness.RoomListener,
        MiniPlayerView.Listener, PresenceBusiness.PresenceListener, SuggestionHelper.Listener,
        GroupBusiness.GroupListener, MessagePopupHelper.OnItemClickListener,
        MessagePopupHelper.OnDismissListener, SwipeDetector.OnSwipeListener, ChatViewListener,
        ChatItemAdapter.OnItemListener, ChatStickerListener, ChatReactionListener, ChatReplyListener,
        MessagePopup.OnActionListener, NetworkHelper.NetworkListener, MusicManager.MusicListener,
        ViewStateController.StateListener, ItemListManager.ItemSyncListener, ChatListener.ContactDataListener,
        RulesDialogFactory.PrefixListener, RulesDialogFactory.UpdateListener,
        AutoScrollListView.ScrollViewListener, ChatListener.Listener2, ImageDataListener, ActionCallback,
        ThreadBusiness.ThreadActionListener, ChatHelper.SendStickerListener, MessageAdapter.Listener,
        AwardPopupListener, callback.MessageClickListener, callback.ReplyClickListener,
        callback.MusicActionListener, callback.MessageStateListener, callback.ShareListener,
        app.comment.MusicPlayer.PlaybackListener, ChatActionController.ActionListener,
        com.jalrolix.mocha.util.MiniPlayerView.VisibilityListener,
        com.jalrolix.mocha.ui.ReactionPopup.Listener, PlayerController.PlaybackListener,
        SuggestionPanel.SuggestionListener, listener.ChatCallback, ChatListener.EventListener,
        ChatDetailListener, ItemListManager.MessageSyncListener,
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
        VideoActionListener,
        ChatHelper.ChatHelperListener,
        ChatActionController.ListenTogetherListener,
        ItemListManager.ThreadActionListener,
        View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaEvents.SuggestionListener,
        MediaPlayer.OnErrorListener,
        TagMocha.OnClickTag, BlockBusiness.BlockListener, RulesDialogFactory.SyncListener,
        RulesDialogFactory.SyncResultListener, ReactionPopup.ReactionListener {

    public interface ChatCallback {
        void onMessageSelected(ChatMessage message);

        void onNameChanged(String name);

        void onRoomChanged(ChatThread thread);

        void onAddressChosen(String address);

        void onMessageDeleted(String messageId);

        void onContactUpdated(StrangerMusicInfo contact, String name, String phone);

        void onAvatarClick(String phone, String friendJid);

        void onForwardRequested(ArrayList messages, ChatThread thread);

        void onErrorCode(int type, int threadId, String msg);

        void onMessageSent(ChatThread thread, ChatMessage message, String text, int threadType, boolean hasMessage);

        void onContactMenuRequested(String number);

        // Screens the chat opens through its host.
        void onShowContact(String number);

        void onShowSocialProfile(String jidNumber);

        void onShowStrangerProfile(String number, StrangerMusicInfo stranger);

        void onShowProfile(ChatThread thread);

        void onShowMembers(ArrayList<String> members, ChatThread thread);

        void onShowMessageDetail(int threadId, int messageId, String abStatus);

        void onOpenReport(ChatThread thread, ChatMessage message, String content, int type, boolean fromMenu);

        void onClickLink(String url);
    }

    /**
     * Converts a stored draft string into styled text off the main thread, then puts it into the
     * input box on the main thread.
     */
    private class DraftLoadTask extends AsyncTask<String, Void, Spanned> {

        @Override
        protected Spanned doInBackground(String... params) {
            return loadDraft(params);
        }

        @Override
        protected void onPostExecute(Spanned draft) {
            applyDraft(draft);
        }

        protected Spanned loadDraft(String... params) {
            // Only the first parameter is read; the task is always started with exactly one draft
            // string.
            String draft = params[0];
            Html.ImageGetter imageGetter = EmoticonManager.getInstance(activity).getImageGetter();
            // The draft is XML-escaped before DraftParser builds HTML from it, so user text cannot
            // be read as markup by fromHtml.
            String strUnsignedDraft = TextHelper.getInstance().escapeXml(draft);
            String xmlUnsignedDraft = DraftParser.toHtml(strUnsignedDraft);
            return TextHelper.fromHtml(xmlUnsignedDraft, imageGetter, null);
        }

        protected void applyDraft(Spanned draft) {
            // Marks the draft as applied before the text is set, so listeners fired by setText can
            // tell that a draft was restored.
            draftLoaded = true;
            inputText.setText(draft);
            // Places the cursor after the last character so typing continues the draft rather than
            // prepending to it.
            inputText.setSelection(inputText.getText().length());
            inputText.requestFocus();
            Logger.logDebug(TAG, "onPostExecute ------------- draft: " + draft);
            super.onPostExecute(draft);
            draftIndex = 0;
        }
    }
    public static final String TAG = ThreadDetailFragment.class.getSimpleName();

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
    private FeedMediaClickHandler facebookHelper;
    private RelativeLayout bottomSheetLayout;
    private String avatarUrl;
    private ProgressLoading loadingView;
    private View videoLayout;
    BottomSheetBehavior bottomSheetBehavior;
    private String friendName;
    private ChatKeyboardController replyView;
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
    private MusicManager chatPermissions;
    private int selectedPosition;
    private View emoticonLayout;
    private MiniPlayerView miniPlayerView;
    private View moreLayout;
    private CustomSnackBar snackBar;
    private View blockedLayout;
    private StickerPlayer previewHelper;
    private View joinLayout;
    private PopupWindow popupWindow;
    private int videoPosition;
    private long lastTypingTime;
    private View readOnlyLayout;
    private GifDrawable gifDrawable;
    private SharedPreferences prefs;
    private View suggestionLayout;
    private GifDrawable gifDrawablePause;
    private ClickItemListener callback;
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
    private LoadMessagesTask loadDataTask;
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
    private ImageButton callButton;
    private MusicPlayer musicController;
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
    private ReactionPopup popupMenu;
    private CopyOnWriteArrayList<ChatMessage> messages;
    private LinearLayout inviteLayout;
    private boolean isSwiping;
    private MultiLineEdittextTag inputText;
    private LinearLayout groupInfoLayout;
    private boolean isTouching;
    private View contentRoot;
    private CusRelativeLayout rootLayout;
    private CircleImageView contactAvatar;
    private ImageView sidePanelIcon;
    private Button sendButton;
    private TextView contactName;
    private TextView sidePanelTitle;
    private ImageButton emoticonButton;
    private TextView contactStatus;
    private Handler mainHandler;
    private int sidePanelWidth;
    private ImageView attachButton;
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
            drawStatus();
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
            videoCurrentTime.setText(ActivityUtils2.milliSecondsToTimer(position));
            videoDuration.setText(videoDurationText);
            // Progress is a percentage of the duration, so for example 30000 ms into a 120000 ms
            // video the bar shows 25.
            int progress = ActivityUtils2.getProgressPercentage(position, duration);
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

    ItemListManager.ThreadLoadListener followRoomListener = new ItemListManager.ThreadLoadListener() {
        @Override
        public void onError3(int errorCode, String message) {
            activity.hideLoadingDialog();
        }

        @Override
        public void onThreadLoaded(ChatThread room) {
            Logger.logVerbose(TAG, "onResponseFollowRoomChat when reconnect");
            // Updates the room manager with the fragment's own thread field, not the room passed
            // in the response.
            app.getMessageBusiness().updateThread(thread);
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
        editMessageId = 0;
        chatViewController.hideReplyView();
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
        if ((threadType = thread.getThreadType()) == ThreadBusiness.TYPE_ROOM) {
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
        actionSheet = snackBar = CustomSnackBar.make(rootLayout);
        // Shown for 5000 ms, the same figure as HIDE_DELAY_MS, though the constant is not used
        // here.
        snackBar.setDuration(5000);
        snackBar.setTitle(R.string.save_message_success);
        snackBar.setAction(R.string.view_message, v -> onActionSheetDismiss(v));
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
                    app.getValtelixBusiness().removePinMessage(card);
                    onNumberClick(phoneNumber, 4);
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
            int maxWidth = ScreenUtils2.getActivityWidth(activity);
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

    public void sendImages(ArrayList list) {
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
        if (chatPermissions.isListenTogetherInGroup(thread.getGroupId())) {
            if (changeMusicMessage == null) {
                activity.openSongSearch(1034, threadId);
            } else {
                // Picking the song that is already playing is turned away; toMediaModel is called
                // twice here and a third time further down.
                if (changeMusicMessage.toMediaModel(chatPermissions) != null
                        && app.getSessionManager().getCurrentModel() != null
                        && changeMusicMessage.toMediaModel(chatPermissions).getId()
                            .equals(app.getSessionManager().getCurrentModel().getId())) {
                    activity.showToastResAsync(R.string.msg_not_change_current_song);
                    return;
                }
                // Only admins may switch to a message of type 7; other users get a toast and
                // nothing changes.
                if (!thread.isAdmin() && changeMusicMessage.getMediaType() == 7) {
                    activity.showToastResAsync(R.string.msg_not_admin_change_song);
                    return;
                }
                // The message is removed from the in-memory list and from the stored thread before
                // the adapter refresh, so the list never shows the chosen message again.
                messages.remove(changeMusicMessage);
                messageBusiness.deleteMessage(thread, changeMusicMessage);
                refreshAdapter();
                MediaModel model = changeMusicMessage.toMediaModel(chatPermissions);
                // Non-admins send the change as an invite rather than a direct switch.
                boolean isInvite = !thread.isAdmin();
                messageBusiness.sendMusicChange(thread, model, activity, isInvite);
            }
        } else {
            chatPermissions.clearRoomState(thread);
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
        if ((threadType = thread.getThreadType()) == ThreadBusiness.TYPE_ROOM) {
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
        if (threadType == ThreadBusiness.TYPE_SOLO) {
            chatPermissions.startSharing(thread);
            CountDownManager.getInstance(app)
                    .stopCountDown(message);
            chatPermissions
                    .updateSong(message.getId(), phoneNumber, message.toMediaModel(chatPermissions));
        } else {
            chatPermissions.addSongToRoom(thread.getGroupId(), message);
        }
        notifyChangeAndSetSelection();
        // The invite message is saved with its accepted state after the list is refreshed.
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
    private static int LONG_DELAY_MS;
    private RelativeLayout stickerPreviewLayout;
    private RelativeLayout bottomLayout;
    BottomSheetBehavior bottomSheet;
    private ChatKeyboardController chatViewController;
    private CountDownTimer hideTimer;
    private CountDownTimer timer;
    private ProgressLoading loadingVideo;
    private TextView statusText;
    private CircleImageView avatarView;
    private long anchorTime;
    private ImageView thumbnailView;
    private String pendingText;
    private ImageView fullscreenButton;
    private View greetingButton;
    private boolean isDetailsVisible;
    private AppCompatTextView badgeText;
    private View contentView;
    private StickerPlayer stickerHelper;
    private int lastPosition;
    private SharedPreferences preferences;
    private View bottomBar;
    private boolean isLocked;
    private View popupView;
    private GetMoreMessageTask loadTask;
    private ThreadDetailAdapter threadDetailAdapter;
    private StickerManager stickerBusiness;
    private ScreenTouchHelper customKeyboard;
    private boolean canSendSms;
    private ImageView attachIcon;
    private boolean isLoadingFlag;
    private int entrySource;
    private AppCompatImageView callIconView;
    private int counter;
    private ChatMessage replyingMessage;
    private boolean isEmptyThread;
    private ArrayList itemList = new ArrayList<>();
    private boolean isMusicReady;
    private boolean autoRotate;
    private int lastCount = -1;
    Runnable pendingRunnable;

    /**
     * Sends a composed text. It stops quietly if inviting is blocked, if the thread has no key, or
     * if the text was consumed as a command. A consumed command still refreshes the list.
     */
    private void sendTextMessage(String text, ReplyMessage replyMessage, ArrayList<TagMocha> tags) {
        if (this.messageBusiness.checkInviteAllowed(this.activity, this.thread)) return;
        this.threadType = this.thread.getThreadType();
        String threadKey = this.messageBusiness.getThreadKey(this.thread, this.activity);
        if (TextUtils.isEmpty(threadKey)) return;
        if (ChatActionManager.getInstance(this.app).trySendActionKey(this.thread, text)) {
            notifyChangeAndSetSelection();
            return;
        }
        ChatMessage message = new TextMessage(this.thread, this.userNumber, threadKey, text);
        message.setReplyMessage(replyMessage);
        if (tags != null && !tags.isEmpty()) {
            String textTag = MochaTagHelper.tagListToJson(tags);
            Logger.logVerbose(TAG, "textTag: " + textTag);
            message.setTagContent(textTag);
            message.setTags(tags);
        }
        // Type 2 is used only for thread type 0 while isLoadingFlag is set. Every other
        // combination sends type 1. The analytics branch below reads this type back.
        if (this.threadType != ThreadBusiness.TYPE_SOLO || !this.isLoadingFlag) {
            message.setChatMode(1);
        } else {
            message.setChatMode(2);
        }
        // With no message being edited (editMessageId, set by the menu's edit, code 255) the text
        // takes the normal send path. Otherwise it replaces the edited message instead of sending it.
        if (this.editMessageId <= 0) {
            // The XMPP send, reply reset and tracking run only when the local send succeeded.
            // Otherwise the reply state stays as it was.
            if (this.messageBusiness.sendMessage(this.thread, this.threadType, message)) {
                message.setSendFlags(this.actionType);
                notifyChangeAndSetSelection();
                boolean sent = this.messageBusiness.sendXmppMessage(message, this.thread);
                clearReply();
                // Tracking fires only for entrySource 1 and only after the XMPP send reported
                // success.
                if (sent && this.entrySource == 1) {
                    Map<String, Object> map = new HashMap<>();
                    if (message.getChatMode() == 2) {
                        map.put("chat_option", ControllerUtil.TabType.SMS_OUT.VALUE);
                    } else {
                        map.put("chat_option", com.jalrolix.mocha.util.ControllerUtil.TabType.SMS.VALUE);
                    }
                    com.jalrolix.mocha.util.ControllerUtil.trackScreen(this.app, "chat_success", map);
                }
            }
        } else {
            String pending = this.editContent;
            // Text equal to editContent is treated as already handled. Only the reply state and
            // tags are cleared, and no message is built into the list.
            if (pending != null && pending.equals(text)) {
                clearReply();
                this.inputText.clearTags();
                return;
            }
            // The message takes the edited one's time, row id and packet id, so it stays in its
            // place and the other side matches the edit to it.
            message.setTime(this.editTime);
            message.setId(this.editMessageId);
            message.setPacketId(this.messageBusiness.getMessageById(this.editMessageId, this.thread).getPacketId());
            reloadAfterUpdate(message);
        }
    }

    private void enterFullscreen() {
        this.activity.setDrawersEnabled(true);
        hideVideoControls();
        this.autoRotate = false;
        updateOrientation();
        this.fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
        // FLAG_FULLSCREEN is cleared before FLAG_FORCE_NOT_FULLSCREEN is added, so the two flags
        // are never set together.
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.videoLayout.getLayoutParams();

        // Print the current width and height
        Logger.logVerbose(TAG, "video width: " + layoutParams.width + " video height: " + layoutParams.height);

        // Get the screen's short side
        int screenShortSide = this.app.getScreenShortSide();

        // Set the layout's width and height based on the screen's short side
        layoutParams.width = screenShortSide;
        // Integer division happens before multiplying, so the height is rounded down to a multiple
        // of 9. A short side of 1080 gives 67 * 9 = 603, not 607.5.
        layoutParams.height = (screenShortSide / 16) * 9;

        // Apply the updated layout parameters to the video layout
        this.videoLayout.setLayoutParams(layoutParams);

        // Request the video layout to apply the changes
        this.videoLayout.requestLayout();

        // Print the width and height after updating
        Logger.logVerbose(TAG, "AFTER SET video width: " + layoutParams.width + " video height: " + layoutParams.height);

        // Set the visibility of the bottom bar to visible
        this.bottomBar.setVisibility(View.VISIBLE);

        scrollToUnread();
    }

    /**
     * The runnable re-posts itself after every run, so the expiry check repeats every
     * REFRESH_INTERVAL on a new Handler for as long as it is queued.
     */
    private void startRefreshLoop() {
        this.messageBusiness.clearPendingMessages();
        this.uiHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                removeExpiredMessages(messageBusiness.getCachedThreads());
                uiHandler.postDelayed(this, REFRESH_INTERVAL);
            }
        };
        this.uiHandler.postDelayed(runnable, REFRESH_INTERVAL);
    }

    private void sendAsyncMessage(String videoUrl, String title, int duration, int videoSize) {
        if (this.thread == null) this.thread = this.messageBusiness.getThreadById(this.threadId);
        if (this.messageBusiness.checkInviteAllowed(this.activity, this.thread)) return;
        int type = this.thread.getThreadType();
        this.threadType = type;
        // Video sharing is refused for thread types 2 and 3 with a message. Other types build the
        // message on a background executor and deliver the result on the main thread.
        if (type == 3 || type == 2) {
            this.activity.showMessageAsync(this.activity.getString(R.string.not_support), Toast.LENGTH_SHORT);
        } else {
            String threadKey = this.messageBusiness.getThreadKey(this.thread, this.activity);
            if (TextUtils.isEmpty(threadKey)) return;
            Single.fromCallable(() -> buildShareVideoMessage(videoUrl, duration, title, videoSize)).subscribeOn(Schedulers.from(getExecutor())).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(message -> onSendSucceeded(this, (ShareVideoMessage) message), error -> onSendFailed(error));
        }
    }

    /**
     * Only thread types 0 and 1 send a status: type 0 by phone number and type 1 by group id.
     * Every call starts a new single-shot timer.
     */
    private void sendTypingStatus() {
        int type = this.threadType;
        if (type == 0)
            this.messageBusiness.updateThreadStatus(this.phoneNumber, type);
        else if (type == 1)
            this.messageBusiness.updateThreadStatus(this.thread.getGroupId(), this.threadType);
        // The interval equals the total, so onTick does nothing useful. After HIDE_DELAY_MS the
        // timer clears itself and stores the trimmed input as draftText.
        this.hideTimer = new CountDownTimer(HIDE_DELAY_MS, HIDE_DELAY_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The input may no longer be usable when the timer fires, so the failure is only
                // logged.
                try {
                    hideTimer = null;
                    draftText = inputText.getText().toString().trim();
                    Logger.logVerbose(TAG, "finish typing countDownTimerTyping=null");
                } catch (Exception e) {
                    Logger.logVerboseWithThrowable(TAG, "Exception", e);
                }
            }
        }.start();
    }

    private void showBottomSheet(int height) {
        // The peek height is set only when it changes. The layout fades in over 500 ms from alpha
        // 0.
        if (bottomSheet.getPeekHeight() != height) {
            bottomSheet.setPeekHeight(height);
        }
        bottomLayout.setAlpha(0f);
        bottomLayout.animate().setDuration(500).translationY(0f).alpha(1.0f).setListener(null);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    private void initKeyboard(CusRelativeLayout bottomContainer) {
        // The controller is created anew on each call and is given the current isLoading,
        // threadType, threadId and canSendSms values.
        controller = chatViewController = new ChatKeyboardController(app, activity);
        CusKeyboardWidget drawer = (CusKeyboardWidget) bottomContainer.findViewById(R.id.drawer);
        chatViewController.initKeyboardController(this.activity, bottomContainer, drawer,
                this, this, isLoading,
                this, pageChangeListener,
                this, threadType, threadId, canSendSms);
        chatViewController.setChatView(this);
        chatViewController.setFooterListener(this);
        chatViewController.setKeyboardListener(this);
    }

    private void sendVoiceMail(String filePath, String fileName, int duration) {
        if (this.thread == null) this.thread = this.messageBusiness.getThreadById(this.threadId);
        if (this.messageBusiness.checkInviteAllowed(this.activity, this.thread)) return;
        this.threadType = this.thread.getThreadType();
        // Voice mails are not sent in thread type 3. Unlike text and stickers, they go out through
        // getMochaBusiness().send and are always message type 1.
        if (this.threadType == ThreadBusiness.TYPE_ROOM) return;
        String threadKey = this.messageBusiness.getThreadKey(this.thread, this.activity);
        if (TextUtils.isEmpty(threadKey)) return;
        ChatMessage message = new VoicemailMessage(this.thread, this.userNumber, threadKey, filePath, duration, fileName);
        message.setChatMode(1);
        if (this.messageBusiness.sendMessage(this.thread, this.threadType, message)) {
            this.app.getMochaBusiness().uploadChatImage(message);
            notifyChangeAndSetSelection();
            this.activity.setPlaybackState(this.pageIndex, R.string.ga_action_send_message, R.string.send_voicemail);
        }
    }

    private void startReceiveTypingTimer() {
        Logger.logVerbose(TAG, "startCountdownTimerReceiveTyping");
        // A single shot lasting PLAYBACK_TIMEOUT_MS. When it ends, the status line is redrawn.
        this.timer = new CountDownTimer(PLAYBACK_TIMEOUT_MS, PLAYBACK_TIMEOUT_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.logDebug(TAG, "End Typing");
                drawStatus();
            }
        }.start();
    }

    private void loadVisibleMessages() {
        // Nothing is scheduled until the handler, the list and the thread all exist.
        if (this.handler != null && this.messageList != null && this.thread != null) {
            // Loading is delayed 600 ms. Both list positions are shifted down by one before use,
            // so a first visible row of 0 is passed as -1.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadMessagesTask(thread.getMessageList(), messageList.getFirstVisiblePosition() - 1, messageList.getLastVisiblePosition() - 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }, 600);
        }
    }

    private void registerKeyguardReceiver() {
        // The receiver is created once and reused. Only the registration is repeated on each call.
        if (this.keyguardReceiver == null) {
            this.keyguardReceiver = new KeyguardGoneReceiver();
            this.keyguardReceiver.setListener(this);
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        ListUtils.registerReceiver(this.activity, this.keyguardReceiver, intentFilter);
    }

    private void sendSticker(int stickerCollectionId, int stickerItemId) {
        if (this.thread == null) this.thread = this.messageBusiness.getThreadById(this.threadId);
        if (this.messageBusiness.checkInviteAllowed(this.activity, this.thread)) return;
        this.threadType = this.thread.getThreadType();
        String threadKey = this.messageBusiness.getThreadKey(this.thread, this.activity);
        if (TextUtils.isEmpty(threadKey)) return;
        VoiceStickerMessage stickerMessage = new VoiceStickerMessage(this.thread, this.userNumber, threadKey, stickerCollectionId, stickerItemId);
        // The XMPP send, tracking and recent-sticker update run only when the local send succeeds.
        // The sticker list is refreshed only if useSticker reports a change.
        if (this.messageBusiness.sendMessage(this.thread, this.threadType, stickerMessage)) {
            stickerMessage.setSendFlags(this.actionType);
            notifyChangeAndSetSelection();
            this.messageBusiness.sendXmppMessage(stickerMessage, this.thread);
            trackVoiceStickerSent(stickerMessage);
            if (this.stickerBusiness.useSticker(stickerItemId, stickerCollectionId)) {
                if (this.chatViewController != null) this.chatViewController.updateStickerList(this.stickerBusiness.getRecentStickers());
            }
        }
    }

    private void hideVideoControls() {
        this.controlsView.setVisibility(View.VISIBLE);
        // When the countdown already exists and the bar is showing, it is cancelled so that
        // start() below restarts the full delay.
        if (this.hideCountdown == null) {
            initHideBarTimer();
        } else if (this.isBarVisible) {
            this.hideCountdown.cancel();
            Logger.logVerbose(TAG, "cdHide.cancel");
        }
        this.hideCountdown.start();
        this.isBarVisible = true;
        Logger.logVerbose(TAG, "cdHide.start");
    }

    private void updateMusicView() {
        // A status of 0 or a missing media item leaves the view untouched. Any positive status
        // marks music as ready, and ready music is shown from that status.
        if (this.thread.getStatus() == 0 || this.thread.getMedia() == null) return;
        if (this.thread.getStatus() > 0) this.isMusicReady = true;
        if (this.isMusicReady) {
            if (this.thread.getMedia() != null) {
                this.thumbnailView.setVisibility(View.VISIBLE);
                Glide.with(app).load(this.thread.getMedia().getImage()).into(this.thumbnailView);
            }
            this.lastPosition = this.thread.getStatus();
            // The singer is appended after " - " only when one is present. Otherwise the name is
            // shown alone.
            String mediaContent = TextUtils.isEmpty(this.thread.getMedia().getSinger()) ? this.thread.getMedia().getName() : this.thread.getMedia().getName() + " - " + this.thread.getMedia().getSinger();
            this.statusText.setText(mediaContent);
            this.videoLayout.setVisibility(View.VISIBLE);
            this.loadingVideo.setVisibility(View.GONE);
            this.videoView.requestFocus();
            this.controlsView.setVisibility(View.VISIBLE);
        } else {
            // Playback is started through the handler rather than directly from this method.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playMedia(thread.getMedia(), thread.getStatus());
                }
            });
        }
    }

    private void initStickerPopup() {
        stickerHelper = new StickerPlayer(app);
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_preview_sticker, null);
        popupSticker = popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivSticker = stickerPreviewView = attachIcon = (ImageView) popupView.findViewById(R.id.img_sticker_preview);
        headerLayout = stickerPreviewLayout = (RelativeLayout) popupView.findViewById(R.id.layout_sticker_preview);
        loadingView = (ProgressLoading) popupView
                .findViewById(R.id.progress_loading_sticker);
        // Dismissing the preview stops sticker playback and clears isLocked, so a later long-press
        // can open it again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                resetScrollPositions();
                stickerHelper.stop();
                isLocked = false;
            }
        });
        customKeyboard = new ScreenTouchHelper(activity, messageList);
    }

    private void trackSmsSend() {
        String desNumber = this.phoneNumber;
        String content = inputText.getText().toString().trim();
        content = TextHelper.toSmsText(content);
        // The trimmed input is converted with toSmsText and sent with the destination number
        // inside the SMS body.
        AppNavigator.sendSms(activity, "5005", "MOCHA SMS " + desNumber + " " + content);
    }

    /**
     * draftText is reset to "" only when a typing timer was running. With no timer it is left
     * untouched.
     */
    private void cancelTypingTimer() {
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer = null;
            this.draftText = "";
        }
    }

    /**
     * isEmptyThread is reset on every call and set again only in the synced, automatic branch.
     */
    private void checkLoadMore(boolean isHuman) {
        this.isEmptyThread = false;
        if (this.thread == null) return;
        Logger.logVerbose(TAG, "[check_unread] checkLoadMoreOrLoadDetail: isHuman " + isHuman + " isLoadDetail: " + this.thread.isSynced());
        int unreadCount = this.thread.getUnreadCount();
        // Automatic calls on a synced thread only mark unread messages seen and scroll. Nothing is
        // fetched.
        if (!isHuman && this.thread.isSynced()) {
            this.isEmptyThread = true;
            if (unreadCount > 0) {
                this.messageBusiness.updateUnreadAndSendSeen(this.thread, this.thread.getMessageList());
                loadVisibleMessages();
                if (this.isDetailsVisible) scrollListViewTo(unreadCount);
            } else {
                if (this.isDetailsVisible) scrollToUnread();
            }
            refreshHeaderView();
        } else {
            if (this.threadType == ThreadBusiness.TYPE_ROOM && this.thread.isSynced()) {
                loadVisibleMessages();
                scrollToUnread();
            } else {
                // When counter is 2, only draftIndex is set and no scrolling or loading happens.
                if (this.counter == 2) {
                    this.draftIndex = 1;
                } else {
                    // A synced thread whose empty view is hidden already has its rows, so it only
                    // scrolls. An unsynced thread or an empty list starts a fetch.
                    if (this.thread.isSynced() && this.emptyView.getVisibility() != View.VISIBLE) {
                        if (this.isDetailsVisible) {
                            if (unreadCount > 0 && this.thread.isSynced()) {
                                scrollListViewTo(unreadCount);
                            } else {
                                scrollToUnread();
                            }
                        }
                    } else {
                        if (this.isDetailsVisible) scrollToUnread();
                        loadTask = new GetMoreMessageTask();
                        if (!this.thread.isSynced()) {
                            // Fetch size for an unsynced thread. It is at least 20, or the unread
                            // count if that is larger, minus what is already loaded, and never
                            // below 0. For example, 35 unread with 12 loaded fetches 23, and 5
                            // unread with 30 loaded fetches 0.
                            int incrSize = unreadCount <= 20 ? 20 : unreadCount;
                            incrSize = incrSize - this.thread.getMessageList().size();
                            if (incrSize < 0) incrSize = 0;
                            this.loadTask.setIncreSize(incrSize);
                        } else {
                            // A synced thread that needs more history pages in steps of 10.
                            this.loadTask.setIncreSize(10);
                        }
                        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }
    }

    private void updateCallButton() {
        // A missing thread or a group thread (type 1) hides the greeting button. Every other
        // thread shows the video-call icon with no badge.
        if (this.thread == null || this.thread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
            this.greetingButton.setVisibility(View.GONE);
        } else {
            greetingButton.setBackgroundResource(android.R.color.transparent);
            this.badgeText.setVisibility(View.GONE);
            callIconView.setImageResource(R.drawable.ic_mess_video_call);
        }
    }

    public void sendMessage() {
        if (inputText.getText().toString().trim().length() > 0) {
            Editable content = inputText.getText();
            TextHelper.getInstance().normalize(content.toString());
            String textContent;
            // Thread type 1 sends the tag-encoded text from the input. Other types send the draft
            // content converted to plain text.
            if (threadType == ThreadBusiness.TYPE_GROUP) {
                textContent = inputText.getTextTag();
                Logger.logVerbose(TAG, "messageContent: " + textContent);
            } else {
                textContent = DraftParser.toPlainText(content);
            }
            // Thread type 3 text goes through escape and then unescape before its length is
            // counted, so the limit applies to the text after that round trip.
            if (threadType == ThreadBusiness.TYPE_ROOM) {
                textContent = TextHelper.getInstance().escape(textContent);
                textContent = TextHelper.getInstance().unescape(textContent);
            }
            int contentLength = textContent.length();
            int maxMessageLength;

            if (accountBusiness.isLongMessageEnabled()) {
                maxMessageLength = 6000;
            } else {
                maxMessageLength = 3000;
            }

            // Length limits: 250 for thread type 3; 960 for other types while isLoading; otherwise
            // 6000 for an extended account and 3000 for other accounts. The same limit is shown in
            // the alert.
            if (threadType == ThreadBusiness.TYPE_ROOM && contentLength > 250
                    || threadType != ThreadBusiness.TYPE_ROOM && isLoading && contentLength > 960
                    || threadType != ThreadBusiness.TYPE_ROOM && !isLoading && contentLength > maxMessageLength) {
                int length = maxMessageLength;
                if (threadType == ThreadBusiness.TYPE_ROOM) {
                    length = 250;
                } else if (isLoading) {
                    length = 960;
                }
                String text = String.format(getResources().getString(R.string.alert_max_length_msg), length);
                this.activity.showMessageAsync(text, Toast.LENGTH_LONG);
            } else {
                // The input is cleared only on the send path. Text over the limit stays in the box
                // so the user can shorten it.
                inputText.setText("");
                ReplyMessage replyMessage = null;
                // A reply is attached only while the reply bar is visible, even if replyingMessage
                // is still set.
                if (replyingMessage != null && this.chatViewController.isReplyShowing()) {
                    // A reply quoting a message with a link is typed image; one without a link is
                    // typed text.
                    IncomingMessageEvent.LinkPreviewType replySubType = TextUtils.isEmpty(replyingMessage.getLink()) ? IncomingMessageEvent.LinkPreviewType.text : IncomingMessageEvent.LinkPreviewType.image;
                    replyMessage = new ReplyMessage();
                    replyMessage.setSubType(replySubType);
                    replyMessage.setBody(MochaTagHelper.replaceTagsWithNames(replyingMessage.getContent(), replyingMessage.getTags(), app));
                    replyMessage.setMember(replyingMessage.getSender());
                    replyMessage.setLink(replyingMessage.getLink());
                    replyMessage.setFilePath(replyingMessage.getFilePath());
                    replyMessage.setMsgId(replyingMessage.getPacketId());
                }
                // Tags are read before clearTags, which would otherwise leave the list empty.
                ArrayList<TagMocha> tags = MochaTagHelper.buildTagList(inputText.getUserInfo(), true);
                inputText.clearTags();
                sendTextMessage(textContent.trim(), replyMessage, tags);
            }
        }
    }

    /**
     * Drops every cached message older than LONG_DELAY_MS and clears its pending flag. A redraw is
     * requested only if one of them belongs to this thread, so expiries in other threads don't
     * refresh this screen.
     */
    private void removeExpiredMessages(CopyOnWriteArrayList<ChatMessage> currentList) {
        if (currentList == null || currentList.isEmpty()) {
            return;
        }
        boolean refresh = false;
        long currentTimestamp = System.currentTimeMillis();
        // Removing inside the for-each is allowed here because a CopyOnWriteArrayList iterator
        // walks a snapshot. Removed items are still visited and no ConcurrentModificationException
        // is thrown.
        for (ChatMessage message : currentList) {
            // The age is measured against one timestamp taken before the loop, so all messages are
            // judged at the same instant.
            if (currentTimestamp - message.getTimestamp() >= LONG_DELAY_MS) {
                message.setPending(false);
                currentList.remove(message);
                if (message.getThreadId() == threadId) {
                    refresh = true;
                }
            }
        }

        if (refresh) {
            Logger.logVerbose(TAG, "ThreadDetailAdapter check message in progress");
            refreshAdapter();
        }
    }

    /**
     * Loads the message at the given range off the main thread. A non-null result is opened
     * through onVideoClick.
     */
    private class LoadMessagesTask extends AsyncTask<Void, Void, ChatMessage> {
        private CopyOnWriteArrayList<ChatMessage> messageList;
        private int fromIndex;
        private int count;

        protected ChatMessage loadMessage() {
            return messageBusiness.loadMessageAt(messageList, fromIndex, count);
        }

        protected void showLoadedMessages(ChatMessage loadedMessage) {
            super.onPostExecute(loadedMessage);
            if (loadedMessage != null) {
                onWatchVideoClick(loadedMessage, true);
            }
        }

        @Override
        protected ChatMessage doInBackground(Void... unused) {
            return loadMessage();
        }

        @Override
        protected void onPostExecute(ChatMessage loadedMessage) {
            showLoadedMessages(loadedMessage);
        }

        private LoadMessagesTask(CopyOnWriteArrayList<ChatMessage> messages, int fromIdx, int cnt) {
            this.messageList = messages;
            this.fromIndex = fromIdx;
            this.count = cnt;
        }
    }
    private String abStatus;
    private EllipsisTextView titleText;
    private String draftText2;
    private String extraText;
    private int selectedIndex;
    private CircleImageView avatarImage;
    private View contentLayout;
    private View actionView;
    private MiniPlayerView attachmentMenu;
    private View bannerView;
    private View bottomView;
    private ChatCallback listener;
    private ChatEventCallback dataListener;
    private View blockBar;
    private ThreadAdapter threadAdapter;
    private EllipsisTextView contentView4;
    private ChatMessage editingMessage;
    private NotificationSettings permissionHelper;
    private ImageView leftArrow;
    private ShakeHelper.ShakeOptions callbackListener;
    private ContactBusiness contactBusiness2;
    private ImageView closeVideoIcon;
    private BlockListManager blockBusiness;
    private ImageView callIcon;
    private String lastQuery;
    private int pendingCount;
    private LinearLayout bottomLayout2;
    private TextView statusText2;
    private AppCompatImageView attachButton3;
    private boolean hasPendingLoad = false;
    private boolean needCheckFriend = false;
    boolean isPinned;
    private int rootHeight;

    /**
     * Builds the shake options once; the vibrate flag is read from the notification settings at
     * build time, so later setting changes need a rebuild.
     */
    private void createBlockDialog() {
        boolean vibrate = permissionHelper.isVibrate();
        shakeOptions = callbackListener = new ShakeHelper.ShakeOptions.ShakeOptionsBuilder(activity).setYOffsetDp(0).setVibrate(vibrate).build();
    }

    private void setBlockIcon(boolean status) {
        if (status) {
            blockIcon.setImageResource(2131234952);
        } else {
            blockIcon.setImageResource(2131234953);
        }
    }

    /**
     * Sends one block or unblock request for the thread's phoneNumber field, not the phone
     * argument, and shows a loading dialog until a callback arrives.
     */
    private void setBlockState(boolean isBlock, String phone) {
        activity.showLoadingAsync("", resources.getString(R.string.processing), true);
        ArrayList<BlockRequest> requests = new ArrayList<>();
        // The server flag is 1 for block and 0 for unblock.
        requests.add(new BlockRequest(phoneNumber, isBlock ? 1 : 0));
        ContactApi.getInstance(app).setBlockList(requests, new ContactApi.BlockListCallback() {
            @Override
            public void onError(int errorCode) {
                activity.dismissLoadingDialog();
                // Error code -2 is shown as a lost connection; every other code falls back to the
                // generic error text.
                String errorMsg = (errorCode == -2) ?
                        resources.getString(R.string.error_internet_disconnect)
                        : resources.getString(R.string.e601_error_but_undefined);
                activity.showDialogText(errorMsg, null);
            }

            @Override
            public void onResponse(String response) {
                activity.dismissLoadingDialog();
                try {
                    // A missing "code" field reads as 0 and so goes to the generic error branch.
                    int code = new JSONObject(response).optInt("code");
                    if (code == 200) {
                        String msg;
                        if (isBlock) {
                            msg = String.format(resources.getString(R.string.msg_block_success),
                                    titleText.getText().toString().trim());
                            // The local block list changes only after the server confirms with
                            // code 200, so a failed request leaves local state as it was.
                            blockBusiness.addToBlockList(phoneNumber);
                        } else {
                            msg = String.format(resources.getString(R.string.msg_unblock_success),
                                    titleText.getText().toString().trim());
                            blockBusiness.removeFromBlockList(phoneNumber);
                        }
                        // Records the change in the thread as a notification message that is
                        // inserted into memory only.
                        ChatMessage chatMessage = messageBusiness.createNotificationMessage(msg
                                , phoneNumber
                                , app.getAccountBusiness().getJidNumber()
                                , thread
                                , 1
                                , TimeHelper.getCurrentTime());
                        messageBusiness.insertNewMessageToMemory(chatMessage, thread);
                        updateBlockText();
                    } else {
                        String errorMsg = activity.getResources().getString(R.string.e601_error_but_undefined);
                        activity.showDialogText(errorMsg, null);
                    }
                } catch (Exception e) {
                    Logger.logVerboseWithThrowable(TAG, "Exception", e);
                    String errorMsg = activity.getResources().getString(R.string.e601_error_but_undefined);
                    activity.showDialogText(errorMsg, null);
                }
            }
        });
    }

    /**
     * Fills one of two maps for a number whose prefix has a mapped counterpart: known contacts are
     * keyed by their stored number, and unknown numbers map to their new form. The user's own
     * number is skipped.
     */
    private void resolveContacts(String phoneNumber, HashMap<String, String> unknownNumbers, HashMap<String, Contact> knownContacts) {
        if (!phoneNumber.equals(userNumber)) {
            // An 11-digit number is treated as an old-format number and looked up for its new
            // form.
            if (phoneNumber.length() == 11) {
                String fixedNumber = RulesDialogFactory.getInstance(app).convertToNewPrefix(phoneNumber);
                if (fixedNumber != null) {
                    Contact contact = contactBusiness2.getContactByNumber(phoneNumber);
                    if (contact != null) {
                        contact.setNewNumber(fixedNumber);
                        knownContacts.put(phoneNumber, contact);
                    } else {
                        unknownNumbers.put(phoneNumber, fixedNumber);
                    }
                }
            } else if (phoneNumber.length() == 10) {
                String fixedNumber = RulesDialogFactory.getInstance(app).convertToOldPrefix(phoneNumber);
                if (fixedNumber != null) {
                    Contact contact = contactBusiness2.getContactByNumber(fixedNumber);
                    if (contact != null) {
                        contact.setNewNumber(phoneNumber);
                        knownContacts.put(fixedNumber, contact);
                    }
                }
            }
        }
    }

    private void setupMessageAdapter() {
        adapter2 = threadAdapter = new ThreadAdapter(activity, threadType, dataListener, this, this);
        messageList.setAdapter(threadAdapter);
        // Selects the last row with a very large negative offset so the list opens scrolled to the
        // newest message.
        messageList.setSelectionFromTop(messageList.getCount() - 1, -300000);
    }

    /**
     * Asks the server to transfer the points named in the message, then opens the forward dialog
     * with the session id returned.
     */
    private void loadAndForwardUPointMessage(final ChatMessage message) {
        activity.showLoadingRes("", R.string.loading);
        new UPointApi(app).transferUPoint(message.getSender(), message.getPacketId(), message.getContent(), new HttpCallback() {
            @Override
            public void onFailure(String e) {
                super.onFailure(e);
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }

            @Override
            public void onSuccess(String s) throws JSONException {
                activity.dismissLoadingDialog();
                JSONObject object = new JSONObject(s);
                int code = object.optInt("code");
                if (code == 200) {
                    String ssId = object.optString("ssId");
                    showForwardDialog(message, ssId);
                } else if (code == 403) {
                    activity.showToastResAsync(R.string.title_limit_current_amount);
                } else if (code == 404) {
                    activity.showToastResAsync(R.string.title_limit_otp_5_time);
                } else {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        });
    }

    /**
     * True only for a text message that was already sent; null or unsent selections return false.
     */
    private boolean isTextMessageSelected() {
        if (editingMessage == null) return false;
        else if (!editingMessage.isSend()) return false;
        return editingMessage.getMessageType() == MessageEnums.MessageType.text;
    }

    private void updateThreadActions() {
        if (thread == null) {
            return;
        }
        // Type 0 is a one-to-one thread and runs the background sync; types 1 and 4 check and sync
        // contacts; other types do nothing.
        if (thread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
            startBackgroundSync();
        } else if (thread.getThreadType() == ThreadBusiness.TYPE_GROUP
                || thread.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
            checkAndSyncContacts();
        }
    }

    private void updateBlockLayout() {
        if (thread != null && thread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
            // Only one-to-one threads show this layout, and only while a load is pending.
            if (hasPendingLoad) {
                bottomLayout2.setVisibility(View.VISIBLE);
            } else {
                bottomLayout2.setVisibility(View.GONE);
            }
        }
    }

    private void handleContentType(String url, long contentType) {
        if (contentType == ActionCard.ActionType.TYPE_DEEPLINK.VALUE) {
            onNumberClick(url, 4);
        } else if (contentType == ActionCard.ActionType.TYPE_MESSAGE.VALUE) {
            Logger.logVerbose(TAG, "display full content");
            // The first tap on a pinned message expands it from 2 to 10 scrollable lines; a tap
            // while expanded goes back to the pinned text setup.
            if (contentView4.getMaxLines() == 2) {
                contentView4.setMaxLines(10);
                contentView4.setVerticalScrollBarEnabled(true);
                contentView4.setMovementMethod(new ScrollingMovementMethod());
            } else {
                setupPinnedText();
            }
        } else if (contentType == ActionCard.ActionType.TYPE_VOTE.VALUE) {
            // A vote card is passed on as a send action of kind 2 with the card URL.
            listener.onMessageSent(thread, null, url, 2, false);
        }
    }

    private void displayBackground() {
        if (thread == null) return;
        String background = thread.getBackground();
        // When the thread has no background of its own and the apply-to-all preference is on, the
        // default path is copied onto the thread. Type 3 threads never inherit it.
        if (TextUtils.isEmpty(background)
                && thread.getThreadType() != ThreadBusiness.TYPE_ROOM
                && preferences.getBoolean("PREF_APPLY_BACKGROUND_ALL", false)) {
            background = preferences.getString("PREF_DEFAULT_BG_PATH", null);
            thread.setBackground(background);
        }
        Logger.logDebug(TAG, "displayBackgroundOfThreadDetail: updateBackground");
        ImageLoader.getInstance(app).displayThreadDetailBackground(background, backgroundImage);
    }

    private void updateAttachmentMenu() {
        // Listen-together state is checked per thread type: by phone for type 0, by server id for
        // group type 1 and room type 3.
        chatPermissions = app.getPushBusiness();
        boolean isMusicPlayer = false;

        if (phoneNumber != null && threadType == ThreadBusiness.TYPE_SOLO) {
            isMusicPlayer = chatPermissions.isListenTogetherWith(phoneNumber);
        } else if (threadType == ThreadBusiness.TYPE_GROUP) {
            isMusicPlayer = chatPermissions.isListenTogetherInGroup(thread.getGroupId());
        } else if (threadType == ThreadBusiness.TYPE_ROOM) {
            isMusicPlayer = chatPermissions.isListenTogetherInRoom(thread.getGroupId());
        }

        if (app.getSessionManager() != null) {
            // The mini player shows only when this thread is in a listen-together session and a
            // song is set; a missing session manager hides it.
            if (isMusicPlayer && app.getSessionManager().getCurrentModel() != null) {
                attachmentMenu.setVisible(true);
                MediaModel model = app.getSessionManager().getCurrentModel();
                attachmentMenu.setMediaInfo(model, app.getSessionManager().getPlayState(), thread);
            } else {
                attachmentMenu.setVisible(false);
            }
        } else {
            attachmentMenu.setVisible(false);
        }
    }

    /**
     * True when the last message row is visible and fully inside the list. Header views shift the
     * positions, so their count is added to the last index.
     */
    private boolean isListAtBottom() {
        try {
            if (messageList != null &&
                    messages != null && messageList.getLastVisiblePosition() == messages.size() - 1 + messageList.getHeaderViewsCount()) {
                // Accessing the last child can throw while the list is being laid out; that case
                // is logged and treated as not at bottom.
                if (messageList.getChildAt(messageList.getChildCount() - 1).getBottom() <= messageList.getHeight()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return false;
    }

    private void restoreDraft() {
        if (thread == null) return;

        draftText2 = thread.getDraftMessage();

        Logger.logVerbose(TAG, "set draft: draftMessage: " + draftText2);

        // Null or empty drafts are skipped. The task runs on the thread pool so it does not queue
        // behind other serial AsyncTasks.
        if (draftText2 != null && draftText2.length() > 0) {
            if (inputText == null) return;

            Logger.logVerbose(TAG, "------------- start draft");
            new DraftLoadTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    draftText2
            );
        }
    }

    /**
     * Offers SMS sending without internet only when the feature is on, the account is Vietnamese,
     * and this is a one-to-one thread with a non-app user on a supported operator.
     */
    private void showOfflineSmsHint() {
        if (!app.getConfigBusiness().isEnableSmsOut()) return;
        if (!app.getAccountBusiness().isVietnamesePhone()) return;
        if (threadType != ThreadBusiness.TYPE_SOLO || thread == null || thread.isAppUser())
            return;
        if (!canSendSms) return;
        // The intro popup is shown once, the first time this point is reached, whether or not the
        // device is online; the flag is stored right after.
        if (!preferences.getBoolean("PREF_FIRST_SHOW_POPUP_INTRO_SMS_NO_INTERNET", false)) {
            showNoInternetPopup();
            preferences.edit().putBoolean("PREF_FIRST_SHOW_POPUP_INTRO_SMS_NO_INTERNET", true).apply();
        } else {
            if (NetworkHelper.isConnected(app)) return;
            // Later, only offline users see a prompt: the side panel if the last suggestion time
            // passes the day check, otherwise the popup.
            boolean needToShowSuggest = TimeHelper.checkTimeInDay(preferences.getLong(
                    "PREF_LAST_SHOW_DIALOG_SUGGEST_SEND_SMS_WITHOUT_INTERNET", 0L));
            if (needToShowSuggest) {
                showSidePanel();
            } else {
                showNoInternetPopup();
            }
        }
    }

    private void measureRootHeight() {
        rootHeight = rootLayout.getHeight();
    }

    private void refreshMessages() {
        showSavedSnackbar();
    }

    /** A received lucky money shared as a picture is counted with the chat screen's events. */
    private void onLixiShared() {
        activity.trackingEventRes(R.string.ga_category_chat_screen, R.string.ga_action_send_message,
                R.string.ga_facebook_label_share_lixi);
    }

    private void updateMessageFlags() {
        if (thread == null || messages == null) return;

        if (threadType == ThreadBusiness.TYPE_SOLO) {
            // A new one-to-one thread with a contact requests that contact's info, and asks for a
            // friend check only if the peer does not use the app.
            if (messageBusiness.isNewContactThread(thread)) {
                contactBusiness2.requestContactInfo(phoneNumber);
                needCheckFriend = !thread.isAppUser();
            } else {
                needCheckFriend = false;
            }
        } else if (threadType == ThreadBusiness.TYPE_GROUP) {
            // Group threads fetch info for unknown members once; the notify flag is set when the
            // fetch completes, so the next call skips it.
            if (!thread.isNotify()) {
                contactBusiness2.fetchNonContactInfo(
                        contactBusiness2.filterUnknownNumbers(thread.getPhoneNumbers()),
                        new ContactApi.CompleteCallback() {
                            @Override
                            public void onComplete() {
                                thread.setNotify(true);
                            }
                        }
                );
            }
            needCheckFriend = false;
        } else if (threadType == ThreadBusiness.TYPE_BROADCAST) {
            contactBusiness2.fetchNonContactInfo(
                    contactBusiness2.filterUnknownNumbers(thread.getPhoneNumbers()),
                    null
            );
            needCheckFriend = false;
        } else {
            needCheckFriend = false;
        }

        updateScrollButton(messages.size());
    }

    /**
     * Every branch ends with both bars hidden; the one-to-one branch also refreshes the block
     * label and sets the bar's click listener.
     */
    private void updateBottomBar() {
        if (threadType == ThreadBusiness.TYPE_ROOM) {
            blockBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else if (threadType == ThreadBusiness.TYPE_SOLO && messages != null) {
            if (hasPendingLoad) {
                if (thread.isAppUser()) {
                    blockBar.setVisibility(View.GONE);
                } else {
                    blockBar.setVisibility(View.GONE);
                }
                updateBlockText();
                bottomView.setVisibility(View.GONE);
            } else {
                if (thread.isAppUser()) {
                    bottomView.setVisibility(View.GONE);
                } else if (isLoading) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
                blockBar.setVisibility(View.GONE);
            }
            blockBar.setOnClickListener(this);

        } else if (threadType == ThreadBusiness.TYPE_GROUP) {
            blockBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            blockBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    private void showMessageResult(Object obj) {
        ChatMessage message = (ChatMessage) obj;
        if (messageBusiness.handleMessageByType(activity, messageBusiness.getStorageThread(), message, null)) {
            if (activity != null) {
                activity.runOnUiThread(() -> refreshMessages());
            }
        }
    }

    private void setupKeyListener() {
        if (permissionHelper.isSetupKeyboardSend()) {
            inputText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The message is sent once per key press and the key is consumed.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        sendMessage();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void checkStorageAndSend() {
        if (!NetworkHelper.isConnected(app)) {
            showNoConnectivity();
        } else {
            hideUnreadBar();
        }
    }

    /**
     * Builds a file message from the picked URI's name, size and MIME extension, shows it at once,
     * and then processes it in the background. Nothing happens if the query returns no row.
     */
    private void handlePickedFile(Uri uri) {
        Cursor returnCursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (returnCursor != null && returnCursor.moveToFirst()) {
            String sender = app.getAccountBusiness().getJidNumber();
            String fileName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            String threadId = messageBusiness.getThreadKey(thread, activity);

            long fileSize = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
            String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));

            FileMessage pendingMessage = new FileMessage(thread, sender, threadId, fileSize, fileExtension, fileName);
            pendingMessage.setFileSize((int) fileSize);
            pendingMessage.setFileName(fileName);
            pendingMessage.setFilePath(uri.toString());
            // Status 6 is set before the message is shown, so the list first shows it in that
            // state.
            pendingMessage.setStatus(6);

            activity.runOnUiThread(() -> {
                onFileMessageCreated(pendingMessage);
            });

            messageBusiness.processMessageAsync(pendingMessage);
        }
    }

    private void openStickerStore(int collectionId) {
        Intent storeIntent = new Intent(activity, StickerActivity.class);
        storeIntent.putExtra("sticker_collection_id", collectionId);
        // Request code 1011 is how the result from the sticker store is matched.
        activity.startActivityForResult(storeIntent, 1011);
    }

    private void loadThreadSettings() {
        if (threadType == ThreadBusiness.TYPE_SOLO) {
            Contact pageCursor = messageBusiness.getContactInfo(phoneNumber);
            lastQuery = pageCursor.getOperator();
            int code = pageCursor.getActionType();
            // -1 means the contact info has no value, so the current actionType and pendingCount
            // are kept.
            if (code != -1) {
                actionType = code;
            }
            int days = pageCursor.getPendingCount();
            if (days != -1) {
                pendingCount = days;
            }
            // The operator, when known, decides SMS support; otherwise it is guessed from the
            // phone number.
            if (!TextUtils.isEmpty(lastQuery)) {
                canSendSms = PhoneNumberHelper.isCode04(lastQuery);
            } else {
                canSendSms = PhoneNumberHelper.getInstance().isSmsOutNumber(phoneNumber);
            }
        }
    }

    private void applyThreadEvent(FileMessage msg) {
        msg.setActionType(actionType);
        threadAdapter.notifyDataSetChanged();
        scrollToUnread();
    }

    private void openStickerStoreUpdate(int collectionId) {
        Intent storeIntent = new Intent(activity, StickerActivity.class);
        storeIntent.putExtra("sticker_collection_id", collectionId);
        storeIntent.putExtra("update_sticker", true);
        activity.startActivityForResult(storeIntent, 1011);
    }

    // Loads three suggested stickers of the default collection; the banner itself stays hidden.
    private void refreshMessageList() {
        StickerCollection collection = stickerBusiness.getDefaultCollection();
        if (app.getAccountBusiness().isValidAccount()
                && !thread.isReadOnly()
                && collection != null
                && collection.isDownloaded()) {
            int serverId = collection.getServerId();
            ArrayList<StickerItem2> stickerList = stickerBusiness.getStickersForCollection(serverId);
            if (stickerList != null && !stickerList.isEmpty()) {
                bannerView.setVisibility(View.GONE);
                int size = stickerList.size();
                // Picks items at indexes 2, 7 and 8, clamped to the last index on short lists. For
                // example, a 5-item list gives indexes 2, 4 and 4, so one sticker can appear more
                // than once.
                int index = size <= 2 ? size - 1 : 2;
                itemList = new ArrayList<>();
                itemList.add(stickerList.get(index));
                int index2 = size <= 7 ? size - 1 : 7;
                itemList.add(stickerList.get(index2));
                int index3 = size <= 8 ? size - 1 : 8;
                itemList.add(stickerList.get(index3));
                ImageLoader.getInstance(app).displayStickerImage(leftArrow, serverId, ((StickerItem2) itemList.get(0)).getItemId());
                ImageLoader.getInstance(app).displayStickerImage(closeVideoIcon, serverId, ((StickerItem2) itemList.get(1)).getItemId());
                ImageLoader.getInstance(app).displayStickerImage(callIcon, serverId, ((StickerItem2) itemList.get(2)).getItemId());
            } else {
                bannerView.setVisibility(View.GONE);
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    private void trackVoiceStickerSent(VoiceStickerMessage message) {
        // A collection id of -1 marks the default voice stickers, which are tracked under a fixed
        // action name; other ids are tracked under their collection name, and only if the
        // collection is found.
        int idMessage = Integer.valueOf(message.getCollectionId());
        int idSticker = (int) message.getStickerId();
        if (idMessage == -1) {
            activity.trackingEvent(resources.getString(R.string.ga_category_voice_sticker), resources.getString(R.string.ga_action_voice_sticker_defaule), String.format(resources.getString(R.string.ga_label_voice_sticker_item), idSticker));
        } else {
            StickerCollection stickerCollection = stickerBusiness.findCollectionByServerId(idMessage);
            if (stickerCollection != null) {
                String collectionName = stickerCollection.getCollectionName();
                activity.trackingEvent(resources.getString(R.string.ga_category_voice_sticker), collectionName, String.format(resources.getString(R.string.ga_label_voice_sticker_item), idSticker));
            }
        }
        activity.trackingEventRes(pageIndex, R.string.ga_action_send_message, R.string.send_sticker);
    }

    /**
     * On confirmation, leaves the listen-together session and resets the player before playing the
     * thread's media from the last position.
     */
    private void reloadAfterDialog() {
        chatPermissions.showDialogConfirmLeave(activity, new DialogCallback() {
            @Override
            public void onConfirm(Object object) {
                chatPermissions.leaveListenTogether();
                app.getSessionManager().closeMusic();
                playMedia(thread.getMedia(), lastPosition);
            }
        }, null);
    }
    private static int minTypingLength;
    private String lastTypingText;
    private String inputContent;
    private int initialPosition;
    private MusicRoomBusiness musicRoomBusiness;
    private CustomSnackBar actionSheet;
    private View blockContainer;
    private MusicPlayer musicPlayer;
    private View scrollDownButton;
    private ImageView officialIcon;
    private ImageView closeButton;
    private float downX;
    private float downY;
    private boolean clickPending;
    private ImageButton groupButton;
    private TextView blockTextView;
    private int searchMode;
    private int searchLoading;
    private boolean isExpanded;
    private boolean isCompleteSync;

    private void verifyUpointOtp(String otp, String transactionId, ChatMessage message) {
        activity.showLoadingDialog("", R.string.loading);
        new UPointApi(app).validateTransfer(transactionId, otp, new HttpCallback() {
            @Override
            public void onFailure(String error) {
                // Both callbacks hide the loading dialog shown above, so it cannot stay on screen
                // after either outcome.
                super.onFailure(error);
                activity.hideLoadingDialog();
                activity.showToast(R.string.e601_error_but_undefined);
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                activity.hideLoadingDialog();
                // Only a response code of exactly 200 confirms the OTP. Any other code, including
                // a missing one read as 0, shows the empty-OTP message.
                if (new JSONObject(response).optInt("code") == 200) {
                    // The message is marked confirmed and saved before the Upoint message is
                    // inserted, so the confirmed state persists even when there is no thread to
                    // insert into.
                    message.setConfirmed(true);
                    messageBusiness.updateMessage(message);
                    String jidNumber = app.getAccountBusiness().getJidNumber();
                    if (thread != null) {
                        OtpBusiness.getInstance(app)
                                .insertLixiMessage(thread, jidNumber, message.getSender(), message.getPacketId(),
                                activity.getString(R.string.label_upoint), message.getContent(), message.getImageUrl(), 2);
                    }
                } else {
                    activity.showToast(R.string.title_empty_otp);
                }
            }
        });
    }

    private void insertAndNotify(FileMessage message) {
        // The list is told about the message only when the insert succeeds. The notice is posted
        // through the handler rather than called directly.
        if (messageBusiness.insertNewMessage(thread, threadType, message)) {
            handler.post(() -> onFileMessageCreated(message));
        }
    }

    private void setupScrollListener() {
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the last item is visible
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    hideScrollDownButton();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                // Older messages load only when the first row is fully shown (its top is at or
                // below 0) and the list has come to rest. This stops repeated loads while the list
                // is still flinging.
                if (messageList.getFirstVisiblePosition() == 0 && messageList.getChildAt(0).getTop() >= 0
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    checkLoadMore(true);
                }
            }
        };
        // The listener is wrapped by the application's pause-on-scroll listener, which receives
        // every scroll event before this one does.
        messageList.setOnScrollListener(app.createListScrollListener(scrollListener));
    }

    private void hideScrollDownButton() {
        scrollDownButton.setVisibility(View.GONE);
    }

    private FileMessage createFileMessage(String filePath, int messageType, String fileName, int duration) {
        String mimeType = FileUtils2.getMimeType(new File(filePath));
        // Type 1 threads are addressed by the thread's server id; every other type goes to the
        // phone number.
        FileMessage message = new FileMessage(thread, userNumber, threadType == ThreadBusiness.TYPE_GROUP ? thread.getGroupId() : phoneNumber,
                filePath, messageType, fileName, duration, mimeType, "");
        // The send state is set before the message is stored, so the saved row already carries it.
        message.setSendState(1);
        // The transfer starts only after the message is stored. If storing fails, no upload begins
        // and null is returned, which onFileMessageCreated treats as nothing to refresh.
        if (messageBusiness.insertNewMessage(thread, threadType, message)) {
            app.getMochaBusiness().uploadChatImage(message);
            return message;
        }
        return null;
    }

    private void setupMiniPlayer() {
        attachmentMenu.setVisibilityListener(this);
        attachmentMenu.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.media_play) {
                    if (!app.getSessionManager().isPlaying()) {
                        musicPlayer.setStopped(false);
                        musicPlayer.play(threadAdapter, activity);
                    } else {
                        musicPlayer.setPlaying(false);
                    }
                    app.getSessionManager().togglePlayPause();
                    app.getSessionManager().setPausedRequested(false);
                } else if (view.getId() == R.id.media_close) {
                    app.getSessionManager().closeMusic();
                    attachmentMenu.setVisible(false);
                    musicManager.leaveRoom();
                    activity.trackingEventRes(R.string.ga_category_invite_music,
                            R.string.ga_cancel_listening_music,
                            R.string.ga_cancel_listening_music);
                } else if (view.getId() == R.id.media_next) {
                    if (app.getConfigBusiness().isNextSongEnabled()) {
                        app.getSessionManager().playNext();
                    } else {
                        openSelectSong(false);
                    }
                }
            }
        });
        MediaModel model = app.getSessionManager().getCurrentModel();
        attachmentMenu.setMediaInfo(model, app.getSessionManager().getPlayState(), thread);
    }

    private void dismissPopup() {
        // The field is read once into a local, so the null and showing checks apply to the same
        // window.
        PopupWindow window = popupWindow;
        if (window != null && window.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onFileMessageCreated(FileMessage message) {
        if (message != null) {
            notifyChangeAndSetSelection();
        }
    }

    private void setupListTouchListener() {
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the list first resets the custom keyboard and closes an open popup.
                customKeyboard.reset();
                dismissPopup();
                int action = event.getAction();
                // Down records the start point and arms a tap. Move disarms it past 10 px on
                // either axis. Up with a tap still armed toggles the expand mode.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            activity.setDrawersEnabled(true);
                            // a move beyond 10px cancels the tap
                            if (clickPending && (Math.abs(downX - event.getX()) > 10.0F
                                    || Math.abs(downY - event.getY()) > 10.0F)) {
                                clickPending = false;
                            }
                        }
                    } else if (clickPending) {
                        setInfoMsgShown(!infoMsgShown);
                        chatViewController.hideKeyboardAll();
                    }
                } else {
                    activity.setDrawersEnabled(true);
                    downX = event.getX();
                    downY = event.getY();
                    clickPending = true;
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
    }

    private void searchMessagesLocal(String keyword) {
        messages.size();
        // The search starts from the id of the first loaded message, so at least one message must
        // already be in the list. An empty list makes get(0) throw before the task runs.
        new ThreadBusiness.SearchMessageTask(threadId, messages.get(0).getId(), keyword) {
            protected void showResult(SearchResult result) {
                super.onPostExecute(result);
                // The task finishes off the UI thread's schedule, so the fragment may have lost
                // its view by then. In that case the whole result, including the loading flag
                // reset, is dropped.
                if (getView() != null) {
                    searchLoading = 0;
                    if (result != null) {
                        // In search mode 1, fewer than 10 hits makes the fragment load older
                        // history as well. With 10 or more hits, search mode is switched off.
                        if (searchMode == 1 && result.getMessages().size() < 10) {
                            checkLoadMore(true);
                        } else {
                            searchMode = 0;
                        }
                        // Found messages are merged into the thread first. The adapter then gets
                        // the thread's full list, so the local copy and the adapter stay the same
                        // object.
                        thread.prependMessageList(result.getMessages());
                        messages = thread.getMessageList();
                        threadAdapter.setMessages(messages);
                        Logger.logVerbose(TAG, "doSearchOnDB: " + result.toString());
                        refreshAdapter();
                        // The scroll to the top is delayed by 50 ms so it runs after the list has
                        // laid out the merged data.
                        messageList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollToPosition(0);
                            }
                        }, 50L);
                    } else {
                        // No result still keeps paging in search mode 1, so the keyword can be
                        // looked for in older messages.
                        ToastHelper.showToastWithDuration(app, getString(R.string.cannot_find_message), Toast.LENGTH_SHORT);
                        if (searchMode == 1) {
                            checkLoadMore(true);
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Object data) {
                showResult((SearchResult) data);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    // errors passed here are ignored
    private static void ignoreError(Throwable throwable) {}

    private void pinMessage(ChatMessage message) {
        messageBusiness.pinMessage(thread, message, activity, false);
        // The pin notice carries the pinned message's sender and packet id, which is how receivers
        // know which message was pinned. Its content and image are deliberately empty strings.
        ChatMessage pinNotice = new ChatMessage();
        pinNotice.setPinAction(ActionCard.PinAction.ACTION_PIN);
        pinNotice.setPinType(ActionCard.ActionType.TYPE_MESSAGE.VALUE);
        pinNotice.setContent("");
        pinNotice.setSender(message.getSender());
        pinNotice.setImageUrl("");
        pinNotice.setPacketId(message.getPacketId());
        // The notice is sent only after the local pin has been recorded through messageBusiness.
        sendMessage(pinNotice, false);
    }

    private void updateBlockText() {
        if (blockBusiness.isBlocked(phoneNumber)) {
            blockTextView.setText(resources.getString(R.string.unblock));
        } else {
            blockTextView.setText(resources.getString(R.string.block));
        }
    }

    private void onActionSheetDismiss(View view) {
        // The local copy guards the null check. The thread data is pushed back to the activity
        // only when a sheet existed.
        CustomSnackBar sheet = actionSheet;
        if (sheet != null) {
            sheet.dismiss();
            actionSheet.dismiss();
            activity.openThread(messageBusiness.getStorageThread());
        }
    }

    private void setupTypingWatcher() {
        // Thread types above 3 get no watcher at all. Inside the watcher, only type 0 sends typing
        // notices, while suggestions update for every watched type.
        if (threadType <= 3) {
            inputText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {}

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    String text = inputText.getText().toString();
                    if (suggestionHelper != null) {
                        suggestionHelper.updateKeyword(text);
                    }
                    if (threadType == ThreadBusiness.TYPE_SOLO) {
                        inputContent = text.trim();
                        // The first text change after a draft is restored comes from loading that
                        // draft, not from the user. It is skipped once so that no typing notice is
                        // sent for it.
                        if (draftLoaded) {
                            draftLoaded = false;
                        } else if (typingTimer == null && inputContent.length() >= minTypingLength
                                && !inputContent.equals(lastTypingText) && !TextUtils.isEmpty(abStatus)
                                && abStatus.equals(resources.getString(R.string.online))) {
                            lastTypingText = inputText.getText().toString().trim();
                            Logger.logVerbose(TAG, "onTextChanged: " + lastTypingText);
                            sendTypingStatus();
                        }
                    }
                }
            });
        }
    }

    private void drawActionbar(String status) {
        String tag = TAG;
        Logger.logDebug(tag, "----------PREFIX----------drawActionbar: " + status);
        if (thread == null) {
            thread = messageBusiness.getThreadById(threadId);
        }
        if (thread == null) {
            activity.showToast(R.string.e601_error_but_undefined);
            activity.finish();
        }
        int type = threadType;
        boolean isMochaUser = true;
        if (type == 0) {
            groupButton.setVisibility(View.GONE);
            officialIcon.setVisibility(View.GONE);
            activity.setDrawersEnabled(true);
            String number = phoneNumber;
            String friendName = this.friendName;
            if (friendName != null) {
                titleText.setText(friendName);
            } else {
                titleText.setText(number);
            }
            Contact phone = contactBusiness.getContactFromPhoneNumber(number);
            if (phone != null) {
                // An empty status passed in falls back to the contact's last-seen text, so the
                // header never shows a blank status for a saved contact.
                if (!TextUtils.isEmpty(status)) {
                    abStatus = status;
                } else {
                    abStatus = contactBusiness.getPresenceText(phone, activity);
                    Logger.logDebug(tag, "----------PREFIX----------getLastSeenFromPhoneNumber: " + abStatus);
                }
                isMochaUser = phone.isMochaUser();
            } else {
                // For a number that is not in the contacts, only a stored non-contact marked as a
                // Mocha user counts as one. A missing record counts as not a Mocha user.
                ContactModel nonContact = contactBusiness.getNonContact(number);
                if (nonContact == null || !nonContact.isMochaUser()) {
                    isMochaUser = false;
                }
                // For non-contacts, a null status leaves the previous abStatus in place, unlike
                // saved contacts, which fall back to last-seen.
                if (status != null) {
                    abStatus = status;
                    Logger.logDebug(tag, "----------PREFIX----------status so chua luu danh ba: " + abStatus);
                }
            }
            ChatThread currentThread = thread;
            if (currentThread == null) {
                callButton.setVisibility(View.GONE);
                videoCallButton.setVisibility(View.GONE);
            } else if (currentThread.isStranger()) {
                callButton.setVisibility(View.GONE);
                videoCallButton.setVisibility(View.GONE);
            } else if (isMochaUser && app.getAccountBusiness().isCallEnabled() || app.getAccountBusiness().isCallOutEnabled()) {
                callButton.setVisibility(View.VISIBLE);
                if (!isMochaUser) {
                    videoCallButton.setVisibility(View.GONE);
                } else {
                    videoCallButton.setVisibility(View.VISIBLE);
                }
            } else {
                callButton.setVisibility(View.GONE);
                videoCallButton.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            groupButton.setVisibility(View.VISIBLE);
            officialIcon.setVisibility(View.GONE);
            activity.setDrawersEnabled(true);
            titleText.setText(thread.getName());
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else if (type == 3) {
            groupButton.setVisibility(View.GONE);
            activity.setDrawersEnabled(false);
            titleText.setText(thread.getName());
            officialIcon.setVisibility(View.VISIBLE);
            officialIcon.setImageResource(R.drawable.ic_checkbox_select_offical);
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else if (type == 2) {
            activity.setDrawersEnabled(false);
            titleText.setText(messageBusiness.getThreadName(thread));
            officialIcon.setVisibility(View.VISIBLE);
            officialIcon.setImageResource(R.drawable.ic_checkbox_select_offical);
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else if (type == 5) {
            activity.setDrawersEnabled(false);
            titleText.setText(getString(R.string.storage_thread));
            officialIcon.setVisibility(View.VISIBLE);
            officialIcon.setImageResource(R.drawable.ic_checkbox_select_offical);
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else {
            groupButton.setVisibility(View.GONE);
            officialIcon.setVisibility(View.GONE);
            activity.setDrawersEnabled(false);
            titleText.setText(messageBusiness.getThreadName(thread));
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ab_broadcast, 0);
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        }
        drawStatus();
    }

    /**
     * This factory and newInstanceWithArray use the same keys for id, screen and source. Only the
     * payload key differs: reeng_message here, array_message there.
     */
    public static ThreadDetailFragment newInstanceWithMessage(int id, int screen, ChatMessage message, int source) {
        ThreadDetailFragment fragment = new ThreadDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("THREAD_IS_GROUP", screen);
        args.putSerializable("reeng_message", message);
        args.putInt("src_screen_id", source);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupClickListeners() {
        blockIcon.setOnClickListener(v -> {
            // While a complete sync is pending, the icon only reloads. No media control runs.
            if (isCompleteSync) {
                reloadAfterDialog();
                return;
            }
            if (videoView == null) return;
            // If nothing is pinned, the thread's media starts fresh. Otherwise the icon toggles
            // pause and resume of the video.
            if (!isPinned) {
                playMedia(thread.getMedia(), thread.getStatus());
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    setBlockIcon(false);
                } else {
                    // When the music-ready flag is set, the video resumes from lastPosition and
                    // the thumbnail is hidden. The flag is cleared on every start, so the seek
                    // happens once.
                    if (isMusicReady) {
                        thumbnailView.setVisibility(View.GONE);
                        videoView.seekTo(lastPosition);
                    }
                    videoView.start();
                    isMusicReady = false;
                    setBlockIcon(true);
                    startProgressUpdate();
                    hideVideoControls();
                    activity.trackingEventRes(
                            R.string.ga_category_watch_video,
                            R.string.ga_action_interaction,
                            R.string.ga_label_click_play_icon_watch_video
                    );
                }
            }
        });

        fullscreenButton.setOnClickListener(v -> refreshOnResume(true));

        videoView.setOnClickListener(v -> {
            Logger.logVerbose(TAG, "onclick mVideo");
            if (videoView != null && videoView.isPlaying()) {
                // Tapping a playing video brings the controls back, then schedules them to hide
                // again.
                if (controlsView.getVisibility() == View.GONE) {
                    controlsView.setVisibility(View.VISIBLE);
                }
                hideVideoControls();
            }
        });

        videoLayout.setOnClickListener(v -> {
            Logger.logVerbose(TAG, "onclick mViewVideo");
            hideVideoControls();
        });
    }

    private void drawBlockBar() {
        // The block bar shows only for one-to-one (type 0) threads with a stranger who has a known
        // number and has not replied.
        if (thread != null && !TextUtils.isEmpty(phoneNumber) && thread.isStranger() && threadType == ThreadBusiness.TYPE_SOLO
                && !thread.hasReplied()) {
            blockContainer.setVisibility(View.VISIBLE);
            if (blockBusiness.isBlocked(phoneNumber)) {
                blockTextView.setText(R.string.unblock);
            } else {
                blockTextView.setText(R.string.block);
            }
        } else {
            blockContainer.setVisibility(View.GONE);
        }
    }

    public static ThreadDetailFragment newInstanceWithArray(int id, int screen, MessageList messageList, int source) {
        ThreadDetailFragment fragment = new ThreadDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("THREAD_IS_GROUP", screen);
        args.putSerializable("array_message", messageList);
        args.putInt("src_screen_id", source);
        fragment.setArguments(args);
        return fragment;
    }

    private void drawStatus() {
        Logger.logDebug(TAG, "drawStatus");
        // Status drawing is forced onto the UI thread because callers may be on other threads. Any
        // running status timer is cancelled first so it cannot overwrite the new text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusTimer != null) {
                    statusTimer.cancel();
                    statusTimer = null;
                }
                if (threadType == ThreadBusiness.TYPE_SOLO) {
                    if (TextUtils.isEmpty(abStatus)) {
                        statusText.setVisibility(View.GONE);
                    } else {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(abStatus);
                    }
                } else if (threadType == ThreadBusiness.TYPE_GROUP) {
                    statusText.setVisibility(View.VISIBLE);
                    // Types 1 and 4 both show the member count of the thread's member list.
                    int size = thread.getMembers().size();
                    statusText.setText(String.format(activity.getString(R.string.title_mess_number_member_group),
                            Integer.valueOf(size)));
                } else if (threadType == ThreadBusiness.TYPE_BROADCAST) {
                    statusText.setVisibility(View.VISIBLE);
                    int size = thread.getMembers().size();
                    statusText.setText(String.format(activity.getString(R.string.title_mess_number_member_group),
                            Integer.valueOf(size)));
                } else if (threadType == ThreadBusiness.TYPE_ROOM && thread.getFollowerCount() > 0) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(String.format(resources.getString(R.string.status_star_follow),
                            Integer.valueOf(thread.getFollowerCount())));
                } else {
                    statusText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The refresh runs on the UI thread in this order: rebuild the list data, notify the adapter,
     * then set the selection, so the selection uses the new row count.
     */
    private void notifyChangeAndSetSelection() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshMessageList();
                threadAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
        Logger.logVerbose(TAG, "end notifyChangeAndSetSelection");
    }
    private Button actionButton;
    private View listFooter;
    private View contentView3;
    private LinearLayout bottomBar3;
    private View emptyView2;
    private View acceptStrangerFooter;
    private View anchorView;
    private ImageView actionButton2;
    private TextView durationText;
    private TextView durationText2;
    private ProgressBar progressBar;
    private ProgressLoading loadingIndicator;
    private ImageView closeVideoButton;
    private ImageView closePinButton;

    private LinearLayout profileHeaderLayout;
    private CircleImageView avatarFour;
    private TextView avatarNameText;
    private TextView friendNameText;
    private TextView hintText;
    private EllipsisTextView emojiView;
    private TextView firstIntroText;
    private TextView secondIntroText;
    private TextView countText;
    private View firstIntroLayout;
    private View callView;
    private ImageButton attachButton2;
    private ImageButton addFriendButton;
    private ImageView firstIntroImage;
    private ImageView imageIconTwo;
    private CircleImageView avatarView2;


    private View bottomBar2;
    private View contentView2;
    private GifDrawable gifDrawable2;
    private View backLayout;
    private View typingView;
    private MediaEvents emoticonHelper;

    private int firstIndex;

    private boolean infoMsgShown;

    private int errorAttempts;

    private int videoHeight;

    private MessageList arrayMessage;

    private String draftText3;

    private boolean canSendMsgNow;

    private OfficialAccount pendingMessage;
    ItemListManager.ThreadLoadListener followListener = followRoomListener;

    /**
     * The three intro rows map to menu items 0, 1 and 2 in display order.
     */
    private void setIntroClickListeners() {
        firstIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(0);
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(1);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(2);
            }
        });
    }

    private void reloadThreadDetail(){
        drawThreadDetail(false);
    }

    /**
     * Posts the notify to the UI thread, so this may be called from any thread. threadAdapter must
     * already be set when the runnable runs.
     */
    private void refreshAdapter() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                threadAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindClickListeners() {
        actionButton.setOnClickListener(this);
        attachButton2.setOnClickListener(this);
        callButton.setOnClickListener(this);
        attachButton3.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        contentView.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        avatarFour.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        closeVideoIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        bottomBar2.setOnClickListener(this);
        bottomBar3.setOnClickListener(this);
        bottomLayout2.setOnClickListener(this);
        closeVideoButton.setOnClickListener(this);
        closePinButton.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        callView.setOnClickListener(this);

        setupScrollListener();
        setupListTouchListener();
        setupTypingWatcher();
        setupMiniPlayer();
        setupClickListeners();
        // Type 5 threads never show the group intro, so its rows get no click handlers.
        if(threadType != 5) {
            setIntroClickListeners();
        }
        setupKeyListener();
    }

    /**
     * Redraws the whole thread screen: presence subscription, list data, emoticon and typing
     * binding, footers, action bar, block state, playback, load-more and the timed message. The
     * isLoading flag only changes how non-type-3 threads subscribe to presence.
     */
    private void drawThreadDetail(boolean isLoading) {
        Logger.logDebug(TAG, "drawThreadDetail: ");
        PresenceManager pm = PresenceManager.getInstance(app);
        // Thread type 3 goes through onChatMessage with the pending official-account data and the
        // follow listener. Every other type subscribes to presence by display name. When loading,
        // that is a forced subscribe; otherwise the thread is queued on the subscribe list.
        if (threadType == ThreadBusiness.TYPE_ROOM) {
            pm.onChatMessage(thread, pendingMessage,followListener);
        } else {
            if (isLoading) {
                pm.forceSubscribe(thread.getDisplayName());
            } else {
                pm.pushToSubscribeList(thread);
            }
        }

        // The stranger-chat toast is shown only when markThreadNotified returns true. Repeated
        // redraws therefore show it no more often than that call allows.
        if(messageBusiness.markThreadNotified(thread)){
            activity.showToastResAsync(R.string.alert_stranger_chat);
        }
        chatViewController.setGsmFooter(thread != null && thread.isStranger());
        // This uses the non-short-circuit '&', so getUnreadCount() runs even when isSynced() is
        // false. The null check before it still short-circuits, so a null thread never reaches
        // either call.
        setDataAndDraw(thread != null && thread.isSynced() & thread.getUnreadCount() > 0);

        // The MediaEvents helper is created once and reused, but it is rebound on every redraw so
        // it follows the current thread and input views.
        if (emoticonHelper == null) {
            emoticonHelper = new MediaEvents(app);
        }
        emoticonHelper.bind(activity, thread, typingView, inputText, this);

        applyGroupPrivacy(thread);
        updateMessageFlags();
        updateAcceptStrangerFooter();
        drawActionbar(null);
        updateBlockLayout();
        drawBlockBar();
        // This registers the open thread as the current one with NotificationHelper, keyed by
        // threadId.
        NotificationHelper.setCurrentThreadId(threadId);

        // This must be assigned before the playback and load-more steps below run, since the
        // fragment acts as its own item-click callback.
        callback = this;

        resumeLastPlayback();

        checkLoadMore(false);

        updateMusicView();

        updateSecureFlag();

        chatViewController.showTimedMessage(thread);
    }

    /**
     * Sends a poll status change and shows a loading dialog until onComplete dismisses it. On
     * success, a local poll_action message is built and added to the thread. If message is
     * non-null, it is pinned after the change is recorded.
     */
    private void sendPollAction(int action, String pollId, ChatMessage message){
        activity.showLoadingRes("", R.string.loading);

        PollManager.getInstance(app).setPollStatus(thread,pollId,action, new ApiDataCallback() {
            // builds the local poll action message and adds it to the thread
            public void onPollResult(String msg, Poll data) {
                PollManager pollManager = PollManager.getInstance(app);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setSender(app.getAccountBusiness().getJidNumber());
                chatMessage.setChatMode(2);
                chatMessage.setThreadId(thread.getThreadId());
                chatMessage.setDirection(MessageEnums.MessageDirection.received);
                chatMessage.setTime(System.currentTimeMillis());
                chatMessage.setMessageType(MessageEnums.MessageType.poll_action);
                chatMessage.setContent(pollManager.getPinStatusMessage(action, app.getAccountBusiness().getJidNumber(), "", data));
                chatMessage.setPollId(data.getPollId());
                // Action 3 marks the message as pinned. Action 0 clears the thread's profile
                // image, saves the thread asynchronously and hides the pinned bar. Actions 1 and 2
                // add only the message.
                if(action == 3){
                    chatMessage.setPinState(1L);
                }else if(action == 2){

                }else if(action == 1){

                }else if(action == 0){
                    thread.createImageProfile("");
                    messageBusiness.saveThreadAsync(thread);
                    pinnedView.setVisibility(View.GONE);
                }
                app.getMessageBusiness().addMessage(thread, chatMessage);
                app.getMessageBusiness().notifyMessageChanged(chatMessage);

                if(message!=null){
                    pinMessage(message);
                }
            }

            @Override
            public void onData(String msg, Object data) {
                onPollResult(msg, (Poll) data);
            }

            @Override
            public void onComplete() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onError(String s) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }

    /**
     * The accept-stranger footer is visible only for thread type 0 stranger threads whose theme is
     * an other_app_stranger that is still not_accept. A null thread or a null theme hides it.
     */
    private void updateAcceptStrangerFooter() {
        if (thread == null) {
            acceptStrangerFooter.setVisibility(View.GONE);
            Logger.logVerbose(TAG, "setVisibleFooterAcceptStranger thread null");
            return;
        }
        if (thread.getThreadType() == ThreadBusiness.TYPE_SOLO && thread.isStranger()) {
            if (thread.getTheme() != null && thread.getTheme().getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger
                    && thread.getTheme().getAcceptStatus() == StrangerMusicInfo.AcceptStatus.not_accept) {
                acceptStrangerFooter.setVisibility(View.VISIBLE);
            } else {
                acceptStrangerFooter.setVisibility(View.GONE);
            }
        } else {
            acceptStrangerFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Finds and wires every view of the screen. The header and footer are inflated without a
     * parent and then attached to the list, and the toolbar's custom view must be set before its
     * children are looked up. The timing logs cover the header/footer phase and the findView phase
     * separately.
     */
    private void initViews(View anchor,LayoutInflater inflater,ViewGroup container) {
        long timeT = System.currentTimeMillis();
        measureMediaHeight(anchor);

        rootLayout = (CusRelativeLayout) anchor.findViewById(R.id.person_chat_detail_layout_id);
        anchorView = anchor;
        stateController = new ViewStateController(this);
        coordinatorLayout = anchor.findViewById(R.id.coordinatorLayout);

        // The header holds the sticker suggestions, add-contact row, load-more button, profile
        // block and group intro. All of these are looked up from headerView rather than from
        // anchor.
        headerView = inflater.inflate(R.layout.header_add_contact, null);
        contentView2 = headerView.findViewById(R.id.sticker_suggest_rl);
        leftArrow = contentView2.findViewById(R.id.sticker_1);
        closeVideoIcon = contentView2.findViewById(R.id.sticker_2);
        callIcon = contentView2.findViewById(R.id.sticker_3);

        addContactLayout = headerView.findViewById(R.id.add_contact_layout);
        addContactTitle = headerView.findViewById(R.id.add_contact_title);
        actionButton = headerView.findViewById(R.id.add_contact_button);
        listFooter = headerView.findViewById(R.id.load_more_button);
        contentView3 = headerView.findViewById(R.id.layout_notify_share_music);
        bottomView = headerView.findViewById(R.id.layout_header_invite_friend);

        emptyView2 = inflater.inflate(R.layout.footer_state_seen, null);

        Logger.logDebug(TAG, "[perform] - footer and header take "+(System.currentTimeMillis() - timeT)+"ms");

        timeT = System.currentTimeMillis();

        typingView = anchor.findViewById(R.id.chat_detail_typing_manager);

        // set layout layout_alert_stranger
        blockContainer = anchor
                .findViewById(R.id.chat_detail_alert_stranger);
        bottomLayout2 = (LinearLayout)blockContainer.findViewById(R.id.chat_bar_alert_stranger_chat);
        bottomBar3 = (LinearLayout) blockContainer.findViewById(R.id.chat_bar_alert_stranger_block);
        blockBar = bottomBar3;
        blockTextView =  blockContainer.findViewById(R.id.chat_bar_alert_stranger_block_label);
        acceptStrangerFooter = emptyView2.findViewById(R.id.footer_accept_stranger);
        sendButton = emptyView2
                .findViewById(R.id.btn_footer_accept_stranger);

        listView = mListView = messageList = (ListView) anchor.findViewById(R.id.person_chat_detail_content);
        edtChat = inputText = anchor.findViewById(R.id.person_chat_detail_input_text);
        inputText.setUseJid(true);

        bottomBar = activity.getToolBar();
        // The custom toolbar view is installed here, so every toolbar lookup below has to come
        // after this line.
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_message_detail, null));

        titleText = (EllipsisTextView) bottomBar.findViewById(R.id.ab_title);
        statusText2 = (TextView) bottomBar.findViewById(R.id.ab_status_text);
        closeButton = (ImageView) bottomBar.findViewById(R.id.img_room_star);
        attachButton2 = bottomBar.findViewById(R.id.message_menu_attach);
        callButton = bottomBar.findViewById(R.id.message_menu_call);
        attachButton3 = bottomBar.findViewById(R.id.message_menu_video_call);
        addFriendButton = bottomBar.findViewById(R.id.message_menu_add_friend);
        // the same tool bar buttons under the names the action bar code uses
        videoCallButton = attachButton3;
        groupButton = attachButton2;
        officialIcon = closeButton;
        callIconView = attachButton3;

        bannerView = anchor.findViewById(R.id.connectivity_status_layout);

        backLayout = bottomBar.findViewById(R.id.ab_back_layout);
        contentView = bottomBar.findViewById(R.id.ab_profile_chat_layout);
        callView = bottomBar.findViewById(R.id.viewCall);
        greetingButton = callView;
        badgeText = bottomBar.findViewById(R.id.tvJoinCall);

        profileHeaderLayout = headerView.findViewById(R.id.layout_header_profile);
        avatarFour = headerView.findViewById(R.id.img_profile_avatar);
        avatarNameText = headerView.findViewById(R.id.tvw_avatar_profile);
        friendNameText = headerView.findViewById(R.id.tvw_profile_name);
        emojiView = headerView.findViewById(R.id.tvw_profile_status);

        hintText = headerView.findViewById(R.id.tv_intro_sms);
        firstIntroImage = headerView.findViewById(R.id.img_first_intro);
        imageIconTwo = headerView.findViewById(R.id.img_second_intro);
        attachButton = headerView.findViewById(R.id.img_third_intro);
        avatarImage = headerView.findViewById(R.id.img_bg_first_intro);
        avatarView = headerView.findViewById(R.id.img_bg_second_intro);
        avatarView2 = headerView.findViewById(R.id.img_bg_third_intro);


        firstIntroText = headerView.findViewById(R.id.tvw_first_intro);
        firstIntroText.setText(TextHelper.fromHtml(resources.getString(R.string.intro_group_click_headphone)));
        secondIntroText = headerView.findViewById(R.id.tvw_second_intro);
        secondIntroText.setText(TextHelper.fromHtml(resources.getString(R.string.intro_group_reply)));
        countText = headerView.findViewById(R.id.tvw_third_intro);
        countText.setText(TextHelper.fromHtml(resources.getString(R.string.intro_group_create_vote)));

        firstIntroLayout = headerView.findViewById(R.id.layout_first_intro);
        footerView = headerView.findViewById(R.id.layout_second_intro);
        emptyView = headerView.findViewById(R.id.layout_third_intro);
        actionView = headerView.findViewById(R.id.layout_intro_group);

        threadImageView = backgroundImage = anchor.findViewById(R.id.layout_background);
        bottomBar2 = anchor.findViewById(R.id.layout_more_msg_unread);
        scrollDownButton = bottomBar2;
        // The profile header, group intro and unread-more bar start hidden until the thread is
        // drawn.
        profileHeaderLayout.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        bottomBar2.setVisibility(View.GONE);

        Logger.logDebug(TAG, "[perform] - findView take "+(System.currentTimeMillis() - timeT)+"ms");


        // Passing false marks the header and footer as not selectable. addHeaderView is called
        // before any adapter is set on the list.
        messageList.addHeaderView(headerView, null, false);

        acceptStrangerFooter.setVisibility(View.GONE);
        messageList.addFooterView(emptyView2, null, false);

        miniPlayerView = miniPlayer = voicemailController = attachmentMenu = new MiniPlayerView(anchor.findViewById(R.id.media_player),app);

        // Tablets only turn off fullscreen IME. On phones, the enter-to-send setting decides
        // whether the IME action is Send or None.
        if (DeviceHelper2.isTablet(activity)) {
            inputText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        } else {
            if(NotificationSettings.getInstance(activity).isSetupKeyboardSend()){
                inputText.setEditerAction(true, EditorInfo.IME_ACTION_SEND);
            }else{
                inputText.setEditerAction(false, EditorInfo.IME_ACTION_NONE);
            }
        }

        videoLayout = anchor.findViewById(R.id.layout_video);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        Logger.logVerbose(TAG, "video width: " + params.width + " video height: " + params.height);
        params.width = app.getScreenShortSide();
        // 16:9 frame across the full screen width
        firstIndex = videoHeight = params.height = params.width / 16 * 9;
        Logger.logVerbose(TAG, "AFTER SET video width: " + params.width + " video height: " + params.height);
        videoLayout.requestLayout();

        controlsView = anchor.findViewById(R.id.layout_media_control);
        videoView = (VideoView) anchor.findViewById(R.id.video);
        blockIcon = (ImageView) anchor.findViewById(R.id.img_control_play);
        videoDuration = durationText = (TextView) anchor.findViewById(R.id.tvw_video_time);
        videoCurrentTime = durationText2 = (TextView) anchor.findViewById(R.id.tvw_full_time_video);
        videoProgress = progressBar = (ProgressBar) anchor.findViewById(R.id.progress_video);
        loadingVideo = loadingIndicator = (ProgressLoading) anchor.findViewById(R.id.video_progress);
        statusText = (TextView) anchor.findViewById(R.id.tvw_title_video);
        closeVideoButton = (ImageView) anchor.findViewById(R.id.img_close_video);
        thumbnailView = (ImageView) anchor.findViewById(R.id.img_thumb_video);
        fullscreenButton = (ImageView) anchor.findViewById(R.id.img_toggle_screen);

        pinnedView = anchor.findViewById(R.id.view_pin_message);
        pinnedView.setVisibility(View.GONE);
        pinTitleText = anchor.findViewById(R.id.tvw_title_pin);
        pinContentView = contentView4 = anchor.findViewById(R.id.tvw_content_pin);
        pinMessageIcon = anchor.findViewById(R.id.img_pin_msg);
        mInfoButton = anchor.findViewById(R.id.img_thumb_pin);
        closePinButton = anchor.findViewById(R.id.img_close_pin);

        contentRoot = anchor.findViewById(R.id.rlSuggestSendMsgNoInternet);
        actionButton2 = anchor.findViewById(R.id.ivClose);
        subtitleView = anchor.findViewById(R.id.tvTryNow);
        // The "see more" label is underlined across its full length.
        SpannableString ss1=  new SpannableString(resources.getString(R.string.see_more));
        ss1.setSpan(new UnderlineSpan(), 0, ss1.length(), 0);
        subtitleView.setText(ss1);

        // Thread type 5 gets a storage header, and the profile header, intro and unread-more bar
        // stay hidden. The same type also skips the intro click listeners in bindClickListeners.
        if(threadType == 5){
            addStorageHeader();
            profileHeaderLayout.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
        }
    }

    /**
     * Replays messages queued before the screen was ready. Images, contacts and files are sent
     * straight away. A text message is only placed in the input box for the user to send, so with
     * several texts the last one wins. Types not handled here are dropped. arrayMessage must be
     * non-null on entry and is cleared afterwards, so the replay runs only once.
     */
    private void handlePendingMessages(){
        for (ChatMessage message : arrayMessage.getMessages()) {
            switch (message.getMessageType()) {
                case image:
                    ArrayList<String> list = new ArrayList<>();
                    list.add(message.getFilePath());
                    sendImages(list);
                    break;
                case text:
                    String msg = message.getContent();
                    if (inputText != null) {
                        inputText.setText(msg);
                        // Moves the cursor to the end of the restored text.
                        inputText.setSelection(inputText.getText().length());
                        inputText.requestFocus();
                    }
                    break;
                case shareContact:
                    sendContact(message.getContent(), message.getFileName());
                    break;
                case file:
                    sendFile(message.getFilePath(), message.getFileName(), FileUtils2.getExtension(message.getFilePath()));
                    break;
            }
        }
        arrayMessage = null;
    }
    private int bubbleHeight;
    AlertDialog errorDialog;

    private View placeholderView;
    private LinearLayout actionLayout;
    private boolean hasDraftChanged = false;
    private boolean canSend = false;

    private ApplicationState appConfig;
    private ActionCard chatSession;

    private void seekToItem(String packetId)
    {
        // An empty or null packet id leaves counter and the scroll position untouched.
        if (TextUtils.isEmpty(packetId))
        {
            return;
        }
        // With draftIndex 2 no scan happens; counter is set to 1 and the caller is left to act on
        // it.
        if (this.draftIndex == 2)
        {
            this.counter = 1;
        } else
        {
            this.counter = 2;
            boolean notFound = true;
            int offset = 0;
            // Scans from the newest message backwards; offset counts how many messages sit after
            // the match, so the match is at index size - 1 - offset.
            for (int j = this.messages.size() - 1; j >= 0; j--)
            {
                if (packetId.equals(this.messages.get(j).getPacketId()))
                {
                    notFound = false;
                    break;
                }
                offset++;
            }
            if (!notFound)
            {
                // Scrolls to size - offset, one past the match's index: with 10 messages and a
                // match at index 7, offset is 2 and the target is 8. The adapter's positions may
                // include a leading row that makes this line up.
                scrollToPosition(this.messages.size() - offset);
                // Clearing counter marks the seek as done; counter stays 2 only while the local
                // search still has to find the message.
                this.counter = 0;
                return;
            }
            // The packet id is not among the loaded messages, so the lookup falls back to a local
            // search.
            searchMessagesLocal(packetId);
        }
    }

    /**
     * Stops video playback and clears the playing media from the thread. Listeners are detached
     * last so no late prepared, completion or error callback reaches this fragment after the
     * reset.
     */
    private void resetPlayer()
    {
        // Leaves fullscreen first so the layout is restored before the video panel is hidden.
        if (autoRotate)
        {
            enterFullscreen();
        }
        lastPosition = 0;
        isMusicReady = false;
        videoView.stopPlayback();
        videoLayout.setVisibility(View.GONE);
        // The message list height depends on whether the video panel is shown, so it is
        // recalculated after hiding it.
        chatViewController.updateListMessageHeight();
        // Status 0 and null media mark the thread as having nothing playing; playMedia sets these
        // two fields when it starts.
        thread.setStatus(0);
        thread.setMedia(null);
        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        videoView.setOnErrorListener(null);
    }

    /**
     * The add-contact row, its title and the action button are always shown or hidden together,
     * based on hasDraftChanged.
     */
    private void updateControlsVisibility()
    {
        if (hasDraftChanged)
        {
            addContactLayout.setVisibility(View.VISIBLE);
            addContactTitle.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            updateBlockText();
        } else
        {
            addContactLayout.setVisibility(View.GONE);
            addContactTitle.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Re-sends an existing message's file as a new ImageMessage. Group threads (type 1) address
     * the group id; every other type addresses phoneNumber.
     */
    private void sendAudioMessage(ChatMessage chatMessage)
    {
        ChatMessage chatMessage2;
        if (threadType == ThreadBusiness.TYPE_GROUP)
        {
            chatMessage2 = new ImageMessage(thread, userNumber, thread.getGroupId(), chatMessage.getFilePath());
        } else
        {
            chatMessage2 = new ImageMessage(thread, userNumber, phoneNumber, chatMessage.getFilePath());
        }
        chatMessage2.setStatus(1);
        // With no file id, a valid item id (anything but -1) is used in its place, as a decimal
        // string; otherwise the file id is copied as is, even when empty.
        if (TextUtils.isEmpty(chatMessage.getFileId()) && chatMessage.getItemId() != -1L)
        {
            chatMessage2.setFileId(String.valueOf(chatMessage.getItemId()));
        } else
        {
            chatMessage2.setFileId(chatMessage.getFileId());
        }
        chatMessage2.setFileSize(chatMessage.getFileSize());
        chatMessage2.setRatio(chatMessage.getRatio());
        // The send only goes ahead if checkBeforeSend passes. Otherwise the new message is dropped
        // without being sent or shown.
        if (messageBusiness.checkBeforeSend(thread, threadType, chatMessage2))
        {
            chatMessage2.setActionType(actionType);
            messageBusiness.sendMessage(chatMessage2, thread);
            notifyChangeAndSetSelection();
        }
    }

    /**
     * Asks the user to confirm a CRBT gift. The dialog text is filled with the media name and the
     * configured "crbt.price" value.
     */
    private void showCrbtGiftConfirm(final String msisdn, MediaModel mediaModel)
    {
        String price = this.app.getConfigBusiness().getConfigValue("crbt.price");
        String message = String.format(resources.getString(R.string.warning_accept_send_crbt_gift), mediaModel.getName(), price);
        ConfirmDialog confirmDialog = new ConfirmDialog(this.activity, true);

        confirmDialog.setTitleText(null)
                .setMessageText(message)
                .setNegativeText(resources.getString(R.string.cancel))
                .setPositiveText(resources.getString(R.string.ok))
                .setPayload(mediaModel)
                .setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object model) {
                        final MediaModel mediaModel = (MediaModel) model;
                        final CrbtService crbtService = CrbtService.getInstance(app);
                        // The result is reported with the async toast helpers, so the callbacks
                        // may safely run off the main thread.
                        crbtService.giftCrbt(thread, phoneNumber, mediaModel, new CrbtService.ResultCallback() {
                            @Override
                            public void onError(String message) {
                                activity.showMessageAsync(message,  Toast.LENGTH_LONG);
                            }

                            @Override
                            public void onResponse(String result) {
                                activity.showToastResAsync(R.string.request_success);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Same as sendAudioMessage, but it builds a ShareVideoMessage and carries over duration, name,
     * direction, ratio and thumbnail. The ratio goes through the constructor, not a setter.
     */
    private void sendVideoMessage(ChatMessage chatMessage)
    {
        ChatMessage chatMessage2;
        if (threadType == ThreadBusiness.TYPE_GROUP)
        {
            chatMessage2 = new ShareVideoMessage(
                    thread,
                    userNumber,
                    thread.getGroupId(),
                    chatMessage.getFilePath(),
                    chatMessage.getDuration(),
                    chatMessage.getFileName(),
                    chatMessage.getDirection(),
                    chatMessage.getRatio(),
                    chatMessage.getThumbnailUrl());
        } else
        {
            chatMessage2 = new ShareVideoMessage(
                    thread,
                    userNumber,
                    phoneNumber,
                    chatMessage.getFilePath(),
                    chatMessage.getDuration(),
                    chatMessage.getFileName(),
                    chatMessage.getDirection(),
                    chatMessage.getRatio(),
                    chatMessage.getThumbnailUrl());
        }
        chatMessage2.setStatus(1);
        if (TextUtils.isEmpty(chatMessage.getFileId()) && chatMessage.getItemId() != -1L)
        {
            chatMessage2.setFileId(String.valueOf(chatMessage.getItemId()));
        } else
        {
            chatMessage2.setFileId(chatMessage.getFileId());
        }
        chatMessage2.setFileSize(chatMessage.getFileSize());
        if (messageBusiness.checkBeforeSend(this.thread, threadType, chatMessage2))
        {
            chatMessage2.setActionType(actionType);
            this.messageBusiness.sendMessage(chatMessage2, this.thread);
            notifyChangeAndSetSelection();
        }
    }

    /**
     * Shows the thread's pinned message only when the attachment menu and the video panel are both
     * hidden and the view is not locked. In any other unlocked state the pinned bar is hidden.
     */
    private void checkPendingPlayback()
    {
        if (isLocked)
        {
            return;
        }
        if (this.attachmentMenu.getVisibility() != View.VISIBLE)
        {
            if (videoLayout.getVisibility() != View.VISIBLE)
            {
                this.chatSession = this.app.getConfigBusiness().getPinMessage(this.thread);
                if (chatSession == null)
                {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // An expired pin is removed from config and not shown. Later calls then no longer
                // find it.
                if (currentTimeMillis > chatSession.getExpireTime())
                {
                    this.app.getConfigBusiness().removePinMessage(chatSession);
                    return;
                } else
                {
                    showPinnedMessage(chatSession);
                    return;
                }
            }
        }
        setPinnedVisible(false);
    }

    /**
     * Only group threads (type 1) are handled. The 1033/1034 codes are passed as given, one from
     * each callback, and upload picks the upload screen over the search screen.
     */
    private void loadMediaForMessage(String num, ChatMessage chatMessage, boolean upload)
    {
        if (threadType != ThreadBusiness.TYPE_GROUP)
        {
            return;
        }
        // selectedMessage is kept in a field because the callbacks read it later. A call made
        // before they fire replaces it.
        selectedMessage = chatMessage;
        this.chatPermissions = this.app.getPushBusiness();

        chatPermissions.checkMusicState(this.activity, threadType, thread.getGroupId(), thread.getName(),
                new MusicManager.MusicInviteCallback() {
            @Override
            public void onNoMessage()
            {
                if (selectedMessage == null)
                {
                    if (upload)
                    {
                        activity.openSongUpload(1033, threadId);
                    } else
                    {
                        activity.openSongSearch(1033, threadId);
                    }

                } else
                {
                    MediaModel mediaModel = selectedMessage.getMediaModel(app.getPushBusiness());
                    removeMessage(selectedMessage ,mediaModel);
                }
            }

            @Override
            public void onMessageReady()
            {
                if (selectedMessage == null)
                {
                    if (upload)
                    {
                        activity.openSongUpload(1034, threadId);
                    } else
                    {
                        activity.openSongSearch(1034, threadId);
                    }
                } else
                {
                    MediaModel mediaModel = selectedMessage.getMediaModel(app.getPushBusiness());
                    // The old invite is removed from the in-memory list and from storage before a
                    // new invite for the same media is sent.
                    messages.remove(selectedMessage);
                    messageBusiness.deleteMessage(thread, selectedMessage);
                    refreshAdapter();
                    messageBusiness.sendMusicInvite(thread, mediaModel, activity, false);
                }
            }
        });
    }

    /**
     * Voicemail variant of the re-send path. Unlike the audio path, no ratio is copied.
     */
    private void sendMusicMessage(ChatMessage chatMessage)
    {
        ChatMessage PhonePrefixManager2;
        if (threadType == ThreadBusiness.TYPE_GROUP)
        {
            PhonePrefixManager2 = new VoicemailMessage(thread, userNumber, thread.getGroupId(), chatMessage.getFilePath(), chatMessage.getDuration(), chatMessage.getFileName());
        } else
        {
            PhonePrefixManager2 = new VoicemailMessage(thread, userNumber, phoneNumber, chatMessage.getFilePath(), chatMessage.getDuration(), chatMessage.getFileName());
        }
        PhonePrefixManager2.setStatus(1);
        if (TextUtils.isEmpty(chatMessage.getFileId()) && chatMessage.getItemId() != -1L)
        {
            PhonePrefixManager2.setFileId(String.valueOf(chatMessage.getItemId()));
        } else
        {
            PhonePrefixManager2.setFileId(chatMessage.getFileId());
        }
        PhonePrefixManager2.setFileSize(chatMessage.getFileSize());
        if (messageBusiness.checkBeforeSend(thread, threadType, PhonePrefixManager2))
        {
            PhonePrefixManager2.setActionType(actionType);
            messageBusiness.sendMessage(PhonePrefixManager2, thread);
            notifyChangeAndSetSelection();
        }
    }

    /**
     * One-to-one counterpart of loadMediaForMessage. It only runs for thread type 0 with a
     * non-empty display name. selectedMessage is assigned before that check, so it is set even
     * when the method returns early.
     */
    private void loadMediaForThread(String num, ChatMessage message, boolean upload) {
        selectedMessage = message;
        final String threadNumber = thread.getDisplayName();
        if (threadType != ThreadBusiness.TYPE_SOLO || TextUtils.isEmpty(threadNumber)) {
            return;
        }

        chatPermissions = app.getPushBusiness();
        final String displayName = messageBusiness.getDisplayName(threadNumber);

        chatPermissions.checkMusicState(activity, threadType, threadNumber, displayName,
                new MusicManager.MusicInviteCallback() {
                    @Override
                    public void onNoMessage() {
                        if (selectedMessage == null) {
                            if (upload) {
                                activity.openSongUpload(1033, threadId);
                            } else {
                                activity.openSongSearch(1033, threadId);
                            }

                        } else {
                            MediaModel PhonePrefixManager2 = selectedMessage.getMediaModel(app.getPushBusiness());
                            removeMessage(selectedMessage, PhonePrefixManager2);
                        }
                    }

                    @Override
                    public void onMessageReady() {
                        if (selectedMessage == null) {
                            if (upload) {
                                activity.openSongUpload(1034, threadId);
                            } else {
                                activity.openSongSearch(1034, threadId);
                            }
                        } else {
                            MediaModel model = selectedMessage.getMediaModel(app.getPushBusiness());
                            messages.remove(selectedMessage);
                            messageBusiness.deleteMessage(thread, selectedMessage);
                            refreshAdapter();
                            messageBusiness.sendMusicInvite(thread, model, activity, false);
                        }
                    }
                });
    }

    /**
     * Switches the video panel to fullscreen. The window flags are changed before the layout is
     * resized to the screen's long and short sides, which gives a landscape-sized panel.
     */
    private void enterFullscreen2()
    {
        activity.runDelayedTask();
        activity.setDrawersEnabled(false);
        hideVideoControls();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Setting this flag makes resetPlayer leave fullscreen before tearing playback down.
        autoRotate = true ;
        updateOrientation();

        fullscreenButton.setImageResource(R.drawable.ic_chat_appmessage_player_exit_fullscreen);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        params.width = app.getScreenLongSide();
        params.height = app.getScreenShortSide();
        params.leftMargin = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        params.rightMargin = 0;

        Logger.logVerbose(TAG, "VideoPlayerActivity.fullScreen() p " + app.getScreenShortSide() + "/ " + app.getScreenLongSide());
        videoLayout.setLayoutParams(params);
        videoLayout.requestLayout();

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Any exception from the sticker helper or the item lookup is logged and swallowed, so a bad
     * result never crashes the fragment.
     */
    private void handleActivityResult(int resultCode, int timestamp)
    {
        try
        {
            this.stickerHelper.playSticker(resultCode, timestamp);
            // The shake only starts for result -1 (the platform's RESULT_OK) whose timestamp
            // matches the id of the fourth DraftParser item. It is delayed 200 ms.
            if (resultCode == -1 && timestamp == DraftParser.getItems()[3].getId())
            {
                // The handler is created lazily on first use, on the thread calling this method.
                if (handler == null)
                {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ShakeHelper.shakeActivity(activity, callbackListener);
                    }
                }, 200);
            }
        } catch (Exception e)
        {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Lazily creates one single-thread executor, so queued work runs one task at a time in order.
     */
    private Executor getExecutor() {
        if (executor == null)
        {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * Only acts when canSend is set and the last message is a voice sticker that was not received.
     * The replay is delayed 300 ms.
     */
    private void resumeLastPlayback()
    {
        if (canSend)
        {
            final ChatMessage lastMessage = messageBusiness.getLastMessage(messages);
            if (lastMessage != null && lastMessage.getDirection() != MessageEnums.MessageDirection.received
                    && lastMessage.getMessageType() == MessageEnums.MessageType.voiceSticker)
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A voice sticker message keeps its collection in the media id and the
                        // sticker in the variant (VoiceStickerMessage).
                        int status = Integer.valueOf(lastMessage.getMediaId());
                        int pos = lastMessage.getVariant();
                        handleActivityResult(status,  pos);
                    }
                }, 300);
            }
        }
    }

    /**
     * An empty OTP is ignored and the dialog stays open. The dialog cannot be cancelled by touch
     * or back, only through its buttons.
     */
    private void showForwardDialog(ChatMessage message, final String text) {
        final OtpTransferDialog dialog = new OtpTransferDialog();
        String receiverName = "";
        if (thread != null)
            receiverName = ApplicationController.getInstance().getMessageBusiness().getNameFromNumber(message.getSender(), message.getReceiver(), thread.getName());
        dialog.setReceiverName(receiverName);
        dialog.setTransaction(message);
        dialog.setListener(new OtpDialogListener() {
            @Override
            public void onOtpConfirmed(String otp) {
                if (TextUtils.isEmpty(otp))
                    return;
                verifyUpointOtp(otp, text, message);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), TAG);
    }

    /**
     * With no thread this falls back to the app name. For one-to-one threads (type 0) it also
     * updates phoneNumber as a side effect.
     */
    private String getContactDisplayName() {
        if (thread == null) {
            Logger.logInfo(TAG, "mThreadMessage null @@");

            return resources.getString(R.string.app_name);
        }

        if (threadType == ThreadBusiness.TYPE_SOLO)
        {
            phoneNumber = thread.getDisplayName();
            return messageBusiness.getDisplayName(phoneNumber);
        } else if (threadType == ThreadBusiness.TYPE_GROUP)
        {
            return thread.getName();
        } else if (threadType == ThreadBusiness.TYPE_BROADCAST)
        {
            return thread.getName();
        } else
        {
            return thread.getName();
        }
    }

    /**
     * Starts a media item in the inline video panel at the given position. The floating music view
     * is stopped first so that only one player is active.
     */
    private void playMedia(MediaModel model, int pos) {
        if (app!= null)
        {
            MusicFloatingView.stopFloating(app);
        }
        isMusicReady = false;
        String title = "";
        if(TextUtils.isEmpty(model.getSinger())) {
            title = model.getName();
        } else {
            title =  model.getName() + " - " + model.getSinger();
        }
        statusText.setText(title);
        videoLayout.setVisibility(View.VISIBLE);
        pinnedView.setVisibility(View.GONE);
        durationText2.setText("--:--");
        durationText.setText("--:--");
        progressBar.setProgress(0);
        videoView.requestFocus();
        thread.setMedia(model);
        thread.setStatus(pos);
        lastPosition = pos;
        thumbnailView.setVisibility(View.VISIBLE);
        blockIcon.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
        Glide.with(app).load(model.getImage()).into(thumbnailView);
        chatViewController.updateListMessageHeight();
        final MusicManager musicManager = this.chatPermissions;
        // While in listen-together the video is not loaded. The block icon is shown and
        // isCompleteSync marks the session as synced.
        if (musicManager.isInListenTogether())
        {
            Logger.logVerbose(TAG, "chua thoat cung nghe 1-1");
            loadingIndicator.setVisibility(View.GONE);
            blockIcon.setVisibility(View.VISIBLE);
            isCompleteSync = true;
        } else {
            isCompleteSync = false;
            // The error count is reset for each new item, so every item gets its own retries.
            errorAttempts = 0;
            Uri uri = DomainConfig.getInstance(app).buildWatchVideoUri(app, model.getMedia_url());
            // If no URI can be built the method returns here, with the panel visible and the
            // spinner still showing.
            if (uri == null) {
                return;
            }
            videoView.setVideoURI(uri);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    // On the 1st and 2nd errors the media is reloaded and resumed at lastPosition.
                    // The 3rd error shows the load error and stops retrying. Returning true stops
                    // the default error dialog.
                    errorAttempts++;
                    if (errorAttempts == 3)
                    {
                        Logger.logVerbose(TAG, "retry 3");
                        showLoadError();
                        return true;
                    } else
                    {
                        Logger.logVerbose(TAG, "error --- what: " + what + " extra: " + extra);
                        chatPermissions.reloadMedia(new MusicManager.MediaLoadCallback() {
                        @Override
                            public void onLoaded(MediaModel mediaModel)
                            {
                            Uri in = DomainConfig.getInstance(app).buildWatchVideoUri(app, mediaModel.getMedia_url());
                            if (in == null) {
                                return;
                            }
                            videoView.setVideoURI(in);
                            videoView.seekTo(lastPosition);
                        }

                        @Override
                        public void onError(int code, String message)
                        {
                            showLoadError();
                        }
                        }, model);

                    return true;
                    }
                }
            });
            blockIcon.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.VISIBLE);
            // Any other playing session is stopped so that two audio streams never overlap.
            if (app.getSessionManager().isPlaying()) {
                app.getSessionManager().pauseMusic();
            }
            videoView.seekTo(lastPosition);
        }
    }

    private void showNoConnectivity()
    {
        // The banner is only filled in when it is hidden, so repeated offline events do nothing
        // more.
        if (bannerView != null && bannerView.getVisibility() == View.GONE)
        {
            bannerView.setVisibility(View.VISIBLE);
            TextView textView = bannerView.findViewById(R.id.connectivity_status);
            textView.setText(R.string.no_connectivity);
            chatViewController.setConnectionState(false);
            if (threadType == ThreadBusiness.TYPE_SOLO) {
                statusText2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks group members and pending members against the phone-prefix rules. Skipped when sync
     * is disabled or the thread changed recently.
     */
    private void checkAndSyncContacts() {
        if (app.getConfigBusiness().isContactSyncDisabled()) {
            return;
        }
        RulesDialogFactory prefixManager = RulesDialogFactory.getInstance(app);
        if (prefixManager.isThreadRecentlyChanged(threadId)) {
            return;
        }
        HashMap<String, String> pending = new HashMap<>();
        HashMap<String, Contact> updated = new HashMap<>();
        ArrayList<String> threadMembers = thread.getMembers();
        ArrayList<String> pendingMembers = thread.getPendingMembers();
        if (!threadMembers.isEmpty()) {
            for (String number : threadMembers) {
                resolveContacts(number, pending, updated);
            }
        }
        if (pendingMembers != null && !pendingMembers.isEmpty()) {
            for (String num : pendingMembers) {
                resolveContacts(num, pending, updated);
            }
        }
        // When only pending numbers need work, the update is finished directly with an empty
        // updated map and no dialog is shown.
        if (updated.isEmpty() && !pending.isEmpty()) {
            onUpdateFinished(true, new HashMap<>(), pending);
        } else {
            prefixManager.showGroupUpdate(updated, pending, activity, ThreadDetailFragment.this, threadId);
        }
    }

    /**
     * Only one error dialog is shown at a time. Pressing Ok finishes the whole activity.
     */
    private void showLoadFailDialog() {
        Logger.logVerbose(TAG, "showError");
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("" + getString(R.string.video_load_fail_support2));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.setIcon(R.mipmap.ic_launcher);

        errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * Lists group participants sorted by name. It returns an empty list for missing, hidden or
     * non-group threads.
     */
    private ArrayList buildShareList() {
        if (thread == null) {
            return new ArrayList();
        }
        if (!thread.isVisible()) {
            return new ArrayList();
        }
        if (threadType != ThreadBusiness.TYPE_GROUP) {
            return new ArrayList();
        }
        String myNumber = app.getAccountBusiness().getMyNumber();

        ArrayList returnItems = new ArrayList();

        ArrayList pendingItems = thread.getPendingMembers();
        ArrayList members = thread.getMembers();
        int groupType = thread.getGroupType();

        if (pendingItems == null) {
            pendingItems = new ArrayList();
        }
        if (members == null) {
            members = new ArrayList();
        }
        HashSet<String> pending = new HashSet(pendingItems);
        HashSet<String> groupMem = new HashSet(members);
        // A pending member is listed once, in the pending group, never also as a full member.
        groupMem.removeAll(pending);
        // For group type 1 the user's own number is left out.
        if (groupType == 1) {
            groupMem.remove(myNumber);
        }
        if (!pending.isEmpty()) {
            ArrayList<String> lst = new ArrayList<>(pending);
            returnItems.addAll(contactBusiness2.getSortedContacts(lst));
        }
        ArrayList<String> lst = new ArrayList<>(groupMem);
        returnItems.addAll(contactBusiness2.getSortedContacts(lst));
        if (!returnItems.isEmpty()) {
            Collections.sort(returnItems, SortComparators.nameComparator());
        }
        return returnItems;
    }

    /**
     * Same checks as checkAndSyncContacts, but the work runs in a PhoneNumberUpdateTask on the
     * shared AsyncTask thread pool.
     */
    private void startBackgroundSync() {
        if (app.getConfigBusiness().isContactSyncDisabled()) {
            return;
        }
        RulesDialogFactory prefixManager = RulesDialogFactory.getInstance(app);
        if (prefixManager.isThreadRecentlyChanged(threadId)) {
            return;
        }
        PhoneNumberUpdateTask fetchTask = new PhoneNumberUpdateTask();
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as showLoadFailDialog, with a different message, and it shares the same errorDialog
     * slot.
     */
    private void showLoadFailDialogAlt() {
        Logger.logVerbose(TAG, "showError2");
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder Builder = new AlertDialog.Builder(activity);
        Builder.setMessage("" + getString(R.string.video_load_fail_support));
        Builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        Builder.setIcon(R.mipmap.ic_launcher);

        errorDialog = Builder.create();
        errorDialog.show();
    }
    private static int sCounter;
    private String keyword;
    private String pendingKey;
    private ListView mListView;
    private View rootView;
    private ViewStateController stateController;
    private GifDrawable animatedBackground;
    private int bubbleWidth;
    private View mainContentWrapper;
    private ImageView attachIc2;
    private Resources res;
    private Handler mUIHandler;
    private AppCompatImageView imageBackground;
    private ChatMessage selectedMessage2;
    private int lastIndex;
    private int activeIndex;

    private void measureMediaHeight(View imageView) {
        selectedIndex = res.getDimensionPixelSize(R.dimen.detail_media_height);
    }

    /**
     * Keeps, per poll packet id, the highest vote count seen in the thread's reaction map; a
     * message carrying a lower count never lowers the stored one. Example: stored 5, message 3
     * leaves 5; message 7 replaces it with 7.
     */
    private void cachePollVotes(ChatMessage message) {
        if (message.getMessageType() == MessageEnums.MessageType.poll_create || message.getMessageType() == MessageEnums.MessageType.poll_action) {
            HashMap votes = thread.getReactions();
            if (votes.containsKey(message.getPacketId())) {
                // The cast assumes every value in this map is an Integer; a different type stored
                // under a poll packet id would throw here.
                if (((Integer) votes.get(message.getPacketId())).intValue() < message.getVoteCount()) {
                    votes.put(message.getPacketId(), message.getVoteCount());
                }
            } else {
                votes.put(message.getPacketId(), message.getVoteCount());
            }
        }
    }

    /**
     * Shows at most one error dialog at a time; a second call while one is showing returns without
     * stacking another.
     */
    private void showLoadError() {
        Logger.logVerbose(TAG, "showErrorWithoutFinish");
        Dialog dialog = errorDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("" + getString(R.string.video_load_fail_support2));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pressing Ok is the only path here that resets the player, so dismissing the
                // dialog another way leaves player state as it was.
                resetPlayer();
            }
        });
        builder.setIcon(R.mipmap.ic_launcher);
        errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * The flag picks which screen opens when a picker is needed: true opens upload, false opens
     * search, both with request code 1033.
     */
    private void openSelectSong(boolean isPlaylistEmpty) {
        Logger.logVerbose(TAG, "goToSelectSongOr ShowError " + chatPermissions.getStateInfo());

        // A true result from this check ends the flow before any song state is touched or any
        // screen opens.
        if (messageBusiness.checkInviteAllowed(activity, thread)) {
            return;
        }

        if (!chatPermissions.isPlaylistEmpty()) {
            if (isPlaylistEmpty) {
                activity.openSongUpload(1033, threadId);
            } else {
                activity.openSongSearch(1033, threadId);
            }
        } else if (!chatPermissions.isDefaultSong() && !chatPermissions.isLocalSong()) {
            // Thread types 0 and 1 load the current song id directly; any other type falls back to
            // the picker screens.
            if (threadType == ThreadBusiness.TYPE_SOLO) {
                loadMediaForThread(chatPermissions.getSongId(), null, isPlaylistEmpty);
            } else if (threadType == ThreadBusiness.TYPE_GROUP) {
                loadMediaForMessage(chatPermissions.getSongId(), null, isPlaylistEmpty);
            } else if (isPlaylistEmpty) {
                activity.openSongUpload(1033, threadId);
            } else {
                activity.openSongSearch(1033, threadId);
            }
        } else {
            // For type 1 the song change is handed off and no picker opens; type 0 clears song
            // state first, then falls through to the picker.
            if (threadType == ThreadBusiness.TYPE_GROUP) {
                changeSong(null, isPlaylistEmpty);
                return;
            }
            if (threadType == ThreadBusiness.TYPE_SOLO) {
                chatPermissions.resetSongState();
            }
            if (isPlaylistEmpty) {
                activity.openSongUpload(1033, threadId);
            } else {
                activity.openSongSearch(1033, threadId);
            }
        }
    }

    /**
     * The message leaves the local list and the thread before the invite is sent, so the list no
     * longer shows it even if the later check returns early.
     */
    private void removeMessage(ChatMessage msg, final MediaModel targetMedia) {
        messages.remove(msg);
        messageBusiness.deleteMessage(thread, msg);
        refreshAdapter();

        // The thread is fetched again here only if it was null, yet the removal call above already
        // received the null value.
        if (thread == null) {
            thread = messageBusiness.getThreadById(threadId);
        }

        if (messageBusiness.checkInviteAllowed(activity, thread)) {
            return;
        }
        // Thread type is refreshed from the thread so later branching on threadType follows this
        // thread.
        threadType = thread.getThreadType();
        messageBusiness.sendMusicInvite(thread, targetMedia, activity);
    }

    private void setSelectedMessage(ChatMessage msg) {
        selectedMessage2 = msg;
        chatViewController.showReplyMessage(msg, thread);
    }

    /**
     * Non-group threads and groups without secondary mode get the normal intro and allow
     * screenshots; only a type 1 group in secondary mode sets FLAG_SECURE and swaps in the
     * private-group texts and icons.
     */
    private void applyGroupPrivacy(ChatThread thread) {
        if (thread == null || thread.getThreadType() != ThreadBusiness.TYPE_GROUP || !thread.usesSecondaryMode()) {
            // Clearing FLAG_SECURE here undoes a flag set by a private group viewed earlier in the
            // same window.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            firstIntroText.setText(TextHelper.formatText(res.getString(R.string.intro_group_click_headphone)));
            secondIntroText.setText(TextHelper.formatText(res.getString(R.string.intro_group_reply)));
            countText.setText(TextHelper.formatText(res.getString(R.string.intro_group_create_vote)));

            firstIntroImage.setVisibility(View.VISIBLE);
            attachButton.setVisibility(View.VISIBLE);
            imageIconTwo.setVisibility(View.VISIBLE);

            avatarImage.setImageResource(R.color.bg_stranger_music);
            avatarView.setImageResource(R.color.bg_button_blue);
            avatarView2.setImageResource(R.color.bg_mocha);

            firstIntroLayout.setEnabled(true);
            footerView.setEnabled(true);
            emptyView.setEnabled(true);
            return;
        }

        // FLAG_SECURE blocks screenshots and screen recording of this window while it stays set.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        firstIntroText.setText(res.getString(R.string.intro_group_private_admin));
        secondIntroText.setText(res.getString(R.string.intro_group_private_lock_take_picture));
        countText.setText(res.getString(R.string.intro_group_private_lock_reply));

        avatarImage.setImageResource(R.drawable.ic_group_private_add_member);
        avatarView.setImageResource(R.drawable.ic_group_private_block_screenshot);
        avatarView2.setImageResource(R.drawable.ic_group_private_block_reply);

        firstIntroImage.setVisibility(View.GONE);
        attachButton.setVisibility(View.GONE);
        imageIconTwo.setVisibility(View.GONE);

        // The intro rows are disabled in private mode and enabled again by the branch above, so
        // both branches must keep these three views in step.
        firstIntroLayout.setEnabled(false);
        footerView.setEnabled(false);
        emptyView.setEnabled(false);
    }

    private void resetScrollPositions() {
        // -2 is the value ViewGroup.LayoutParams.WRAP_CONTENT uses, so both sizes return to
        // wrap-content.
        bubbleWidth = -2;
        bubbleHeight = -2;
    }

    private void addStorageHeader() {
        View headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_header_storage_thread, mListView, false);
        // Passing false for isSelectable makes the storage header unclickable in the list.
        mListView.addHeaderView(headerView, null, false);
    }

    /**
     * The active index, draft text and pending media path are written onto the message before the
     * edit is sent, so the request carries the current edit state.
     */
    private void reloadAfterUpdate(final ChatMessage message) {
        ThreadOperation.Callback callback =
                new ThreadOperation.Callback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingDialog();

                        // The thread and list are reloaded from the business layer so the edited
                        // item is patched in the stored list, not a stale copy.
                        thread = messageBusiness.getThreadById(threadId);
                        messages = thread.getMessageList();

                        // In a group, when the pinned card points at the edited message, the pin
                        // is cleared and hidden.
                        if (thread != null && thread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
                            ActionCard pinnedImage = thread.getImageProfile();
                            if (pinnedImage != null
                                    && !TextUtils.isEmpty(pinnedImage.getContent())
                                    && message.getMessageId().equals(pinnedImage.getTarget())) {

                                thread.createImageProfile("");
                                pinnedView.setVisibility(View.GONE);
                            }
                        }

                        // Only the first item whose id matches is updated; tags in the new content
                        // are replaced with display names before it is stored.
                        for (ChatMessage item : messages) {
                            if (!message.getMessageId().equals(item.getMessageId())) {
                                continue;
                            }

                            item.setContent(MochaTagHelper.replaceTagsWithNames(
                                    message.getContent(),
                                    message.getTags(),
                                    app
                            ));
                            item.setMediaPath(message.getMediaPath());
                            item.setTime(message.getTimestamp());
                            item.setMediaType(message.getMediaType());
                            break;
                        }

                        threadAdapter.setMessages(messages);
                        threadAdapter.setThread(thread);
                        refreshAdapter();
                        messageBusiness.saveThreadAsync(thread);
                        clearReply();

                        inputText.refreshTagSpans();
                    }

                    @Override
                    public void onError(String error) {
                        activity.dismissLoadingDialog();
                        activity.showMessageAsync(error, Toast.LENGTH_LONG);
                        inputText.refreshTagSpans();
                    }
                };

        // A thread without a member list reports 0 members and does not throw.
        int memberCounts = thread.getMemberNumbers() != null
                ? thread.getMemberNumbers().size()
                : 0;

        message.setActiveIndex(activeIndex);
        message.setDraftText(draftText3);
        message.setMediaPath(pendingKey);

        activity.showLoading(null, res.getString(R.string.waiting));

        messageBusiness.getCurrentThread().editMessage(
                message,
                thread,
                memberCounts,
                callback
        );
    }

    /**
     * Does nothing while a text message is being edited, so the draft never overwrites the edit
     * text.
     */
    private void updateDraft() {
        if (inputText == null || thread == null || (editingMessage != null && editingMessage.getMessageType() == MessageEnums.MessageType.text)) {
            return;
        }

        String inputDraft = inputText.getText().toString();
        String savedDraft = thread.getDraftMessage();

        // Reloads only when the saved draft differs from the last applied one, or when the saved
        // draft is empty but the input still holds text.
        if ((TextUtils.isEmpty(savedDraft) && !TextUtils.isEmpty(inputDraft)) || (!TextUtils.isEmpty(savedDraft) && !savedDraft.equals(draftText2))) {
            draftText2 = savedDraft;

            // An empty saved draft clears the input at once; a non-empty one is parsed in the
            // background.
            if (TextUtils.isEmpty(savedDraft)) {
                inputText.setText(draftText2);
            } else {
                new DraftLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, draftText2);
            }
        }
    }

    private void setInfoMsgShown(boolean isShown) {
        Logger.logVerbose(TAG, "ThreadDetailAdapter show info msg");
        infoMsgShown = isShown;
        threadAdapter.setSelectMode(isShown);
        refreshAdapter();
    }

    /**
     * Works out whether the pinned card shows: a hide request, state 0, a visible video layout or
     * an unpin action hides it; otherwise the card comes from the typed message or, if none, from
     * the thread's image profile.
     */
    private void sendMessage(final ChatMessage typedMessage, boolean shouldHide) {
        if (shouldHide) {
            setPinnedVisible(false);
            return;
        }

        if (stateController.getState() == 0 || videoLayout.getVisibility() == View.VISIBLE) {
            setPinnedVisible(false);
            return;
        }

        if (typedMessage != null && typedMessage.getPinAction() == ActionCard.PinAction.ACTION_UNPIN) {
            setPinnedVisible(false);
            return;
        }

        long actionType;
        String actionContent;
        String actionTitle;
        String actionImage;
        String actionTarget;


        if (typedMessage != null) {
            actionType = typedMessage.getPinType();
            actionContent = typedMessage.getContent();
            actionTitle = typedMessage.getTitle();
            actionImage = typedMessage.getImageUrl();
            actionTarget = typedMessage.getTargetUrl();
        } else {
            if (thread == null) {
                setPinnedVisible(false);
                return;
            }

            ActionCard imageProfile = thread.getImageProfile();
            if (imageProfile == null) {
                // This path only clears the flag and leaves pinnedView as it is, unlike the
                // empty-content path below.
                pinnedVisible = false;
                return;
            }

            actionType = imageProfile.getType();
            actionContent = imageProfile.getContent();
            actionTitle = imageProfile.getTitle();
            actionImage = imageProfile.getImg();
            actionTarget = imageProfile.getTarget();
        }

        if (TextUtils.isEmpty(actionContent)) {
            pinnedView.setVisibility(View.GONE);
            pinnedVisible = false;
            return;
        }

        pinnedVisible = true;
        setupPinnedText();
        String finalFeedId = actionContent;
        // Visibility and content are posted to the UI thread; the content's hashCode is passed as
        // the id argument.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pinnedView.setVisibility(View.VISIBLE);
                contentView4.setEmoticon(app, finalFeedId, finalFeedId.hashCode(), finalFeedId);
            }
        });
        final String finalActionTarget = actionTarget;
        final long finalType = actionType;
        contentView4.setOnClickListener(view -> handleContentType(finalActionTarget, finalType));
        pinnedView.setOnClickListener(view -> handleContentType(finalActionTarget, finalType));

        if (actionType == ActionCard.ActionType.TYPE_DEEPLINK.VALUE) {
            pinTitleText.setText(actionTitle);
            pinMessageIcon.setVisibility(View.VISIBLE);
            mInfoButton.setVisibility(View.GONE);
            ImageLoader.getInstance(app).displayGifSticker(pinMessageIcon, actionImage);

        } else if (actionType == ActionCard.ActionType.TYPE_MESSAGE.VALUE) {
            pinMessageIcon.setVisibility(View.GONE);
            mInfoButton.setVisibility(View.VISIBLE);
            mInfoButton.setImageResource(R.drawable.ic_pin_message);
            // The title holds a phone number: it shows "you" for the current account, else the
            // contact name, else the avatar URL from the contact model, else the raw number.
            if (accountBusiness.getCurrentNumber().equals(actionTitle)) {
                pinTitleText.setText(res.getString(R.string.you));

            } else {
                final Contact contactShareWith = app.getContactBusiness().getContactByNumber(actionTitle);
                if(contactShareWith != null){
                    pinTitleText.setText(contactShareWith.getName());
                }else{
                    ContactModel chatThread2 = app.getContactBusiness().getNonContact(actionTitle);
                    if(chatThread2 != null && !TextUtils.isEmpty(chatThread2.getAvatarUrl())){
                        pinTitleText.setText(chatThread2.getAvatarUrl());
                    }else{
                        String msisdn = actionTitle;
                        pinTitleText.setText(msisdn);
                    }
                }
            }
        } else if (actionType == ActionCard.ActionType.TYPE_VOTE.VALUE) {
            pinMessageIcon.setVisibility(View.GONE);
            mInfoButton.setVisibility(View.VISIBLE);
            mInfoButton.setImageResource(R.drawable.ic_notify_msg_vote);
            String sender = actionTitle;
            // Same name lookup for vote pins, but when nothing is found the raw number stays as
            // the sender.
            if (sender.equals(app.getAccountBusiness().getCurrentNumber())) {
                sender = res.getString(R.string.you);
            }else{
                final Contact contactShareWith = app.getContactBusiness().getContactByNumber(sender);
                if(contactShareWith != null){
                    sender = contactShareWith.getName();
                }else{
                    ContactModel chatThread2 = app.getContactBusiness().getNonContact(sender);
                    if(chatThread2 != null && !TextUtils.isEmpty(chatThread2.getAvatarUrl())){
                        sender = chatThread2.getAvatarUrl();
                    }
                }
            }
            pinTitleText.setText(sender);
        } else {
            Logger.logInfo(TAG, "wtf type pinMessage: " + actionType);
        }
    }

    private void setupPinnedText() {
        // tối đa 2 dòng
        contentView4.setMaxLines(2);
        // vô hiệu hoá cuộn bên trong
        contentView4.setVerticalScrollBarEnabled(false);
        contentView4.setMovementMethod(null);
    }

    private void updateScrollButton(int firstVisible) {
        // The jump button shows only when at least 10 rows are scrolled past, the thread is not
        // fully loaded and the type is not 3.
        if (threadType == ThreadBusiness.TYPE_ROOM || thread.isLoaded() || firstVisible < 10) {
            contentView3.setVisibility(View.GONE);
            updateControlsVisibility();
        } else {
            contentView3.setVisibility(View.VISIBLE);
        }
    }

    private void recallMessage(ChatMessage message) {
        ThreadOperation.Callback callback =
                new ThreadOperation.Callback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingDialog();
                        refreshAdapter();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        activity.dismissLoadingDialog();
                        activity.showMessageAsync(errorMessage, Toast.LENGTH_LONG);
                    }
                };

        int memberCounts = thread.getMemberNumbers() != null
                ? thread.getMemberNumbers().size()
                : 0;

        activity.showLoading(null, res.getString(R.string.waiting));

        messageBusiness.getCurrentThread().recallMessage(
                message,
                threadType,
                memberCounts,
                callback
        );
    }

    /**
     * When the sensor setting is on, the sensor orientation is forced first, then FULL_SENSOR is
     * restored after 1000 ms so the user can rotate freely again.
     */
    private void updateOrientation() {
        if (autoRotate) {
            // A lastIndex of -1 is never overwritten here, so -1 lasts until it is set elsewhere.
            if (lastIndex != -1) {
                lastIndex = activity.getRequestedOrientation();
            }
            if (Settings.System.getInt(activity.getContentResolver(), "accelerometer_rotation", 0) == 1 &&
                    lastIndex != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    }
                }, 1000L);
                return;
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return;
        }
        if (Settings.System.getInt(activity.getContentResolver(), "accelerometer_rotation", 0) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
            }, 1000L);
            return;
        }
        // With the sensor setting off, the saved orientation is restored on leaving autoRotate.
        activity.setRequestedOrientation(lastIndex);
    }

    private void showMessageOptions(ChatMessage message) {
        app.getContactBusiness().navigateToAddContact(activity, message.getImageUrl(), "");
    }

    /**
     * The argument counts from the bottom of the list. Example: 50 rows and selection 4 scroll to
     * position 45.
     */
    private void scrollListViewTo(final int selection) {
        isDetailsVisible = false;
        Logger.logVerbose(TAG, "[check_unread] begin scrollListViewTo: " + selection);
        if (activity != null) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose(TAG, "[check_unread] begin scrollListViewTo: selection " + (mListView.getCount() - selection - 1));
                    mListView.smoothScrollToPositionFromTop(mListView.getCount() - selection - 1, 0, 0);
                }
            });
        }
    }

    private void showNoInternetPopup() {
        PopupIntroContent content = new PopupIntroContent();
        content.setTitle(res.getString(R.string.suggest_send_msg_no_internet));
        content.setButtonText(res.getString(R.string.try_now));

        PopupIntroItem item1 = new PopupIntroItem();
        item1.setText(res.getString(R.string.content_send_msg_no_internet_1));
        item1.setImageRes(R.drawable.ic_no_internet_1);

        PopupIntroItem item2 = new PopupIntroItem();
        item2.setText(res.getString(R.string.content_send_msg_no_internet_2));
        item2.setImageRes(R.drawable.ic_no_internet_2);

        ArrayList<PopupIntroItem> itemList = new ArrayList<>();
        itemList.add(item1);
        itemList.add(item2);
        content.setItems(itemList);

        PopupIntro popup = new PopupIntro(activity, content);
        popup.setListener(new PopupIntro.PopupIntroListener() {

            @Override
            public void onDeeplinkClicked() {
                // Mở bàn phím
                KeyboardUtils.showKeyboard(inputText);
            }

            @Override
            public void onDeeplinkNextClicked() {
                // Không cần xử lý
            }
        });
        // The popup is skipped if the activity is finishing; the shown time is stored only when it
        // actually shows.
        if (!activity.isFinishing()) {
            popup.show();
            preferences.edit()
                    .putLong("PREF_LAST_SHOW_DIALOG_SUGGEST_SEND_SMS_WITHOUT_INTERNET", System.currentTimeMillis())
                    .apply();
        } else {
            Logger.logInfo(TAG, "mChatActivity.isFinishing()");
        }
    }

    private void syncChatFromMessage(ChatMessage message) {
        activity.showMessage("handleSyncChat nothing");
        HashMap<String, String> updateMap = new HashMap<>();
        updateMap.put(message.getThreadKey(), message.getImageUrl());
        onUpdateFinished(true, updateMap, null);
    }

    private void showBottomBar() {
        bottomBar2.setVisibility(View.VISIBLE);
    }

    /** Hides the "more unread messages" bar that showBottomBar shows. */
    private void hideNoticeView() {
        if (bottomBar2 != null) {
            bottomBar2.setVisibility(View.GONE);
        }
    }

    /** Shows the newest message, at the end of the list. */
    private void scrollToBottom() {
        if (messageList != null && messageList.getCount() > 0) {
            messageList.setSelection(messageList.getCount() - 1);
        }
    }

    private void hideUnreadBar() {
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setVisibility(View.GONE);
            chatViewController.onSoftKeyboardChanged(true);
        }
    }

    private void scrollToPosition(int selection) {
        // Jumps of more than 20 rows are applied at once, since smooth scrolling over long
        // distances is slow.
        if (Math.abs(mListView.getFirstVisiblePosition() - selection) > 20) {
            mListView.setSelection(selection);
            // getChildAt takes an index among visible children, not an adapter position, so this
            // can return null or a different row.
            View selectedView = mListView.getChildAt(selection);
            if (selectedView != null) {
                selectedView.requestFocus();
            }
            return;
        }
        mListView.smoothScrollToPosition(selection);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
	private ChatKeyboardController controller;
	private CountDownTimer countDownTimer;
	private int threadMessageId;
	private int itemsOnScreen;
	private ImageView btnImageText;
	private int typeRoomChatOfNumber;
	private ImageView imgChooseSongCall;
	private ProgressLoading numberProgressBar;
	private NotificationHelper notificationHelper;
	private CircleImageView imgAva;
	private CircleImageView imgAvaContact;
	private ListView messagesListView;
	private MusicManager musicManager;
	private PopupWindow popupSticker;
	private SharedPreferences settings;
	private VoicemailPlayer mediaManager;
	private int currentStickerCatId;
	private int currentStickerId;
	private ThreadAdapter adapter2;
	private ImageView ivSticker;
	private LinearLayout statusControlGsm;
	private MultiLineEdittextTag edtChat;
	private CusRelativeLayout svContainer;
	private TextView txtLoadingStatus;
	private AppCompatImageView ivUrlSticker;
	private boolean pendingData = false;
	private boolean isPresentOnline = false;
	private boolean isShowGroupText = false;

	private void showShareDialog(final String scope, final String content3) {
		// Fallback order for the dialog subject: saved contact, then non-contact record, then the
		// thread theme, and finally the bare phone number, so the dialog never receives null.
		Object object;
		object = contactBusiness.getContactByNumber(phoneNumber);

		if (object == null) {
			object = contactBusiness.getNonContact(phoneNumber);
			if (object == null) {
				object = thread.getTheme();
				if (object == null) {
					object = phoneNumber;
				}
			}
		}

		final ZodiacDialog dialog = new ZodiacDialog(activity, object, scope, content3,
				new ZodiacDialog.ZodiacListener() {
			@Override
			public void onShare(String path) {
				Logger.logDebug(TAG, "onSend-");
				ArrayList<String> imagePath = new ArrayList<>();
				imagePath.add(path);
				ThreadDetailFragment.this.sendImages(imagePath);
			}

			@Override
			public void onCaptured(Bitmap bitmap) {
				Logger.logDebug(TAG, "onShare-");
				activity.shareBitmapFacebook(bitmap, resources.getString(R.string.ga_facebook_label_share_zodiac));
				refreshInput();
			}

			@Override
			public void onError() {
				activity.showToastResAsync(R.string.file_not_found_exception);
			}
		});
		dialog.show();
	}

	private void forwardMessage2(ChatMessage message) {
		// The forward flag is cleared before anything else, so onDataReady will not forward this
		// message again even when checkInviteAllowed returns true and nothing is sent.
		message.setForwarding(false);
		if (messageBusiness.checkInviteAllowed(activity, thread)) {
			return;
		}
		MessageEnums.MessageType type = message.getType();
		if (type == MessageEnums.MessageType.text) {
			// Text is not sent directly: it is placed in the input with the cursor at the end so
			// the user can edit before sending.
			if (edtChat != null) {
				edtChat.setText(message.getText());
				edtChat.setSelection(edtChat.getText().length());
				edtChat.requestFocus();
				Logger.logVerbose(TAG,"------------- forwarding text: " + message.getText());
			}
		} else if (type == MessageEnums.MessageType.image) {
			sendAudioMessage(message);
		} else if (type == MessageEnums.MessageType.voicemail) {
			// send voicemail
			sendMusicMessage(message);
		} else if (type == MessageEnums.MessageType.shareContact) {
			// share contact
			sendContact(message.getText(), message.getExtra());
		} else if (type == MessageEnums.MessageType.voiceSticker) {
			// A missing or unparsable extra gives category -1; the item id is the message's long
			// value narrowed to int.
			sendSticker(TextHelper.parseIntOrDefault(message.getExtra(), -1),
					(int) message.getLongValue());
		} else if (type == MessageEnums.MessageType.shareVideo) {
			sendVideoMessage(message);
		} else if (type == MessageEnums.MessageType.shareLocation) {
			sendLocation(message.getText(), message.getFilePath(), message.getLocationAddress());
		}
	}

	private void showStickerPreview(StickerItem2 sticker) {
		if (sticker == null) {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
			return;
		}
		final int catId = sticker.getCollectionId();
		final int itemId = sticker.getItemId();
		// a second tap on the sticker already in preview sends it
		if (catId == currentStickerCatId && currentStickerId == itemId) {
			dismissPopup();
			sendSticker(catId, itemId);
		} else {
			currentStickerCatId = catId;
			currentStickerId = itemId;
			String format = sticker.getType();
			// Only a format equal to "gif" is decoded with GifDrawableBuilder from the sticker
			// URL; any other or empty format goes through ImageLoader by category and item id.
			if (!TextUtils.isEmpty(format) && format.equals("gif")) {
				try {
					gifDrawable = new GifDrawableBuilder().from(sticker.getGifPath()).build();
					ivSticker.setImageDrawable(gifDrawable);
					gifDrawable.setLoopCount(200);
				} catch (IOException ex) {
					// If the gif cannot be decoded, the error is logged and the preview shows
					// whatever image ivSticker already held, but the popup still opens and the ids
					// are still recorded, so a second tap still sends.
					Logger.logErrorWithThrowable(TAG, "Exception", ex);
				}
			} else {
				ImageLoader.getInstance(app).displayStickerImage(ivSticker, catId, itemId);
			}
			hideNoticeView();
			// Everything below needs the popup that initStickerPopup makes.
			if (popupSticker != null) {
				if (!popupSticker.isShowing()) popupSticker.showAtLocation(edtChat, Gravity.CENTER, 0, 0);
				headerLayout.setVisibility(View.VISIBLE);
				// Preview flow: the first tap on a sticker loads it into the popup and remembers
				// its category and item ids; a tap on the same pair sends it and closes the popup.
				loadingView.setVisibility(View.GONE);
				stickerHelper.playSticker(catId, itemId);

				// For one sticker, category -1 with the item id of entry 3 in
				// DraftParser.getItems(), the activity is shaken 200 ms after the popup opens; the
				// Handler is created lazily on first need.
				if (catId == -1 && itemId == notification.DraftParser.getItems()[3].getItemId()) {
					if (handler == null) handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ShakeHelper.shakeActivity(activity, shakeOptions);
						}
					}, 200);
				}

				// The listener is replaced on every new preview so the greeting button always
				// sends the sticker currently shown, using the ids captured as final locals for
				// this call.
				greetingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopup();
						sendSticker(catId, itemId);
					}
				});	
			}
		}
	}

	@Override
	public void onFileClick(ChatMessage message, boolean isLongClick) {
		Logger.logDebug(TAG, "file clicked");
		MessageHelper.checkDownloadOrOpenFile(app, activity, message);
	}

	@Override
	public void onDataReady() {
		Logger.logDebug(TAG, "[perform] -  onDataReady");
		// A null handler means the view is not ready; listeners are then not registered and no
		// reload happens.
		if (handler == null) return;
		messageBusiness.addListener(this);
		messageBusiness.addObserver(this);
		AppEventDispatcher.getInstance().addPresenceListener(this);
		// Thread lookup and view refresh run on the handler's thread, so the pending forward and
		// pending-message handling below may run before thread has been reloaded.
		handler.post(new Runnable() {
			@Override
			public void run() {
				thread = messageBusiness.getThreadById(threadMessageId);
				loadContactNumber();
				if (!isTextMessageSelected()) {
					restoreDraft();
				}
				reloadThreadDetail();
				checkStorageAndSend();
				refreshHeaderView();
				ChatActionManager.getInstance(app).checkActionDefault(thread);
			}
		});
		// Only an editing message that still has a pending send is forwarded here, once the data
		// it needs is ready.
		if (editingMessage != null && editingMessage.hasPendingSend()) forwardMessage2(editingMessage);
		if (arrayMessage != null) {
			handlePendingMessages();
		}
	}

	@Override
	public void onEmptyCallback() {

	}

	@Override
	public void showMessageMenu(View anchor, ChatMessage message) {
		if (anchor != null) {
			popupMenu = ReactionPopup.show(activity, anchor, message, this);
		}
	}

	@Override
	public void onChangeStateGetData() {
		Logger.logVerbose(TAG, "onChangeStateGetData ");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (miniPlayerView != null) {
					miniPlayerView.updatePlayState(app.getPushBusiness().getState());
				}
			}
		});
	}

	@Override
	public void requestLocationShare(ChatMessage message) {
		if (listener != null) {
			if (!GpsLocationHelper.getInstance(app).isGlEs2Supported()) {
				activity.showMessageAsync(resources.getString(R.string.not_support_gle_v2), Toast.LENGTH_LONG);
			} else {
				if (GpsLocationHelper.getInstance(app).isLocationServiceReady()) {
					if (!PermissionUtil.isPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
							&& !PermissionUtil.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
						PermissionUtil.requestPermissionWithRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 2);
					} else {
						listener.onMessageSelected(message);
					}
				} else {
					GpsLocationHelper.getInstance(app).showPlayServiceDialog(activity, callback);
				}
			}
		}
	}

	public void sendGiftMessage(GiftRequest giftRequest) {
		ChatMessage message;
		// threadType 1 is a group thread and addresses the gift to the group id; any other type
		// addresses it to phoneNumber.
		if (threadType == ThreadBusiness.TYPE_GROUP) {
			message = new LixiMessage(thread, userNumber, thread.getGroupId(), giftRequest);
		} else {
			message = new LixiMessage(thread, userNumber, phoneNumber, giftRequest);
		}
		message.setSendState(1);

		// The XMPP packet is sent and the list refreshed only if the message was accepted locally;
		// on false the message is neither sent nor shown.
		if (messageBusiness.sendMessage(thread, threadType, message)) {
			message.setActionType(actionType);
			messageBusiness.sendXmppMessage(message, thread);
			ThreadDetailFragment.this.notifyChangeAndSetSelection();
		}
	}

	@Override
	public void onSendButtonClick() {
		// A one-to-one thread with a non-stranger, an active logged-in account and no network goes
		// to the SMS path; any other case sends normally.
		if (threadType == ThreadBusiness.TYPE_SOLO
				&& !thread.isStranger() && app.getAccountBusiness().isAccountActive()
				&& app.getAccountBusiness().isLoggedIn()
				&& (!NetworkHelper.isNetworkAvailable(app))) {
			trackSmsSend();
		} else {
			sendMessage();
			scrollToUnread();
			cancelTypingTimer();
		}
	}

	@Override
	public void onPresenceChange(final ArrayList listUpdate) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The raw list is cast unchecked, so a non-Contact element throws
				// ClassCastException on the UI thread.
				for (Contact contact : (ArrayList<Contact>) listUpdate) {
					if (threadType == ThreadBusiness.TYPE_SOLO && phoneNumber.equals(contact.getPhoneNumber())) {
						if (!TextUtils.isEmpty(contact.getOperator())) {
							Logger.logWarning(TAG, "old operator: " + lastQuery + " new operator: " + contact.getOperator());
							lastQuery = contact.getOperator();
						}
						// -1 means "not provided", so the previous action type and pending count
						// are kept.
						if (contact.getActionType() != -1)
							actionType = contact.getActionType();
						if (contact.getPendingCount() != -1)
							pendingCount = contact.getPendingCount();
						String lastOnline = contactBusiness.getPresenceText(contact, activity);
						// An empty presence text replaces abStatus only when abStatus is itself
						// empty, so a known last-seen text is not wiped out by a blank update.
						if (!TextUtils.isEmpty(lastOnline) || TextUtils.isEmpty(abStatus)) {
							abStatus = lastOnline;
						}
						app.writeLog("onPresenceChange lastseen " + contact.getPhoneNumber() + ": " + abStatus);

						Logger.logDebug(TAG, "----------PREFIX-------------onPresenceChange: " + contact.toString());
						drawActionbar(abStatus);

						// Coming online clears pendingData and updates the bottom bar and GSM
						// mode; going offline only clears the online flag.
						if (contact.isOnline()) {
							isPresentOnline = true;
							pendingData = false;
							updateBottomBar();
							updateGsmMode(pendingData, isPresentOnline);
						} else {
							isPresentOnline = false;
						}

						loadThreadSettings();
						controller.setGsmMode(canSendSms, threadType);
						refreshHeaderView();
					} else if (threadType == ThreadBusiness.TYPE_GROUP) {
						Logger.logVerbose(TAG, "ThreadDetailAdapter on presence change");
					}
				}
				// The adapter is refreshed once after the whole list, even when no contact matched
				// this thread.
				refreshAdapter();
			}
		});
	}

	@Override
	public void onContactChange() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.logDebug(TAG, "----------PREFIX----------onContactChange");
				updateMessageFlags();
				drawActionbar(null);
				refreshHeaderView();
				refreshAdapter();
			}
		});
	}

	@Override
	public void onThreadChanged(ChatThread changedThread, int status) {
		// Events for other threads are ignored; this dereferences both changedThread and thread,
		// so neither may be null here.
		if (changedThread.getThreadId() != thread.getThreadId()) return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 200 updates the name only; 201 also updates the member count and privacy; 202
				// updates privacy only; other codes do nothing.
				if (status == 200) {
					titleText.setText(thread.getName());
				} else if (status == 201) {
					statusText2.setVisibility(View.VISIBLE);
					int size = thread.getParticipants(app).size();
					statusText2.setText(String.format(activity.getString(R.string.title_mess_number_member_group), size));
					applyGroupPrivacy(thread);
					titleText.setText(thread.getName());
				} else if (status == 202) {
					applyGroupPrivacy(thread);
				}
			}
		});
	}

	@Override
	public void onCancelMusicInvite(ChatMessage message) {
		// The message is redrawn before it is saved, and the music invite is switched off only if
		// the number currently playing is this thread's number.
		message.setState(2);
		String content = String.format(app.getString(R.string.invite_share_music_canceled), app.getString(R.string.you));
		message.setContent(content);
		message.setPreview(content);
		notifyChangeAndSetSelection();
		messageBusiness.updateMessage(message);
		if (phoneNumber.equals(musicManager.getPlayingNumber())) {
			musicManager.setInviteEnabled(false);
			activity.trackingEventRes(R.string.ga_category_invite_music,
					R.string.ga_cancel_invite_music, R.string.ga_cancel_invite_music);
		}
	}

	@Override
	public void onMusicClick(ChatMessage message, MediaModel mediaModel) {
		if (mediaModel == null) {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
			return;
		}
		showCrbtGiftConfirm(message.getSsId(), mediaModel);
	}

	@Override
	public void onVoicemailClick(ChatMessage message) {
		Logger.logDebug(TAG, "voicemail clicked");
		// Sent voicemails always play; received ones play only with status 4 and a non-null file
		// path, and any other received status is ignored without a toast.
		if (message.getDirection() == MessageEnums.MessageDirection.send) {
			mediaManager.play(message, adapter2, activity);
		} else {
			if (message.getDirection() == MessageEnums.MessageDirection.received
					&& message.getStatus() == 4) {
				if (message.getFilePath() != null) {
					mediaManager.play(message, adapter2, activity);
				} else {
					Logger.logDebug(TAG, "status == Message.STATUS_RECEIVED but filePath = null");
					activity.showToastResAsync(R.string.cant_open_file);
				}
			}
		}
	}

	@Override
	public void onNumberClick(String content, int type) {
		// Clicks are handled as pairs: the first click records the time, the next click resets it
		// and is dropped if it came within 200 ms of the first.
		if (lastClickTime == 0) lastClickTime = System.currentTimeMillis();
		else {
			long diff = System.currentTimeMillis() - lastClickTime;
			lastClickTime = 0;
			// a second click within 200 ms is ignored
			if (diff < 200) return;
		}
		// Type 4 opens a deep link, type 3 goes to the list handler, and every other type shows
		// the phone menu.
		if (type == 4) {
			Logger.logVerbose(TAG, "smarttext mocha: " + content);
			DeepLinkRouter.getInstance().openDeepLink(activity, content);
		} else if (type == 3) {
			ListUtils.handleSmartText(app, activity, content);
		} else {
			FragmentManager fragmentManager = getFragmentManager();
			DialogManager.getInstance().showPhoneMenu(activity, fragmentManager, content, content, type, callback);
		}
	}

	@Override
	public void onReportClick(ChatMessage chatMessage) {
		String reported = chatMessage.getUrl();
		if (!TextUtils.isEmpty(reported)) {
			String reporter = chatMessage.getSenderPhone();
			// No prefix is known here, so the fixed "unknown" is sent.
			String prefix = "unknown";
			BackendReporter.confirmAndSend(app, activity, reporter, reported, prefix);
		} else {
			// a room's message without a URL (the button shows in rooms): its report reasons
			onMessageOptions(chatMessage);
		}
	}

	/**
	 * A fake MO notice: its accept button sends the command the message carries (as the report
	 * button does), after the user confirms it.
	 */
	@Override
	public void onFakeMoClick(ChatMessage message) {
		if (!TextUtils.isEmpty(message.getUrl())) {
			BackendReporter.confirmAndSend(app, activity, message.getContent(), message.getUrl(), "chat");
		}
	}

	@Override
	public void onChangeStateNone() {
		Logger.logVerbose(TAG, "onChangeStateNone ");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (miniPlayerView != null) {
					miniPlayerView.updatePlayState(0);
					updateAttachmentMenu();
				}
			}
		});
	}

	@Override
	public void onXmppConnecting() {
		Logger.logDebug(TAG, "onXmppConnecting");
	}

	public void refreshOnResume(boolean landscape) {
		if (!autoRotate){
			enterFullscreen2();
		}else {
			enterFullscreen();
		}
	}

	@Override
	public void onFriendAvatarClick(String numberJid, String friendName) {
		Logger.logDebug(TAG, "onFriendAvatarClick:---numberJid-> " + numberJid + " friendName: " + friendName);
		Contact contact = contactBusiness.getContactByNumber(numberJid);
		if (contact != null) {
			// Lookup order: saved contact, then stranger, then group menu, then an unsaved number
			// with a name; anything else falls back to the contact menu.
			listener.onNameChanged(contact.getName());
		} else {
			StrangerMusicInfo stranger = app.getDbBusiness().getStranger(numberJid);
			if (stranger != null) {
				listener.onContactUpdated(stranger, null, null);
			} else if (threadType == ThreadBusiness.TYPE_GROUP) {
				listener.onContactMenuRequested(numberJid);
			} else if (!TextUtils.isEmpty(numberJid) && !TextUtils.isEmpty(friendName)) {
				listener.onContactUpdated(null, numberJid, friendName);
			} else {
				listener.onContactMenuRequested(numberJid);
			}
		}
	}

	@Override
	public void onMediaDeleteRequest(MediaModel model) {
		musicManager.showDeleteConfirm(activity, new DialogCallback() {
			@Override
			public void onConfirm(Object result) {
				ThreadDetailFragment.this.musicManager.clearSelectedMedia();
				ThreadDetailFragment.this.app.getPushBusiness().closeSession();
				ThreadDetailFragment.this.sendMedia((MediaModel) result);
			}
		}, model);
	}

	@Override
	public void onClearReplyClick() {
		Logger.logDebug(TAG, "onClearReplyClick ->>");
		// The input is cleared only when a draft was set, but draftText and activeIndex are always
		// reset, with -1 meaning no item is active.
		if (draftText != null) {
			edtChat.setText("");
		}
		draftText=null;
		activeIndex = -1;
	}

	@Override
	public void onMessageSent(int threadId) {
		// The notification for this thread is cleared only when the sent message belongs to the
		// open thread.
		if (threadMessageId == threadId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Logger.logVerbose(TAG, "ThreadDetailAdapter notify message sent successfully");
					refreshAdapter();
					notificationHelper.onNotifyCleared(activity.getApplicationContext(), threadMessageId);
				}
			});
		}
	}

	@Override
	public void onRetryClick(ChatMessage chatMessage) {
		if (!NetworkHelper.isNetworkAvailable(activity)) {
			activity.showToastResAsync(R.string.no_connectivity);
			return;
		}

		MessageEnums.MessageType msgType = chatMessage.getType();
		MessageEnums.MessageDirection msgDir = chatMessage.getDirection();

		if (MessageEnums.MessageType.isSendableText(msgType)) {
			// On the second retry the text gets a new packet id, so the server sees a new packet
			// rather than the earlier attempt.
			if (chatMessage.getSendRetry() == 2) {
				chatMessage.setPacketId(CallLogFactory.getInstance().createId(threadType, msgType.toString()));
			}
			chatMessage.setSendState(1);
			messageBusiness.saveMessage(chatMessage, thread);
		} else if (MessageEnums.MessageType.isSendableMedia(msgType)) {
			// Received media is downloaded again with status 5; sent media is uploaded again with
			// status 7, and video also gets a fresh session with a temp output file.
			if (msgDir == MessageEnums.MessageDirection.received) {
				chatMessage.setStatus(5);
				app.getMochaBusiness().downloadMessageFile(chatMessage);
			} else if (msgDir == MessageEnums.MessageDirection.send) {
				chatMessage.setStatus(7);
				if (msgType == MessageEnums.MessageType.shareVideo) {
					SessionRequest sessionRequest = new SessionRequest();
					sessionRequest.setPageIndex(threadMessageId);
					sessionRequest.setPageSize(threadType);
					sessionRequest.setRetryCount(chatMessage.getRetryCount());
					sessionRequest.setDuration(chatMessage.getDurationSec());
					sessionRequest.setUserName(chatMessage.getFilePath());
					sessionRequest.setOffset(chatMessage.getOffset());
					try {
						sessionRequest.setTitle(FileUtils2.createVideoTempFile().getCanonicalPath());
					} catch (IOException e) {
						Logger.logErrorWithThrowable(TAG, "Exception", e);
					}
					chatMessage.setSendRequest(sessionRequest);
					app.getMochaBusiness().uploadChatImage(chatMessage);
					Logger.logDebug(TAG, "ResendVideo");
				} else {
					app.getMochaBusiness().uploadChatImage(chatMessage);
				}
			}
			refreshAdapter();
		} else {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
		}
	}

	public void sendMedia(final MediaModel music) {
		// Any running playback is stopped before the new media starts at position 0.
		if (app.getPushBusiness().isPlaying())
			app.getPushBusiness().stopPlaying();
		playMedia(music, 0);
		messageBusiness.sendMusicChange(thread, music, activity);
	}

	@Override
	public void onItemsSelected(ArrayList selectedMessages) {
		sendImages(selectedMessages);
	}

    @Override
    public void onMessageAction(ChatMessage message) {
        setSelectedMessage(message);
    }
    private MusicManager playerControl;
    private View anchorView2;
    private MiniPlayerView miniPlayer;
    private View anchorView3;
    private ChatListener featureHelper;
    private View toolContentView;
    private ImageView threadImageView;
    private ImageView stickerPreviewView;
    private MessageActionSheet actionMenu;
    private ChatMessage currentMessage;
    private boolean clickEnabled;
    private Runnable progressRunnable = videoProgressRunnable;
    com.jalrolix.mocha.business.ThreadOperation threadAction;

    @Override
    public void onMessageClick(final ChatMessage message) {
        MessageEnums.MessageDirection direction = message.getDirection();
        int subType = message.getSubType();
        if (message.getType() == MessageEnums.MessageType.image_link) {
            String link = message.getContent();
            if (!TextUtils.isEmpty(link)) {
                // in-app schemes are routed inside the app, anything else opens in the web view
                if (link.startsWith("exampleapp://") || link.startsWith("mcinsider://")) {
                    DeepLinkRouter.getInstance().openAppLink(activity, link);
                } else {
                    DomainConfig.openWebView(app, activity, link);
                }
            }

        } else if (direction == MessageEnums.MessageDirection.send
                || (direction == MessageEnums.MessageDirection.received && (subType == 4 || subType == 8))) {
            // The flag works as a toggle: a click while it is set clears it and opens the preview,
            // and a click while it is clear only sets it again. Within this method, two clicks in
            // a row therefore open at most one preview.
            if (clickEnabled) {
                clickEnabled = false;
                if (thread != null && threadType == ThreadBusiness.TYPE_SOLO) {
                    // A hidden stranger thread is marked read before the preview opens, and the
                    // block views are refreshed to match the new state.
                    if (thread.isStranger() && !thread.isVisible()) {
                        messageBusiness.markAllMessagesAsRead(thread, thread.getThreadId());

                        updateBlockLayout();
                    }
                }
                Intent intent = new Intent(app, PreviewImageActivity.class);
                // The activity is started from the application context rather than from an
                // activity, so NEW_TASK is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("thread_message_id", message.getThreadId());

                // The image link is only added when content exists. It is built by appending the
                // raw content to the image domain, so a content of "a/b.jpg" becomes that domain
                // followed by "a/b.jpg".
                if (!TextUtils.isEmpty(message.getContent())) {
                    intent.putExtra("link_image", DomainConfig.getInstance(app).getDomainImageV1() +
                            message.getContent());
                }
                intent.putExtra("current_image", message.getFilePath());
                // This reads thread without a null check. The null check above only guards the
                // read-marking step.
                intent.putExtra("private", thread.canSend());
                app.startActivity(intent);
            } else {
                clickEnabled = true;
            }
        }
    }

    public void sendPickedFiles(ArrayList files) {
        ArrayList<String> paths = new ArrayList<String>();
        // The cast assumes every element is an ImageInfo; any other element throws
        // ClassCastException. Media-store items are sent one by one through onMediaUpdated with 0
        // as the last argument. Only the remaining paths are batched into a single sendImages
        // call.
        for (ImageInfo info : (ArrayList<ImageInfo>) files) {
            if (info.getMediaStoreItem()) {
                onMediaUpdated(info.getImagePath(), FileUtils2.getFileNameFromPath(info.getImagePath()), info.getDuration(), 0);
                continue;
            }
            paths.add(info.getImagePath());
        }
        // The layout is refreshed even when nothing was batched, for example when every file was a
        // media-store item.
        chatViewController.refreshLayoutState();
        if (!paths.isEmpty()) {
            sendImages(paths);
        }
    }

    @Override
    public void onMessageOptions(ChatMessage message) {
        if (!NetworkHelper.isConnected(app)) {
            activity.showToastResAsync(R.string.error_internet_disconnect);
        } else if (app.getUnreadCount() <= 0) {
            ArrayList items = MessageHelper.getReportMenuItems(activity, message);
            DialogManager.getInstance().showMenu(activity, null, items, this);
        }
    }

    public boolean isPopupShowing() {
        if (chatViewController != null) {
            return chatViewController.isCustomKeyboardShowing();
        } else {
            return false;
        }
    }

    @Override
    public void onMediaPicked(String filePath, int duration, String fileName) {
        sendVoiceMail(filePath, fileName, duration);
        setupLayout();
    }

    protected void unregisterKeyguardReceiver() {
        try {
            // The field is nulled only after a successful unregister, which keeps a second call
            // from unregistering twice. An exception from unregisterReceiver is logged and the
            // reference stays set.
            if (keyguardReceiver != null) {
                activity.unregisterReceiver(keyguardReceiver);
                keyguardReceiver = null;
            }
        } catch (Exception exception) {
            Logger.error(TAG, "Exception", exception);
        }
    }

    @Override
    public void OnClickUser(String msg, String name) {
        Logger.verbose(TAG, "OnclickUser: " + msg + " enableclick: " + clickEnabled);
        // This uses the same toggle on clickEnabled as the image preview. A click while the flag
        // is clear only re-arms it, so a second tap after a handled one does nothing.
        if (clickEnabled) {
            clickEnabled = false;
            // The user's own number opens the own profile. Other numbers are resolved in this
            // order: saved contact, then known stranger, then a fallback based on the thread type
            // and on whether a name is known.
            if (msg.equals(userNumber)) {
                AppNavigator.openProfile(activity);
            } else {
                Contact contact = contactBusiness.getContactByNumber(msg);
                if (contact != null) {
                    listener.onNameChanged(contact.getId());
                } else {
                    StrangerMusicInfo mgr = app.getDbBusiness().getStranger(msg);
                    if (mgr != null) {
                        listener.onContactUpdated(mgr, null, null);
                    } else {
                        // For threadType 1 the contact menu is always shown, even when a name is
                        // supplied. Other types use the name only when both the number and the
                        // name are non-empty.
                        if (threadType == ThreadBusiness.TYPE_GROUP) {
                            listener.onContactMenuRequested(msg);
                        } else if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(name)) {
                            listener.onContactUpdated(null, msg, name);
                        } else {
                            listener.onContactMenuRequested(msg);
                        }
                    }
                }
            }
        } else {
            clickEnabled = true;
        }
    }

    @Override
    public void onMessageLongClick(ChatMessage msg, View x) {
        activity.setDrawersEnabled(true);
        setInfoMsgShown(false);
        chatViewController.hideKeyboardController();

        ArrayList options = new ArrayList<>();
        // The preview is computed first so the menu and sheet built below see it. Its return value
        // is not used here.
        messageBusiness.getMessagePreview(msg, resources, app);
        // Both branches build the same action sheet. They differ only in the last menu flag, which
        // follows whether the message has replies, and in hiding the soft keyboard when there are
        // none.
        if (msg.getReplyCount() > 0) {
            options = MessageHelper.getMessageMenuItems(app, msg, thread, keyword, false, true, true);
            actionMenu = ActionSheetFactory.create(activity, thread, msg, options, this, this);
        } else {
            options = MessageHelper.getMessageMenuItems(app, msg, thread, keyword, false, true, false);
            activity.hideKeyboard();
            actionMenu = ActionSheetFactory.create(activity, thread, msg, options, this, this);

        }
    }

    @Override
    public void forwardMessage(final ChatMessage msg) {
        // Both the accept and the reject callback run acceptInvite with the same message.
        playerControl.showInvitePopup(activity, threadType, messageBusiness.getThreadKey(thread, activity), getContactDisplayName(), new MusicManager.MusicInviteCallback() {
            @Override
            public void onAccept() {
                acceptInvite(msg);
            }

            @Override
            public void onReject() {
                acceptInvite(msg);
            }
        });
    }

    @Override
    public void onReactionSelected(ChatMessage message, MessageEnums.ReactionType reactionType) {
        messageBusiness.sendReaction(activity, message, reactionType, thread);
    }

    public boolean isAtBottom() {
        return autoRotate;
    }

    @Override
    public void onCallRequest(ChatMessage message) {
        if (app.getAccountBusiness().isCallEnabled()) {
            onMenuAction(108);
        } else {
            activity.showToastResAsync(R.string.e666_not_support_function);
        }
    }

    public void loadThreadImage(String url) {
        if (handler == null) {
            handler = new Handler();
        }
        // Loading is deferred by 100 ms on the fragment's handler. The handler is created lazily
        // on the calling thread, so the first call must come from a thread with a Looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance(activity).displayImage(url, threadImageView, false);
            }
        }, 100L);
    }

    @Override
    public void onSendError(BaseModel3 msg) {
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    public void setDataAndDraw(boolean scrollToEnd) {
        // The thread is reloaded by id on every call and overwrites the cached field, even when
        // the lookup returns null.
        ChatThread threadById = messageBusiness.getThreadById(threadId);
        thread = threadById;
        if (threadById != null && messageList != null) {
            messages = threadById.getMessageList();
            int type = threadType;
            // For type 0 the stranger's number is refreshed before the mini player is updated.
            // Types 1 and 3 only update the mini player, and any other type leaves it alone.
            if (type == 0) {
                phoneNumber = thread.getSoloNumber();
                if (miniPlayer != null) {
                    updateMusicView();
                }
            } else if ((type == 1 || type == 3) && miniPlayer != null) {
                updateMusicView();
            }
            threadAdapter.setMessages(messages);
            threadAdapter.setThread(thread);
            refreshHeaderView();
            refreshAdapter();
            Logger.verbose(TAG, "ThreadDetailAdapter setDataAndDraw");
            // Scrolling happens only when it is requested and the list is not already at the
            // bottom, which avoids a jump when the user is already there.
            if (scrollToEnd && !isListAtBottom()) {
                scrollToBottom();
            }
            drawActionbar(null);
            return;
        }
        // Reaching this point means either the thread or the list view is missing. The failure is
        // logged to every sink and the hosting activity is closed.
        String status = "mThreadMessage = null mThreadId = " + threadId + " userNumber = " + userNumber;
        Logger.debug(TAG, status);
        app.logNotificationError("setDataAndDraw: " + status);
        app.logExceptionEvent(status, false);
        activity.finish();
    }

    public void startProgressUpdate() {
        // Any pending tick is removed first, so repeated calls keep at most one progress update
        // queued, 200 ms out. No tick is queued without a video view.
        handler.removeCallbacks(progressRunnable);
        if (videoView != null) {
            handler.postDelayed(progressRunnable, 200L);
        }
    }

    @Override
    public void onAdminActionClick() {
        // Opening the admin action needs either admin rights or member permission. Mode 1 is
        // passed with no message.
        if (!thread.isAdmin() && !thread.isMemberAllowed()) {
            activity.showToast(resources.getString(R.string.title_admin_off_permission), Toast.LENGTH_SHORT);
        } else {
            listener.onMessageSent(thread, null, null, 1, false);
        }
    }

    @Override
    public void onTagAction(ChatMessage msg, boolean flag) {
        // Mode 2 passes the tagged message and its extra info along with the flag.
        listener.onMessageSent(thread, msg, msg.getExtraInfo(), 2, flag);
    }

    public void updateSecureFlag() {
        // FLAG_SECURE is only changed for type 0 threads: it is added when the one-to-one flag is
        // set and cleared otherwise. Other thread types keep whatever flag the window already has.
        if (thread != null && thread.getThreadType() == ThreadBusiness.TYPE_SOLO) {
            if (thread.isOneToOneSent()) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onCusKeyboardClick() {
        Logger.verbose(TAG, "onClickCusKeyboard");
        customKeyboard.reset();
        dismissPopup();
        hideNoticeView();
    }

    @Override
    public void onLixiClick(final ChatMessage message) {
        if (app.getConfigBusiness().isEnabled()) {
            // Gift state 0 means not yet received. The account check must pass before receiveLixi
            // is called, and every path hides the loading view again.
            if (message.getLixiState() == 0) {
                activity.showLoadingRes("", R.string.loadding_data);
                // the lixi can only be opened once the user has a Bplus account
                BplusManager.CheckUserCallback accountCallback = new BplusManager.CheckUserCallback() {
                    @Override
                    public void onError2(int code) {
                        activity.hideLoading();
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }

                    @Override
                    public void onResult(boolean registered) {
                        if (registered) {
                            BplusManager.getInstance(app).openLixi(message.getFilePath(), new BplusManager.OpenLixiCallback() {
                                @Override
                                public void onSuccess2(long value) {
                                    activity.hideLoading();
                                    // The received value is stored as text, and the state is set
                                    // to 1 before saving, so the next click takes the dialog-only
                                    // branch.
                                    message.setGiftValue(String.valueOf(value));
                                    message.setGiftState(1);
                                    messageBusiness.updateMessage(message);
                                    refreshAdapter();
                                    BplusManager.getInstance(app).showLixiDialog(activity, thread, message, new GiftLixiOpenDialog.CaptureCallback() {
                                        @Override
                                        public void onCapture(Bitmap bitmap) {
                                            activity.shareBitmapFacebook(bitmap,
                                                    resources.getString(R.string.ga_facebook_label_share_lixi));
                                            onLixiShared();
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.hideLoading();
                                    // Code -1 has no message of its own, so a generic error is
                                    // shown. Any other code shows the error text as returned.
                                    if (code == -1) {
                                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                                    } else {
                                        activity.showToast(error, Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        } else {
                            activity.hideLoading();
                            new ConfirmDialog(activity, true).setTitleText(null)
                                    .setMessageText(resources.getString(R.string.bplus_msg_register_open))
                                    .setNegativeText(resources.getString(R.string.non_skip))
                                    .setPositiveText(resources.getString(R.string.non_register)).setPositiveListener(new DialogCallback() {
                                @Override
                                public void onConfirm(Object obj) {
                                    BplusSdk.register(activity, new ResultListener() {
                                        public void onRegistered(String result) {
                                            Logger.debug(TAG, "BplusSdk.register success - s: " + result);
                                            activity.showToastResAsync(R.string.onmedia_action_success);
                                        }

                                        @Override
                                        public void failed(int code, String error) {
                                            Logger.debug(TAG,
                                                    "BplusSdk.register failed: " + code + " - s: " + error);
                                        }

                                        @Override
                                        public void success(Object result) {
                                            // The generic success result is cast to String and
                                            // passed to the registration handler. A result of any
                                            // other type throws ClassCastException.
                                            onRegistered((String) result);
                                        }
                                    });
                                }
                            }).show();
                        }
                    }
                };
                BplusManager.getInstance(app).checkAccount(activity, accountCallback);
            } else {
                BplusManager.getInstance(app).showLixiDialog(activity, thread, message, new GiftLixiOpenDialog.CaptureCallback() {
                    @Override
                    public void onCapture(Bitmap bitmap) {
                        activity.shareBitmapFacebook(bitmap,
                                resources.getString(R.string.ga_facebook_label_share_lixi));
                        onLixiShared();
                    }
                });
            }
        } else {
            activity.showToastResAsync(R.string.e666_not_support_function);
        }
    }

    @Override
    public void onFileUriPicked(Uri uri) {
        // File handling runs on a new single-thread executor for each pick, which keeps the work
        // off the caller's thread. The executor is never shut down here.
        Executors.newSingleThreadExecutor().execute(() -> handlePickedFile(uri));
    }

    @Override
    public void onWatchVideoClick(final ChatMessage message, final boolean autoPlay) {
        // Video is allowed when the feature is on, or when the account is registered in a type 3
        // thread.
        if (app.getConfigBusiness().isVideoEnabled() || (app.getAccountBusiness().isRegistered() && threadType == ThreadBusiness.TYPE_ROOM)) {
            // Content that parses to null, for example empty content, is rejected before the
            // picker dialog is shown.
            MediaModel media = new Gson().fromJson(message.getContent(), MediaModel.class);
            if (media == null) {
                activity.showToastResAsync(R.string.e666_not_support_function);
                return;
            }
            playerControl.selectMusicModel(activity, new DialogCallback() {
                @Override
                public void onConfirm(Object obj) {
                    playerControl.dismissDialog();
                    if (app.getSessionManager().isActive()) {
                        app.getSessionManager().closeSessions();
                    }
                    MediaModel model = (MediaModel) obj;
                    // Only a model matching the media already shown in a visible video layout
                    // resumes playback. Any other choice starts playMedia from position 0.
                    if (videoLayout.getVisibility() == View.VISIBLE && model.getId().equals(thread.getMedia().getId())) {
                        if (autoPlay && !isCompleteSync && videoView != null)
                            if (isPinned && !videoView.isPlaying()) {
                                // The seek to the stored position happens only when the ready flag
                                // is set. The flag is then cleared, so the stored position is used
                                // once.
                                if (isMusicReady) {
                                    thumbnailView.setVisibility(View.GONE);
                                    videoView.seekTo(lastPosition);
                                }
                                videoView.start();
                                isMusicReady = false;
                                setBlockIcon(true);
                                startProgressUpdate();
                                hideVideoControls();
                            } else {
                                activity.showToastResAsync(R.string.text_watching_video);
                            }
                        else {
                            activity.showToastResAsync(R.string.text_watching_video);
                        }
                    } else {
                        playMedia(model, 0);
                    }
                }
            }, media);
        } else {
            activity.showToastResAsync(R.string.e666_not_support_function);
        }
    }

    @Override
    public void onFileTransfer(String filePath, String name, String type) {
        Logger.verbose(TAG, "transferPickedFile: " + filePath + " -- " + type);
        sendFile(filePath, name, type);
    }

    @Override
    public void onVoiceStickerClick(ChatMessage message, View view) {
        // The value -1 marks an id that is missing or unparsable. In that case the result is
        // handled directly, without a collection lookup.
        int collectionId = -1;
        int itemId = 0;
        try {
            collectionId = Integer.valueOf(message.getStickerCollectionId());
            itemId = message.getStickerItemId();
        } catch (NumberFormatException e) {
            Logger.error(TAG, "Exception", e);
        }
        if (collectionId == -1) {
            handleActivityResult(collectionId, itemId);
        } else {
            StickerItem2 item = stickerBusiness.findStickerItem(collectionId, itemId);
            StickerCollection coll = stickerBusiness.findCollectionByServerId(collectionId);
            // A collection that is unknown, not in state 0, default, or downloaded is only used
            // when its item exists locally. A downloaded collection with the item missing opens
            // the store update, and any collection not downloaded opens the store.
            if (coll == null || coll.getCollectionState() != 0) {
                if (item != null) {
                    handleActivityResult(collectionId, itemId);
                }
            } else if (coll.isDefault() == 1) {
                if (item != null) {
                    handleActivityResult(collectionId, itemId);
                }
            } else if (coll.isDownloaded()) {
                if (item != null) {
                    handleActivityResult(collectionId, itemId);
                } else if (coll.isUpdateCollection()) {
                    openStickerStoreUpdate(collectionId);
                }
            } else {
                openStickerStore(collectionId);
            }
        }
    }

    @Override
    public void onEmoticonSelected(StickerItem2 item) {
        showStickerPreview(item);
    }

    @Override
    public void onShareVideoClick(ChatMessage message, View view) {
        Logger.debug(TAG, "videoContentClickCallBack" + message.getSubType());
        MessageHelper.checkDownloadOrOpenVideo(app, activity, message);
    }

    @Override
    public void onStickerClick(StickerItem2 item) {
        Logger.verbose(TAG, "onGreetingStickerPreviewCallBack");
        if (item != null) {
            File dir = null;

            if (!TextUtils.isEmpty(item.getImagePath())) {
                dir = new File(item.getImagePath());
            }

            // The preview is shown straight away only when the local file exists and the item is
            // marked downloaded. Otherwise the item is downloaded first while a placeholder popup
            // is shown.
            if (dir != null && dir.exists() && item.isDownloaded()) {
                showStickerPreview(item);
            } else {
                Logger.verbose(TAG, "download voice va img");

                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(inputText, Gravity.CENTER, 0, 0);
                }

                greetingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopup();
                        sendSticker(item.getCollectionId(), item.getItemId());
                    }
                });

                headerLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(app).displayGifSticker(stickerPreviewView, item.getFirstUrl());
                loadingView.setVisibility(View.GONE);
                // This flag is set while the download is pending. The greeting button can send the
                // sticker before the download finishes.
                isLocked = true;

                new LoadStickerItemTask(app, item) {
                    protected void handleResult(StickerItem2 entry) {
                        // onPostExecute is overridden to call this method, so the base handling is
                        // run here explicitly.
                        super.onPostExecute(entry);
                        if (entry != null) {
                            headerLayout.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);

                            stickerBusiness.updateStickerItem(entry);
                            refreshAdapter();

                            // show the preview once the download is done, unless it was already shown
                            if (isLocked) {
                                showStickerPreview(entry);
                                isLocked = false;
                            }
                        } else {
                            dismissPopup();
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        handleResult((StickerItem2) result);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    @Override
    public void onDeepLinkClick(ChatMessage message, String link) {
        // The file path is passed as content next to the link. An empty link is rejected before
        // routing.
        String content = message.getFilePath();
        if (TextUtils.isEmpty(link)) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        } else {
            DeepLinkRouter.getInstance().openLink(activity, link, content, message);
        }
    }

    @Override
    public void onCloseMusic() {
        Logger.verbose(TAG, "CLose music");
    }

    @Override
    public void onMusicBarChanged() {
        updateMusicView();
    }
    private View actionView2;
    private int itemLimit;
    private NotificationHelper adapter;
    private int listHeight;
    private View actionInviteView;
    private View pendingInviteContainer;
    private UserSuggestionAdapter suggestionAdapter;
    private ItemListManager threadBusiness;
    boolean hasLoadAll;
    private boolean isScrolling;
    private int contactAction;
    int lastState;

    @Override
    public void onStickerSelected(String codeTab, String emoticon, int index) {
        // The emoticon is turned into a Spanned sized to the input's current text size, so it
        // lines up with the typed text around it.
        Spanned spanned = DraftParser.parseEmoticon(activity.getApplicationContext(),
                emoticon,
                inputText.getTextSize());
        int length = inputText.getText().length();
        int currentPosition = inputText.getSelectionStart();
        // A cursor that is negative or at the end of the text means there is nothing after it, so
        // the emoticon is appended and the cursor is left alone.
        if (currentPosition < 0 || currentPosition >= length) {
            inputText.getText().append(spanned);//add emoticon
        } else {
            // Otherwise the text is split at the cursor and rebuilt as head + emoticon + tail. For
            // example, "abcd" with the cursor at 2 becomes "ab" + emoticon + "cd".
            CharSequence subStart = inputText.getText().subSequence(0, currentPosition);
            CharSequence subEnd = inputText.getText().subSequence(currentPosition, length);
            inputText.getText().clear();
            inputText.getText().append(subStart);
            inputText.getText().append(spanned);//add emoticon
            inputText.getText().append(subEnd);
            // The cursor moves one past its old position, so it lands right after the inserted
            // emoticon. In the example above it goes from 2 to 3.
            currentPosition++;
            inputText.setSelection(currentPosition);
        }
        // The popup is closed and the custom keyboard reset only after the text change, so the
        // selection set above is still in place.
        dismissPopup();
        chatViewController.resetCustomKeyboard();
    }

    @Override
    public void onConfigRoomChange(String message, boolean returnExit) {
        if(thread != null) {
            // Room config events for other groups, or with an empty id, are ignored. Only the
            // thread's own group id is acted on.
            if (TextUtils.isEmpty(message) || !message.equals(thread.getGroupId())) return;
            // When leaving is not allowed the screen is closed. Otherwise the status and
            // background are redrawn in place.
            if (returnExit) {
                activity.showToastResAsync(R.string.e415_not_allow_leave_room);
                activity.confirmExit();
            } else {
                drawStatus();
                Logger.logDebug(TAG,"displayBackgroundOfThreadDetail: onConfigRoomChange");
                loadThreadImage(thread.getBackground());
            }
        }
    }

    @Override
    public void scheduleRefresh(boolean i) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideUnreadBar();
            }
        });
        // The handler is created lazily, so it binds to the looper of the first thread that gets
        // here.
        if (handler == null) handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideUnreadBar();
            }
        });
        // The pending runnable is removed before it is posted again, so repeated calls restart one
        // 10-second countdown instead of stacking several.
        handler.removeCallbacks(pendingRunnable);
        handler.postDelayed(pendingRunnable, 10000L);
    }

    @Override
    public void onNoOp() {

    }

    @Override
    public void onReplyClick(ReplyMessage message) {
        // A null reply is ignored. A reply with no message id cannot be located in the list, so
        // the user gets a toast instead of a scroll.
        if (message != null) {
            if (!TextUtils.isEmpty(message.getMsgId())) {
                seekToItem(message.getMsgId());
            } else {
                ToastHelper.showToastWithDuration(app, getString(R.string.cannot_find_message_reply), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onAcceptClick(final ChatMessage message) {
        // The status is set to 1 and saved only in the success callback, so a failed accept leaves
        // the message unchanged.
        com.jalrolix.mocha.helper.LuckyWheelHelper.getInstance(app).acceptHelp(activity, message.getPacketId(),
                new com.jalrolix.mocha.helper.LuckyWheelHelper.SimpleCallback() {
            @Override
            public void onSuccess() {
                message.setStatus(1);
                messageBusiness.updateAllFieldsOfMessage(message);
                refreshAdapter();
            }
        });
    }

    @Override
    public void onTypingStateUpdate(String jidNumber, final ChatThread chatThread) {
        Logger.logVerbose(TAG, "onUpdateStateTyping chat person");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For a one-to-one thread (type 0), the typing text is shown only when the typist
                // is this thread's number and no thread object came with the event.
                if (threadType == ThreadBusiness.TYPE_SOLO && phoneNumber.equals(jidNumber) && chatThread == null) {
                    statusText2.setText(resources.getString(R.string.is_typing));
                } else {
                    // Group typing (type 1) needs the thread object. Any other combination returns
                    // before the timer is touched, so the current status stays.
                    if (threadType != ThreadBusiness.TYPE_GROUP || chatThread == null) return;
                    String message = messageBusiness.getDisplayName(jidNumber)
                            + " "
                            + resources.getString(R.string.is)
                            + " "
                            + resources.getString(R.string.is_typing).toLowerCase();
                    statusText2.setText(message.trim());
                }
                // Any running typing timer is cancelled before a new one starts, so each typing
                // event restarts the countdown that clears the status.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                startReceiveTypingTimer();
            }
        });
    }

    @Override
    public void onListSizeChanged(int h) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one panel height is subtracted, and the attachment menu takes priority over
                // the video layout. For example, h = 800 with the menu visible and selectedIndex =
                // 200 gives a list height of 600.
                listHeight = h;
                Logger.logDebug(TAG, "onChangeListMessageSize: " + listHeight);
                ViewGroup.LayoutParams params = messageList.getLayoutParams();
                if(attachmentMenu.getVisibility() != View.GONE){
                    listHeight -= selectedIndex;
                } else if (videoLayout.getVisibility() != View.GONE){
                    listHeight -= firstIndex;
                }
                params.height = listHeight;
                messageList.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onUpdateFinished(boolean isEdited, HashMap oldMap, HashMap newMap) {
        // Nothing is done without a thread, because the prefix changes are applied to it and
        // saved.
        if (thread != null) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    // Prefix rewriting and the save run on the thread pool. The follow-up lookup
                    // starts only after both have finished.
                    RulesDialogFactory.getInstance(app).applyPrefixChanges(oldMap, newMap, thread);
                    messageBusiness.saveThread(thread);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    messageBusiness.updateOldPrefixNumbers(thread, oldMap, new RulesDialogFactory.ThreadIdCallback() {
                        @Override
                        public void onThreadIdReady(int updatedThreadId) {
                            Logger.logVerbose(TAG, "-------PREFIX----- onUpdateThreadChat: " + updatedThreadId + " current: " + threadId);
                            // Only a result for the thread currently open triggers a redraw. It is
                            // delayed one second and skipped if the handler is gone.
                            if (updatedThreadId == threadId && handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        drawThreadDetail(true);
                                    }
                                }, 1000L);
                            }

                            activity.dismissLoadingDialog();
                            // The success message is shown only when some old prefixes were
                            // actually mapped. The loading dialog is dismissed either way.
                            if (!oldMap.isEmpty()) {
                                activity.showMessage(resources.getString(R.string.change_prefix_update_success));
                            }
                        }
                    });
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSongChanged(MediaModel song) {

    }

    @Override
    public void onStatusIgnored(int newStatus) {

    }

    @Override
    public void onBufferUpdate(int percentage) {

    }

    public void refreshHeaderView() {
        // Without a thread there is no header to draw, so all views keep their current state.
        if (thread == null) return;
        switch (threadType) {
            case 0:
                int mAvatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
                actionView.setVisibility(View.GONE);
                com.jalrolix.mocha.database.model.Contact contact = contactBusiness.getContactByNumber(phoneNumber);
                ContactModel nonContact = contactBusiness.getNonContact(phoneNumber);
                StrangerMusicInfo stranger = thread.getTheme();
                // The contact type from the thread business comes first. A result of -1 means
                // undecided, and only then is the contact business asked.
                contactAction = messageBusiness.getContactType(contact, nonContact);
                if (contactAction == -1) {
                    contactAction = contactBusiness.getUserType(contact, nonContact);
                }
                if (contact != null) {
                    avatarUrl = avatarBusiness.getAvatarUrl(
                            contact.getLastChangeAvatar(), contact.getJidNumber(),
                            mAvatarSize);
                    // load avatar
                    avatarBusiness.setThreadMemberAvatar(avatarFour, avatarNameText, contact, mAvatarSize);
                    String content = contact.getStatus();
                    if (contact.isReengUser()) {
                        // A registered contact marks hasPendingLoad. The stranger branch below
                        // reads that flag to decide whether the bottom bar stays visible.
                        hasPendingLoad = true;
                        // An empty or null status hides the emoticon view instead of showing a
                        // blank line.
                        if (content != null && content.length() > 0) {
                            emojiView.setEmoticon(app, content, content.hashCode(), content);
                            emojiView.setVisibility(View.VISIBLE);
                        } else {
                            emojiView.setText("");
                            emojiView.setVisibility(View.GONE);
                        }
                        bottomLayout2.setVisibility(View.VISIBLE);
                    } else if (!contact.isViettel()) {
                        bottomLayout2.setVisibility(View.GONE);
                        blockBar.setVisibility(View.GONE);
                    } else {
                        bottomLayout2.setVisibility(View.GONE);
                        blockBar.setVisibility(View.GONE);
                    }
                } else {
                    // Without a saved contact, the avatar comes from stranger info, then the
                    // non-contact record, then the bare phone number, in that order.
                    if(thread.isStranger()) {
                        // draw avatar
                        if (stranger != null) {
                            avatarBusiness.setContactAvatar(avatarFour, avatarNameText,
                                    stranger, stranger.getAlias(), null, null, mAvatarSize);
                            avatarUrl = app.getGroupFacade()
                                    .getAvatarUrl(stranger.getAvatar(), phoneNumber, mAvatarSize);
                            Logger.logDebug(TAG, "stranger != null urlAvatarTmp = "+ avatarUrl);
                        } else {
                            avatarBusiness.setUnknownNumberAvatar(avatarFour,
                                    avatarNameText, phoneNumber, mAvatarSize);
                        }
                        if(hasPendingLoad){
                            bottomLayout2.setVisibility(View.VISIBLE);
                            blockBar.setVisibility(View.GONE);
                        }else {
                            bottomLayout2.setVisibility(View.GONE);
                            blockBar.setVisibility(View.GONE);
                        }
                    } else if (nonContact != null) {
                        avatarBusiness.setUnknownNumberAvatar(avatarFour,
                                avatarNameText, nonContact.getJidNumber(), mAvatarSize);
                        avatarUrl = avatarBusiness.getAvatarUrl(nonContact.getLastChangeAvatar(),
                                nonContact.getJidNumber(), mAvatarSize);
                        Logger.logDebug(TAG, "mNonContact != null urlAvatarTmp = "+ avatarUrl);
                    } else {
                        avatarBusiness.setUnknownNumberAvatar(avatarFour,
                                avatarNameText, phoneNumber, mAvatarSize);
                        bottomLayout2.setVisibility(View.GONE);
                        blockBar.setVisibility(View.GONE);
                    }
                    // A non-contact in state 1 is treated like a registered user: the bottom bar
                    // and status are shown and hasPendingLoad is set.
                    if (nonContact != null) {
                        String content = nonContact.getStatus();
                        if (nonContact.getState() == 1) {
                            hasPendingLoad = true;
                            bottomLayout2.setVisibility(View.VISIBLE);
                            blockBar.setVisibility(View.GONE);
                            if (content != null && content.length() > 0) {
                                emojiView.setEmoticon(app, content, content.hashCode(), content);
                                emojiView.setVisibility(View.VISIBLE);
                            } else {
                                emojiView.setText("");
                                emojiView.setVisibility(View.GONE);
                            }
                        } else if (!PhoneNumberHelper.isCode04(nonContact.getOperator())) {
                            blockBar.setVisibility(View.GONE);
                            bottomLayout2.setVisibility(View.GONE);
                        } else {
                            blockBar.setVisibility(View.GONE);
                            bottomLayout2.setVisibility(View.GONE);
                        }
                    } else {
                        blockBar.setVisibility(View.GONE);
                        bottomLayout2.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(getContactDisplayName())) {
                    Logger.logVerbose(TAG, "-------------friendName: "+getContactDisplayName());
                    friendNameText.setText(getContactDisplayName());
                } else {
                    friendNameText.setText("");
                }
                Logger.logVerbose(TAG, "thread loadmore: "+thread.isLoaded());
                // For a thread that is not loaded, the bottom bar is shown only while the thread
                // is empty. This overrides the choices made above.
                if(!thread.isLoaded()){
                    if(isEmptyThread)
                        bottomLayout2.setVisibility(View.VISIBLE);
                    else
                        bottomLayout2.setVisibility(View.GONE);
                }
                refreshMessageList();
                hintText.setVisibility(View.VISIBLE);
                break;
            case 1:
                contactAction = -1;
                bottomLayout2.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                // isEmptyThread is only ever set to true here, never reset, so a group once seen
                // empty keeps its action view visible while unloaded.
                if (messages == null || messages.isEmpty()) {
                    isEmptyThread = true;
                }
                if (thread.isLoaded()) {
                    actionView.setVisibility(View.VISIBLE);
                } else {
                    if(isEmptyThread){
                        actionView.setVisibility(View.VISIBLE);
                    }else {
                        actionView.setVisibility(View.GONE);
                    }
                }
                hintText.setVisibility(View.GONE);
                break;
            default:
                // Any thread type other than 0 or 1 gets no header actions and no hint.
                contactAction = -1;
                bottomLayout2.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadFailed(String message) {
    }

    @Override
    public void onContactActionClick(ChatMessage message, enums.MessageEnums.ContactAction action) {
        switch (action) {
            case saveContact:
                saveContactFromMessage(message);
                break;
            case syncChat:
                syncChatFromMessage(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowAwardPopup(DataAwardPopup popup) {
        AwardPopupHelper.showAwardPopup(this, popup);
    }

    @Override
    public void onBannerDeepLinkUpdate(ChatMessage message, ChatThread chatThread) {
        Logger.logVerbose(TAG, "onBannerDeepLinkUPdate");
        drawPinnedMessage(message, false);
    }

    @Override
    public void onSendContent(String latitude, String longitude, String snippet) {
        sendLocation(latitude, longitude, snippet);
    }

    @Override
    public void onLongClickMessage(ChatMessage entry, View v) {
        // A message with no reactions, or a null message, opens nothing, because the sheet would
        // be empty.
        if (entry == null || entry.getReactions() == null || entry.getReactions().isEmpty()) return;
        com.jalrolix.mocha.ui.ReactionBottomSheetDialog dialog = com.jalrolix.mocha.ui.ReactionBottomSheetDialog.newInstance(entry);
        dialog.setListener(ThreadDetailFragment.this);
        dialog.show(getChildFragmentManager(), com.jalrolix.mocha.ui.ReactionBottomSheetDialog.TAG);
    }

    @Override
    public void onKeyguardGone() {
        Logger.logVerbose(TAG, "onKeyguardGone");
        // Reloading waits until the application data is ready. An earlier unlock does nothing.
        if (app.isDataReady()) {
            reloadThreadDetail();
        }
    }

    @Override
    public void onErrorLeave(int startLineNumber, String startServiceResult) {
        // Any leave error is reported as undefined and closes the screen, whatever the arguments
        // say.
        activity.dismissLoadingDialog();
        activity.showToastResAsync(R.string.e601_error_but_undefined);
        activity.confirmExit();
        Logger.logVerbose(TAG, "onErrorLeave");
    }

    @Override
    public void onTimeOutRequest(final bonuspoint.IqRequest packet) {

        Logger.logDebug(TAG, "onTimeOutRequest: " + packet.getPacketId());
        // Request timeouts in stranger threads are dropped without any handling.
        if (thread != null && thread.isStranger()) {
            return;
        }
        app.getPushBusiness().handleTimeoutRequest(packet, activity, getFragmentManager());

    }

    @Override
    public void onReactClick(ChatMessage entry, View view) {
        MessageHelper.showParticleEffect(activity, view, R.drawable.ic_reaction_love);
        messageBusiness.sendReaction(activity, entry, enums.MessageEnums.ReactionType.LOVE, thread);
    }

    @Override
    public void onListSelected(ArrayList list) {
        sendImages(list);
    }

    public void onMenuItemClick(int menuId) {
        switch (menuId) {
            case 0: {
                activity.openRightDrawer();
                break;
            }
            case 1: {
                Logger.logVerbose(TAG, "click 1");
                break;
            }
            case 2: {
                // Menu item 2 reports a send with no message or text and thread type 1. It is
                // skipped when no listener is attached.
                if (listener != null)
                    listener.onMessageSent(thread, null, null, 1, false);
                break;
            }
        }
    }

    @Override
    public void onSendKeyboardClick() {
        Logger.logDebug(TAG, "onSendReengKeyboardClick----");
        // The send runs first, so the scroll to unread and the typing-timer cancel see the new
        // message.
        sendMessage();
        scrollToUnread();
        cancelTypingTimer();
    }

    @Override
    public void onActionResponse(bonuspoint.IqRequest packet) {
        Logger.logDebug(TAG, "onActionResponse: " + packet.getPacketId());
    }

    /**
     * The fields are stored even when the keyboard controller is missing, so a later setup can
     * still read the mode.
     */
    public void updateGsmMode(boolean isLoading, boolean hasPendingLoad) {
        this.isLoading = isLoading;
        this.hasPendingLoad = hasPendingLoad;
        if (chatViewController != null) {
            chatViewController.setGsmMode(isLoading, threadType);
        } else {
            Logger.logVerbose(TAG, "onGsmModeChangeListener mKeyboardController = null");
        }
        if (this.isLoading) {
            Logger.logDebug(TAG,"chua lam gi");
        }
    }

    /**
     * lang nghe tin nhan gui den va update lai thong tin cuar thread
     */
    @Override
    public void onNewIncomingMessage(final ChatMessage incomMessage, final ChatThread chatThread) {
        app.logNotificationError("notifyNewIncomingMessage: " + incomMessage.getContent() + " | threadName: "
                + chatThread.getName() + " | threadID: " + chatThread.getThreadId() + " current thread: " + threadId);
        // push tin nhan neu nhan dung thread
        if (threadId == incomMessage.getThreadId()) {
            // A message is marked read only while the app is in the foreground and the message is
            // still unread.
            if (!appConfig.isInBackground() && incomMessage.getReadState() == 0) {
                incomMessage.setReadState(1);
            }
            // For an archived thread the two steps together always end with no-notify set to true,
            // whatever the toggle produced.
            if (chatThread.isArchived()) {
                incomMessage.setNoNotify(!incomMessage.isNoNotify());
            }
            if (chatThread.isArchived()) {
                incomMessage.setNoNotify(true);
            }
            // reset badge number tin nhan gui den
            thread.setUnreadCount(0);
            insertMessageToMemory(incomMessage);
            // Drawing and per-type actions run on the handler's thread. The database updates after
            // this block run right away on the calling thread, possibly before the redraw.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setDataAndDraw(true);
                    app.logNotificationError("insert to memory & notify adapter");
                    Logger.logWarning(TAG, "insert to memory & notify adapter");
                    adapter.onNotifyDismissed(activity.getApplicationContext(), threadId);
                    if (incomMessage.getMessageType() == enums.MessageEnums.MessageType.voiceSticker) {
                        // A voice sticker keeps its collection in the media id and the sticker in
                        // the variant (as the incoming message sets them). The sticker
                        // plays only when canSend is true.
                        int id = Integer.valueOf(incomMessage.getMediaId());
                        int item = incomMessage.getVariant();
                        if (canSend)
                            stickerHelper.playSticker(id, item);
                    } else if (incomMessage.getMessageType() == enums.MessageEnums.MessageType.watch_video) {
                        if (messageBusiness.canWatchVideo(incomMessage))
                            onWatchVideoClick(incomMessage, false);
                    } else if (incomMessage.getMessageType() == enums.MessageEnums.MessageType.pin_message) {
                        // An unpin event hides the pinned bar. Any other pin action redraws it
                        // with this message.
                        if (incomMessage.getPinAction() == ActionCard.PinAction.ACTION_UNPIN) {
                            pinnedView.setVisibility(View.GONE);
                        } else {
                            drawPinnedMessage(incomMessage, false);
                        }
                    } else if (incomMessage.getMessageType() == enums.MessageEnums.MessageType.enable_e2e) {
                        updateSecureFlag();
                    } else if (incomMessage.getMessageType() == enums.MessageEnums.MessageType.text) {
                        // A text message with encrypted data switches the secure flag on, the same
                        // as an explicit enable_e2e message.
                        if(!TextUtils.isEmpty(incomMessage.getEncryptedData())) {
                            updateSecureFlag();
                        }
                    }
                }
            });
            messageBusiness.updateThreadMessage(thread);
            messageBusiness.updateAllFieldsOfMessage(incomMessage);
            app.logNotificationError("database updateThreadMessage updateAllFieldsOfMessage");
            Logger.logWarning(TAG, "database updateThreadMessage updateAllFieldsOfMessage");
        } else {
            app.logNotificationError("# thread, insert to memory");
            Logger.logWarning(TAG, "# thread, insert to memory");
        }
    }

    @Override
    public void onMediaLoaded(MediaModel media) {

    }

    @Override
    public void onShareMessage(ChatMessage entry, String text) {
        com.jalrolix.mocha.common.utils.ShareUtils.shareText(activity, text, resources.getString(R.string.share));
    }

    @Override
    public void onDeleteThread() {
        // A thread for a new contact triggers a contact info request before the subscription is
        // updated.
        if (messageBusiness.isNewContactThread(thread)) {
            contactBusiness.requestContactInfo(phoneNumber);
        }
        // cap nhat lang nghe trang thai Subcribe
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideUnreadBar();
            }
        });
        PresenceManager presenceManager = PresenceManager.getInstance(app);
        // Type 3 threads go through the chat-message presence path with the pending message. All
        // other types are added to the subscribe list.
        if (threadType == ThreadBusiness.TYPE_ROOM) {
            presenceManager.onChatMessage(thread, pendingMessage, followListener);
        } else {
            presenceManager.pushToSubscribeList(thread);
        }
    }

    @Override
    public void onRosterChange() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One-to-one threads only redraw the avatar. Other types refresh the whole
                // adapter, since any member may have changed.
                if (threadType == ThreadBusiness.TYPE_SOLO) {
                    Logger.logDebug(TAG, "onRosterChange");
                    drawActionbar(null);
                } else {
                    Logger.logVerbose(TAG, "ThreadDetailAdapter on roster change");
                    refreshAdapter();
                }
            }
        });
    }

    @Override
    public void onContactChanged() {
        onRosterChange();
    }

    @Override
    public void onEncryptionChanged(int changedThreadId) {
        // Encryption changes for other threads are ignored.
        if (changedThreadId == threadId) {
            updateSecureFlag();
        }
    }

    @Override
    public void onDetailRefresh(String numberOfStrangerChange) {
        // The footer update is skipped when no handler exists yet.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateAcceptStrangerFooter();
                }
            });
        }
    }

    @Override
    public void onFollowRoom(ChatMessage message) {
        Logger.logVerbose(TAG, "onfllowroom");
        String sender = message.getSender();
        String fileId = message.getFileId();
        String senderName = message.getSenderName();
        DeepLinkRouter.getInstance().openThreadForNumber(app, activity, sender, senderName, fileId);
    }
    private FacebookHelper facebookHelper2;
    private CountDownTimer hideTimer2;
    private VoicemailPlayer emojiController;
    private ImageView imgAttachKeyboard;
    private GifDrawable gifImage;

    public interface OnFragmentInteractionListener {
        void onMessageEvent(ChatMessage message);

        void onTextEvent(String text);

        void onThreadEvent(ChatThread thread);

        void onContactMenuRequested(String phoneNumber);

        void onNameChanged(String number);

        void onContactUpdated(StrangerMusicInfo stranger, String first, String second);

        void onAvatarClick(String phoneNumber, String name);

        void onForwardRequested(ArrayList members, ChatThread thread);

        void onActionEvent(int first, int second, String value);

        void onThreadMessageEvent(ChatThread thread, ChatMessage message, String text, int position, boolean flag);

        void onNumberEvent(String number);
    }

    @Override
    public void sendTextMessage(String text) {
        // Plain text goes through the same send path as images, wrapped as a one-element list.
        ArrayList<Object> items = new ArrayList<>();
        items.add(text);
        sendImages(items);
    }

    @Override
    public void onTextMessageClick(ChatMessage message) {
        Logger.logVerbose(TAG, "textContentClickCallBack");
        // Accounts that may not chat cannot expand or collapse text either.
        if (!accountBusiness.isTextExpandEnabled()) {
            return;
        }
        if (message.getMessageType() == MessageEnums.MessageType.text) {
            // Only received text in thread types 0 and 1 toggles between expanded and collapsed.
            // Sent messages and other thread types ignore the click.
            if (message.getDirection() == MessageEnums.MessageDirection.received && (threadType == ThreadBusiness.TYPE_SOLO || threadType == ThreadBusiness.TYPE_GROUP)) {
                message.setExpanded(!message.isExpanded());
                refreshAdapter();
            }
        }
    }

    @Override
    public void shareMessageToFacebook(ChatMessage message) {
        MediaModel media = message.getMediaModel(app.getPushBusiness());
        // Without a media model there is no URL to share, so a generic error toast is shown
        // instead of opening the share sheet.
        if (media == null) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        facebookHelper2.shareLinkWithConfigHashtag(activity, activity.getCallbackManager(), media.getUrl(), null, null, null, null);
    }

    @Override
    public void onPinUpdated(boolean hidePinned) {
        // The layout is refreshed before the pinned view is hidden, so it is refreshed even when
        // the pin stays visible.
        chatViewController.refreshLayoutState();
        if (hidePinned) {
            pinnedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Saved state uses the same keys as the arguments read in onCreate, so a restored fragment
        // reopens the same thread. The "ab_status" key is only read here and is not set from the
        // arguments.
        if (savedInstanceState != null) {
            threadMessageId = threadId = savedInstanceState.getInt("id");
            threadType = savedInstanceState.getInt("THREAD_IS_GROUP");
            editingMessage = (ChatMessage) savedInstanceState.getSerializable("reeng_message");
            arrayMessage = (MessageList) savedInstanceState.getSerializable("array_message");
            abStatus = savedInstanceState.getString("ab_status");
        }
        // The restored fields are assigned before super runs, so they are already set when the
        // superclass handles creation.
        super.onActivityCreated(savedInstanceState);
        // Measuring is posted to run after the root layout's next layout pass. Measuring it
        // directly here could read a height of zero.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                ThreadDetailFragment.this.measureRootHeight();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.logDebug(TAG, "--------------------------Attach");
        // The host must be a ChatActivity. Any other activity fails here with a ClassCastException
        // before the listener check below is reached.
        this.activity = (ChatActivity) activity;
        res = resources = activity.getResources();
        // All business objects are fetched once on attach. onCreate and the click handlers assume
        // they are non-null.
        app = (ApplicationController) this.activity.getApplicationContext();
        appConfig = app.getPresenceBusiness();
        messageBusiness = app.getMessageBusiness();
        chatPermissions = playerControl = musicManager = app.getPushBusiness();
        adapter = notificationHelper = NotificationHelper.getInstance(app);
        musicPlayer = app.getSessionManager();
        accountBusiness = app.getAccountBusiness();
        contactBusiness = app.getContactBusiness();
        avatarBusiness = app.getAvatarBusiness();
        contactBusiness2 = app.getContactBusiness();
        stickerBusiness = app.getMainBusiness();
        permissionHelper = NotificationSettings.getInstance(app);
        blockBusiness = app.getBlockBusiness();
        threadBusiness = app.getGroupBusiness();
        userNumber = accountBusiness.getMsisdn();
        dataListener = this;
        resources = this.activity.getResources();
        facebookHelper = new FeedMediaClickHandler(this.activity);
        facebookHelper2 = new FacebookHelper(this.activity);
        // Preferences are loaded only once and kept across re-attach.
        if (preferences == null)
            preferences = this.activity.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        try {
            // The activity is cast a second time to the listener interface. If that cast fails,
            // the exception is rethrown with a clearer message, so attaching fails fast.
            listener = (ChatCallback) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

        String defaultLang = accountBusiness.getLanguage();
        // The translation language falls back to the account's default language when nothing has
        // been selected.
        keyword = preferences.getString("PREF_LANGUAGE_TRANSLATE_SELECTED", defaultLang);
        Logger.logDebug(TAG, "end onAttach");
    }

    public void sendSharedText(String text) {
        ArrayList<Object> items = new ArrayList<>();
        items.add(text);
        sendImages(items);
        // Unlike sendTextMessage, this also rebuilds the layout after sending.
        setupLayout();
    }

    /**
     * Asks before leaving an official room the user follows.
     *
     * @return true when a confirmation dialog was shown and the exit is handled there
     */
    public boolean confirmLeaveRoom() {
        // Without a network the dialog is skipped and false is returned, so the caller exits right
        // away.
        if (!ChatHelper.isNetworkAvailable(app)) {
            return false;
        }
        if (threadType == ThreadBusiness.TYPE_ROOM) {
            OfficialAccount account = officialAccount;
            // Only thread type 3 with an official account in state 1 gets the confirmation dialog.
            if (account != null && account.getState() == 1) {
                new ConfirmDialog(activity, true).setTitleText(resources.getString(R.string.exit))
                        .setMessageText(resources.getString(R.string.msg_exit_room_star))
                        .setNegativeText(resources.getString(R.string.no))
                        .setPositiveText(resources.getString(R.string.yes)).setNegativeListener(new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        // The negative button leaves the room on the server, and the fragment is
                        // the callback for the result. If the account has gone, it just exits.
                        if (officialAccount != null) {
                            activity.showLoading(resources.getString(R.string.loading), "");
                            OfficialRoomManager.getInstance(app).leaveRoomChat(officialAccount.getServiceId(), ThreadDetailFragment.this);
                        } else {
                            activity.confirmExit();
                        }
                    }
                }).setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        if (officialAccount != null) {
                            // The positive button exits but keeps the room. It stores state 2 so
                            // that state 1 no longer triggers this dialog.
                            officialAccount.setState(2);
                            threadBusiness.saveItem(officialAccount);
                            Logger.logVerbose(TAG, "updateOfficerAccount: " + officialAccount.toString());
                        }
                        activity.confirmExit();
                    }
                }).show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the tag suggestion drop-down first.
        if (inputText != null)
            inputText.dismissDropDown();
        switch (v.getId()) {
            case R.id.img_close_pin:
                // When the pin banner is visible, closing it acts on the pinned item by type.
                // Otherwise it starts the stored chat session, if there is one.
                if (pinnedVisible) {
                    if (thread.getImageProfile() == null || TextUtils.isEmpty(thread.getImageProfile().getContent())) {
                        return;
                    }

                    // A deep-link pin is cleared only locally and saved. It needs no confirmation
                    // and sends nothing.
                    if (thread.getImageProfile().getType() == ActionCard.ActionType.TYPE_DEEPLINK.VALUE) {
                        thread.createImageProfile("");
                        messageBusiness.saveThreadAsync(thread);
                        pinnedView.setVisibility(View.GONE);
                        return;
                    }
                    // Any pin type other than message or vote is left alone.
                    if (thread.getImageProfile().getType() != ActionCard.ActionType.TYPE_MESSAGE.VALUE &&
                            thread.getImageProfile().getType() != ActionCard.ActionType.TYPE_VOTE.VALUE) {
                        return;
                    }

                    // Check permission for non-admin members
                    if (thread.usesSecondaryMode() && !thread.isAdmin()) {
                        activity.showToastResAsync(R.string.toast_pin_message_only_admin);
                        return;
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
                    confirmDialog.setMessageText(resources.getString(R.string.message_confirm_delete_pin_message));
                    confirmDialog.setPositiveText(resources.getString(R.string.ok));
                    confirmDialog.setNegativeText(resources.getString(R.string.cancel));
                    confirmDialog.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onConfirm(Object object) {
                            // Removing a vote pin sends a poll action with the vote's target.
                            // Removing a message pin sends a pin update to the thread and clears
                            // it locally.
                            if (thread.getImageProfile().getType() == ActionCard.ActionType.TYPE_VOTE.VALUE) {
                                sendPollAction(0, thread.getImageProfile().getTarget(), null);
                            } else {
                                messageBusiness.sendPinMessage(thread, null, activity, true);
                                thread.createImageProfile("");
                                pinnedView.setVisibility(View.GONE);
                            }
                        }
                    });
                    confirmDialog.show();
                } else if (chatSession != null) {
                    setPinnedVisible(false);
                    app.getValtelixBusiness().removePinMessage(chatSession);
                }
                break;
            case R.id.ab_back_layout:
                if (!confirmLeaveRoom()) {
                    activity.confirmExit();
                }
                break;
            case R.id.btn_footer_accept_stranger:
                // Only a one-to-one stranger thread can be accepted
                if (thread.getThreadType() != ThreadBusiness.TYPE_SOLO || !thread.isStranger()) {
                    return;
                }
                StrangerMusicInfo strangerMusic = thread.getTheme();
                // Only a stranger from another app who has not yet been accepted triggers the
                // accept request. Every other case does nothing.
                if (strangerMusic != null && strangerMusic.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger
                        && strangerMusic.getAcceptStatus() == StrangerMusicInfo.AcceptStatus.not_accept) {
                    activity.showLoading(null, resources.getString(R.string.waiting));
                    StrangerManager.ActionCallback callback = new StrangerManager.ActionCallback() {
                        @Override
                        public void onError(int code) {
                            // Both outcomes close the loading dialog. Only success refreshes the
                            // footer.
                            activity.dismissLoadingDialog();
                            activity.showMessageAsync(resources.getString(R.string.e601_error_but_undefined),
                                    Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onSuccess() {
                            activity.dismissLoadingDialog();
                            updateAcceptStrangerFooter();
                        }
                    };
                    app.getDbBusiness().requestAcceptStranger(strangerMusic.getAlias(),
                            strangerMusic.getMsisdn(), callback);
                }
                break;
            case R.id.add_contact_button:
                if (listener != null) {
                    listener.onAvatarClick(phoneNumber, null);
                }
                break;
            case R.id.ab_profile_chat_layout:
                // For thread type 0 the header opens, in this order: the saved contact, the
                // stranger's details, or the generic contact menu. Types 1 and 4 open settings,
                // and other types do nothing.
                switch (threadType) {
                    case 0: {
                        String phoneNumber = this.phoneNumber;
                        Contact contact = contactBusiness2.getContactByNumber(phoneNumber);
                        if (contact != null) {
                            // This branch passes the saved contact's phone row id to onNameChanged.
                            listener.onNameChanged(contact.getNumberId());
                        } else if (thread != null && thread.isStranger() && thread.getTheme() != null) {
                            listener.onContactUpdated(thread.getTheme(), null, null);
                        } else {
                            listener.onContactMenuRequested(phoneNumber);
                        }
                        break;
                    }
                    case 1:
                        activity.openSettingMenu();
                        break;
                    case 4:
                        activity.openSettingMenu();
                        break;
                }
                break;
            case R.id.viewCall:
                if (this.threadType == ThreadBusiness.TYPE_SOLO) {
                    AppNavigator.openOfficialDetail(activity, thread.getServerId(), thread.getThreadName(), thread.getGroupAvatar());
                }
                break;
            case R.id.message_menu_attach:
                activity.openRightDrawer();
                break;
            case R.id.message_menu_add_friend:
                if (listener != null) {
                    ArrayList members = thread.getMemberNumbers();
                    listener.onForwardRequested(members, thread);
                }
                break;
            case R.id.message_menu_call:
                if (thread.isStranger()) {
                    activity.showMessageAsync("tâm sự", Toast.LENGTH_LONG);
                } else {
                    activity.openSettingMenu();
                }
                break;
            case R.id.message_menu_video_call:
                AppNavigator.openOfficialDetail(activity, thread.getServerId(), thread.getThreadName(), thread.getGroupAvatar());
                break;
            case R.id.tvTryNow:
                hideSidePanel();
                showNoInternetPopup();
                break;
            case R.id.chat_bar_alert_stranger_chat:
                messageBusiness.acceptStrangerThread(thread);
                updateBlockLayout();
                refreshAdapter();
                break;
            case R.id.chat_bar_alert_stranger_block:
                // The same button toggles the block state of the current number.
                if (!blockBusiness.isBlocked(phoneNumber)) {
                    setBlockState(true, "1");
                } else {
                    setBlockState(false, "1");
                }
                break;
            case R.id.layout_notify_share_music:
                openSelectSong(false);
                break;
            case R.id.layout_more_msg_unread:
                hideNoticeView();
                scrollToUnread();
                break;
            case R.id.ivClose:
                hideSidePanel();
                break;
            case R.id.img_close_video:
                resetPlayer();
                break;
            case R.id.img_profile_avatar: {
                Contact contact = contactBusiness2.getContactByNumber(phoneNumber);
                ContactModel contactModel = contactBusiness2.getNonContact(phoneNumber);
                StrangerMusicInfo strangerMusic1 = thread.getTheme();
                String url = null, appId = null;
                // The avatar source depends on the thread. A stranger from another app supplies an
                // app id. Other strangers prefer a type-1 non-contact entry, otherwise the
                // stranger's app id. A Mocha contact uses its own avatar URL, and a number with no
                // saved contact uses its type-1 non-contact entry.
                if (thread.isStranger()) {
                    if (strangerMusic1 != null) {
                        if (strangerMusic1.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger) {//app khac
                            appId = strangerMusic1.getAppId();
                        } else {
                            // uu tien thread o ContactBusiness truoc
                            if (contactModel != null && contactModel.getThreadType() == 1) {
                                url = contactModel.getOwnerId();
                            } else {
                                url = strangerMusic1.getAppId();
                            }
                        }
                    } else if (contactModel != null && contactModel.getThreadType() == 1) {
                        url = contactModel.getOwnerId();
                    }
                } else if (contact != null && contact.isMocha()) {
                    url = contact.getAvatarUrl();
                } else if (contact == null && contactModel != null && contactModel.getThreadType() == 1) {
                    url = contactModel.getOwnerId();
                }
                // The viewer opens only when some source was found. Otherwise the click does
                // nothing.
                if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(appId)) {
                    app.getGroupFacade().openAvatarViewer(phoneNumber, url,
                            getContactDisplayName(), appId, avatarUrl);
                }

                break;
            }
            case R.id.layout_header_invite_friend:
                ArrayList<String> phoneNumber = new ArrayList<>();
                phoneNumber.add(this.phoneNumber);
                InviteManager.getInstance().inviteFriends(app, activity, phoneNumber, false);
                break;
            case R.id.sticker_1: {
                // Each sticker slot checks that the suggestion list holds enough items. The event
                // is logged whether or not the slot was filled.
                if (itemList.size() < 1) {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                } else {
                    showStickerPreview((StickerItem2) itemList.get(0));
                }
                activity.showDialogRes(pageIndex, R.string.ga_action_suggest_stranger_sticker, "sticker1");
                break;
            }
            case R.id.sticker_2: {
                if (itemList.size() < 2) {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                } else {
                    showStickerPreview((StickerItem2) itemList.get(1));
                }
                activity.showDialogRes(pageIndex, R.string.ga_action_suggest_stranger_sticker, "sticker2");
                break;
            }
            case R.id.sticker_3: {
                if (itemList.size() < 3) {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                } else {
                    showStickerPreview((StickerItem2) itemList.get(2));
                }
                activity.showDialogRes(pageIndex, R.string.ga_action_suggest_stranger_sticker, "sticker3");
                break;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When playback ends, the thread status and resume position are reset to 0 and the
        // controls are shown again.
        setBlockIcon(false);
        thread.setStatus(0);
        lastPosition = 0;
        controlsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdapterRefresh(int position) {
        // Called from outside the main thread, so the adapter is notified on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                threadAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onMediaMessageClick(ChatMessage message) {
        // A visible inline video is stopped before other media is opened.
        if (videoLayout.getVisibility() != View.GONE) {
            resetPlayer();
        }
        // With no active session the message is removed. While a session is playing, its current
        // URL is loaded for this message. A paused or ended session is closed first and then the
        // message is removed.
        if (!chatPermissions.hasActiveSession()) {
            removeMessage(message, message.getMediaModel(app.getPushBusiness()));
        } else if (!chatPermissions.isSessionPaused() && !chatPermissions.isSessionEnded()) {
            loadMediaForThread(chatPermissions.getCurrentUrl(), message, false);
        } else {
            chatPermissions.closeSession();
            removeMessage(message, message.getMediaModel(app.getPushBusiness()));
        }
    }

    @Override
    public void onBufferingState(int state) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logDebug(TAG, "onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        // The handler is created lazily on the main looper, because a configuration change can
        // arrive before anything else has created it.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        // Context popups are cleared first, because their anchors change when the screen rotates.
        DialogManager.getInstance().onDestroy();
        DialogManager.getInstance().dismissInfoPopup();
        chatViewController.onScreenStateChange(newConfig, handler);
        // A visible video goes fullscreen on portrait only when autoRotate is true, and on
        // landscape only when it is false.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoView != null && videoLayout.getVisibility() == View.VISIBLE) {
                if (autoRotate)
                    enterFullscreen();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoView != null && videoLayout.getVisibility() == View.VISIBLE) {
                if (!autoRotate)
                    enterFullscreen2();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(TAG, "onCreate");
        Bundle bundle = getArguments();
        if (bundle != null) {
            threadMessageId = threadId = bundle.getInt("id");
            threadType = bundle.getInt("THREAD_IS_GROUP");
            editingMessage = (ChatMessage) bundle.getSerializable("reeng_message");
            arrayMessage = (MessageList) bundle.getSerializable("array_message");
            // The screen the chat was opened from (the send tracking reads it).
            entrySource = bundle.getInt("src_screen_id");
        }
        // This must run after threadType is read from the arguments. It only fills the number when
        // the thread is already loaded.
        loadContactNumber();
        pageIndex = R.string.ga_category_chat_screen;
        activity.setFilePickerListener(this);

        canSend = permissionHelper.isAutoPlaySticker();

        // Thread type 3 never has canSend set, whatever the auto-play setting says.
        if (threadType == ThreadBusiness.TYPE_ROOM) {
            canSend = false;
        }

        mediaManager = emojiController = new VoicemailPlayer(app);
    }

    @Override
    public void onPopupDismiss() {
        dismissPopup();
    }

    @Override
    public void onResetChat() {
        scrollToUnread();
        hideNoticeView();
        activity.setDrawersEnabled(false);
        customKeyboard.reset();
        hideSidePanel();
    }

    @Override
    public void onRepeatChanged(int repeatMd) {
    }

    @Override
    public void onProgressChanged2(int progress, int duration) {
        // Progress arrives off the UI thread. The mini player may be gone by the time the Runnable
        // runs, so it is checked for null again there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (attachmentMenu != null)
                    attachmentMenu.setProgress(progress, duration);
            }
        });
    }

    @Override
    public void onPreparing(MediaModel mediaModel) {
        Logger.logVerbose(TAG, "onChangeStatePreparing ");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new mini-player item stops any inline video, so the two never play together.
                if (videoLayout.getVisibility() != View.GONE) {
                    resetPlayer();
                }
                if (attachmentMenu != null) {
                    attachmentMenu.updatePlayState(app.getSessionManager().getPlayState());
                    updateAttachmentMenu();
                }
            }
        });
    }

    public void loadContactNumber() {
        // For one-to-one threads (type 0), the display name is used as the contact number.
        if (threadType == ThreadBusiness.TYPE_SOLO) {
            if (thread != null) {
                phoneNumber = thread.getDisplayName();
            }
        }
    }
    private String draftLabel;
    private UserSuggestionAdapter mDataSource;
    private CountDownTimer secondHideTimer;
    private float scaleFactor;
    public boolean isAutoScroll;
    private Runnable hideRunnable;
    int errorCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // t0 times the inflate alone and t1 times the whole method. t2 is reset before each stage,
        // so each debug line reports only its own stage.
        long t0 = System.currentTimeMillis(), t1 = System.currentTimeMillis(), t2;

        isDetailsVisible = true;

        View root = inflater.inflate(R.layout.fragment_thread_detail, container, false);
        Logger.logDebug(TAG, "--------------------------[perform] - inflater take " + (System.currentTimeMillis() - t0));
        t2 = System.currentTimeMillis();
        initViews(root, inflater, container);
        Logger.logDebug(TAG, "--------------------------[perform] - findComponentViews take " + (System.currentTimeMillis() - t2) + "ms");
        t2 = System.currentTimeMillis();
        setupMessageAdapter();
        bindClickListeners();
        initStickerPopup();
        createBlockDialog();
        Logger.logDebug(TAG, "--------------------------[perform] - setAdapter --- initWindowShaker take " + (System.currentTimeMillis() - t2) + "ms");
        t2 = System.currentTimeMillis();
        emoticonHelper = new MediaEvents(app);
        initKeyboard(rootLayout);
        // The keyboard controller has to exist before it is reset, so this call must stay after
        // initKeyboard.
        chatViewController.onEmptyReset();
        Logger.logDebug(TAG, "--------------------------[perform] - initKeyboardController take " + (System.currentTimeMillis() - t2) + "ms");
        System.currentTimeMillis();
        // Everything that reads the thread, contacts or drafts only runs once app data is ready.
        // If it is not, thread stays null here and onResume loads it later.
        if (app.isDataReady()) {
            thread = messageBusiness.getThreadById(threadId);

            // A send mode of -1 is treated as details not yet loaded, so the thread details are
            // loaded before the header and settings read them.
            if (thread != null && thread.getSendMode() == -1)
                messageBusiness.loadThreadDetails(thread);

            mDataSource = new UserSuggestionAdapter(app, buildShareList(), inputText);
            inputText.setAdapter(mDataSource);
            // A threshold of 0 shows suggestions without any typed characters.
            inputText.setThreshold(0);
            mDataSource.setChangeListener(new TokenAutoCompleteAdapter.ItemChangeListener() {
                @Override
                public void onChangeItem(int size) {
                    Logger.logVerbose(TAG, "onChangeItem: " + size);
                    // With more than two suggestions the drop-down is capped at a fixed dimension.
                    // With two or fewer it wraps its content, so a short list does not leave empty
                    // space.
                    if (size > 2) {
                        int heightTag = resources.getDimensionPixelOffset(R.dimen.max_height_drop_down_tag);
                        inputText.setDropDownHeight(heightTag);
                    } else {
                        inputText.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            });
            inputText.setDropDownWidth(app.getScreenShortSide());
            inputText.setDropDownBackgroundResource(com.brarevio.R.color.white);
            loadContactNumber();
            loadThreadSettings();
            // canSendSms is set by loadThreadSettings, so this call must come after it.
            chatViewController.setCustomKeyboardFlag(canSendSms);

            // The saved draft is not restored while a text message is selected, so the selection's
            // text is not overwritten.
            if (!isTextMessageSelected()) {
                restoreDraft();
            }
            displayBackground();
            if (threadType == ThreadBusiness.TYPE_ROOM) {
                // threadType 3 reads thread.getGroupId(), which needs a non-null thread. Only the
                // data-ready branch reaches this call.
                officialAccount = pendingMessage = threadBusiness.getItem(thread.getGroupId());
            } else if (threadType == ThreadBusiness.TYPE_SOLO) {
                InAppPopupManager.getInstance(app).checkInAppPopup(getFragmentManager(), activity, phoneNumber);
            }
            refreshHeaderView();

            ChatActionManager.getInstance(app).checkActionDefault(thread);
            stateController.setState(ViewStateController.STATE_DATA);
        }
        // This runs even when data is not ready, so TextHelper is initialized for type 3 threads
        // either way.
        if (threadType == ThreadBusiness.TYPE_ROOM) {
            TextHelper.getInstance().init(app);
        }
        // These four registrations are undone in onDestroyView. The state, presence and observer
        // listeners added in onResume are undone in onPause.
        MusicPlayer.addListener(this);
        AppEventDispatcher.getInstance().addPresenceListener(this);
        AppEventDispatcher.getInstance().addConfigListener(this);
        AppEventDispatcher.getInstance().addPrefixUpdateListener(this);
        ChatHelper.setListener(this);
        updateThreadActions();

        // hideRunnable runs two seconds after the view is built. onDestroyView removes it from
        // contentRoot, so it cannot fire after the view is gone.
        contentRoot.postDelayed(hideRunnable, 2000L);

        // The banner check is posted 50 ms later, after this method returns. Any exception it
        // throws is swallowed, so a failed check never breaks opening the thread.
        inputText.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    app.getMessageBusiness().checkAndInsertLixiBanner(messages, thread);
                } catch (Exception e) {
                }
            }
        }, 50L);

        callView.setBackgroundResource(android.R.color.transparent);

        long finalTime = System.currentTimeMillis();
        long taskTime = finalTime - t1;
        Logger.logDebug(TAG, "--------------------------[perform] - finish " + "onCreateView" + " " + taskTime + "ms");
        // The logged time covers the whole method, measured from t1.
        LogUploader.getInstance(app).createLogEntry("CHAT_DRAW_VIEW", String.valueOf(taskTime), String.valueOf(t1), ResultCode.SUCCESS.getValue());
        return root;
    }

    @Override
    public void onDestroy() {
        Logger.logVerbose(TAG, "onDestroy");
        // Both timers are cancelled and set to null, so a later lifecycle pass does not cancel
        // them twice.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (secondHideTimer != null) {
            secondHideTimer.cancel();
            secondHideTimer = null;
        }
        // The listener is also cleared in onDestroyView. Clearing it here as well covers a destroy
        // that happens without the view-destroy path.
        ChatHelper.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.logVerbose(TAG, "onDestroyView");
        ChatHelper.setListener(null);

        // popupMenu.onAction() is called before the reference is dropped, so an open popup is
        // closed rather than left behind.
        if (popupMenu != null) {
            popupMenu.onAction();
            popupMenu = null;
        }

        if (contentRoot != null) {
            contentRoot.removeCallbacks(hideRunnable);
        }

        AppEventDispatcher.getInstance().removePrefixUpdateListener(this);
        DialogManager.getInstance().onDestroy();
        DialogManager.getInstance().dismissInfoPopup();

        // chatViewController is used here without a null check. It is created in onCreateView
        // through initKeyboard.
        chatViewController.removeChatBarListener();

        if (emoticonHelper != null) {
            emoticonHelper.release();
            emoticonHelper = null;
        }
        // Dropping the bitmaps lets their memory be released while the fragment instance still
        // exists.
        attachIcon.setImageBitmap(null);
        backgroundImage.setImageBitmap(null);

        CountDownManager.getInstance(app).clearHolders();
        CacheCleaner.clearCache();
        MusicPlayer.removeListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
        AppEventDispatcher.getInstance().removeConfigListener(this);
        activity.dismissPopupDialog();

        // Both handlers are set to null. onResume creates `handler` again if it is null, but it
        // does not recreate mainHandler.
        mainHandler = null;
        handler = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.logVerbose(TAG, "onDetach");
        if (gifDrawable != null) {
            // The animated drawables are stopped on detach rather than in onDestroyView, so they
            // keep running while the fragment is still attached.
            gifDrawable.stop();
        }

        if (animatedBackground != null) {
            animatedBackground.stop();
        }
        super.onDetach();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only the exact pair (errorCode, 0) shows the alternate dialog. Any other error is logged
        // and shows the general load-failure dialog.
        if (what == errorCode && extra == 0) {
            showLoadFailDialogAlt();
        } else {
            Logger.logVerbose(TAG, "onError" + what + "/" + extra);
            showLoadFailDialog();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logVerbose(TAG, "onPause");
        KeyboardUtils.hideKeyboard(inputText);
        response.PresenceManager.removeListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
        messageBusiness.removeListener(this);
        messageBusiness.removeMessageListener(this);
        ChatActionController.removeListener(this);
        releaseResources();
        InAppPopupManager.getInstance(app).cancelCheckRequest();
        emojiController.stopPlayback(false);
        callback = null;
        // Setting -1 clears the current thread id, since no thread is in the foreground while
        // paused.
        NotificationHelper.setCurrentThreadId(-1);

        cancelTypingTimer();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (stickerHelper != null && stickerHelper.isPlaying()) {
            stickerHelper.stop();
        }
        dismissPopup();
        if (customKeyboard != null) customKeyboard.release();
        if (loadTask != null) loadTask.cancel(true);
        if (chatViewController != null) chatViewController.release();
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        messageBusiness.clearCurrentThread();
        // The draft is saved onto the thread on every pause. Formatting markup is stripped by
        // DraftParser and the result is trimmed.
        if (thread != null) {
            thread.setDraftMessage(DraftParser.parseDraft(inputText.getText()).trim());
        }
        // The playback position is saved and isMusicReady is set to true before pausing. The next
        // onPrepared uses that flag to return early without auto-starting.
        if (videoView != null && videoView.isPlaying()) {
            Logger.logVerbose(TAG, "pause video");
            lastPosition = videoView.getCurrentPosition();
            isMusicReady = true;
            videoView.pause();
            setBlockIcon(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.logVerbose(TAG, "onPrepared");
        isPinned = true;
        // If the video was paused by onPause, preparing again must not restart playback.
        if (isMusicReady) {
            return;
        }

        thumbnailView.setVisibility(View.GONE);
        mp.start();
        videoDurationText = draftLabel = TimeHelper.formatDuration(videoView.getDuration());
        setBlockIcon(true);
        durationText.setText(draftLabel);
        loadingIndicator.setVisibility(View.GONE);
        blockIcon.setVisibility(View.VISIBLE);

        // A position of 0 means a fresh start and resets the thread status. Any other value
        // resumes at the saved position, and the old progress callback is removed first so only
        // one update loop runs.
        if (lastPosition == 0) {
            thread.setStatus(0);
        } else {
            handler.removeCallbacks(progressRunnable);
            videoView.seekTo(lastPosition);
        }

        startProgressUpdate();
        hideVideoControls();
    }

    @Override
    public void onResume() {
        Logger.logDebug(TAG, "onResume");
        super.onResume();
        clickEnabled = true;
        isAutoScroll = false;
        // onDestroyView sets handler to null, so it is recreated here when the view comes back.
        if (handler == null) handler = new Handler();

        chatViewController.setActive(true);

        response.PresenceManager.addListener(this);
        AppEventDispatcher.getInstance().addPresenceListener(this);
        ChatActionController.addListener(this);
        registerKeyguardReceiver();
        if (app.isDataReady()) {
            messageBusiness.addListener(this);
            messageBusiness.addObserver(this);
            // The thread may still be null if data was not ready in onCreateView, so it is loaded
            // here.
            if (thread == null) {
                thread = messageBusiness.getThreadById(threadId);
                loadContactNumber();
            }
            if (!appConfig.isScreenLocked()) {
                reloadThreadDetail();
            }
            // A pending editable message, for example one restored from saved state, is forwarded
            // once the thread is available.
            if (editingMessage != null && editingMessage.isEditable()) {
                forwardMessage(editingMessage);
            }
            updateDraft();

            if (arrayMessage != null) handlePendingMessages();
        }

        resetScrollPositions();

        chatViewController.unregisterListeners();

        // The refresh loop runs for every thread type except 3.
        if (threadType != ThreadBusiness.TYPE_ROOM) {
            startRefreshLoop();
        }

        app.updateCountNotificationIcon();
        sendMessage(null, false);
        checkPendingPlayback();
        updateCallButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("id", threadId);
        outState.putInt("THREAD_IS_GROUP", threadType);
        outState.putSerializable("reeng_message", editingMessage);
        outState.putSerializable("array_message", arrayMessage);
        // The status text is saved only while it is visible. Otherwise an empty string is stored,
        // so the restore step never sees a stale status.
        if (statusText != null && statusText.getVisibility() == View.VISIBLE) {
            outState.putString("ab_status", statusText.getText().toString());
        } else {
            outState.putString("ab_status", "");
        }
        // isAutoScroll is set to true once state is saved. onResume sets it back to false.
        isAutoScroll = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.logVerbose(TAG, "onStart");
        super.onStart();
        // A muted thread has its background redrawn and the flag cleared when the screen becomes
        // visible again.
        if (thread != null && thread.isMuted()) {
            displayBackground();
            thread.setMuted(false);
        }

        activity.setFilePickerListener(this);
    }

    @Override
    public void onStop() {
        Logger.logVerbose(TAG, "onStop");
        super.onStop();
        DialogManager.getInstance().onDestroy();
        DialogManager.getInstance().dismissInfoPopup();
        hideNoticeView();
        String draftSource = DraftParser.parseDraft(inputText.getText()).trim();

        // The draft is saved only when the old and new drafts are not both empty and they differ.
        // For example, old "hi" and new "hi" skips the save, while old "" and new "x" saves it.
        if ((!TextUtils.isEmpty(draftText) || !TextUtils.isEmpty(draftSource)) && (TextUtils.isEmpty(draftText) || !draftText.equals(draftSource))) {
            Logger.logVerbose(TAG, "save draft: " + draftSource);
            thread.setDraftMessage(draftSource);
            thread.setLastReadTime(System.currentTimeMillis());
            messageBusiness.saveThread(thread);
        }
        PresenceManager.getInstance(app).startRoomTimer(thread);
        chatViewController.hideKeyboardAll();
        if (thread != null) {
            Logger.logVerbose(TAG, "percent: " + lastPosition);
            // The saved video position is stored in the thread status, and onPrepared reads it
            // back through lastPosition.
            thread.setStatus(lastPosition);
        }
        if (threadAdapter != null) {
            threadAdapter.clearSelection();
        }
    }

    @Override
    public void downloadMessage(ChatMessage message) {
        if (app.getValtelixBusiness().isEnabled()) {
            // The message time is parsed as the account id. Text that cannot be parsed gives 0.
            long accountId = TextHelper.parseLong(String.valueOf(message.getTime()), 0L);
            BplusManager.getInstance(app).checkAndTransferMoney(activity,
                    phoneNumber, getContactDisplayName(), accountId,
                    message.getContent(), message.getMessageId());
        } else {
            activity.showToastResAsync(R.string.e666_not_support_function);
        }
    }

    @Override
    public void hideOverlay() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
            mediaPopup.resetAndReload();
        }
    }

    @Override
    public void onMediaUpdated(String filePath, String fileType, int sizeKb, int duration) {
        sendAsyncMessage(filePath, fileType, sizeKb, duration);
        setupLayout();
    }

    @Override
    public void onCallBackClick(ChatMessage message) {
        String number = message.getSenderPhone();
        String name = message.getSenderName();
        String myNumber = accountBusiness.getMsisdn();
        // Tapping your own number opens the home screen instead of the profile.
        if (myNumber != null && myNumber.equals(number)) {
            AppNavigator.openProfile(activity);
            return;
        }

        Contact contact = contactBusiness.getContactByNumber(number);
        // An unknown number goes to the avatar click handler. A saved contact only has its name
        // passed on.
        if (contact == null) {
            listener.onAvatarClick(number, name);
        } else {
            listener.onNameChanged(contact.getName());
        }
    }

    @Override
    public void onCopyMessage(ChatMessage message) {
        // Only type 4 messages show an info popup, and the keyboard is hidden first so it does not
        // cover the popup.
        if (message.getSubType() == 4) {
            KeyboardUtils.hideKeyboard(inputText);
            DialogManager.getInstance().showInfoPopup(anchorView, message.getDescription());
        }

    }

    @Override
    public void toggleExpanded() {
        setInfoMsgShown(!infoMsgShown);
    }

    @Override
    public void onLeaveRoomSuccess() {
        Logger.logVerbose(TAG, "onResponseLeaveRoomChat");
        activity.dismissLoadingDialog();
        // Empty messages are removed before the thread itself is removed, then the activity
        // closes.
        messageBusiness.removeEmptyMessages(thread);
        messageBusiness.removeThread(thread);
        activity.confirmExit();
    }
    private TextView header2Text;
    private String editSenderName;
    private String editQuoteInfo;
    private long editTime;
    private String editContent;
    private ListView listView;
    private View footerLoading;
    private View listHeaderView;
    private MiniPlayerView voicemailController;
    private View mainLayout;
    private ClickItemListener callback2;
    private View listFooterView;
    private View notificationBar;
    private String actionSource;
    private LinearLayout emoticonPanel;
    private TextView browseTab1;
    private TextView browseTab2;
    private int editMessageId;
    // The server's answer to a room message's report (reportRoomChat), logged as
    // SearchMessageDetailFragment's reportRoomListener does.
    private ItemListManager.ProgressListener reportListener = new ItemListManager.ProgressListener() {
        @Override
        public void onComplete() {
            Logger.logDebug(TAG, "requestReportRoomListener -ok ");
        }

        @Override
        public void onProgress(int errorCode) {
            Logger.logDebug(TAG, "requestReportRoomListener -fail " + errorCode);
        }
    };


    @Override
    public void onItemClick2(View view, Object data, int code) {
        // The action code picks the branch, and each branch casts data to the type that code
        // carries: ChatMessage, String or Contact. A code with no case here is ignored.
        switch (code) {

            case 114:
                final ChatMessage chatMessage = (ChatMessage) data;
                ArrayList<TagMocha> tags = chatMessage.getTagList();
                String textToCopy = MochaTagHelper.replaceTagsWithNames(chatMessage.getContent(), tags, app);
                TextHelper.copyToClipboard(activity, textToCopy);
                break;
            case 115:
                Logger.debug(TAG, "Delete Message");
                ChatMessage message = (ChatMessage) data;
                // Voicemail playback is stopped before the message is removed, so the player is
                // not left on a message that no longer exists.
                if (message.getMessageType() == MessageEnums.MessageType.voicemail) {
                    // Stop voicemail playback
                    emojiController.stopPlayback(true);
                }
                // A listen-together invite in music state 4 still has a countdown in
                // CountDownManager. It is cancelled so the timer does not fire for a deleted
                // message.
                if (message.getMessageType() == MessageEnums.MessageType.inviteShareMusic &&
                        message.getMusicState() == 4) {
                    CountDownManager.getInstance(app).stopCountDown(message);
                }
                if (message.getMessageType() == MessageEnums.MessageType.shareVideo) {
                    app.getMochaBusiness().cancelMessageDownload(message);
                }
                if (message.getMessageType() == MessageEnums.MessageType.poll_action) {
                    // Drop the stored vote entry that points to this message
                    HashMap<String, Integer> stringIntegerHashMap = thread.getVoteMap();
                    // The vote map is keyed by packet id and holds a message id. The entry is
                    // removed only when it still points at this exact message, so a newer message
                    // that reuses the packet id keeps its entry.
                    if (stringIntegerHashMap.containsKey(message.getPacketId())) {
                        // This unboxes the stored Integer, so a null value for a key that is
                        // present would throw here.
                        int msgId = stringIntegerHashMap.get(message.getPacketId());
                        if (msgId == message.getId()) {
                            stringIntegerHashMap.remove(message.getPacketId());
                        }
                    }
                }

                // Delete message
                this.messages.remove(message);
                // The message is removed from the in-memory list first and then from storage.
                // refreshAdapter then redraws from that list.
                messageBusiness.deleteMessage(thread, message);
                refreshAdapter();
                break;
            case 147:
                onMessageReply((ChatMessage) data);
                break;
            case 244:
                // Any failure while building the share intent is logged and swallowed. For
                // example, startActivity throws when no app handles ACTION_SEND.
                try {
                    final ChatMessage messageText = (ChatMessage) data;
                    if (messageText.getMessageType() == MessageEnums.MessageType.text) {
                        ArrayList<TagMocha> listMoca = messageText.getTagList();
                        String textShare = MochaTagHelper.replaceTagsWithNames(messageText.getContent(), listMoca, app);
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, textShare);
                        i.setType("text/plain");
                        startActivity(i);
                    } else if (messageText.getMessageType() == MessageEnums.MessageType.image) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        File fileShare = new File(messageText.getFilePath());
                        // A share goes ahead only when the path is non-empty and the file exists
                        // on disk. Otherwise the generic error toast is shown.
                        if (TextUtils.isEmpty(messageText.getFilePath()) || !fileShare.exists()) {
                            activity.showToast(R.string.e601_error_but_undefined);
                        } else {
                            Uri uri = FileUtils2.getUri(app, fileShare);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share)));
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                break;
            case 138:
                listener.onShowContact(thread.getSoloNumber());
                break;
            case 148:
                ChatMessage message26 = (ChatMessage) data;
                messageBusiness.translateMessage(message26, keyword, threadType);
                break;
            case 230:
                this.listener.onOpenReport(thread, null, null, 1, false);
                break;
            case 243:
                // In a restricted group only an admin may pin. Everyone else gets the toast and
                // the method returns at once.
                if (thread.isRestrictedGroup() && !thread.isAdmin()) {
                    activity.showToast(R.string.toast_pin_message_only_admin);
                    return;
                }
                final ActionCard card = thread.getImageProfile();
                // A pin that already exists with non-empty content needs confirmation before it is
                // replaced. With no pin, the message is pinned directly.
                if (card != null && !TextUtils.isEmpty(card.getContent())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
                    confirmDialog.setMessageText(resources.getString(R.string.message_confirm_pin_another_message));
                    confirmDialog.setPositiveText(resources.getString(R.string.ok));
                    confirmDialog.setNegativeText(resources.getString(R.string.cancel));
                    confirmDialog.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onConfirm(Object selectedItem) {
                            // If the current pin is a vote card, the replacement is sent as a poll
                            // action with option 0 on the card's target instead of a plain pin.
                            if (card.getType() == ActionCard.ActionType.TYPE_VOTE.VALUE) {
                                sendPollAction(0, card.getTarget(), (ChatMessage) data);
                            } else {
                                pinMessage((ChatMessage) data);
                            }
                        }
                    });
                    confirmDialog.show();
                } else {
                    pinMessage((ChatMessage) data);
                }
                break;
            case 195:
                activity.showUpgradeDialog();
                break;
            case 212:
                // The three report codes map to reason 1, 2 and 3: 210 gives 1, 211 gives 2 and
                // 212 gives 3. The success toast is shown at once and does not wait for
                // reportListener.
                OfficialRoomManager.getInstance(app)
                        .reportRoomChat((ChatMessage) data, 3, reportListener);
                activity.showToast(R.string.report_room_success);
                break;
            case 211:
                OfficialRoomManager.getInstance(app)
                        .reportRoomChat((ChatMessage) data, 2, reportListener);
                activity.showToast(R.string.report_room_success);
                break;
            case 210:
                OfficialRoomManager.getInstance(app)
                        .reportRoomChat((ChatMessage) data, 1, reportListener);
                activity.showToast(R.string.report_room_success);
                break;
            case 167:
                activity.showUpgradeDialog();
                break;
            case 168:
            case 169:
                activity.showSettingDialog();
                break;
            case 170:
                final ChatMessage m2 = (ChatMessage) data;
                recallMessage(m2);
                break;
            case 166:
                // Codes 166 and 171 set the block state to true and false, both with the same
                // second argument "0".
                setBlockState(true, "0");
                break;
            case 171:
                setBlockState(false, "0");
                break;
            case 134:
                ArrayList<String> oAtits = thread.getMemberNumbers();
                // Popups are dismissed before the member list opens. The 154 path below opens the
                // same list without dismissing them.
                activity.dismissPopups();
                listener.onShowMembers(oAtits, thread);
                break;
            case 154:
                listener.onShowMembers(thread.getMemberNumbers(), thread);
                break;
            case 109:
                ChatThread oThread = messageBusiness.findThreadByNumber((String) data);
                listener.onShowProfile(oThread);
                break;
            case 237: {
                ChatThread oARoomThread = app.getMessageBusiness().findExistingOrCreateNewThread((String) data);
                app.getFriendBusiness().startCallWithPermission(oARoomThread,
                        activity, false, false, true);
            }
            break;
            case 238: {
                ChatThread oAThread = app.getMessageBusiness().findExistingOrCreateNewThread((String) data);
                app.getFriendBusiness().startCallWithPermission(oAThread,
                        activity, true, false, true);
            }
            break;
            case 107:
                listener.onShowStrangerProfile((String) data, null);
                break;
            case 106:
                Contact contact = (Contact) data;
                listener.onShowSocialProfile(contact.getJidNumber());
                break;
            case 228:
                listener.onShowContact((String) data);
                break;
            case 140:
                final ChatMessage chatMessage1 = (ChatMessage) data;
                ArrayList<TagMocha> tagMochas = chatMessage1.getTagList();
                // This rewrites the original message object's content with the tag-expanded text
                // and marks it as forwarding. The change stays on that object after the share.
                chatMessage1.setContent(MochaTagHelper.replaceTagsWithNames(chatMessage1.getContent(), tagMochas, app));
                chatMessage1.setForwardingMessage(true);
                ShareContentBusiness shareContentBusiness = new ShareContentBusiness(activity, chatMessage1);
                shareContentBusiness.setShareSource(2);
                shareContentBusiness.showForwardDialog();
                break;

            case 129:
                final ChatMessage chatMessageRequest = (ChatMessage) data;
                // The music request goes out with request state 2, and its request type comes from
                // the fragment's current actionType.
                chatMessageRequest.setRequestState(2);
                chatMessageRequest.setRequestType(actionType);
                messageBusiness.sendMusicRequest(chatMessageRequest, thread);
                break;
            case 127:
                facebookHelper.openOnMedia((String) data, R.string.ga_category_onmedia
                        , R.string.ga_onmedia_action_thread_chat, FeedModelOnMedia.ActionFrom.onmedia);
                break;
            case 117:
                if (this.listener != null) {
                    String keyWord = "";
                    // The status text is used as the menu keyword only while it is visible.
                    // Otherwise an empty string is sent.
                    if (statusText2 != null && statusText2.getVisibility() == View.VISIBLE) {
                        keyWord = statusText2.getText().toString();
                    }
                    this.listener.onShowMessageDetail(threadId, ((ChatMessage) data).getId(), keyWord);
                }
                break;

            case 142:
                AppNavigator.openPlayStore(activity, "com.google.android.gms");
                break;
            case 616:
                // Saving a note is refused only for a restricted group thread (threadType 1).
                // Other threads, including unrestricted groups, are saved.
                if (!(threadType == ThreadBusiness.TYPE_GROUP && thread.isRestrictedGroup())) {
                    NoteDataManager.getInstance(app).saveNote(getContext(), (ChatMessage) data, thread, contactBusiness2, contactBusiness, threadType, phoneNumber, userNumber, pendingMessage);
                    activity.showToast(getString(R.string.setting_note_message_success), Toast.LENGTH_SHORT);
                } else {
                    activity.showToast(getString(R.string.save_message_not_support), Toast.LENGTH_SHORT);
                }
                break;
            case 139:
                // The request and result codes stored on the message are replayed through
                // handleActivityResult. After that, sending is enabled and the settings are
                // flagged as changed.
                handleActivityResult(Integer.valueOf(((ChatMessage) data).getRequestCode()), ((ChatMessage) data).getResultCode());
                activity.showToast(R.string.can_change_in_setting);
                canSend = true;
                permissionHelper.setAutoPlaySticker(true);
                break;
            case 145:
                activity.showLoading(null, resources.getString(R.string.waiting));
                // The loading indicator stays up until one of the two callbacks runs. Both paths
                // hide it and show the returned text.
                BackendReporter.sendRequest(app, (String) data, new BackendReporter.ResultCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        activity.hideLoading();
                        activity.showToastMessage(responseData, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onError(String message) {
                        activity.hideLoading();
                        activity.showToastMessage(message, Toast.LENGTH_LONG);
                    }
                });

                break;
            case 102:
                TextHelper.copyToClipboard(activity, (String) data);
                break;
            case 104:
                listener.onClickLink((String) data);
                break;
            case 105:
                activity.hideKeyboard();
                WebHelper.openUrl(activity, (String) data);
                break;
            case 250:
                activity.showToast(R.string.msg_block_forward_message);
                break;
            // The edited message's fields are cached so a later send can identify and rebuild it.
            // The cursor is put at the end of the loaded text.
            case 255: {
                // Load the chosen message into the input box for editing
                ChatMessage editMessage = (ChatMessage) data;
                chatViewController.showEditMessageReply(editMessage);
                inputText.setText(editMessage.getContent());
                inputText.setSelection(inputText.getText().length());
                editSenderName = editMessage.getSenderName();
                editMessageId = editMessage.getId();
                editQuoteInfo = editMessage.getQuoteInfo();
                editContent = editMessage.getContent();
                editTime = editMessage.getTime();
            }
            break;
            case 643:
                BackendReporter.reportDhVtt(app, activity, thread, (ChatMessage) data);
                break;
            case 702:
                // Work for code 702 runs on the background executor, so processClickedItem must
                // not touch views directly.
                app.getExecutorService().execute(() -> showMessageResult(data));
                break;
            case 1021:
                messageBusiness.sendInviteSms(activity, thread.getSoloNumber(), (ChatMessage) data);
                break;
        }
    }

    @Override
    public void onNoOp2() {
    }

    @Override
    public void onTitleChanged(String title, String number) {

        sendContact(title, number);
    }

    @Override
    public void onNonContactResponse(int threadId, ChatMessage chatMessage,
                                     final boolean isDialog, final String response) {
        // Callbacks for other threads arrive here too. Anything that does not match this thread's
        // id is dropped.
        if (this.threadId != threadId) {
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            // The response is shown through handler.post because this callback may arrive off the
            // UI thread. An empty response instead shows the "not supported" alert straight away.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isDialog) {
                        activity.showDialogText(response,
                                null);
                    } else {
                        activity.showToastMessage(response, Toast.LENGTH_LONG);
                    }
                    Logger.info(TAG, "ThreadDetailAdapter non contact response");
                    refreshAdapter();
                }
            });
        } else {
            activity.showDialogText(resources.getString(R.string.e666_not_support_function),
                    resources.getString(R.string.message));
        }
    }

    @Override
    public void onAcceptGroupClick(ChatMessage chatMessage) {
        Logger.debug(TAG, "onAcceptMusicGroupClick");
        // The music manager is fetched fresh on each accept and cached in chatPermissions. A
        // blocked thread stops the flow before any music state is read.
        chatPermissions = app.getPushBusiness();
        if (messageBusiness.showBlockedIfNeeded(activity, thread)) {
            return;
        }
        // In the same room the song changes in place. State 7 means the group is gone. When
        // another session is actively playing, not paused and not preparing, media loads into that
        // session; otherwise the invite is accepted.
        if (chatPermissions.isSameRoom(thread.getGroupId())) {
            changeSong(chatMessage, false);
        } else if (chatMessage.getMusicState() == 7) {
            activity.showToast(R.string.music_group_no_longer_exist);
        } else {
            if (chatPermissions.isPlaying() && !chatPermissions.isPaused() && !chatPermissions.isPreparing()) {
                loadMediaForMessage(chatPermissions.getCurrentSessionId(), chatMessage, false);
            } else {
                acceptInvite(chatMessage);
            }
        }
    }

    @Override
    public void onNumbersLoaded(HashSet updatedThreadIds) {
        // The adapter is redrawn only when this thread's id is in the updated set. An empty set
        // changes nothing.
        if (updatedThreadIds.contains(threadId)) {
            threadAdapter.notifyDataSetChanged();
        }
    }

    public void closeInputPanel() {
        if (chatViewController != null) {
            chatViewController.resetCustomKeyboard();
        }
    }

    @Override
    public void onUpdateStateRoom() {
        Logger.debug(TAG, "onUpdateStateRoom");
    }

    @Override
    public void onEditImage(String filePath) {
        chatViewController.hideKeyboardAll();
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("image_path", filePath);
        // Request code 1045 must match the code the activity-result handling checks for edited
        // images.
        activity.startActivityForResultWith(intent, 1045,
                true);
    }

    @Override
    public void onMessageRefresh(int roomId) {
        if (threadId == roomId) {
            // The refresh is posted to the handler so the adapter is only changed on the handler's
            // thread, not on the caller's.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "ThreadDetailAdapter on refresh message");
                    refreshAdapter();
                }
            });
        }
    }

    @Override
    public void onClearHistory() {
        hideNoticeView();
        activity.refreshThread(true);
    }

    @Override
    public void onAcceptMusicInvite(final ChatMessage chatMessage, MediaModel itemModel) {
        activity.showLoadingRes(null,
                R.string.waiting);
        CrbtService.getInstance(app).acceptCrbt(thread, chatMessage, chatMessage.getSender(),
                chatMessage.getReceiver(), itemModel, new CrbtService.AcceptCallback() {
                    @Override
                    public void onSuccess() {
                        activity.hideLoading();
                        activity.showToast(R.string.request_success);
                        refreshAdapter();
                    }

                    @Override
                    public void onError(String message) {
                        activity.hideLoading();
                        activity.showToastMessage(message, Toast.LENGTH_LONG);
                    }
                });
    }

    @Override
    public void onPausing(MediaModel itemModel) {
        Logger.info(TAG, "onChangeStatePlaying ");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (voicemailController != null) updateAttachmentMenu();
            }
        });
    }

    @Override
    public void onRoomStateEmpty() {
    }

    public void scrollToUnread() {
        isDetailsVisible = false;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Logger.info(TAG, "[check_unread] running setSelectionFromTop");
                    // The offset of -300000 pixels pushes the last row far past the top, so the
                    // list ends up scrolled fully to the bottom whatever the row heights.
                    listView.setSelectionFromTop(listView.getCount() - 1, -300000);
                }
            });
        }
    }

    @Override
    public void onInputSent() {
        openSelectSong(true);
        inputText.setText("");
    }

    @Override
    public void showMediaSheet() {
        // The sheet height is the root height minus the input and toolbar heights. For example,
        // 1800 − 150 − 120 gives 1530.
        final int popupHeight = rootHeight - chatViewController.getChatBarHeight() - chatViewController.getKeyboardHeight();
        // The panel is inflated, attached and loaded only once. Later calls reshow it only if it
        // is hidden, and reuse the height worked out above.
        if (mediaPopup == null) {
            bottomLayout = (RelativeLayout) LayoutInflater.from(app).inflate(R.layout.popup_chat_detail_media, coordinatorLayout, false);
            bottomSheet = BottomSheetBehavior.from(bottomLayout);
            bottomSheet.setPeekHeight(popupHeight);
            bottomSheet.addBottomSheetCallback(sheetCallback);
            mediaPopup = new GalleryPanel(activity, bottomLayout, new GalleryPanel.Callback() {
                @Override
                public void onItemsSelected(ArrayList selected) {
                    // After a pick the sheet drops from expanded back to collapsed before the
                    // files are sent, so the chat becomes visible again.
                    if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    sendPickedFiles(selected);
                }

                @Override
                public void onSelectionCleared() {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                @Override
                public void onSendPath(String path) {
                    onEditImage(path);
                }
            }, getLayoutInflater());
            coordinatorLayout.addView(bottomLayout);

            mediaPopup.loadAsync();
            mediaPopup.showSelectionBar(popupHeight);
            showBottomSheet(popupHeight);
        } else if (bottomLayout.getVisibility() != View.VISIBLE) {
            showBottomSheet(popupHeight);
        }
    }

    @Override
    public void onPlayMedia(ChatMessage message) {
        MediaModel media = message.getSongModel(app.getPushBusiness());
        if (media == null) {
            activity.showToastMessage(resources.getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
        } else {
            AppLaunchHelper.playMedia(activity, media, app, false);
        }
    }

    @Override
    public void onOpenThread(ChatMessage chatMessage) {
        // Talk-stranger messages never open thread info. Thread type 3 opens the official-account
        // info page; every other type opens the normal thread info.
        if (chatMessage.getMessageType() != MessageEnums.MessageType.talk_stranger) {
            if (chatMessage.getThreadType() == 3) {
                AppNavigator.openOfficialDetail(activity, thread.getServerId(), thread.getThreadName(), thread.getGroupAvatar());
            } else {
                activity.openSettingMenu();
            }
        }
    }
    boolean isLoading2;

    @Override
    public void onMenuAction(int actionId) {
        // Action 105 needs the network. The loading dialog is dismissed on both the success and
        // the error callback.
        if (actionId == 105) {
            if (!NetworkHelper.isNetworkAvailable(app)) {
                activity.showToastResAsync(R.string.error_internet_disconnect);
            } else {
                activity.showLoadingRes(null, R.string.waiting);

                ContactApi.getInstance(app).getFortune(phoneNumber, messageBusiness.getContactName(phoneNumber), new ContactApi.FortuneCallback() {
                    @Override
                    public void onSuccess(String title, String message) {
                        activity.dismissLoadingDialog();
                        showShareDialog(title, message);
                    }

                    @Override
                    public void onError(int errorCode) {
                        activity.dismissLoadingDialog();
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }
                });
            }
        } else if (actionId == 106) {
            BplusManager.getInstance(app).transferMoneyToFriend(activity, phoneNumber, getContactDisplayName());
        } else if (actionId == 108) {
            ArrayList<String> recipientNumbers = new ArrayList<>();
            // Every branch for a private chat adds the same number, whether the peer is a contact,
            // a non-contact or neither.
            if (threadType == ThreadBusiness.TYPE_SOLO) {
                if (contactBusiness2.getContactByNumber(phoneNumber) != null) {
                    recipientNumbers.add(phoneNumber);
                } else if (contactBusiness2.getNonContact(phoneNumber) != null) {
                    recipientNumbers.add(phoneNumber);
                } else {
                    recipientNumbers.add(phoneNumber);
                }
            } else if (threadType == ThreadBusiness.TYPE_GROUP) {
                // Group recipients are all participants except the account's own number. A null or
                // empty participant list leads to the error toast below.
                ArrayList<String> groupMembers = thread.getParticipants(app);
                if (groupMembers != null && !groupMembers.isEmpty()) {
                    // every member except the current user
                    for (String member : groupMembers) {
                        if (!member.equals(app.getAccountBusiness().getMyNumber())) {
                            recipientNumbers.add(member);
                        }
                    }
                }
            } else {
                // Thread types other than 0 and 1 do not support gifts, so this returns before
                // anything is sent.
                activity.showToastResAsync(R.string.e601_error_but_undefined);
                return;
            }
            if (recipientNumbers.isEmpty()) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            } else {
                BplusManager.getInstance(app).sendGiftInChat(activity, recipientNumbers, threadId);
            }
        }
    }

    @Override
    public void onStateChanged2(int currentState) {
        Logger.logVerbose(TAG, "state: " + currentState);
        // State 3 always scrolls to unread. States 1 and 2 only re-anchor the mention dropdown
        // when the state actually changes, and lastState is then updated either way.
        if (currentState == 3) {
            scrollToUnread();
        } else if (currentState != lastState) {
            if (currentState == 1) {
                inputText.dismissDropDown();
                // In state 1 the dropdown anchors to the input while a message is selected, and
                // otherwise to the popup anchor view.
                if (selectedMessage2 != null) {
                    inputText.setDropDownAnchor(R.id.person_chat_detail_input_text);
                } else {
                    inputText.setDropDownAnchor(R.id.view_anchor_popup);
                }
                inputText.showDropDown();
            } else if (currentState == 2) {
                inputText.dismissDropDown();
                inputText.setDropDownAnchor(R.id.person_chat_detail_input_text);
                inputText.showDropDown();
            }
        }
        lastState = currentState;
    }

    public void refreshInput() {
        chatViewController.hideKeyboardController();
        dismissPopup();
    }

    private class GetMoreMessageTask extends AsyncTask<Void, Void, CopyOnWriteArrayList> {
        private int firstIndex;
        private int previousSize = 0;
        private int topOffset = 0;
        CopyOnWriteArrayList snapshot;
        private int increSize = 10;

        @Override
        protected CopyOnWriteArrayList doInBackground(Void... params) {
            Logger.logDebug(TAG, "[check_unread] GetMoreMessageTask increSize : " + increSize);
            // A value of -1 is passed when nothing is loaded yet, which lets loadMessageRange pick
            // the starting point itself.
            int oldestMessageId = -1;
            if (messages != null && !messages.isEmpty()) {
                oldestMessageId = messages.get(0).getId();
            }

            return messageBusiness.loadMessageRange(threadId, increSize, oldestMessageId);
        }

        @Override
        protected void onPostExecute(CopyOnWriteArrayList messages) {
            // The unread count and synced flag are read before updateUnreadAndSendSeen and
            // setSynced change them. The later scroll depends on these earlier values.
            int unreadCount = thread.getUnreadCount();
            boolean isSynced = thread.isSynced();
            // Once synced, only the newly loaded page is marked read. On the first load the whole
            // thread list is passed, so everything shown is covered.
            if (isSynced) {
                messageBusiness.updateUnreadAndSendSeen(thread, messages);
            } else {
                messageBusiness.updateUnreadAndSendSeen(thread, thread.getMessageList());
            }
            thread.setSynced(true);
            // The result may be null. It is swapped for an empty list so that prepending and the
            // size arithmetic below still work.
            if (messages == null) {
                messages = new CopyOnWriteArrayList();
            }
            // Captures the row below the first visible one and its pixel offset before new rows
            // are prepended, so the view can be put back on the same message afterwards.
            firstIndex = messageList.getFirstVisiblePosition() + 1;
            View v = messageList.getChildAt(firstIndex);
            if (v != null)
                topOffset = v.getTop();
            thread.prependMessageList(messages);
            // The fragment's list is replaced by the thread's merged list rather than the page, so
            // later loads read the oldest id from index 0 of the full list.
            ThreadDetailFragment.this.messages = thread.getMessageList();
            threadAdapter.setMessages(ThreadDetailFragment.this.messages);
            Logger.logVerbose(TAG, "ThreadDetailAdapter get more message task");
            refreshAdapter();
            int currentSize = ThreadDetailFragment.this.messages.size();
            // Rows added by this page, measured against the size taken in onPreExecute. Example:
            // 20 before and 28 after gives 8, and with increSize 10 that marks the thread as fully
            // loaded.
            int newLoadedNumber = currentSize - previousSize;
            // A page shorter than increSize means the oldest message has been reached. Only then
            // is the top bar shown, for private chats when hasPendingLoad is set and always for
            // groups.
            if (newLoadedNumber < increSize) {
                thread.setLoaded(true);
                // reached the top... no more messages to load
                if (threadType == ThreadBusiness.TYPE_SOLO) {
                    if (hasPendingLoad) {
                        bottomLayout2.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout2.setVisibility(View.GONE);
                    }
                    actionView.setVisibility(View.GONE);
                } else if (threadType == ThreadBusiness.TYPE_GROUP) {
                    bottomLayout2.setVisibility(View.GONE);
                    actionView.setVisibility(View.VISIBLE);
                }
            } else {
                thread.setLoaded(false);
                if (threadType == ThreadBusiness.TYPE_SOLO) {
                    bottomLayout2.setVisibility(View.GONE);
                    actionView.setVisibility(View.GONE);
                } else if (threadType == ThreadBusiness.TYPE_GROUP) {
                    bottomLayout2.setVisibility(View.GONE);
                    actionView.setVisibility(View.GONE);
                }
            }
            updateScrollButton(currentSize);
            Logger.logDebug(TAG,
                    "[check_unread] setSelectionFromTop - delta: " + newLoadedNumber + " -idx: " + firstIndex
                            + " -distance: " + topOffset + " numberUnread: " + unreadCount);
            if (isSynced) {
                // Shifts the selection down by the number of rows just inserted above it, so the
                // message the user was reading stays at the same height on screen.
                messageList.setSelectionFromTop(newLoadedNumber + firstIndex, topOffset);
            } else {
                // A thread that was not yet synced scrolls to its unread count instead. The 100 ms
                // delay lets the list lay out the new rows before the scroll is applied.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollListViewTo(unreadCount);
                    }
                }, 100);
                loadVisibleMessages();
            }
            super.onPostExecute(messages);
        }

        @Override
        protected void onPreExecute() {
            // The size is recorded on the UI thread before the background load. This is the
            // baseline that newLoadedNumber is measured from.
            previousSize = ThreadDetailFragment.this.messages.size();
            snapshot = ThreadDetailFragment.this.messages;
            super.onPreExecute();
        }

        public void setIncreSize(int increment) {
            Logger.logDebug(TAG, "GetMoreMessageTask increSize : " + increment);
            increSize = increment;
        }
    }

    class PhoneNumberUpdateTask extends AsyncTask<Void, Void, RulesDialogFactory.PendingContactChange> {

        @Override
        protected RulesDialogFactory.PendingContactChange doInBackground(Void... voids) {
            RulesDialogFactory.PendingContactChange pendingContactChange = null;
            Logger.logVerbose(TAG, "friendPhoneNumber: " + phoneNumber);

            // Strangers are only rewritten when their number is 11 digits and maps to a new
            // prefix. Each stored record that names the old number is updated: the thread members,
            // the stranger alias and the non-contact entry.
            if (thread.isStranger()) {
                if (phoneNumber.length() == 11) {
                    String newPrefixedNumber = RulesDialogFactory.getInstance(app).convertToNewPrefix(phoneNumber);
                    if (newPrefixedNumber != null) {
                        ArrayList<String> updatedMemberList = new ArrayList<>();
                        updatedMemberList.add(newPrefixedNumber);

                        thread.setMemberNumbers(updatedMemberList);
                        messageBusiness.saveThreadAsync(thread);

                        StrangerMusicInfo strangerInfo = app.getDbBusiness().getStranger(phoneNumber);
                        if (strangerInfo != null) {
                            strangerInfo.setAlias(newPrefixedNumber);
                            app.getDbBusiness().saveStranger(strangerInfo);
                        }

                        ContactModel storedContact = app.getContactBusiness().getNonContact(phoneNumber);
                        if (storedContact != null) {
                            storedContact.setServerId(newPrefixedNumber);
                            app.getContactBusiness().updateNonContact(storedContact);
                        }

                        // Id 3 leaves no dialog to show and only triggers onContactChange after
                        // the records have been updated.
                        pendingContactChange = new RulesDialogFactory.PendingContactChange(3);
                        Logger.logVerbose(TAG, "edit stranger number ");
                    }
                }
            } else {
                Contact matchedContact = app.getContactBusiness().getContactByNumber(phoneNumber);
                // An 11-digit number is converted forward to the new prefix. Any other length is
                // tried backwards, to find a saved contact still stored under the old prefix.
                if (phoneNumber.length() == 11) {
                    String converted = RulesDialogFactory.getInstance(app).convertToNewPrefix(phoneNumber);
                    if (converted != null) {
                        // A saved contact under the old number is edited in memory only here. The
                        // dialog for id 1 decides what happens next.
                        if (matchedContact != null) {
                            matchedContact.setNumber(converted);
                            pendingContactChange = new RulesDialogFactory.PendingContactChange(1, null, converted, matchedContact);
                        } else {
                            Contact contactWithNewNumber = app.getContactBusiness().getContactByNumber(converted);
                            ContactModel nonContact = app.getContactBusiness().getNonContact(phoneNumber);

                            // A saved contact already holds the converted number, so only the
                            // thread's member list is moved to it.
                            if (contactWithNewNumber != null) {
                                ArrayList<String> updatedMembers = new ArrayList<>();
                                updatedMembers.add(converted);
                                thread.setMemberNumbers(updatedMembers);
                                messageBusiness.saveThreadAsync(thread);

                                pendingContactChange = new RulesDialogFactory.PendingContactChange(3);
                                Logger.logVerbose(TAG, "số này đã được đổi ngoài danh bạ từ 11 sang 10, và đang có threadchat");
                            } else if (nonContact != null) {
                                nonContact.setStatusText(converted);
                                pendingContactChange = new RulesDialogFactory.PendingContactChange(0);
                                pendingContactChange.setContact(nonContact);
                                Logger.logVerbose(TAG, "edit non contact threadchat");
                            }
                        }
                    }
                } else {
                    String convertedOld = RulesDialogFactory.getInstance(app).convertToOldPrefix(phoneNumber);
                    if (convertedOld != null) {
                        Contact contactWithOld = app.getContactBusiness().getContactByNumber(convertedOld);
                        if (contactWithOld != null) {
                            contactWithOld.setNumber(phoneNumber);
                            // Id 2 carries both the old-prefix number and the current one, so the
                            // dialog can tell the user the saved contact is the same person.
                            pendingContactChange = new RulesDialogFactory.PendingContactChange(2, convertedOld, phoneNumber, contactWithOld);
                            Logger.logVerbose(TAG, "số 11 số đã nằm trong danh bạ, thông báo rằng đây là số 11 số của thằng đó");
                        }
                    }
                }
            }
            // Returns null when no rule matched, and onPostExecute then shows nothing.
            return pendingContactChange;
        }

        @Override
        protected void onPostExecute(RulesDialogFactory.PendingContactChange result) {
            super.onPostExecute(result);
            if (result != null) {
                switch (result.getId()) {
                    case 0:
                        RulesDialogFactory.getInstance(app).showSingleContactUpdate(result.getContact(), activity, new DialogCallback() {
                            @Override
                            public void onConfirm(Object selectedResults) {
                                activity.showLoadingRes("", R.string.loading);

                                ArrayList<String> updatedList = new ArrayList<>();
                                // phoneNumber is replaced before the thread is saved, so later
                                // actions in this fragment use the updated number.
                                phoneNumber = result.getContact().getNumber();
                                updatedList.add(result.getContact().getNumber());
                                thread.setMemberNumbers(updatedList);
                                messageBusiness.saveThreadAsync(thread);

                                ContactModel nonContact = contactBusiness2.getNonContact(result.getOldNumber());
                                if (nonContact != null) {
                                    contactBusiness2.updateNonContact(nonContact);
                                }

                                activity.dismissLoadingDialog();

                                // The redraw waits one second, after the asynchronous thread save
                                // was started. It is skipped when no handler exists.
                                if (handler != null) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            drawThreadDetail(true);
                                        }
                                    }, 1000L);
                                }
                            }
                        }, threadId);
                        break;

                    case 1:
                        RulesDialogFactory.getInstance(app).showOldNameUpdate(
                                result.getMember(),
                                result.getNewNumber(),
                                activity,
                                ThreadDetailFragment.this,
                                threadId
                        );
                        break;

                    case 2:
                        RulesDialogFactory.getInstance(app).showNewNameUpdate(
                                result.getMember(),
                                result.getNewNumber(),
                                activity,
                                ThreadDetailFragment.this,
                                threadId
                        );
                        break;

                    case 3:
                        onContactChange();
                        break;
                }
            }
        }
    }

    // ---- ThreadBusiness's ChatCallback: events of the threads and their messages ----

    @Override
    public void onRefresh() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter();
                }
            });
        }
    }

    @Override
    public void onThreadUpdated(String threadId, ChatThread updatedThread) {
        // 201 redraws a member count, which only group threads (types 1 and 4) show
        if (updatedThread != null && thread != null && (threadType == ThreadBusiness.TYPE_GROUP || threadType == ThreadBusiness.TYPE_BROADCAST)) {
            onThreadChanged(updatedThread, 201);
        }
    }

    @Override
    public void onMessageUpdated(int position, ChatMessage message, boolean isDelete, String dataUpdate) {
        if (message != null) {
            onMessageRefresh(message.getThreadId());
        }
    }

    @Override
    public void onMessageSent(ChatMessage message, ChatThread sentThread) {
        if (sentThread != null) {
            onMessageSent(sentThread.getThreadId());
        }
    }

    @Override
    public void onMessageReceived(ChatMessage message, ChatThread receivedThread) {
        onNewIncomingMessage(message, receivedThread);
    }

    @Override
    public void onAwardPopup(DataAwardPopup data) {
        onShowAwardPopup(data);
    }

    @Override
    public void onNumberChanged(String newNumber) {
        onDetailRefresh(newNumber);
    }

    @Override
    public void onScrollTo(final int position) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(position);
                }
            });
        }
    }

    /** The thread screen shows no message or unread counters, so the counts are not used here. */
    @Override
    public void onMessageCount(int count) {
    }

    @Override
    public void onNewCount(int count) {
    }

    @Override
    public void onPositionChanged(int newPosition) {
    }

    // ---- ChatKeyboardController's chat view, footer, keyboard and list callbacks ----

    @Override
    public void onMediaPreviewShown() {
        dismissPopup();
    }

    @Override
    public void shareContact() {
        activity.openContactChooser();
    }

    @Override
    public void sendVoicemail(String path, int duration, String key) {
        sendVoiceMail(path, key, duration);
    }

    @Override
    public void onReplyCleared() {
        clearReply();
    }

    @Override
    public void onFooterViewsHidden() {
        dismissPopup();
    }

    @Override
    public void sendPath(String path) {
        onEditImage(path);
    }

    @Override
    public void dismissPopups() {
        dismissPopup();
    }

    /** Footer options of the share panel (105 fortune) go to the same handler as the menu. */
    @Override
    public void onFooterAction(int type) {
        onMenuAction(type);
    }

    @Override
    public void onInteract() {
        dismissPopup();
    }

    @Override
    public void requestKeyboard() {
        KeyboardUtils.showKeyboard(inputText);
    }

    @Override
    public void onChatInputClick() {
        scrollToBottom();
    }

    @Override
    public void onCustomKeyboardOpened() {
        scrollToBottom();
    }

    @Override
    public void onCustomKeyboardClosed() {
        hideUnreadBar();
    }

    @Override
    public void onListHeightChanged(int height) {
        onListSizeChanged(height);
    }

    // ---- ChatActivity's picker results (ChatInputListener) ----

    @Override
    public void onContactShared(String name, String number) {
        sendContact(name, number);
    }

    @Override
    public void onImagePicked(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        sendImages(paths);
    }

    @Override
    public void onImagesPicked(ArrayList<String> paths) {
        sendImages(paths);
    }

    @Override
    public void onImagesSelected(ArrayList<String> paths) {
        sendImages(paths);
    }

    @Override
    public void onLocationPicked(String address, String latitude, String longitude) {
        sendLocation(latitude, longitude, address);
    }

    /** The picked video goes out as a file message, with the media content type (7) of the other sends. */
    @Override
    public void onVideoPicked(String path, String fileName, int duration, int size) {
        onFileMessageCreated(createFileMessage(path, 7, fileName, duration));
    }

    /**
     * App data became ready after this screen resumed: the thread listeners onResume skipped are
     * registered and the thread is loaded. A paused fragment (no handler) waits for onResume.
     */
    @Override
    public void onTransferReady() {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageBusiness.addListener(ThreadDetailFragment.this);
                messageBusiness.addObserver(ThreadDetailFragment.this);
                if (thread == null) {
                    thread = messageBusiness.getThreadById(threadId);
                    loadContactNumber();
                }
                reloadThreadDetail();
            }
        });
    }

    // ---- AdvertiseData row callbacks the chat holders send, handled by this screen's own handlers ----

    @Override
    public void onReplyMessageClick(ReplyMessage replyMessage) {
        onReplyClick(replyMessage);
    }

    @Override
    public void onReplyImageClick(ReplyMessage replyMessage) {
        onReplyClick(replyMessage);
    }

    @Override
    public void onAvatarClick(String number, String name) {
        onFriendAvatarClick(number, name);
    }

    @Override
    public void onPhoneNumberClick(String number, int type) {
        onNumberClick(number, type);
    }

    @Override
    public void onImageClick(ChatMessage message) {
        // an image (or image link) bubble opens the image preview
        onMessageClick(message);
    }

    @Override
    public void onFileDownloadClick(ChatMessage message, boolean open) {
        onFileClick(message, false);
    }

    @Override
    public void onSuggestStickerClick(StickerItem2 sticker) {
        onEmoticonSelected(sticker);
    }

    @Override
    public void onAdvertiseClick(ChatMessage message, String link) {
        onDeepLinkClick(message, link);
    }

    @Override
    public void onPreviewUrlClick(ChatMessage message, String url) {
        if (TextUtils.isEmpty(url)) return;
        WebHelper.openUrl(activity, url);
    }

    /** A call bubble calls the peer back. */
    @Override
    public void onBubbleClick(ChatMessage message) {
        onCallRequest(message);
    }

    @Override
    public void onOpenLixiClick(ChatMessage message) {
        onLixiClick(message);
    }

    @Override
    public void onTryPlayClick(ChatMessage message) {
        onPlayMedia(message);
    }

    @Override
    public void onTryPlayMusic(ChatMessage message) {
        onPlayMedia(message);
    }

    /** The song of a music message offered as a ringback-tone gift. */
    @Override
    public void onGiftClick(ChatMessage message, MediaModel song) {
        onMusicClick(message, song);
    }

    @Override
    public void onGiftCrbt(ChatMessage message, MediaModel song) {
        onMusicClick(message, song);
    }

    @Override
    public void onGiftCrbtClick(ChatMessage message, MediaModel song) {
        onMusicClick(message, song);
    }

    /** Long press and tap on a message's reactions both open its reaction sheet. */
    @Override
    public void onReactionListClick(ChatMessage message, View view) {
        onLongClickMessage(message, view);
    }

    @Override
    public void onReactionLongClick(View view, ChatMessage message) {
        onLongClickMessage(message, view);
    }

    /** The reply bar quotes the message; sendMessage attaches it while the bar shows. */
    @Override
    public void onMessageReply(ChatMessage message) {
        replyingMessage = message;
        setSelectedMessage(message);
    }

    @Override
    public void onContactClick(ChatMessage message) {
        showMessageOptions(message);
    }

    /** A shared location opens in maps at its coordinates, labelled with its address. */
    @Override
    public void onLocationClick(ChatMessage message) {
        try {
            LatLng target = new LatLng(Double.parseDouble(message.getLatitude()),
                    Double.parseDouble(message.getLongitude()));
            String url = GpsLocationHelper.getInstance(app).buildPlaceMapUrl(target,
                    message.getLocationAddress());
            WebHelper.openUrl(activity, url);
        } catch (NumberFormatException | NullPointerException e) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /** An incoming message joins the in-memory list the adapter shows, once. */
    private void insertMessageToMemory(ChatMessage message) {
        if (message == null) return;
        if (messages == null) {
            messages = new CopyOnWriteArrayList<>();
        }
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    /**
     * A pin message is shown in the pinned bar as a message card: its text, its sender's name and
     * image, and the sender as the card's target.
     */
    private void drawPinnedMessage(ChatMessage message, boolean animate) {
        if (message == null) return;
        ActionCard card = new ActionCard(ActionCard.ActionType.TYPE_MESSAGE.VALUE, message.getContent(),
                message.getSenderName(), message.getImageUrl(), message.getSender());
        showPinnedMessage(card);
    }

    /** Turning a page of the sticker pager closes the sticker preview of the previous page. */
    private void updatePageIndicator() {
        dismissPopup();
    }

    /** On pause the typing timers stop and open popups close, so nothing fires into a hidden screen. */
    private void releaseResources() {
        cancelTypingTimer();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        dismissPopup();
    }

    /** KeyguardGoneReceiver: the screen was unlocked. */
    @Override
    public void onVideoAction() {
        onKeyguardGone();
    }

    /** OfficialRoomManager.leaveRoomChat answered: the room was left. */
    @Override
    public void onSuccess3() {
        onLeaveRoomSuccess();
    }

    @Override
    public void onFailed(int code, String message) {
        onErrorLeave(code, message);
    }

    /** The mini player showed or hid: the message list takes the height it leaves. */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (chatViewController != null) {
            chatViewController.updateListMessageHeight();
        }
    }

    /** A finished action of a popup this screen opened: the popups close. */
    @Override
    public void onAction() {
        dismissPopup();
    }

    // ---- config events (AppEventDispatcher's config listeners) ----

    /** Refreshed config can change how rows render (features, links), so the list redraws. */
    @Override
    public void onConfigRefreshed() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter();
                }
            });
        }
    }

    /** The chat screen shows no sticky banner, forced-update notice or home tabs. */
    @Override
    public void onStickyBannerConfigChanged() {
    }

    @Override
    public void onForceUpdateConfigChanged() {
    }

    @Override
    public void onConfigTabChanged() {
    }

    // ---- MessageCallback / ChatEventCallback: a message of a thread changed ----

    /** A message of this thread changed state: the list redraws it. */
    private void refreshForMessage(ChatMessage message) {
        if (message != null && message.getThreadId() == threadId) {
            onMessageRefresh(threadId);
        }
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        if (message != null && message.getThreadId() == threadId) {
            insertMessageToMemory(message);
            onMessageRefresh(threadId);
        }
    }

    @Override
    public void onMessageRead(ChatMessage message) {
        refreshForMessage(message);
    }

    @Override
    public void onMessageDeleted(ChatMessage message) {
        if (message != null && messages != null) {
            messages.remove(message);
        }
        refreshForMessage(message);
    }

    @Override
    public void onMessageEdited(ChatMessage message) {
        refreshForMessage(message);
    }

    @Override
    public void onMessageReacted(ChatMessage message) {
        refreshForMessage(message);
    }

    @Override
    public void onMessageDelivered(ChatMessage message) {
        refreshForMessage(message);
    }

    @Override
    public void onMessageFailed(ChatMessage message) {
        refreshForMessage(message);
    }

    /** An event about a thread (by id): this thread's list redraws. */
    @Override
    public void onChatEvent(String type, int id) {
        onMessageRefresh(id);
    }

    @Override
    public void onMessageSent(ChatMessage message) {
        if (message != null) {
            onMessageSent(message.getThreadId());
        }
    }

    // ---- ChatInputListener: input from the footer panels ----

    @Override
    public void onTextSubmit(String text, String mentionJid, String mentionName) {
        if (TextUtils.isEmpty(text)) return;
        sendTextMessage(text.trim(), null, new ArrayList<TagMocha>());
    }

    /** A recorded voice message; duration comes as text in seconds. */
    @Override
    public void onRecordingSent(String path, String duration, String jid) {
        sendVoiceMail(path, new File(path).getName(), TextHelper.parseIntOrDefault(duration, 0));
    }

    @Override
    public void onMultiAttach(ArrayList paths) {
        sendImages(paths);
    }

    @Override
    public void onUriSelected(Uri uri) {
        onFileUriPicked(uri);
    }

    @Override
    public void onLocationSelect(String lat, String lng, int acc, int locType) {
        sendLocation(lat, lng, "");
    }

    @Override
    public void onContactShare(String name, String jid) {
        sendContact(name, jid);
    }

    // ---- ChatLifecycleListener events ----

    /** Setup of this screen runs in onCreateView and onResume. */
    @Override
    public void onCreate() {
    }

    /** Members joined or left: the header shows the new member count. */
    @Override
    public void onMembersChanged(ArrayList newMembers) {
        if (thread != null) {
            onThreadChanged(thread, 201);
        }
    }

    @Override
    public void onEvent(String action, int messageId, String userId) {
        onMessageRefresh(threadId);
    }

    @Override
    public void onUpdate(String eventupdate) {
        onRefresh();
    }

    /** The connection is back: the offline banner goes. */
    @Override
    public void onConnected() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (chatViewController != null) {
            chatViewController.setConnectionState(true);
        }
    }

    @Override
    public void onStatusChanged(int n) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    drawStatus();
                }
            });
        }
    }

    @Override
    public void onMenuItemSelected() {
        dismissPopup();
    }

    @Override
    public void onMenuDismissed() {
        dismissPopup();
    }

    /** The rows selected in the list changed: the list redraws their marks. */
    @Override
    public void onSelectionChanged() {
        refreshAdapter();
    }

    /** The list scrolled: the jump-to-bottom button follows the first visible row. */
    @Override
    public void onScrolled(int dy) {
        if (messageList != null) {
            updateScrollButton(messageList.getFirstVisiblePosition());
        }
    }

    /** "Agree" on a BankPlus transfer request sends the money (downloadMessage does the transfer). */
    @Override
    public void onAgreeClick(ChatMessage message) {
        downloadMessage(message);
    }

    /** "Agree" on a U-Point transfer request makes the transfer. */
    @Override
    public void onUpointAgreeClick(ChatMessage message) {
        loadAndForwardUPointMessage(message);
    }

    @Override
    public void onRetryLixi(ChatMessage message) {
        onRetryClick(message);
    }

    @Override
    public void onBannerLixiClick(ChatMessage message) {
        onLixiClick(message);
    }

    /** Replying to a received gift quotes it in the reply bar. */
    @Override
    public void onReplyLixiClick(ChatMessage message) {
        onMessageReply(message);
    }

    /** Re-invite: the expired invite leaves the list and a new one for its song is sent. */
    @Override
    public void onReinviteClick(ChatMessage message) {
        removeMessage(message, message.getSongModel(app.getPushBusiness()));
    }

    @Override
    public void onReinviteFbClick(ChatMessage message) {
        onReinviteClick(message);
    }

    @Override
    public void onReinviteMusic(ChatMessage message) {
        onReinviteClick(message);
    }

    @Override
    public void onReinviteMusicViaFacebook(ChatMessage message) {
        onReinviteClick(message);
    }

    // ---- AdvertiseData's message actions, handled by this screen's own handlers ----

    @Override
    public void onScrollToBottom() {
        scrollToBottom();
    }

    @Override
    public void onMessageForward(ChatMessage message) {
        forwardMessage(message);
    }

    @Override
    public void onMessageCopy(ChatMessage message) {
        onCopyMessage(message);
    }

    @Override
    public void onMessageRecall(ChatMessage message) {
        recallMessage(message);
    }

    @Override
    public void onMessagePin(ChatMessage message) {
        pinMessage(message);
    }

    @Override
    public void onMessageResend(ChatMessage message) {
        onRetryClick(message);
    }

    @Override
    public void onMessageRetry(ChatMessage message) {
        onRetryClick(message);
    }

    @Override
    public void onMessageDownload(ChatMessage message) {
        onFileClick(message, false);
    }

    @Override
    public void onMessageLongPress(ChatMessage message, View view) {
        onMessageLongClick(message, view);
    }

    @Override
    public void onMessageMenu(ChatMessage message, View view) {
        onMessageOptions(message);
    }

    @Override
    public void onMessageLocation(ChatMessage message) {
        onLocationClick(message);
    }

    @Override
    public void onMessageVideoClick(ChatMessage message, View view) {
        onShareVideoClick(message, view);
    }

    @Override
    public void onMessageMediaClick(ChatMessage message, MediaModel mediaModel) {
        onMediaMessageClick(message);
    }

    @Override
    public void onLinkClick(String url, String type) {
        if (TextUtils.isEmpty(url)) return;
        WebHelper.openUrl(activity, url);
    }

    @Override
    public void onMessageImageClick(ChatMessage message, View view) {
        onImageClick(message);
    }

    @Override
    public void onMessageOpen(ChatMessage message) {
        onMessageClick(message);
    }

    @Override
    public void onMessageUrlClick(ChatMessage message, String url) {
        onPreviewUrlClick(message, url);
    }

    /** A smart-text span (number, link, deep link) with its type, as onNumberClick takes it. */
    @Override
    public void onTextAction(String action, int type) {
        onNumberClick(action, type);
    }

    @Override
    public void onMessageCallBack(ChatMessage message) {
        onCallBackClick(message);
    }

    @Override
    public void onStickerSelect(StickerItem2 sticker) {
        onEmoticonSelected(sticker);
    }

    @Override
    public void onMessageShare(ChatMessage message) {
        onShareMessage(message, message.getContent());
    }

    @Override
    public void onMessageMediaSend(ChatMessage message, MediaModel result) {
        sendMedia(result);
    }

    @Override
    public void onContactAction(ChatMessage message, MessageEnums.ContactAction inviteResponse) {
        onContactActionClick(message, inviteResponse);
    }

    @Override
    public void onMessageAvatarClick(View view, ChatMessage message) {
        onFriendAvatarClick(message.getSender(), message.getSenderName());
    }

    @Override
    public void onMessageExpanded(ChatMessage message, boolean expanded) {
        message.setExpanded(expanded);
        refreshAdapter();
    }

    /** A gift bubble opens the gift like the lucky-money row. */
    @Override
    public void onGiftClick(ChatMessage message) {
        onLixiClick(message);
    }

    /** Delete, like the message menu's delete (code 115). */
    @Override
    public void onMessageDelete(ChatMessage message) {
        onItemClick2(null, message, 115);
    }

    /** Save to notes, like the message menu's save (code 616). */
    @Override
    public void onMessageSave(ChatMessage message) {
        onItemClick2(null, message, 616);
    }

    /**
     * The poll of a poll message opens in PollMessageActivity's detail view (data type 2). The
     * activity takes no extra for showing results first, so showResult only matters to the row.
     */
    private void openPollDetail(ChatMessage message, boolean showResult) {
        if (message == null || TextUtils.isEmpty(message.getPollId())) return;
        Intent intent = new Intent(activity, com.jalrolix.mocha.activity.PollMessageActivity.class);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("data_type", 2);
        intent.putExtra("poll_detail_id", message.getPollId());
        intent.putExtra("poll_update", false);
        activity.startActivity(intent);
    }

    @Override
    public void onPollDetailClick(ChatMessage message, boolean showResult) {
        openPollDetail(message, showResult);
    }

    @Override
    public void onShowPollDetail(ChatMessage message, boolean showResult) {
        openPollDetail(message, showResult);
    }

    /** The lucky wheel's SOS button opens the lucky wheel, like its left button. */
    @Override
    public void onLuckyWheelSosClick(ChatMessage message) {
        onDeepLinkClick(message, resources.getString(R.string.deep_link_lucky_wheel));
    }

    /** An event_follow_room row's button follows the room. */
    @Override
    public void onJoinRoomClick(ChatMessage message) {
        onFollowRoom(message);
    }

    /** A tap on a message's time needs nothing on this screen (a failed message retries instead). */
    @Override
    public void onTimeClick() {
    }

    /** Edit: the message goes into the input box, like the message menu's edit (code 255). */
    @Override
    public void onMessageEdit(ChatMessage message) {
        onItemClick2(null, message, 255);
    }

    /**
     * A shared video link as a message of this thread: the title as its name and content, the url
     * as its remote id, the size kept with it. Runs off the main thread.
     */
    private ChatMessage buildShareVideoMessage(String videoUrl, int duration, String title, int videoSize) {
        String receiver = threadType == ThreadBusiness.TYPE_GROUP ? thread.getGroupId() : phoneNumber;
        ShareVideoMessage message = new ShareVideoMessage(thread, userNumber, receiver, null, duration, title,
                MessageEnums.MessageDirection.send, null, null);
        message.setRemoteId(videoUrl);
        message.setSize(videoSize);
        message.setContent(title);
        return message;
    }

    /** Back on the main thread: the built video message is sent and shown. */
    private void onSendSucceeded(ThreadDetailFragment fragment, ShareVideoMessage message) {
        if (fragment.messageBusiness.sendMessage(fragment.thread, fragment.threadType, message)) {
            fragment.notifyChangeAndSetSelection();
        }
    }

    private void onSendFailed(Throwable error) {
        Logger.logErrorWithThrowable(TAG, "share video", error);
        activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    /**
     * A shared contact is offered to the phone's contacts app to save: its name (text) and number
     * (extra), as forwarding reads them.
     */
    private void saveContactFromMessage(ChatMessage message) {
        Intent intent = new Intent(android.provider.ContactsContract.Intents.Insert.ACTION);
        intent.setType(android.provider.ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, message.getText());
        intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, message.getExtra());
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    // ---- AdvertiseData's remaining message actions ----

    /** A starred (marked) message is kept in the notes, like the menu's save (code 616). */
    @Override
    public void onMessageMarked(ChatMessage message, boolean starred) {
        if (starred) {
            onItemClick2(null, message, 616);
        }
    }

    @Override
    public void onMessageStarred(ChatMessage message, boolean starred) {
        onMessageMarked(message, starred);
    }

    /** The message's delivery and read status, on its own screen. */
    @Override
    public void onMessageInfo(ChatMessage message) {
        Intent intent = new Intent(activity, com.jalrolix.mocha.activity.MessageDetailActivity.class);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("id", message.getId());
        intent.putExtra("ab_status", abStatus);
        startActivity(intent);
    }

    /** Hidden from this device: removed like the menu's delete (code 115). */
    @Override
    public void onMessageHide(ChatMessage message) {
        onItemClick2(null, message, 115);
    }

    @Override
    public void onMessageTextChanged(ChatMessage message, String text) {
        message.setContent(text);
        messageBusiness.updateMessage(message);
        refreshAdapter();
    }

    @Override
    public void onMessageSticker(ChatMessage message) {
        onVoiceStickerClick(message, null);
    }

    /** Silences a voice message that is playing. */
    @Override
    public void onMessageMute(ChatMessage message) {
        emojiController.stopPlayback(true);
    }

    @Override
    public void onMessageTouch(ChatMessage message, View view) {
        onMessageClick(message);
    }

    /** The reactions on the message, and who gave them. */
    @Override
    public void onMessageEmoji(ChatMessage message) {
        onLongClickMessage(message, null);
    }

    /** The thread's pinned message is taken down, as its close button does. */
    @Override
    public void onMessageUnpin(ChatMessage message) {
        messageBusiness.sendPinMessage(thread, null, activity, true);
        thread.createImageProfile("");
        pinnedView.setVisibility(View.GONE);
    }
}
