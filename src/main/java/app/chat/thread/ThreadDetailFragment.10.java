package app.chat.thread;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import adapter.MessageAdapter;
import app.adapter2.UserSuggestionAdapter;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.business.ChatActionController;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.PresenceManager;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.BlockBusiness;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.model.DataAwardPopup;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import app.adapter2.EmoticonAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.message.ActionCard;
import app.message.ReplyMessage;

import app.notification.NotificationHelper;
import text.DraftParser;
import app.common.ToastHelper;

import app.callback2.TransferReadyListener;
import app.callback2.VideoActionListener;
import app.callback2.ChatEventCallback;
import app.callback2.AdvertiseData;
import app.callback2.ChatActionListener;
import app.callback2.ChatMediaListener;
import app.callback2.ChatInputListener;
import app.callback2.AwardPopupHelper;
import callback.AwardPopupListener;
import app.callback2.ChatLifecycleListener;

public class ThreadDetailFragment extends Fragment implements MessageAdapter.Listener, ChatInputListener,
        AwardPopupListener, ChatEventCallback, callback.MessageClickListener, AdvertiseData, ChatActionListener,
        ChatMediaListener, callback.ReplyClickListener, TransferReadyListener, ChatLifecycleListener,
        callback.MusicActionListener, callback.MessageStateListener, callback.ShareListener,
        app.comment.MusicPlayer.PlaybackListener, VideoActionListener, ChatHelper.ChatHelperListener,
        ChatActionController.ActionListener, com.jalrolix.mocha.util.MiniPlayerView.VisibilityListener,
        ItemListManager.ThreadActionListener, View.OnClickListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, EmoticonAdapter.EmoticonListener, MediaPlayer.OnErrorListener,
        TagMocha.OnClickTag, BlockBusiness.BlockListener, RulesDialogFactory.UpdateCallback,
        RulesDialogFactory.NumberSetCallback, com.jalrolix.mocha.ui.ReactionPopup.Listener {
    public static final String TAG = ThreadDetailFragment.class.getSimpleName();
    private static int PLAYBACK_TIMEOUT_MS;
    private String phoneNumber;
    private View videoLayout;
    private com.jalrolix.mocha.ui.KeyboardController chatViewController;
    private View actionView2;
    private String avatarUrl;
    private CountDownTimer timer;
    private int threadId;
    private int threadType;
    private int selectedIndex;
    private int itemLimit;
    private NotificationHelper adapter;
    private boolean isDetailsVisible;
    private ListView messageList;
    private View contentView;
    private View actionView1;
    private int listHeight;
    private com.jalrolix.mocha.util.MiniPlayerView attachmentMenu;
    private View placeholderView;
    private PopupWindow popupWindow;
    private View controlsView;
    private SharedPreferences preferences;
    private View actionInviteView;
    private pl.droidsonroids.gif.c_2 animatedBackground;
    private ChatCallback listener;
    private ActionCard actionCard;
    private View pendingInviteContainer;
    private View blockBar;
    private int bubbleWidth;
    private UserSuggestionAdapter suggestionAdapter;
    private View blockContainer;
    private int bubbleHeight;
    private ChatThread thread;
    private GetMoreMessageTask loadTask;
    private View pinnedView;
    private com.jalrolix.mocha.business.ApplicationState appConfig;
    private ApplicationController app;
    private ThreadBusiness messageBusiness;
    private Button sendButton;
    private ImageView mInfoButton;
    private ImageView closePinButton;
    private ImageView closeButton;
    private player.MusicController musicController;
    private ImageView backgroundImage;
    private com.jalrolix.mocha.business.AvatarBusiness avatarBusiness;
    private ContactBusiness contactBusiness;
    private com.jalrolix.mocha.business.StickerBusiness stickerBusiness;
    private ItemListManager threadBusiness;
    private ChatActivity activity;
    private Resources resources;
    private CopyOnWriteArrayList messages;
    private MultiLineEdittextTag inputText;
    private LinearLayout bottomLayout2;
    private CircleImageView avatarFour;
    private TextView statusText2;
    private Handler uiHandler;
    private com.jalrolix.mocha.database.model.PendingMessage pendingMessage;
    private TextView hintText;
    private TextView avatarNameText;
    private Handler handler;
    private TextView friendNameText;
    private EllipsisTextView emojiView;
    private boolean isLoading = false;
    private boolean hasPendingLoad = false;
    private boolean hasDraftChanged = false;
    private boolean canSend = false;
    private boolean isEmptyThread;
    boolean hasLoadAll;
    private int firstIndex;
    private boolean isScrolling;
    private int contactAction;
    Runnable pendingRunnable;
    ItemListManager.SubscribeCallback followListener;
    int lastState;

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
    }

    @Override
    public void onEmoticonSelected(String codeTab, String emoticon, int index) {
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
                loadAvatar(thread.getBackground());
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
    public void onMessageAccepted(final ChatMessage message) {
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
                if (threadType == 0 && phoneNumber.equals(jidNumber) && chatThread == null) {
                    statusText2.setText(resources.getString(R.string.is_typing));
                } else {
                    // Group typing (type 1) needs the thread object. Any other combination returns
                    // before the timer is touched, so the current status stays.
                    if (threadType != 1 || chatThread == null) return;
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
                actionView1.setVisibility(View.GONE);
                com.jalrolix.mocha.database.model.Contact contact = contactBusiness.getContactByNumber(phoneNumber);
                ContactModel nonContact = contactBusiness.getNonContact(phoneNumber);
                StrangerMusicInfo stranger = thread.getStrangerInfo();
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
                            avatarUrl = app.getAvatarBusiness()
                                    .getAvatarUrl(stranger.getLastChangeAvatar(), phoneNumber, mAvatarSize);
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
                        } else if (!nonContact.isViettel()) {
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
                actionView1.setVisibility(View.VISIBLE);
                // isEmptyThread is only ever set to true here, never reset, so a group once seen
                // empty keeps its action view visible while unloaded.
                if (messages == null || messages.isEmpty()) {
                    isEmptyThread = true;
                }
                if (thread.isLoaded()) {
                    actionView1.setVisibility(View.VISIBLE);
                } else {
                    if(isEmptyThread){
                        actionView1.setVisibility(View.VISIBLE);
                    }else {
                        actionView1.setVisibility(View.GONE);
                    }
                }
                hintText.setVisibility(View.GONE);
                break;
            default:
                // Any thread type other than 0 or 1 gets no header actions and no hint.
                contactAction = -1;
                bottomLayout2.setVisibility(View.GONE);
                actionView1.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadFailed(String message) {
    }

    @Override
    public void onMessageAction(ChatMessage message, enums.MessageEnums.ContactAction action) {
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
    public void onOpenMessageDialog(ChatMessage entry, View v) {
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
    public void onTimeOutRequest(final xmpp.RequestPacket packet) {

        Logger.logDebug(TAG, "onTimeOutRequest: " + packet.getPacketId());
        // Request timeouts in stranger threads are dropped without any handling.
        if (thread != null && thread.isStranger()) {
            return;
        }
        app.getPushBusiness().handleTimeoutRequest(packet, activity, getFragmentManager());

    }

    @Override
    public void onLoveReaction(ChatMessage entry, View view) {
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
                activity.openSettingDrawer();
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
    public void onActionResponse(xmpp.RequestPacket packet) {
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
                        // The voice sticker id is parsed from the file id, which must be a numeric
                        // string or Integer.valueOf throws NumberFormatException. The sticker
                        // plays only when canSend is true.
                        int id = Integer.valueOf(incomMessage.getFileId());
                        int duration = (int) incomMessage.getDuration();
                        if (canSend)
                            playVoiceSticker(id, duration);
                    } else if (incomMessage.getMessageType() == enums.MessageEnums.MessageType.watch_video) {
                        if (messageBusiness.canWatchVideo(incomMessage))
                            onVideoClick(incomMessage, false);
                    } else if (incomMessage.getMessageType() == enums.MessageEnums.MessageType.pin_message) {
                        // An unpin event hides the pinned bar. Any other pin action redraws it
                        // with this message.
                        if (incomMessage.getPinAction() == ActionCard.PinAction.ACTION_UNPIN.VALUE) {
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
        com.jalrolix.mocha.util.ShareUtils.shareText(app, activity, text);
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
        if (threadType == 3) {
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
                if (threadType == 0) {
                    Logger.logDebug(TAG, "onRosterChange");
                    drawAvatar(null);
                } else {
                    Logger.logVerbose(TAG, "ThreadDetailAdapter on roster change");
                    refreshAdapter();
                }
            }
        });
    }

    @Override
    public void onContactChanged() {
        com.jalrolix.mocha.business.ContactChangeHelper.onContactChanged(this);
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
        com.jalrolix.mocha.helper.RoomHelper.getInstance().followRoom(app, activity, sender, fileId, senderName);
    }
}
