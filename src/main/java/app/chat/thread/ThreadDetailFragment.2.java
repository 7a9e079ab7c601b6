package app.chat.thread;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapter.MessageAdapter;
import adapter.ThreadDetailAdapter;
import app.audio.StickerPlayer;
import app.comment.MusicPlayer;
import app.comment.ScreenTouchHelper;
import app.message.ReplyMessage;
import app.message.ShareVideoMessage;
import app.message.TextMessage;
import app.message.VoiceStickerMessage;
import app.message.VoicemailMessage;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.broadcast.KeyguardGoneReceiver;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.MessageBusiness;
import com.jalrolix.mocha.business.MessageCommandHandler;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.MochaTagHelper;
import com.jalrolix.mocha.helper.SyncHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusKeyboardWidget;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.ChangeHeightFooterListener;
import app.callback2.ChatMediaListener;
import app.callback2.ChatMenuListener;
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

import mainthread.MainThreadScheduler;
import reactive.AsyncSingle;
import schedulers.ExecutorSchedulers;
import suggestion.SuggestionController;
import bonuspoint.IncomingMessageEvent;

import notification.DraftParser;
import notification.EmoticonManager;

/**
 * Fragment of the chat thread screen: sending text, stickers and voice mails, typing status,
 * the keyboard and sticker preview popup, loading of older messages, drafts and media playback.
 */
