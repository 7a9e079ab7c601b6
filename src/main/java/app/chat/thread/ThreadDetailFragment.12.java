package app.chat.thread;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import adapter.ChatMessageAdapter;
import app.adapter2.EmoticonAdapter;
import app.adapter2.UserSuggestionAdapter;
import app.audio.StickerPlayer;
import app.comment.MusicPlayer;
import app.comment.ScreenTouchHelper;
import app.core.BplusManager;
import app.core.CacheCleaner;
import app.core.CountDownManager;
import app.core.MediaEvents;
import app.chat.GalleryPanel;
import app.notification.NotificationHelper;
import app.backend.InAppPopupManager;
import presence.PresenceManager;
import text.DraftParser;
import app.voicemail.VoicemailPlayer;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ApplicationState;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.ChatActionController;
import com.jalrolix.mocha.business.ChatActionManager;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.RoomTimerManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.KeyboardUtils;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.ResultCode;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.ActionCallback;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.tokenautocomplete.TokenAutoCompleteAdapter;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;
import java.util.concurrent.CopyOnWriteArrayList;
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
import app.callback2.TransferReadyListener;
import app.callback2.VideoActionListener;

/**
 * Chat thread screen. It implements many listener interfaces; the registration and removal of
 * those listeners are spread over onCreateView/onDestroyView and onResume/onPause, so every add in
 * one callback needs a matching remove in its partner.
 */
public class ThreadDetailFragment extends Fragment
        implements EmoticonAdapter.EmoticonListener,
        ChatInputListener, listener.ChatCallback, ChatEventCallback,
        ClickItemListener, AdvertiseData, ChatActionListener,
        ChatMediaListener, ChatAvatarListener, TransferReadyListener,
        ChatLifecycleListener, ChatMenuListener, ChatSelectionListener,
        ChatScrollListener, MusicPlayer.PlaybackListener, VideoActionListener,
        ChatHelper.ChatHelperListener, ChatActionController.ListenTogetherListener,
        MiniPlayerView.VisibilityListener, ItemListManager.ThreadActionListener,
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaEvents.SuggestionListener, MediaPlayer.OnErrorListener,
        TagMocha.OnClickTag, ChatListener.EventListener,
        RulesDialogFactory.UpdateCallback, RulesDialogFactory.NumberSetCallback,
        ReactionPopup.ReactionListener {

    public static final String TAG;
    private GalleryPanel mediaPopup;
    private String phoneNumber;
    private RelativeLayout bottomLayout;
    private View videoLayout;
    private String draftText;
    private ChatKeyboardController chatViewController;
    private VideoView videoView;
    private CountDownTimer timer;
    private ImageView blockIcon;
    private int threadId;
    private MediaEvents emoticonHelper;
    private int threadType;
    private TextView durationText;
    private Handler mainHandler;
    private ImageView avatarImage;
    private int selectedIndex;
    private ProgressLoading loadingIndicator;
    private NotificationHelper notificationHelper;
    private CircleImageView avatarView;
    private ImageView thumbnailView;
    private View callView;
    private boolean isDetailsVisible;
    private View rootView;
    private String draftLabel;
    private View anchorView;
    private StickerPlayer stickerHelper;
    private int lastPosition;
    private pl.droidsonroids.gif.c_2 gifDrawable;
    private SharedPreferences preferences;
    private pl.droidsonroids.gif.c_2 animatedBackground;
    private ChatCallback listener;
    private ClickItemListener callback;
    private VoicemailPlayer emojiController;
    private ChatEventCallback dataListener;
    private UserSuggestionAdapter mDataSource;
    private ChatThread thread;
    private GetMoreMessageTask loadTask;
    private ChatMessageAdapter threadAdapter;
    private ApplicationState appConfig;
    private ApplicationController app;
    private ThreadBusiness messageBusiness;
    private AccountBusiness accountBusiness;
    private ChatMessage editingMessage;
    private ImageView backgroundImage;
    private ScreenTouchHelper customKeyboard;
    private AvatarBusiness avatarBusiness;
    private ContactBusiness contactBusiness;
    private CountDownTimer hideTimer;
    private ImageView callIcon;
    private CountDownTimer secondHideTimer;
    private boolean canSendSms;
    private ItemListManager threadBusiness;
    private ImageView attachIcon;
    private MessageList arrayMessage;
    private ChatActivity activity;
    private float scaleFactor;
    private Resources resources;
    private ActionCallback popupMenu;
    private CopyOnWriteArrayList messages;
    private MultiLineEdittextTag inputText;
    private LinearLayout sendButton;
    private View contentRoot;
    private CusRelativeLayout rootLayout;
    private ImageView headerAvatar;
    private ImageButton attachButton;
    private TextView statusText;
    private Handler uiHandler;
    private OfficialAccount pendingMessage;
    private AppCompatImageView actionButton;
    private Handler handler;
    private boolean infoMsgShown;
    boolean isPinned;
    private boolean isMusicReady;
    private boolean clickEnabled;
    public boolean isAutoScroll;
    private Runnable hideRunnable;
    int errorCode;
    private Runnable progressRunnable;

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
            if (threadType == 3) {
                // threadType 3 reads thread.getGroupId(), which needs a non-null thread. Only the
                // data-ready branch reaches this call.
                pendingMessage = threadBusiness.getItem(thread.getGroupId());
            } else if (threadType == 0) {
                InAppPopupManager.getInstance(app).checkInAppPopup(getFragmentManager(), activity, phoneNumber);
            }
            refreshHeaderView();

            ChatActionManager.getInstance(app).checkActionDefault(thread);
        }
        // This runs even when data is not ready, so TextHelper is initialized for type 3 threads
        // either way.
        if (threadType == 3) {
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
            gifDrawable.g();
        }

        if (animatedBackground != null) {
            animatedBackground.g();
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
        KeyboardUtils.hideKeyboardForView(inputText, activity);
        PresenceManager.removeListener(this);
        AppEventDispatcher.getInstance().removeStateListener(this);
        messageBusiness.removeListener(this);
        messageBusiness.removeObserver(this);
        ChatActionController.removeListener(this);
        releaseResources();
        InAppPopupManager.getInstance(app).cancelCheckRequest();
        emojiController.setActive(false);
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
        draftLabel = TimeHelper.formatDuration(videoView.getDuration());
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

        PresenceManager.addListener(this);
        AppEventDispatcher.getInstance().addStateListener(this);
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
            if (!appConfig.isReady()) {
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
        if (threadType != 3) {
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
            messageBusiness.saveThreadDraft(thread);
        }
        RoomTimerManager.getInstance(app).startRoomTimer(thread);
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
        if (app.getValtelixBusiness().isSupported()) {
            // The message time is parsed as the account id. Text that cannot be parsed gives 0.
            long accountId = TextHelper.parseLong(message.getTime(), 0L);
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
    public void onCallMessage(ChatMessage message) {
        String number = message.getSenderNumber();
        String name = message.getSenderName();
        String myNumber = accountBusiness.getMsisdn();
        // Tapping your own number opens the home screen instead of the profile.
        if (myNumber != null && myNumber.equals(number)) {
            AppNavigator.openHome(activity);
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
        if (message.getType() == 4) {
            KeyboardUtils.hideKeyboardForView(inputText, activity);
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
}
