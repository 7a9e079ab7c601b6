package app.chat.thread;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.adapter2.ChatMessageAdapter2;
import app.adapter2.EmoticonAdapter;
import app.chat.GalleryPanel;
import app.comment.MusicPlayer;
import app.core.CountDownManager;
import app.core.MediaEvents;
import app.message.ActionCard;
import app.notification.NotificationHelper;
import app.share2.ShareContentBusiness;
import app.voicemail.VoicemailPlayer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.MessageBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppLaunchHelper;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.MochaTagHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.NoteDataManager;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.UrlHelper;
import com.jalrolix.mocha.module.chat.editimage.EditImageActivity;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;

import enums.MessageEnums;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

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

import app.backend.BackendReporter;
import app.backend.CrbtService;
import app.backend.OfficialRoomManager;

/**
 * Chat thread screen. It implements the item-click, media, network, music and input callbacks
 * itself, so one instance receives every event for the thread whose id is threadId.
 */
public class ThreadDetailFragment extends Fragment implements
        EmoticonAdapter.EmoticonListener,
        ChatInputListener,
        ChatCallback,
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
        NetworkHelper.NetworkListener,
        MusicManager.ListenTogetherListener,
        MiniPlayerView.VisibilityListener,
        ItemListManager.ThreadActionListener,
        View.OnClickListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaEvents.SuggestionListener,
        MediaPlayer.OnErrorListener,
        TagMocha.OnClickTag,
        ChatListener.Listener2,
        RulesDialogFactory.UpdateCallback,
        RulesDialogFactory.NumberSetCallback,
        ReactionPopup.ReactionListener {
    public static final String TAG;
    private FeedMediaClickHandler facebookHelper;
    private GalleryPanel mediaPopup;
    private String phoneNumber;
    private RelativeLayout bottomLayout;
    private ProgressLoading loadingView;
    BottomSheetBehavior bottomSheet;
    private String pendingKey;
    private ChatKeyboardController chatViewController;
    private CoordinatorLayout coordinatorLayout;
    private String pendingSticker;
    private String avatarUrl;
    private int threadId;
    private TextView header2Text;
    private int threadType;
    private TextView hintText;
    private int counter;
    private ImageView backgroundImage;
    private String editSenderName;
    private ImageView closeButton;
    private int pageIndex;
    private CircleImageView avatarView;
    private String editQuoteInfo;
    private NotificationHelper notificationHelper;
    private long editTime;
    private CircleImageView avatarView2;
    private String editContent;
    private boolean isDetailsVisible;
    private ListView listView;
    private View headerView;
    private View footerLoading;
    private View listHeaderView;
    private MusicManager chatPermissions;
    private MiniPlayerView voicemailController;
    private View contentLayout;
    private View mainLayout;
    private SharedPreferences preferences;
    private View bottomBar2;
    private ThreadDetailListener listener;
    private ClickItemListener callback2;
    private VoicemailPlayer emojiController;
    private ChatEventCallback dataListener;
    private int itemLimit;
    private ChatThread thread;
    private View listFooterView;
    private ChatMessageAdapter2 threadAdapter;
    private View notificationBar;
    private ApplicationController app;
    private Button actionButton;
    private MessageBusiness messageBusiness;
    private ImageView imageIconTwo;
    private NotificationSettings permissionHelper;
    private ImageView attachButton;
    private AvatarBusiness contactBusiness;
    private ContactBusiness contactBusiness2;
    private BlockListManager blockBusiness;
    private ItemListManager threadBusiness;
    private String actionSource;
    private ChatActivity activity;
    private Resources resources;
    private LinearLayout emoticonPanel;
    private CopyOnWriteArrayList messages;
    private MultiLineEdittextTag inputText;
    private CusRelativeLayout rootLayout;
    private TextView statusText2;
    private TextView browseTab1;
    private Handler uiHandler;
    private OfficialAccount pendingMessage;
    private TextView browseTab2;
    private String keyword;
    private Handler handler;
    private int bubbleHeight;
    private String userNumber;
    private ChatMessage selectedMessage;
    private boolean isLoading = false;
    private boolean draftLoaded = false;
    private boolean hasPendingLoad = false;
    private boolean canSend = false;
    private boolean isEmptyThread;
    private int actionType;
    private int rootHeight;
    private int editMessageId;
    private BottomSheetBehavior.BottomSheetCallback sheetCallback;
    private ItemListManager.ProgressListener reportListener;


    @Override
    public void onItemClick2(View view, Object data, int code) {
        // The action code picks the branch, and each branch casts data to the type that code
        // carries: ChatMessage, String or Contact. A code with no case here is ignored.
        switch (code) {

            case 114:
                final ChatMessage chatMessage = (ChatMessage) data;
                ArrayList<TagMocha> tags = chatMessage.getTagList();
                String textToCopy = MochaTagHelper.buildText(chatMessage.getContent(), tags, app);
                TextHelper.copyToClipboard(activity, textToCopy);
                break;
            case 115:
                Logger.debug(TAG, "Delete Message");
                ChatMessage message = (ChatMessage) data;
                // Voicemail playback is stopped before the message is removed, so the player is
                // not left on a message that no longer exists.
                if (message.getMessageType() == MessageEnums.MessageType.voicemail) {
                    // Stop voicemail playback
                    emojiController.stop(true);
                }
                // A listen-together invite in music state 4 still has a countdown in
                // CountDownManager. It is cancelled so the timer does not fire for a deleted
                // message.
                if (message.getMessageType() == MessageEnums.MessageType.inviteShareMusic &&
                        message.getMusicState() == 4) {
                    CountDownManager.getInstance(app).cancel(message);
                }
                if (message.getMessageType() == MessageEnums.MessageType.shareVideo) {
                    app.getVideoBusiness().removeVideoMessage(message);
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
                setSelectedMessage((ChatMessage) data);
                break;
            case 244:
                // Any failure while building the share intent is logged and swallowed. For
                // example, startActivity throws when no app handles ACTION_SEND.
                try {
                    final ChatMessage messageText = (ChatMessage) data;
                    if (messageText.getMessageType() == MessageEnums.MessageType.text) {
                        ArrayList<TagMocha> listMoca = messageText.getTagList();
                        String textShare = MochaTagHelper.buildText(messageText.getContent(), listMoca, app);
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
                messageBusiness.sendSuggestAction(message26, keyword, threadType);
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
                final ActionCard card = thread.getPinMessage();
                // A pin that already exists with non-empty content needs confirmation before it is
                // replaced. With no pin, the message is pinned directly.
                if (card != null && !TextUtils.isEmpty(card.getContent())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
                    confirmDialog.setMessage(resources.getString(R.string.message_confirm_pin_another_message));
                    confirmDialog.setPositiveLabel(resources.getString(R.string.ok));
                    confirmDialog.setNegativeLabel(resources.getString(R.string.cancel));
                    confirmDialog.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onPositiveClick(Object selectedItem) {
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
                        .reportMessage((ChatMessage) data, 3, reportListener);
                activity.showToast(R.string.report_room_success);
                break;
            case 211:
                OfficialRoomManager.getInstance(app)
                        .reportMessage((ChatMessage) data, 2, reportListener);
                activity.showToast(R.string.report_room_success);
                break;
            case 210:
                OfficialRoomManager.getInstance(app)
                        .reportMessage((ChatMessage) data, 1, reportListener);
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
                ArrayList<String> oAtits = thread.getListMember();
                // Popups are dismissed before the member list opens. The 154 path below opens the
                // same list without dismissing them.
                activity.dismissPopups();
                listener.onShowMembers(oAtits, thread);
                break;
            case 154:
                listener.onShowMembers(thread.getListMember(), thread);
                break;
            case 109:
                ChatThread oThread = messageBusiness.findThreadByNumber((String) data);
                listener.onShowProfile(oThread);
                break;
            case 237: {
                ChatThread oARoomThread = app.getOfficialBusiness().findThread((String) data);
                app.getNavigationHelper().openProfile(oARoomThread,
                        activity, false, false, true);
            }
            break;
            case 238: {
                ChatThread oAThread = app.getOfficialBusiness().findThread((String) data);
                app.getNavigationHelper().openProfile(oAThread,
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
                chatMessage1.setContent(MochaTagHelper.buildText(chatMessage1.getContent(), tagMochas, app));
                chatMessage1.setForwardingMessage(true);
                ShareContentBusiness shareContentBusiness = new ShareContentBusiness(activity, chatMessage1);
                shareContentBusiness.setActionType(2);
                shareContentBusiness.execute();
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
                facebookHelper.handleClick((String) data, R.string.ga_category_onmedia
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
                    this.listener.onShowOfficialMenu(threadId, ((ChatMessage) data).getId(), keyWord);
                }
                break;

            case 142:
                AppNavigator.openPlayStore(activity, "com.google.android.gms");
                break;
            case 616:
                // Saving a note is refused only for a restricted group thread (threadType 1).
                // Other threads, including unrestricted groups, are saved.
                if (!(threadType == 1 && thread.isRestrictedGroup())) {
                    NoteDataManager.getInstance(app).saveNote(getContext(), (ChatMessage) data, thread, contactBusiness2, contactBusiness, threadType, phoneNumber, userNumber, pendingMessage);
                    activity.showToastText(getString(R.string.setting_note_message_success));
                } else {
                    activity.showToastText(getString(R.string.save_message_not_support));
                }
                break;
            case 139:
                // The request and result codes stored on the message are replayed through
                // handleActivityResult. After that, sending is enabled and the settings are
                // flagged as changed.
                handleActivityResult(Integer.valueOf(((ChatMessage) data).getRequestCode()), (int) ((ChatMessage) data).getResultCode());
                activity.showToast(R.string.can_change_in_setting);
                canSend = true;
                permissionHelper.setSettingChanged(true);
                break;
            case 145:
                activity.showLoadingText(null, resources.getString(R.string.waiting));
                // The loading indicator stays up until one of the two callbacks runs. Both paths
                // hide it and show the returned text.
                BackendReporter.sendRequest(app, (String) data, new BackendReporter.ResultCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        activity.hideLoading();
                        activity.showToastMessage(responseData, 1);
                    }

                    @Override
                    public void onError(String message) {
                        activity.hideLoading();
                        activity.showToastMessage(message, 1);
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
                UrlHelper.hideKeyboard(activity);
                UrlHelper.openUrl(app, activity, (String) data);
                break;
            case 250:
                activity.showToast(R.string.msg_block_forward_message);
                break;
            // The edited message's fields are cached so a later send can identify and rebuild it.
            // The cursor is put at the end of the loaded text.
            case 255: {
                // Load the chosen message into the input box for editing
                ChatMessage editMessage = (ChatMessage) data;
                chatViewController.showEditMessage(editMessage);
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
                BackendReporter.processMessage(app, activity, thread, (ChatMessage) data);
                break;
            case 702:
                // Work for code 702 runs on the background executor, so processClickedItem must
                // not touch views directly.
                app.getBackgroundExecutor().execute(() -> processClickedItem(data));
                break;
            case 1021:
                messageBusiness.getMessageActionManager().onAction((ChatMessage) data, activity, thread, actionSource);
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
                        activity.showAlert(response,
                                null);
                    } else {
                        activity.showToastMessage(response, 1);
                    }
                    Logger.info(TAG, "ThreadDetailAdapter non contact response");
                    refreshAdapter();
                }
            });
        } else {
            activity.showAlert(resources.getString(R.string.e666_not_support_function),
                    resources.getString(R.string.message));
        }
    }

    @Override
    public void onAcceptMusicGroupClick(ChatMessage chatMessage) {
        Logger.debug(TAG, "onAcceptMusicGroupClick");
        // The music manager is fetched fresh on each accept and cached in chatPermissions. A
        // blocked thread stops the flow before any music state is read.
        chatPermissions = app.getMusicManager();
        if (messageBusiness.showBlockedIfNeeded(activity, thread)) {
            return;
        }
        // In the same room the song changes in place. State 7 means the group is gone. When
        // another session is actively playing, not paused and not preparing, media loads into that
        // session; otherwise the invite is accepted.
        if (chatPermissions.isSameRoom(thread.getServerId())) {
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
            chatViewController.collapseInput();
        }
    }

    @Override
    public void onUpdateStateRoom() {
        Logger.debug(TAG, "onUpdateStateRoom");
    }

    @Override
    public void onEditImage(String filePath) {
        chatViewController.hideInputPanels();
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("image_path", filePath);
        // Request code 1045 must match the code the activity-result handling checks for edited
        // images.
        activity.startActivityForResultAnim(intent, 1045,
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
    public void onRequestMedia(final ChatMessage chatMessage, MediaModel itemModel) {
        activity.showLoading(null,
                R.string.waiting);
        CrbtService.getInstance(app).acceptRequest(thread, chatMessage, chatMessage.getSender(),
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
                        activity.showToastMessage(message, 1);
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
        final int popupHeight = rootHeight - chatViewController.getInputHeight() - chatViewController.getToolbarHeight();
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
        MediaModel media = message.getSongModel(app.getMusicManager());
        if (media == null) {
            activity.showToastMessage(resources.getString(R.string.e601_error_but_undefined), 1);
        } else {
            AppLaunchHelper.openMedia(activity, media, app, false);
        }
    }

    @Override
    public void onOpenThread(ChatMessage chatMessage) {
        // Talk-stranger messages never open thread info. Thread type 3 opens the official-account
        // info page; every other type opens the normal thread info.
        if (chatMessage.getMessageType() != MessageEnums.MessageType.talk_stranger) {
            if (chatMessage.getThreadType() == 3) {
                app.getNavigationHelper().openOfficialThreadInfo(activity, thread, true);
            } else {
                app.getNavigationHelper().openThreadInfo(activity, thread, true);
            }
        }
    }
}