public class ThreadDetailFragment extends Fragment implements MessageAdapter.OnMessageListener,
        StickerManagerInterface, VoicemailRecordListener, VideoPlayerListener, ChangeHeightFooterListener,
        KeyboardStateListener, HeaderViewListener, TypingListener, OnPlayMusicListener, MessageReplyListener,
        EmoticonClickListener, LinkClickListener, ContactClickListener, ChatMenuListener,
        MusicPlayer.PlaybackListener, ChatMediaListener, ChatHelper.Listener, MusicManager.MusicStateListener,
        MiniPlayerView.PlayerListener, ThreadBusiness.ThreadChangeListener,
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        SuggestionController.OnSuggestionListener, MediaPlayer.OnErrorListener, TagMocha.OnClickTag,
        ChatListener.ChatStateListener, SyncHelper.SyncCallback, SyncHelper.OnClickSyncAnswerListener,
        ReactionPopup.ReactionListener {
    public static final String TAG;
    private static int HIDE_DELAY_MS;
    private static int PLAYBACK_TIMEOUT_MS;
    private static int REFRESH_INTERVAL;
    private static int LONG_DELAY_MS;
    private String phoneNumber;
    private RelativeLayout stickerPreviewLayout;
    private RelativeLayout bottomLayout;
    private String draftText;
    private ProgressLoading loadingView;
    private View videoLayout;
    BottomSheetBehavior bottomSheet;
    private ChatKeyboardController chatViewController;
    private View controlsView;
    private CountDownTimer hideTimer;
    private VideoView videoView;
    private CountDownTimer timer;
    private int threadId;
    private int threadType;
    private int gaCategoryId;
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
    private ListView messageList;
    private View contentView;
    private CountDownTimer hideCountdown;
    private StickerPlayer stickerHelper;
    private View emptyView;
    private PopupWindow popupWindow;
    private int lastPosition;
    private SharedPreferences preferences;
    private View bottomBar;
    private boolean isLocked;
    private View popupView;
    private ChatThread thread;
    private GetMoreMessageTask loadTask;
    private ThreadDetailAdapter threadDetailAdapter;
    private ApplicationController app;
    private KeyguardGoneReceiver keyguardReceiver;
    private MessageBusiness messageBusiness;
    private StickerManager stickerBusiness;
    private AccountBusiness accountBusiness;
    private ScreenTouchHelper customKeyboard;
    private boolean canSendSms;
    private ImageView attachIcon;
    private ChatActivity activity;
    private boolean isLoadingFlag;
    private MultiLineEdittextTag inputText;
    private ImageButton callButton;
    private Handler uiHandler;
    private int entrySource;
    private AppCompatImageView callIconView;
    private int draftIndex;
    private Handler handler;
    private int counter;
    private String userNumber;
    private ChatMessage replyingMessage;
    private boolean isLoading = false;
    private boolean draftLoaded = false;
    private boolean isEmptyThread;
    private ArrayList itemList;
    private boolean isMusicReady;
    boolean isBarVisible;
    private boolean autoRotate;
    private int actionType;
    private int lastCount;
    Runnable pendingRunnable;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Sends a composed text. It stops quietly if inviting is blocked, if the thread has no key, or
     * if the text was consumed as a command. A consumed command still refreshes the list.
     */
    private void sendTextMessage(String text, ReplyMessage replyMessage, ArrayList<TagMocha> tags) {
        if (this.messageBusiness.checkInviteAllowed(this.activity, this.thread)) return;
        this.threadType = this.thread.getThreadType();
        String threadKey = this.messageBusiness.getThreadKey(this.thread, this.activity);
        if (TextUtils.isEmpty(threadKey)) return;
        if (MessageCommandHandler.getInstance(this.app).handleCommand(this.thread, text)) {
            notifyChangeAndSetSelection();
            return;
        }
        ChatMessage message = new TextMessage(this.thread, this.userNumber, threadKey, text);
        message.setReplyMessage(replyMessage);
        if (tags != null && !tags.isEmpty()) {
            String textTag = MochaTagHelper.tagListToJson(tags);
            Logger.logVerbose(TAG, "textTag: " + textTag);
            message.setTextTag(textTag);
            message.setTags(tags);
        }
        // Type 2 is used only for thread type 0 while isLoadingFlag is set. Every other
        // combination sends type 1. The analytics branch below reads this type back.
        if (this.threadType != 0 || !this.isLoadingFlag) {
            message.setMessageType(1);
        } else {
            message.setMessageType(2);
        }
        // A negative lastCount takes the normal send path. Any other value re-orders the message
        // at anchorTime instead of sending it.
        if (this.lastCount < 0) {
            // The XMPP send, reply reset and tracking run only when the local send succeeded.
            // Otherwise the reply state stays as it was.
            if (this.messageBusiness.sendMessage(this.thread, this.threadType, message)) {
                message.setSendFlags(this.actionType);
                notifyChangeAndSetSelection();
                boolean sent = this.messageBusiness.sendXmppMessage(message, this.thread);
                resetReplyState();
                // Tracking fires only for entrySource 1 and only after the XMPP send reported
                // success.
                if (sent && this.entrySource == 1) {
                    Map<String, Object> map = new HashMap<>();
                    if (message.getMessageType() == 2) {
                        map.put("chat_option", ControllerUtil.TabType.SMS_OUT.VALUE);
                    } else {
                        map.put("chat_option", com.jalrolix.mocha.util.ControllerUtil.TabType.SMS.VALUE);
                    }
                    com.jalrolix.mocha.util.ControllerUtil.trackScreen(this.app, "chat_success", map);
                }
            }
        } else {
            String pending = this.pendingText;
            // Text equal to pendingText is treated as already handled. Only the reply state and
            // tags are cleared, and no message is built into the list.
            if (pending != null && pending.equals(text)) {
                resetReplyState();
                this.inputText.clearTags();
                return;
            }
            // The message takes anchorTime as its order time, so it is placed by that time rather
            // than by when it was sent.
            message.setOrderTime(this.anchorTime);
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
            this.activity.showMessageAsync(this.activity.getString(R.string.not_support), 0);
        } else {
            String threadKey = this.messageBusiness.getThreadKey(this.thread, this.activity);
            if (TextUtils.isEmpty(threadKey)) return;
            AsyncSingle.fromCallable(() -> buildShareVideoMessage(videoUrl, duration, title, videoSize)).subscribeOn(ExecutorSchedulers.from(getExecutor())).observeOn(MainThreadScheduler.get())
                    .subscribe(message -> onSendSucceeded(this, (ShareVideoMessage) message), error -> onSendFailed((Throwable) error));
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
        chatViewController = new ChatKeyboardController(app, activity);
        CusKeyboardWidget drawer = (CusKeyboardWidget) bottomContainer.findViewById(R.id.drawer);
        chatViewController.initialize(this.activity, bottomContainer, drawer,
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
        if (this.threadType == 3) return;
        String threadKey = this.messageBusiness.getThreadKey(this.thread, this.activity);
        if (TextUtils.isEmpty(threadKey)) return;
        ChatMessage message = new VoicemailMessage(this.thread, this.userNumber, threadKey, filePath, duration, fileName);
        message.setMessageType(1);
        if (this.messageBusiness.sendMessage(this.thread, this.threadType, message)) {
            this.app.getMochaBusiness().send(message);
            notifyChangeAndSetSelection();
            this.activity.setPlaybackState(this.gaCategoryId, R.string.ga_action_send_message, R.string.send_voicemail);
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
            this.keyguardReceiver.setFragment(this);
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
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        attachIcon = (ImageView) popupView.findViewById(R.id.img_sticker_preview);
        stickerPreviewLayout = (RelativeLayout) popupView.findViewById(R.id.layout_sticker_preview);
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
            updateStickerRow();
        } else {
            if (this.threadType == 3 && this.thread.isSynced()) {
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
        if (this.thread == null || this.thread.getThreadType() == 1) {
            this.greetingButton.setVisibility(View.GONE);
        } else {
            greetingButton.setBackgroundResource(android.R.color.transparent);
            this.badgeText.setVisibility(View.GONE);
            callIconView.setImageResource(R.drawable.ic_mess_video_call);
        }
    }

    private void sendMessage() {
        if (inputText.getText().toString().trim().length() > 0) {
            Editable content = inputText.getText();
            TextHelper.getInstance().normalize(content);
            String textContent;
            // Thread type 1 sends the tag-encoded text from the input. Other types send the draft
            // content converted to plain text.
            if (threadType == 1) {
                textContent = inputText.getTextTag();
                Logger.logVerbose(TAG, "messageContent: " + textContent);
            } else {
                textContent = DraftParser.toPlainText(content);
            }
            // Thread type 3 text goes through escape and then unescape before its length is
            // counted, so the limit applies to the text after that round trip.
            if (threadType == 3) {
                textContent = TextHelper.getInstance().escape(textContent);
                textContent = TextHelper.getInstance().unescape(textContent);
            }
            int contentLength = textContent.length();
            int maxMessageLength;

            if (accountBusiness.isExtended()) {
                maxMessageLength = 6000;
            } else {
                maxMessageLength = 3000;
            }

            // Length limits: 250 for thread type 3; 960 for other types while isLoading; otherwise
            // 6000 for an extended account and 3000 for other accounts. The same limit is shown in
            // the alert.
            if (threadType == 3 && contentLength > 250
                    || threadType != 3 && isLoading && contentLength > 960
                    || threadType != 3 && !isLoading && contentLength > maxMessageLength) {
                int length = maxMessageLength;
                if (threadType == 3) {
                    length = 250;
                } else if (isLoading) {
                    length = 960;
                }
                String text = String.format(getResources().getString(R.string.alert_max_length_msg), length);
                this.activity.showMessageAsync(text, 1);
            } else {
                // The input is cleared only on the send path. Text over the limit stays in the box
                // so the user can shorten it.
                inputText.setText("");
                ReplyMessage replyMessage = null;
                // A reply is attached only while the reply bar is visible, even if replyingMessage
                // is still set.
                if (replyingMessage != null && this.chatViewController.isReplyVisible()) {
                    // A reply quoting a message with a link is typed image; one without a link is
                    // typed text.
                    IncomingMessageEvent.LinkPreviewType replySubType = TextUtils.isEmpty(replyingMessage.getLink()) ? IncomingMessageEvent.LinkPreviewType.text : IncomingMessageEvent.LinkPreviewType.image;
                    replyMessage = new ReplyMessage();
                    replyMessage.setSubType(replySubType);
                    replyMessage.setBody(MochaTagHelper.replaceTagsWithNames(replyingMessage.getBody(), replyingMessage.getTags(), app));
                    replyMessage.setMember(replyingMessage.getMember());
                    replyMessage.setLink(replyingMessage.getLink());
                    replyMessage.setFilePath(replyingMessage.getFilePath());
                    replyMessage.setMsgId(replyingMessage.getMsgId());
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
     * Converts the saved draft on a background thread. The input is filled on the main thread in
     * onPostExecute.
     */
    private class DraftLoadTask extends AsyncTask<String, Void, Spanned> {
        @Override
        protected Spanned doInBackground(String... objects) {
            return loadDraft(objects);
        }

        protected Spanned loadDraft(String... objects) {
            String draftContent = objects[0];
            Html.ImageGetter imageGetter = EmoticonManager.getInstance(activity).getImageGetter();
            return TextHelper.toSpanned(DraftParser.parse(TextHelper.getInstance().encodeText(draftContent)), imageGetter, null);
        }

        @Override
        protected void onPostExecute(Spanned spanned) {
            applyDraft(spanned);
        }

        /**
         * draftLoaded is set before the text is applied. The cursor is placed at the end of the
         * restored draft, and draftIndex is reset to 0 afterwards.
         */
        protected void applyDraft(Spanned spanned) {
            draftLoaded = true;
            inputText.setText(spanned);
            inputText.setSelection(inputText.getText().length());
            inputText.requestFocus();
            Logger.logDebug(TAG, "onPostExecute ------------- draft: " + spanned);
            super.onPostExecute(spanned);
            draftIndex = 0;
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
                onVideoClick(loadedMessage, true);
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

    public interface ChatCallback {
        void onMessageSelected(ChatMessage message);

        void onOpenProfile(String number);

        void onOpenThread(ChatThread thread);

        void onOpenChat(String number);

        void onCallNumber(String number);

        void onStrangerMusic(StrangerMusicInfo strangerMusicInfo, String first, String second);

        void onOpenLink(String url, String title);

        void onForwardMessages(ArrayList messages, ChatThread thread);

        void onShowDialog(int type, int value, String content);

        void onOpenMessage(ChatThread thread, ChatMessage message, String content, int position, boolean flag);

        void onSearch(String query);
    }

}
