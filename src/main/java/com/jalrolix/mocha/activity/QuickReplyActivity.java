package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.adapter2.ChatMessageAdapter;
import app.audio.StickerPlayer;
import app.callback2.AdvertiseData;
import app.callback2.AwardPopupHelper;
import app.callback2.ChatCallback;
import app.callback2.TransferReadyListener;
import app.core.CallLogFactory;
import app.core.CountDownManager;
import image.ImageLoader;
import app.message.PlainMessage;
import app.message.ReplyMessage;
import app.message.TextMessage;
import app.message.VoiceStickerMessage;
import bonuspoint.IncomingMessageEvent;
import bonuspoint.SongMessage;
import enums.MessageEnums;
import enums.MessageEnums.MessageType;
import notification.DraftParser;
import emoticon.EmoticonManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ApplicationState;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.model.DataAwardPopup;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.MultiLineEditText;
import com.jalrolix.mocha.ui.ShakeHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuickReplyActivity extends BaseSlidingFragmentActivity implements ChatCallback, AdvertiseData, TransferReadyListener, CusRelativeLayout.KeyboardListener {

    public static final String TAG = "QuickReplyActivity";
    public int threadId;
    public int threadType;
    public ChatMessageAdapter messageAdapter;
    private RelativeLayout.LayoutParams inputLayoutParams;
    private PopupWindow stickerPopup;
    private ApplicationController app12;

    // Touch tracking on the message list
    private float touchStartX;
    private float touchStartY;
    private boolean isTouchStarted;
    private final float touchSlop = 10.0f;

    private CountDownTimer countDownTimer = null;
    private ThreadBusiness messageBusiness;
    private AccountBusiness configBusiness;
    private NotificationSettings userBusiness;
    private ListView messageList;
    private EllipsisTextView titleText;
    private TextView avatarText;
    private ImageButton menuButton;
    private ImageButton expandButton;
    private ImageButton sendButton;
    private CircleImageView avatarImage;
    private View titleLayout;
    private CusRelativeLayout rootLayout;
    private View footerLayout;
    private MultiLineEditText inputText;
    private LinearLayout subLayout;
    private Button openButton;

    private ChatMessage incomingMessage;
    private String myNumber;
    private String threadNumber;
    private ChatThread threadMessage;
    private UserInfo2 userAccount;
    private boolean isStranger = false;

    private ContactBusiness contactBusiness;
    private ApplicationState screenLockManager;

    private Handler handler;
    private boolean isBgTransparent = true;
    private boolean isScreenOff = false;
    private boolean shouldCleanupOnStop;

    private boolean isDraftUpdated = false;
    private boolean isDraftLoading = false;
    private boolean hasUserTouched = false;

    private boolean isVoiceStickerEnabled = false;
    private StickerPlayer stickerPreviewHelper;

    private ShakeHelper.ShakeOptions tooltipConfig;

    private ArrayList messages = new ArrayList<>();

    private LinearLayout suggestLayout;

    // Quick reply sticker buttons
    private LinearLayout okLayout, whatLayout, noLayout, likeLayout;

    private View stickerPopupView;
    private ImageView stickerPreviewImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logVerbose(TAG, "onCreate");

        app12 = (ApplicationController) getApplicationContext();
        screenLockManager = app12.getPresenceBusiness();
        setStatusBarTransparent(true);

        Intent currentIntent = getIntent();
        boolean isLaunchedFromHistory =
                ((currentIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)) != 0;

        final boolean isDataReadyToDisplay =
                !isLaunchedFromHistory && app12.isDataReady();

        if (isDataReadyToDisplay) {
            configureWindowFlags();

            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.activity_quick_reply, null);
            setContentView(contentView);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            initData();
            initViews(contentView);
            setupMessageAdapter();
            bindListeners();

            initThreadInfo();

            updateHeaderAvatar(incomingMessage);

            loadDraftContent();
            initTooltip();

            initStickerPopup();
        } else {
            onInfoSaved();
        }

        onLogEvent(TAG);


        if (messages.isEmpty()) {
            screenLockManager.setActive(false);
            finish();
        }
    }

    @Override
    protected void onPause() {

        dismissStickerPopup();

        AppEventDispatcher.getInstance().removeLoadListener(this);
        messageBusiness.removeListener(this);

        if (stickerPreviewHelper != null && stickerPreviewHelper.isPlaying()) {
            stickerPreviewHelper.stop();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.logVerbose(TAG, "onResume");

        messageList.setSelectionFromTop(messageList.getCount() - 1, -300000);

        AppEventDispatcher.getInstance().addLoadListener(this);

        if (app12.isDataReady()) {
            messageBusiness.addListener(this);
        }

        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        startCountDown();

        if (rootLayout != null) {
            rootLayout.addKeyboardListener(this);
        }

        Logger.logVerbose(TAG, "onStart");
    }

    @Override
    protected void onStop() {

        super.onStop();
        Logger.logVerbose(TAG, "isStop: " + shouldCleanupOnStop);
        if (shouldCleanupOnStop) {
            Logger.logVerbose(TAG, "onStop");
            cancelCountDown();
            screenLockManager.setActive(false);
            screenLockManager.setChatBackground(this, isDraftUpdated);
            handler = null;

            saveDraft();
            runDelayedTask();

            app12.releaseWakeLock();

            getWindow().clearFlags((WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED));

            if (rootLayout != null) {
                rootLayout.removeKeyboardListener(this);
            }
        } else {
            shouldCleanupOnStop = true;
        }
    }

    private void configureWindowFlags() {

        boolean locked = screenLockManager.isScreenLocked();
        boolean secure = screenLockManager.isDeviceSecure();

        if (!locked && secure) {
            getWindow().addFlags((WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void initData() {
        messageBusiness = app12.getMessageBusiness();
        configBusiness = app12.getAccountBusiness();
        userBusiness = NotificationSettings.getInstance(app12);
        contactBusiness = app12.getContactBusiness();
        userAccount = configBusiness.getUserInfo();
        messages = new ArrayList<>();
        threadType = 0;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isBgTransparent = extras.getBoolean("bgTranparent");
            isScreenOff = extras.getBoolean("screen_off");
            Logger.logVerbose(TAG, "bgTransparent: " + isBgTransparent + " screen off: " + isScreenOff);

            shouldCleanupOnStop = !isScreenOff && !screenLockManager.isScreenLocked();

            incomingMessage = (ChatMessage) extras.getSerializable("reengMessage");
            if (incomingMessage != null) {
                threadId = incomingMessage.getThreadId();
                loadMessages();

                if (messages.isEmpty()) {
                    Logger.logVerbose(TAG, "khong co message nao");
                }
            } else {
                Logger.logVerbose(TAG, "currentReengMessage null");
            }
        }

        isDraftUpdated = false;

        int currentThreadId = (incomingMessage != null) ? incomingMessage.getThreadId() : 0;
        threadMessage = messageBusiness.getThreadById(currentThreadId);
        myNumber = userAccount.getPhoneNumber();

        stickerPreviewHelper = new StickerPlayer(app12);
        isVoiceStickerEnabled = userBusiness.isAutoPlaySticker();

        if (!messages.isEmpty()) {
            ChatMessage lastMessage = (ChatMessage) messages.get(messages.size() - 1);
            if (lastMessage.getType() == MessageType.voiceSticker) {
                playVoiceSticker(lastMessage);
            }
        }
    }

    private void initViews(View rootView) {

        stickerPanelHeight = (int) getResources().getDimension(R.dimen.quick_reply_sticker_height);

        avatarImage = rootView.findViewById(R.id.ab_thread_avatar);
        menuButton = rootView.findViewById(R.id.message_menu_over_flow_ic);
        expandButton = rootView.findViewById(R.id.ic_expand_quick_reply);
        inputText = rootView.findViewById(R.id.person_chat_detail_input_text);

        inputText.requestFocus();
        inputText.setEditerAction(true, EditorInfo.IME_ACTION_SEND);

        sendButton = rootView.findViewById(R.id.person_chat_detail_send_reeng_text);

        titleText = rootView.findViewById(R.id.ab_title);
        avatarText = rootView.findViewById(R.id.contact_avatar_text);
        titleLayout = rootView.findViewById(R.id.ab_avt_name_layout);
        rootLayout = rootView.findViewById(R.id.layout_quick_reply);

        footerLayout = rootView.findViewById(R.id.person_chat_detail_footer);
        openButton = rootView.findViewById(R.id.open_button);
        messageList = rootView.findViewById(R.id.list_message);

        suggestLayout = rootView.findViewById(R.id.quick_reply_sticker_suggest_layout);
        okLayout = rootView.findViewById(R.id.quick_reply_sticker_ok);
        whatLayout = rootView.findViewById(R.id.quick_reply_sticker_what);
        noLayout = rootView.findViewById(R.id.quick_reply_sticker_no);
        likeLayout = rootView.findViewById(R.id.quick_reply_sticker_like);

        // First time, suggestion is hidden
        suggestLayout.setVisibility(View.GONE);

        if (!isBgTransparent) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        }

        subLayout = rootView.findViewById(R.id.sub_layout_quick_reply);
        headerLayout = rootView.findViewById(R.id.layout_ab_quick_reply);

        disableSendButton();
    }


    private void initStickerPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) this.app12.getBaseContext().getSystemService("layout_inflater");
        stickerPopupView = layoutInflater.inflate(R.layout.popup_preview_sticker, null);
        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        stickerPopup = new PopupWindow(stickerPopupView, w, h);
        stickerPreviewImage = stickerPopupView.findViewById(R.id.img_sticker_preview);
        stickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetStickerSelection();
                stickerPreviewHelper.stop();
            }
        });
    }

    public void disableSendButton() {
        sendButton.setEnabled(false);
        sendButton.setColorFilter(ContextCompat.getColor(QuickReplyActivity.this, R.color.gray));
    }

    public void enableSendButton() {
        sendButton.setEnabled(true);
        sendButton.setColorFilter(ContextCompat.getColor(QuickReplyActivity.this, R.color.bg_mocha));
    }

    private void initTooltip() {
        boolean vibrate = userBusiness.isVibrate();

        tooltipConfig = new ShakeHelper.ShakeOptions.ShakeOptionsBuilder(this)
                .setYOffsetDp(0)
                .setVibrate(vibrate)
                .build();
    }

    private int stickerPanelHeight = 50;
    private RelativeLayout headerLayout;

    private void dismissStickerPopup() {
        if (stickerPopup != null && stickerPopup.isShowing()) {
            stickerPopup.dismiss();
        }
    }

    private void bindListeners() {
        bindBackButton();
        bindExpandClick();
        bindOpenButtonClick();
        bindInputListeners();
        bindTitleClick();
        showFooter();
        bindMessageListTouch();
        bindRootTouch();
        bindQuickReplyButtons();
        bindRootClick();
        bindSendButton();
    }

    private void initThreadInfo() {
        if (threadMessage == null) return;

        if (threadType == 0) {
            threadNumber = threadMessage.getName();

            if (configBusiness.isOperatorEnabled()) {
                String fiend = messageBusiness.getThreadAvatar(threadNumber);

                Logger.logWarning(TAG, "operatorFiend: " + fiend);
                if (PhoneNumberHelper.isCode04(fiend)) {
                    Contact contact = contactBusiness.getContactByNumber(threadNumber);
                    isStranger = (contact == null) ? false : !contact.isFriend();
                }
            }
        }
    }

    private void loadDraftContent() {
        Logger.logDebug(TAG, "setContentDraftMessage");
        if (threadMessage == null) {
            return;
        }

        String draft = threadMessage.getDraftMessage();
        if (draft != null && draft.length() > 0) {
            if (inputText == null) {
                return;
            }
            Logger.logDebug(TAG, "setContentDraftMessage: " + draft);

            DraftLoadTask task = new DraftLoadTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, draft);
        }
    }

    private void saveDraft() {

        String draft = DraftParser.getPlainText(inputText.getText());
        threadMessage.setDraftMessage(draft);
        threadMessage.setLastReadTime(System.currentTimeMillis());
        messageBusiness.saveThreadAsync(threadMessage);

        Logger.logDebug(TAG, "saveContentDraftMessage: " + draft);
    }

    private int lastStickerSet, lastStickerId;

    private class DraftLoadTask extends AsyncTask<String, Void, Spanned> {

        @Override
        protected Spanned doInBackground(String... params) {
            return buildDraftContent(params);
        }

        protected Spanned buildDraftContent(String... params) {
            String rawDraft = params[0];
            Html.ImageGetter imageGetter =
                    EmoticonManager.getInstance(app12).getImageGetter();

            String drafted = DraftParser.decodeDraft(
                    TextHelper.getInstance().normalizeText(rawDraft));

            return TextHelper.toSpanned(drafted, imageGetter, null);
        }

        @Override
        protected void onPostExecute(Spanned draftContent) {
            applyDraftContent(draftContent);
        }

        protected void applyDraftContent(Spanned draftContent) {

            isDraftLoading = true;

            inputText.setText(draftContent);
            inputText.setSelection(draftContent.length());
            inputText.requestFocus();

            if (TextUtils.isEmpty(draftContent)) {
                disableSendButton();
            } else {
                enableSendButton();
            }
            super.onPostExecute(draftContent);
        }
    }

    private boolean trySendText() {
        if (inputText.getText().toString().trim().length() > 0) {
            Editable content = inputText.getText();
            TextHelper.getInstance().normalizeInput(content);
            String text = DraftParser.getPlainText(content);

            int textLength = text.length();
            boolean useLongMessage = app12.getAccountBusiness()
                    .isLongMessageEnabled();

            int maxLength = useLongMessage ? 6000
                    : 3000;

            boolean exceededLengthForStranger =
                    isStranger && textLength > 960;

            boolean exceededLengthForNormalThread =
                    !isStranger && textLength > maxLength;

            if (exceededLengthForStranger || exceededLengthForNormalThread) {

                int limit = isStranger
                        ? 960
                        : maxLength;

                showMessageAsync(String.format(
                        getResources().getString(R.string.alert_max_length_msg),
                        limit), Toast.LENGTH_LONG);
                return false;
            }
            EmoticonManager.getInstance(this).cacheInput(text, content);

            inputText.setText("");
            sendText(text);

            return true;
        }
        return false;
    }

    private void sendText(String text) {
        ChatMessage message = new
                TextMessage(threadMessage, myNumber, incomingMessage.getFriendNumber(), text);

        if (isStranger) {
            message.setPriority(1);
        } else {
            message.setPriority(1);
        }

        messageBusiness.sendMessage(threadMessage, 0, message);
        sendMessage(message);
    }

    private void sendMessage(ChatMessage message) {

        message.setUserType(contactBusiness.getUserTypeByNumber(threadNumber));

        if (message instanceof TextMessage) {
            messageBusiness.sendXmppMessage(message, threadMessage);
        } else if (message instanceof PlainMessage) {
            app12.getPushBusiness().sendCallAction(
                    SongMessage.CallAction.invite,
                    message.getMusicId(),
                    20000
            );
            messageBusiness.updateMessageMedia(message, threadMessage);
        } else if (message instanceof VoiceStickerMessage) {
            messageBusiness.sendXmppMessage(message, threadMessage);
        } else {
            Logger.logVerbose(TAG, "what's happen");
        }

        app12.getXmppConnection().setSendingEnabled(true);
    }

    private void updateHeaderAvatar(ChatMessage message) {
        Contact contact = app12
                .getContactBusiness()
                .getContactByNumber(message.getFriendNumber());

        int size = (int) app12.getResources()
                .getDimension(R.dimen.avatar_small_size);

        String displayName;

        if (contact != null) {
            displayName = contact.getName();
            titleText.setText(displayName);

            app12.getGroupFacade().setThreadMemberAvatar(
                    avatarImage,
                    avatarText,
                    contact,
                    size
            );

        } else {
            if (threadMessage != null && threadMessage.isStranger()) {

                displayName = threadMessage.getTheme().getPhoneNumber();

                app12.getGroupFacade().setContactAvatar(
                        avatarImage,
                        avatarText,
                        threadMessage.getTheme(),
                        message.getFriendNumber(),
                        displayName,
                        null,
                        size
                );

            } else {
                displayName = message.getFriendNumber();

                app12.getGroupFacade().setUnknownNumberAvatar(
                        avatarImage,
                        avatarText,
                        message.getFriendNumber(),
                        size
                );
            }

            titleText.setText(displayName);
        }

    }

    @Override
    public void onMessageReceived(ChatMessage message, ChatThread threadMessage) {
        if (threadId == message.getThreadId()) {
            Logger.logVerbose(TAG, "notifyNewIncomingMessage same thread id ");
            updateMessageFromPolling(message);
        }
    }

    private void refreshMessages() {
        loadMessages();

        if (messages.isEmpty()) {
            screenLockManager.setActive(false);
            finish();
        } else {

            if (messageAdapter == null) {
                setupMessageAdapter();
            } else {
                messageAdapter.setMessages(messages);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onMessagesRefreshed(int threadId) {
        Logger.logDebug("-------------", "onRefreshMessage");

        if (this.threadId == threadId) {
            handler.post(this::refreshMessages);
        }
    }

    public void bindTitleClick() {
        titleLayout.setOnClickListener(view -> navigateToChat());
    }

    public void bindBackButton() {
        menuButton.setOnClickListener(view -> {
            screenLockManager.setActive(false);
            finish();
        });
    }

    public void updateMessageFromPolling(ChatMessage message) {
        runOnUiThread(() -> {
            messageAdapter.addMessage(message);
            messageList.smoothScrollToPosition(messageList.getCount() - 1);
            if (!hasUserTouched) {
                restartCountDown();
            }
            if (message.getType() == MessageType.voiceSticker) {
                playVoiceSticker(message);
            }

        });
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(15000L, 1 * 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    screenLockManager.setActive(false);
                    finish();
                }
            }.start();
        }
    }

    private void cancelCountDown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }

    }

    private void restartCountDown() {
        try {
            cancelCountDown();
            startCountDown();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }

    }

    private void bindExpandClick() {
        expandButton.setOnClickListener(view -> navigateToChat());
    }

    private void bindOpenButtonClick() {
        openButton.setOnClickListener(view -> navigateToChat());
    }

    private void showFooter() {
        openButton.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
    }

    private void navigateToChat() {

        screenLockManager.setActive(false);
        isDraftUpdated = true;
        screenLockManager.setChatVisible(this, true);

        cancelCountDown();
        saveDraft();

        Intent homeIntent = new Intent(getApplicationContext(), ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", incomingMessage.getThreadId());
        bundle.putInt("THREAD_IS_GROUP", 0);
        homeIntent.putExtras(bundle);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (screenLockManager.isScreenLocked()) {
            getWindow().addFlags((WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED));
            Logger.logVerbose(TAG, "----------isScreenLocker: ");
        }

        app12.startActivity(homeIntent);
        finish();
    }

    private void bindSendButton() {
        sendButton.setOnClickListener(v -> {
            if (trySendText()) {
                {

                    messageBusiness.setLoaded(true);
                    messageBusiness.updateUnreadAndSendSeen(threadMessage, threadMessage.getMessageList());
                    screenLockManager.setActive(false);
                    finish();
                }
            }
        });
    }

    @Override
    public void onMessageRetry(ChatMessage message) {

    }

    @Override
    public void onReinviteMusic(ChatMessage message) {

        final MusicManager musicManager = app12.getPushBusiness();
        final String roomNumber = musicManager.getCurrentRoomNumber();
        final Resources resources = getResources();

        if (musicManager.isInMusicRoom() && !musicManager.isRoomOwner() && !musicManager.isPlayingInRoom()) {
            if (TextUtils.isEmpty(roomNumber) || musicManager.isStrangerRoom()) {

                showMessageAsync(
                        String.format(resources.getString(R.string.already_in_room_music),
                                resources.getString(R.string.stranger)), Toast.LENGTH_SHORT
                );
            } else {
                showMessageAsync(
                        String.format(resources.getString(R.string.already_in_room_music),
                                messageBusiness.getDisplayName(roomNumber)), Toast.LENGTH_SHORT
                );
            }
        } else {
            if (musicManager.isInMusicRoom()) {
                musicManager.leaveRoom();
            }

            final MediaModel mediaModel = message.getMediaModel(musicManager);
            threadMessage.getMessageList().remove(message);

            messageBusiness.updateThreadMessage(threadMessage, message);
            String musicThreadNumber = threadMessage.getName();
            sendShareMusicMessage(MessageType.inviteShareMusic, musicThreadNumber, mediaModel);

            screenLockManager.setActive(false);
            finish();
        }
    }

    private void sendShareMusicMessage(MessageType messageType, String musicThreadNumber, MediaModel mediaModel) {
        if (mediaModel == null) return;

        ChatMessage message = new PlainMessage(threadMessage, myNumber, musicThreadNumber);
        message.setPreview(CallLogFactory.getInstance().buildPreview(threadType,
                IncomingMessageEvent.LinkPreviewType.music_invite));

        message.setSpecialId(-2L);
        message.setMediaModel(mediaModel);
        message.setMusicId(message.getMusicId());

        message.setType(MessageType.inviteShareMusic);
        String text = String.format(getResources().getString(R.string.invite_share_music_send),
                messageBusiness.getDisplayName(musicThreadNumber));


        String text2 = String.format(getResources().getString(R.string.invite_share_music_send),
                TextHelper.formatDisplayName(messageBusiness.getDisplayName(musicThreadNumber)));

        message.setBody(text);
        message.setFormattedBody(text2);

        Logger.logVerbose(TAG, "soloShareMusicMessage: " + message.toString());

        messageBusiness.sendMessage(threadMessage, threadType, message);
        if (app12.getSessionManager() != null) {
            app12.getSessionManager().closeSessions();
        }
        sendMessage(message);
    }

    @Override
    public void onAcceptMusicInvite(final ChatMessage message, MediaModel song) {
        cancelCountDown();

        if (threadMessage.getThreadType() != ThreadBusiness.TYPE_SOLO)
            return;

        final MusicManager mgr = app12.getPushBusiness();
        final String musicThreadNumber = threadMessage.getName();
        String musicThreadName = messageBusiness.getDisplayName(musicThreadNumber);

        mgr.showInviteDialog(this, 0, musicThreadNumber, musicThreadName,
                new MusicManager.MusicInviteCallback() {

                    @Override
                    public void onAccept() {

                        acceptMusicInvite(message, musicThreadNumber);

                        screenLockManager.setActive(false);
                        finish();

                    }

                    @Override
                    public void onDecline() {

                        acceptMusicInvite(message, musicThreadNumber);

                        screenLockManager.setActive(false);
                        finish();
                    }
                });
    }

    private void acceptMusicInvite(ChatMessage message, String musicThreadNumber) {

        if (message.getInviteState() != 4) {

            String msg = getResources().getString(R.string.invite_share_music_time_out);
            showMessageAsync(msg, Toast.LENGTH_LONG);
            return;
        }

        app12.getPushBusiness().clearRoomState(threadMessage);

        message.setInviteState(1);
        message.setFormattedBody(
                String.format(getResources().getString(R.string.invite_share_music_accepted),
                        TextHelper.formatDisplayName(
                                messageBusiness.getDisplayName(musicThreadNumber))));

        message.setBody(String.format(
                getResources().getString(R.string.invite_share_music_accepted),
                messageBusiness.getDisplayName(musicThreadNumber)));

        CountDownManager.getInstance(app12).stopCountDown(message);
        messageBusiness.updateMessage(message);

        app12.getPushBusiness().notifyInviteAccepted(
                message.getPacketId(),
                musicThreadNumber,
                message.getMediaModel(app12.getPushBusiness()));

        isDraftUpdated = true;
        screenLockManager.setChatVisible(this, true);

    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onContentHeightChanged(int height) {
        Logger.logVerbose(TAG, "onChangeContentHeight");
    }

    private void loadMessages() {
        messages = new ArrayList<>();
        CopyOnWriteArrayList<ChatMessage> sourceList = messageBusiness.getThreadMessageList(threadId);

        if (sourceList == null) {
            return;
        }

        Logger.logVerbose(TAG, "listmsg: ");

        for (int i = 0; i < sourceList.size(); i++) {

            ChatMessage chatMessage = sourceList.get(i);

            if (chatMessage.getState() == 0) {
                Logger.logVerbose(TAG, "msg: " + chatMessage);
                messages.add(chatMessage);
            }
        }
    }

    private void setupMessageAdapter() {

        messageAdapter = new ChatMessageAdapter(app12, messages,
                this);

        messageList.setAdapter(messageAdapter);
        messageList.smoothScrollToPosition(messageList.getCount() - 1);
    }

    public void bindInputListeners() {

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (isDraftLoading) {
                    isDraftLoading = false;
                }

                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    enableSendButton();
                } else {
                    disableSendButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isDraftUpdated = true;
                    screenLockManager.setChatVisible(QuickReplyActivity.this, isDraftUpdated);

                    dismissStickerPopup();
                }
            }
        });

        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND && trySendText()) {
                    messageBusiness.setLoaded(true);
                    messageBusiness.updateUnreadAndSendSeen(threadMessage, threadMessage.getMessageList());
                    screenLockManager.setActive(false);
                    finish();

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onInfoSaved() {

        screenLockManager.setActive(false);

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void bindRootClick() {
        rootLayout.setOnClickListener(v -> {
            screenLockManager.setActive(false);
            finish();
        });
    }

    private void bindQuickReplyButtons() {

        suggestLayout.setOnClickListener(view -> suggestLayout.setVisibility(View.GONE));

        okLayout.setOnClickListener(v -> showStickerPreview(
                -1,
                DraftParser.getStickerIds()[0]));

        whatLayout.setOnClickListener(v -> showStickerPreview(
                -1,
                DraftParser.getStickerIds()[1]));

        noLayout.setOnClickListener(v -> showStickerPreview(
                -1,
                DraftParser.getStickerIds()[2]));

        likeLayout.setOnClickListener(v -> showStickerPreview(
                -1,
                DraftParser.getStickerIds()[3]));
    }

    // A second tap on the same sticker sends it; otherwise it is previewed
    private void showStickerPreview(int stickerSetId, int stickerId) {
        if (stickerSetId == lastStickerSet && lastStickerId == stickerId) {
            dismissStickerPopup();
            sendStickerMessage(stickerSetId, stickerId);
        } else {
            lastStickerSet = stickerSetId;
            lastStickerId = stickerId;
            ImageLoader.getInstance(app12).displayStickerImage(stickerPreviewImage, stickerSetId, stickerId);
            if (stickerPopup != null) {
                if (!stickerPopup.isShowing()) {
                    stickerPopup.showAtLocation(inputText, Gravity.CENTER, 0, 0);
                }
                stickerPreviewHelper.playSticker(stickerSetId, stickerId);

                if (stickerSetId == -1 && stickerId == DraftParser.getStickerSets()[3].getStickerId()) {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShakeHelper.shakeView(rootLayout, tooltipConfig);
                        }
                    }, 200);

                }

                stickerPopupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissStickerPopup();
                        sendStickerMessage(stickerSetId, stickerId);
                    }
                });

            }
        }
    }


    private void sendStickerMessage(int stickerSetId, int stickerId) {
        VoiceStickerMessage message = new VoiceStickerMessage(threadMessage,
                myNumber,
                incomingMessage.getFriendNumber(),
                stickerSetId, stickerId);
        messageBusiness.sendMessage(threadMessage, 0, message);
        sendMessage(message);
        trackStickerAnalytics(message);
        messageBusiness.setLoaded(true);
        messageBusiness.updateUnreadAndSendSeen(threadMessage, threadMessage.getMessageList());
        screenLockManager.setActive(false);
        finish();
    }

    private void trackStickerAnalytics(VoiceStickerMessage message) {
        int stickerSetId = Integer.valueOf(message.getStickerSet());
        int stickerIndex = message.getStickerIndex();
        if (stickerSetId == -1) {
            String label = String.format(getResources().getString(R.string.ga_label_voice_sticker_item),
                    stickerIndex);
            showDialogResText(R.string.ga_category_voice_sticker, getResources().getString(R.string.ga_action_voice_sticker_defaule), label);
        } else {
            StickerCollection collection = app12.getMainBusiness().getCollectionByServerId(stickerSetId);
            if (collection != null) {
                String label = String.format(getResources().getString(R.string.ga_label_voice_sticker_item),
                        stickerIndex);
                showDialogResText(R.string.ga_category_voice_sticker, collection.getCollectionName(), label);
            }
        }
    }

    private void playVoiceSticker(ChatMessage message) {
        if (!isVoiceStickerEnabled) {
            return;
        }
        try {
            final int stickerSetId = Integer.valueOf(message.getStickerSet());
            final int stickerIndex = message.getStickerIndex();
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerPreviewHelper.playSticker(stickerSetId, stickerIndex);
                    message.setPlayed(1);
                    messageBusiness.updateMessage(message);
                }
            });

            if (stickerSetId == -1 && stickerIndex == DraftParser.getStickerSets()[3].getStickerId()) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShakeHelper.shakeView(rootLayout, tooltipConfig);
                    }
                }, 200);

            }
        } catch (NumberFormatException e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    private void resetStickerSelection() {
        lastStickerSet = -2;
        lastStickerId = -2;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight, int orientation) {
        Logger.logVerbose(TAG, "keyboardshow");
        inputLayoutParams = (RelativeLayout.LayoutParams) subLayout.getLayoutParams();
        inputLayoutParams.setMargins(0, 0, 0, -stickerPanelHeight);
        subLayout.setLayoutParams(inputLayoutParams);
        rootLayout.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onKeyboardHidden() {
        Logger.logVerbose(TAG, "keyboardhidden");
        inputLayoutParams = (RelativeLayout.LayoutParams) subLayout.getLayoutParams();
        if (inputLayoutParams.bottomMargin < 0) {
            inputLayoutParams.setMargins(0, 0, 0, 0);
            subLayout.setLayoutParams(inputLayoutParams);
        }
        rootLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void onTransferReady() {
        messageBusiness.addListener(this);
    }

    @Override
    public void onThreadUpdated(String newContent, ChatThread threadMessage) {

    }

    @Override
    public void onTryPlayMusic(ChatMessage chatMessage) {
        Logger.logVerbose(TAG, "onTryPlayMusicClick");
        navigateToChat();
    }

    @Override
    public void onAwardPopup(DataAwardPopup data) {
        AwardPopupHelper.showAwardPopup(this, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!hasUserTouched) {
            hasUserTouched = true;
            cancelCountDown();
        }

        return super.dispatchTouchEvent(ev);
    }

    private void bindRootTouch() {
        headerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                navigateToChat();
                return false;
            }
        });
    }

    // A tap on the list opens the chat; a drag only stops the auto-close timer
    private void bindMessageListTouch() {
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                dismissStickerPopup();

                final int action = ev.getAction();
                switch (action & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        touchStartX = ev.getX();
                        touchStartY = ev.getY();
                        isTouchStarted = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isTouchStarted && (Math.abs(touchStartX - ev.getX()) > touchSlop || Math.abs(touchStartY - ev.getY()) > touchSlop)) {
                            isTouchStarted = false;
                            cancelCountDown();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isTouchStarted) {
                            navigateToChat();
                        }
                }
                return false;
            }
        });
    }

    // ---- Row and thread callbacks: the popup shows messages only; acting on one opens the conversation ----

    @Override
    public void onMessageCount(int count) {
    }

    @Override
    public void onMessageSent(ChatMessage message, ChatThread thread) {
    }

    @Override
    public void onNewCount(int count) {
    }

    @Override
    public void onNumberChanged(String newNumber) {
    }

    @Override
    public void onPositionChanged(int newPosition) {
    }

    @Override
    /** A message of this thread changed (read elsewhere, deleted): the popup shows what is still unread. */
    public void onMessageUpdated(int position, ChatMessage message, boolean isDelete, String dataUpdate) {
        if (message != null) {
            onMessagesRefreshed(message.getThreadId());
        }
    }

    @Override
    public void onRefresh() {
        onMessagesRefreshed(threadId);
    }

    @Override
    public void onScrollTo(int position) {
    }

    @Override
    public void onMessageMarked(ChatMessage message, boolean starred) {
        navigateToChat();
    }

    @Override
    public void onMessageDelete(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageInfo(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageForward(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageStarred(ChatMessage message, boolean starred) {
        navigateToChat();
    }

    @Override
    public void onMessageAvatarClick(View view, ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageExpanded(ChatMessage message, boolean expanded) {
    }

    @Override
    public void onMessageHide(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageResend(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageTextChanged(ChatMessage message, String text) {
    }

    @Override
    public void onMessageLongPress(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onMessageCopy(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageMenu(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onMessageReply(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageLocation(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageDownload(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageVideoClick(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onMessagePin(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageSticker(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageMute(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageRecall(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onContactAction(ChatMessage message, MessageEnums.ContactAction inviteResponse) {
        navigateToChat();
    }

    @Override
    public void onReplyClick(ReplyMessage replyMessage) {
        navigateToChat();
    }

    @Override
    public void onMessageMediaClick(ChatMessage message, MediaModel mediaModel) {
        navigateToChat();
    }

    @Override
    public void onLinkClick(String url, String type) {
        navigateToChat();
    }

    @Override
    public void onMessageTouch(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onMessageEdit(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageEmoji(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageImageClick(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onMessageOpen(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageSent(ChatMessage message) {
    }

    @Override
    public void onMessageUrlClick(ChatMessage message, String url) {
        navigateToChat();
    }

    @Override
    public void onMessageRead(ChatMessage message) {
    }

    @Override
    public void onTextAction(String action, int type) {
    }

    @Override
    public void onMessageCallBack(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onStickerSelect(StickerItem2 sticker) {
        navigateToChat();
    }

    @Override
    public void onMessageUnpin(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageShare(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageMediaSend(ChatMessage message, MediaModel result) {
    }

    @Override
    public void onMessageSave(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onTextMessageClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMessageLongClick(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onLongClickMessage(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onTimeClick() {
    }

    @Override
    public void onRetryClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onReportClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onAvatarClick(String number, String name) {
        navigateToChat();
    }

    @Override
    public void onReplyMessageClick(ReplyMessage replyMessage) {
        navigateToChat();
    }

    @Override
    public void onReplyImageClick(ReplyMessage replyMessage) {
        navigateToChat();
    }

    @Override
    public void onReactClick(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onReactionListClick(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onReactionLongClick(View view, ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onImageClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onFileClick(ChatMessage message, boolean isLongClick) {
        navigateToChat();
    }

    @Override
    public void onFileDownloadClick(ChatMessage message, boolean open) {
        navigateToChat();
    }

    @Override
    public void onVoicemailClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onContactClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onVoiceStickerClick(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onShareVideoClick(ChatMessage message, View view) {
        navigateToChat();
    }

    @Override
    public void onWatchVideoClick(ChatMessage message, boolean autoPlay) {
        navigateToChat();
    }

    @Override
    public void onLocationClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onGiftClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onGiftClick(ChatMessage message, MediaModel song) {
        navigateToChat();
    }

    @Override
    public void onStickerClick(StickerItem2 sticker) {
        navigateToChat();
    }

    @Override
    public void onSuggestStickerClick(StickerItem2 sticker) {
        navigateToChat();
    }

    @Override
    public void onPreviewUrlClick(ChatMessage message, String url) {
        navigateToChat();
    }

    @Override
    public void onDeepLinkClick(ChatMessage message, String link) {
        navigateToChat();
    }

    @Override
    public void onAdvertiseClick(ChatMessage message, String link) {
        navigateToChat();
    }

    @Override
    public void onFakeMoClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onLuckyWheelSosClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onContactActionClick(ChatMessage message, MessageEnums.ContactAction action) {
        navigateToChat();
    }

    @Override
    public void onNumberClick(String number, int type) {
        navigateToChat();
    }

    @Override
    public void onPhoneNumberClick(String number, int type) {
        navigateToChat();
    }

    @Override
    public void onPollDetailClick(ChatMessage message, boolean showResult) {
        navigateToChat();
    }

    @Override
    public void onShowPollDetail(ChatMessage message, boolean showResult) {
        navigateToChat();
    }

    @Override
    public void onFollowRoom(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onJoinRoomClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onCallBackClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onBubbleClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onAcceptClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onAcceptGroupClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onReinviteClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onReinviteFbClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onTryPlayClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onCancelMusicInvite(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onReinviteMusicViaFacebook(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onMusicClick(ChatMessage message, MediaModel song) {
        navigateToChat();
    }

    @Override
    public void onGiftCrbt(ChatMessage message, MediaModel song) {
        navigateToChat();
    }

    @Override
    public void onGiftCrbtClick(ChatMessage message, MediaModel song) {
        navigateToChat();
    }

    @Override
    public void onLixiClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onOpenLixiClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onReplyLixiClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onBannerLixiClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onRetryLixi(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onAgreeClick(ChatMessage message) {
        navigateToChat();
    }

    @Override
    public void onUpointAgreeClick(ChatMessage message) {
        navigateToChat();
    }
}
