package app.chat.thread;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.fragment.app.Fragment;

import app.adapter2.EmoticonAdapter;
import adapter.ThreadAdapter;
import app.backend.InviteManager;
import app.backend.OfficialRoomManager;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ApplicationState;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockBusiness;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.WHBCandidateChecker;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.NegativeCallback;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;

import java.util.ArrayList;

import enums.MessageEnums;
import app.callback2.AdvertiseData;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import listener.ChatCallback;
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
import app.message.ActionCard;
import app.notification.NotificationHelper;
import player.PlayerController;
import app.comment.ScreenTouchHelper;
import suggestion.SuggestionPanel;
import app.voicemail.VoicemailPlayer;

/**
 * Chat screen for a single thread. Owns the header, pinned banner, inline video player, mini
 * player and footer, and answers the many chat, media and block callbacks registered against it.
 */
public class ThreadDetailFragment extends Fragment implements EmoticonAdapter.EmoticonListener, ChatInputListener,
        ChatCallback, ChatEventCallback, ClickItemListener, AdvertiseData, ChatActionListener,
        ChatMediaListener, ChatAvatarListener, TransferReadyListener, ChatLifecycleListener,
        ChatMenuListener, ChatSelectionListener, ChatScrollListener, PlayerController.PlaybackListener,
        VideoActionListener, ChatHelper.ChatHelperListener, MusicManager.ListenTogetherListener,
        MiniPlayerView.VisibilityListener, ItemListManager.ThreadActionListener,
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        SuggestionPanel.SuggestionListener, MediaPlayer.OnErrorListener, TagMocha.OnClickTag,
        BlockBusiness.BlockListener, RulesDialogFactory.UpdateCallback, RulesDialogFactory.NumberSetCallback,
        ReactionPopup.ReactionListener {
    public static final String TAG;
    private static int PLAYBACK_TIMEOUT_MS;
    private ApplicationController app;
    private ChatThread thread;
    private int threadType, threadId, pageIndex, lastCount;
    private boolean canSend = false, canSendSms;
    private View headerView, contentView;
    private NotificationHelper adapter;
    private ItemListManager threadBusiness;
    private ContactBusiness contactBusiness2;
    private ThreadBusiness messageBusiness;
    private ClickItemListener callback;
    private ApplicationState appConfig;
    private ChatMessage editingMessage;
    private ChatEventCallback dataListener;
    private ArrayList itemList;
    private SharedPreferences preferences;
    private EllipsisTextView emojiView;
    private StickerManager stickerBusiness;
    private AccountBusiness accountBusiness;
    private AvatarBusiness contactBusiness;
    private BlockListManager blockBusiness;
    private NotificationSettings permissionHelper;
    private OnFragmentInteractionListener listener;
    private Resources resources;
    private WHBCandidateChecker facebookHelper;
    private FacebookHelper facebookHelper2;
    private String userNumber;
    private ChatActivity activity;
    private MessageList arrayMessage;
    private ThreadAdapter threadAdapter;
    private Handler handler;
    private String keyword;
    private View videoLayout, footerView, pinnedView;
    private VideoView videoView;
    private View controlsView, bannerView;
    private RelativeLayout headerLayout;
    private ImageView closeVideoIcon;
    private boolean autoRotate;
    private boolean draftLoaded = false;
    private String draftText2;
    private MultiLineEdittextTag inputText;
    private boolean pinnedVisible;
    private CountDownTimer hideTimer2;
    private ActionCard chatSession;
    private Button actionButton;
    private MusicManager chatPermissions;
    private ChatKeyboardController chatViewController;
    private TextView statusText2;
    private String abStatus;
    private LinearLayout bottomBar3;
    private String phoneNumber, avatarUrl;
    private MiniPlayerView attachmentMenu;
    private int lastPosition;
    private String lastQuery;
    private VoicemailPlayer emojiController;
    private CusRelativeLayout rootLayout;
    private ScreenTouchHelper customKeyboard;
    private ImageView imgAttachKeyboard;
    private String pendingSticker;
    private LinearLayout addContactLayout;
    private ListView messageList;
    private OfficialAccount officialAccount;
    private pl.droidsonroids.gif.c_2 gifImage;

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
    public void onTextContentClick(ChatMessage message) {
        Logger.logVerbose(TAG, "textContentClickCallBack");
        // Accounts that may not chat cannot expand or collapse text either.
        if (!accountBusiness.isAllowedToChat()) {
            return;
        }
        if (message.getMessageType() == MessageEnums.MessageType.text) {
            // Only received text in thread types 0 and 1 toggles between expanded and collapsed.
            // Sent messages and other thread types ignore the click.
            if (message.getDirection() == MessageEnums.MessageDirection.received && (threadType == 0 || threadType == 1)) {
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
        chatViewController.refreshLayout();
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
            threadId = savedInstanceState.getInt("id");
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
        // All business objects are fetched once on attach. onCreate and the click handlers assume
        // they are non-null.
        app = (ApplicationController) this.activity.getApplicationContext();
        appConfig = app.getPresenceBusiness();
        messageBusiness = app.getMessageBusiness();
        chatPermissions = app.getPushBusiness();
        adapter = NotificationHelper.getInstance(app);
        accountBusiness = app.getAccountBusiness();
        contactBusiness = app.getGroupFacade();
        contactBusiness2 = app.getContactBusiness();
        stickerBusiness = app.getMainBusiness();
        permissionHelper = NotificationSettings.getInstance(app);
        blockBusiness = app.getBlockBusiness();
        threadBusiness = app.getGroupBusiness();
        userNumber = accountBusiness.getMsisdn();
        dataListener = this;
        resources = this.activity.getResources();
        facebookHelper = new WHBCandidateChecker(this.activity);
        facebookHelper2 = new FacebookHelper(this.activity);
        // Preferences are loaded only once and kept across re-attach.
        if (preferences == null)
            preferences = this.activity.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        try {
            // The activity is cast a second time to the listener interface. If that cast fails,
            // the exception is rethrown with a clearer message, so attaching fails fast.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

        String defaultLang = accountBusiness.getDefaultLanguage();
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
        if (threadType == 3) {
            OfficialAccount account = officialAccount;
            // Only thread type 3 with an official account in state 1 gets the confirmation dialog.
            if (account != null && account.getState() == 1) {
                new ConfirmDialog(activity, true).setTitle(resources.getString(R.string.exit))
                        .setMessage(resources.getString(R.string.msg_exit_room_star))
                        .setNegativeButton(resources.getString(R.string.no))
                        .setPositiveButton(resources.getString(R.string.yes)).setNegativeCallback(new NegativeCallback() {
                    @Override
                    public void onNegative(Object object) {
                        // The negative button leaves the room on the server, and the fragment is
                        // the callback for the result. If the account has gone, it just exits.
                        if (officialAccount != null) {
                            activity.showLoading(resources.getString(R.string.loading), "");
                            OfficialRoomManager.getInstance(app).leaveRoom(officialAccount.getRoomId(), ThreadDetailFragment.this);
                        } else {
                            activity.confirmExit();
                        }
                    }
                }).setCallback(new DialogCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        if (officialAccount != null) {
                            // The positive button exits but keeps the room. It stores state 2 so
                            // that state 1 no longer triggers this dialog.
                            officialAccount.setState(2);
                            threadBusiness.updateOfficialAccount(officialAccount);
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
                    confirmDialog.setMessage(resources.getString(R.string.message_confirm_delete_pin_message));
                    confirmDialog.setPositiveButton(resources.getString(R.string.ok));
                    confirmDialog.setNegativeButton(resources.getString(R.string.cancel));
                    confirmDialog.setCallback(new DialogCallback() {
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
                    app.getValtelixBusiness().startSession(chatSession);
                }
                break;
            case R.id.ab_back_layout:
                if (!confirmLeaveRoom()) {
                    activity.confirmExit();
                }
                break;
            case R.id.btn_footer_accept_stranger:
                // Only a one-to-one stranger thread can be accepted
                if (thread.getThreadType() != 0 || !thread.isStranger()) {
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
                            // This branch passes the saved contact's number to onNameChanged.
                            listener.onNameChanged(contact.getNumber());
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
                if (this.threadType == 0) {
                    app.getFriendBusiness().startVideoCall(activity, thread, true);
                }
                break;
            case R.id.message_menu_attach:
                activity.openSettingDrawer();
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
                    app.getFriendBusiness().startVoiceCall(activity, thread, true);
                }
                break;
            case R.id.message_menu_video_call:
                app.getFriendBusiness().startVideoCall(activity, thread, true);
                break;
            case R.id.tvTryNow:
                hideSidePanel();
                showNoInternetPopup();
                break;
            case R.id.chat_bar_alert_stranger_chat:
                messageBusiness.acceptStrangerThread(thread);
                updateBlockVisibility();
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
                    showMediaPreview((StickerItem2) itemList.get(0));
                }
                activity.showDialogRes(pageIndex, R.string.ga_action_suggest_stranger_sticker, "sticker1");
                break;
            }
            case R.id.sticker_2: {
                if (itemList.size() < 2) {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                } else {
                    showMediaPreview((StickerItem2) itemList.get(1));
                }
                activity.showDialogRes(pageIndex, R.string.ga_action_suggest_stranger_sticker, "sticker2");
                break;
            }
            case R.id.sticker_3: {
                if (itemList.size() < 3) {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                } else {
                    showMediaPreview((StickerItem2) itemList.get(2));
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
            threadId = bundle.getInt("id");
            threadType = bundle.getInt("THREAD_IS_GROUP");
            editingMessage = (ChatMessage) bundle.getSerializable("reeng_message");
            arrayMessage = (MessageList) bundle.getSerializable("array_message");
            // The "src_screen_id" argument is stored in lastCount.
            lastCount = bundle.getInt("src_screen_id");
        }
        // This must run after threadType is read from the arguments. It only fills the number when
        // the thread is already loaded.
        loadContactNumber();
        pageIndex = R.string.ga_category_chat_screen;
        activity.setFilePickerListener(this);

        canSend = permissionHelper.isAutoPlaySticker();

        // Thread type 3 never has canSend set, whatever the auto-play setting says.
        if (threadType == 3) {
            canSend = false;
        }

        emojiController = new VoicemailPlayer(app);
    }

    @Override
    public void onPopupDismiss() {
        dismissPopup();
    }

    @Override
    public void onMessageAction(ChatMessage message) {
        setSelectedMessage(message);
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
        if (threadType == 0) {
            if (thread != null) {
                phoneNumber = thread.getDisplayName();
            }
        }
    }

}
