package app.chat.thread;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.core.BplusManager;
import app.core.MediaEvents;
import service.UnreadCounter;

import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.ResultListener;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.broadcast.KeyguardGoneReceiver;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ChatHelper;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.MessageBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.StickerBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.BaseModel3;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FileHelper;
import com.jalrolix.mocha.helper.KeyboardUtils;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.ui.ActionSheetFactory;
import com.jalrolix.mocha.ui.ChatViewController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.MessageActionSheet;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.GiftDialog;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;

import app.adapter2.ChatMessageAdapter2;
import app.adapter2.EmoticonAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import com.jalrolix.mocha.ui.ActionCallback;
import app.callback2.ChatAvatarListener;
import callback.ChatCallback;
import app.callback2.ChatEventCallback;
import app.callback2.ChatInputListener;
import app.callback2.ChatLifecycleListener;
import app.callback2.ChatMediaListener;
import app.callback2.ChatMenuListener;
import app.callback2.ChatScrollListener;
import app.callback2.ChatSelectionListener;
import app.callback2.ClickItemListener;
import callback.ImageDataListener;
import app.callback2.TransferReadyListener;
import app.callback2.VideoActionListener;
import app.comment.MusicPlayer;
import app.comment.ScreenTouchHelper;
import enums.MessageEnums;
import feature.FeatureHelper;
import app.image.ImageInfo;
import app.image.ImageLoader;
import task.LoadStickerItemTask;

public class ThreadDetailFragment extends Fragment implements EmoticonAdapter.EmoticonListener, ChatInputListener,
        ChatCallback, ChatEventCallback, ClickItemListener, ImageDataListener, ActionCallback, ChatMediaListener,
        ChatAvatarListener, TransferReadyListener, ChatLifecycleListener, ChatMenuListener, ChatSelectionListener,
        ChatScrollListener, MusicPlayer.PlaybackListener, VideoActionListener, NetworkHelper.ChatHelperListener,
        MusicManager.ListenTogetherListener, MiniPlayerView.VisibilityListener, ThreadBusiness.ThreadActionListener,
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaEvents.SuggestionListener, MediaPlayer.OnErrorListener, TagMocha.OnClickTag,
        ChatHelper.SendStickerListener, RulesDialogFactory.UpdateCallback, RulesDialogFactory.NumberSetCallback,
        ReactionPopup.ReactionListener {

    public static final String TAG = ThreadDetailFragment.class.getSimpleName();

    private String abStatus;
    private String phoneNumber;
    private RelativeLayout headerLayout;
    private ProgressLoading loadingView;
    private View videoLayout;
    private ChatViewController chatViewController;
    private VideoView videoView;
    private String avatarUrl;
    private int threadId;
    private int threadType;
    private CircleImageView avatarView;
    private ImageView thumbnailView;
    private TextView statusText;
    private AppCompatTextView badgeText;
    private ListView messageList;
    private View listFooter;
    private View bottomView;
    private ChatMessage selectedMessage;
    private View anchorView;
    private MusicManager playerControl;
    private View anchorView2;
    private MiniPlayerView miniPlayer;
    private View anchorView3;
    private FeatureHelper featureHelper;
    private View contentView;
    private View contentView2;
    private PopupWindow popupWindow;
    private int lastPosition;
    private long lastClickTime;
    private View toolContentView;
    private SharedPreferences preferences;
    private ThreadDetailListener listener;
    private boolean isLocked;
    private ClickItemListener callback;
    private ChatEventCallback dataListener;
    private View greetingButton;
    private ChatThread thread;
    private ChatMessageAdapter2 threadAdapter;
    private ApplicationController app;
    private KeyguardGoneReceiver keyguardReceiver;
    private MessageBusiness messageBusiness;
    private StickerBusiness stickerBusiness;
    private ImageView threadImageView;
    private ScreenTouchHelper customKeyboard;
    private AvatarBusiness avatarBusiness;
    private ContactBusiness contactBusiness;
    private BlockListManager blockListManager;
    private ImageView stickerPreviewView;
    private ChatActivity activity;
    private Resources resources;
    private LinearLayout bottomBar;
    private MessageActionSheet actionMenu;
    private CopyOnWriteArrayList messages;
    private MultiLineEdittextTag inputText;
    private CusRelativeLayout rootLayout;
    private TextView titleText;
    private ImageButton callButton;
    private String keyword;
    private Handler handler;
    private String userNumber;
    private ChatMessage currentMessage;
    private ArrayList itemList;
    boolean isPinned;
    private boolean isMusicReady;
    boolean isBarVisible;
    private boolean autoRotate;
    private boolean isCompleteSync;
    private boolean clickEnabled;
    private Runnable progressRunnable;
    ThreadBusiness.ThreadAction threadAction;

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
                if (thread != null && threadType == 0) {
                    // A hidden stranger thread is marked read before the preview opens, and the
                    // block views are refreshed to match the new state.
                    if (thread.isStranger() && !thread.isVisible()) {
                        messageBusiness.markThreadRead(thread);

                        updateBlockVisibility();
                    }
                }
                Intent intent = new Intent(app, PreviewImageActivity.class);
                // The activity is started from the application context rather than from an
                // activity, so NEW_TASK is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("thread_message_id", message.getThreadMessageId());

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
                onMediaUpdated(info.getImagePath(), FileHelper.getFileNameFromPath(info.getImagePath()), info.getDuration(), 0);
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
        } else if (UnreadCounter.getInstance(app).getCount() <= 0L) {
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
                    StrangerMusicInfo mgr = app.getDbBusiness().getStrangerByNumber(msg);
                    if (mgr != null) {
                        listener.onContactUpdated(mgr, null, null);
                    } else {
                        // For threadType 1 the contact menu is always shown, even when a name is
                        // supplied. Other types use the name only when both the number and the
                        // name are non-empty.
                        if (threadType == 1) {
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
    public void showMessageMenu(ChatMessage msg, View x) {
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
            KeyboardUtils.hideKeyboard(activity);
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
        if (app.getFeatureConfig().isCallEnabled()) {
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
                ImageLoader.getInstance(activity).displayImage(url, threadImageView);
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
            messages = threadById.getAllMessages();
            int type = threadType;
            // For type 0 the stranger's number is refreshed before the mini player is updated.
            // Types 1 and 3 only update the mini player, and any other type leaves it alone.
            if (type == 0) {
                phoneNumber = thread.getStrangerPhoneNumber();
                if (miniPlayer != null) {
                    updateMiniPlayer();
                }
            } else if ((type == 1 || type == 3) && miniPlayer != null) {
                updateMiniPlayer();
            }
            threadAdapter.setMessages(messages);
            threadAdapter.setThread(thread);
            bindThreadInfo();
            refreshAdapter();
            Logger.verbose(TAG, "ThreadDetailAdapter setDataAndDraw");
            // Scrolling happens only when it is requested and the list is not already at the
            // bottom, which avoids a jump when the user is already there.
            if (scrollToEnd && !isListAtBottom()) {
                scrollToBottom();
            }
            updateActionBar();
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
            activity.showToast(resources.getString(R.string.title_admin_off_permission));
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
        if (thread != null && thread.getThreadType() == 0) {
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
        if (app.getFeatureConfig().isLixiEnabled()) {
            // Gift state 0 means not yet received. The account check must pass before receiveLixi
            // is called, and every path hides the loading view again.
            if (message.getGiftState() == 0) {
                activity.showLoadingRes("", R.string.loadding_data);
                // the lixi can only be opened once the user has a Bplus account
                BplusManager.AccountCallback accountCallback = new BplusManager.AccountCallback() {
                    @Override
                    public void onFailure(int code) {
                        activity.hideLoading();
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }

                    @Override
                    public void onChecked(boolean registered) {
                        if (registered) {
                            BplusManager.getInstance(app).receiveLixi(message.getFilePath(), new BplusManager.LixiCallback() {
                                @Override
                                public void onSuccess(long value) {
                                    activity.hideLoading();
                                    // The received value is stored as text, and the state is set
                                    // to 1 before saving, so the next click takes the dialog-only
                                    // branch.
                                    message.setGiftValue(String.valueOf(value));
                                    message.setGiftState(1);
                                    messageBusiness.updateMessage(message);
                                    refreshAdapter();
                                    BplusManager.getInstance(app).showLixiDialog(activity, thread, message, new GiftDialog.ShareListener() {
                                        @Override
                                        public void onBitmapReady(Bitmap bitmap) {
                                            activity.shareImage(bitmap,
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
                                        activity.showToast(error);
                                    }
                                }
                            });
                        } else {
                            activity.hideLoading();
                            new ConfirmDialog(activity, true).setTitle(null)
                                    .setMessage(resources.getString(R.string.bplus_msg_register_open))
                                    .setNegativeLabel(resources.getString(R.string.non_skip))
                                    .setPositiveLabel(resources.getString(R.string.non_register)).setPositiveListener(new DialogCallback() {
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
                BplusManager.getInstance(app).showLixiDialog(activity, thread, message, new GiftDialog.ShareListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        activity.shareImage(bitmap,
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
    public void onVideoClick(final ChatMessage message, final boolean autoPlay) {
        // Video is allowed when the feature is on, or when the account is registered in a type 3
        // thread.
        if (app.getFeatureConfig().isVideoEnabled() || (app.getAccountBusiness().isRegistered() && threadType == 3)) {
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
                    if (app.getSessionManager().hasSession()) {
                        app.getSessionManager().clearSession();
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
    public void onStickerClick(ChatMessage message, View view) {
        // The value -1 marks an id that is missing or unparsable. In that case the result is
        // handled directly, without a collection lookup.
        int collectionId = -1;
        int itemId = 0;
        try {
            collectionId = Integer.valueOf(message.getStickerCollectionId());
            itemId = (int) message.getStickerItemId();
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
        showMediaPreview(item);
    }

    @Override
    public void onVideoContentClick(ChatMessage message, View view) {
        Logger.debug(TAG, "videoContentClickCallBack" + message.getSubType());
        MessageHelper.handleVideoClick(app, activity, message);
    }

    @Override
    public void onGreetingStickerPreview(StickerItem2 item) {
        Logger.verbose(TAG, "onGreetingStickerPreviewCallBack");
        if (item != null) {
            File dir = null;

            if (!TextUtils.isEmpty(item.getLocalPath())) {
                dir = new File(item.getLocalPath());
            }

            // The preview is shown straight away only when the local file exists and the item is
            // marked downloaded. Otherwise the item is downloaded first while a placeholder popup
            // is shown.
            if (dir != null && dir.exists() && item.isDownloaded()) {
                showMediaPreview(item);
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
                ImageLoader.getInstance(app).displayGifSticker(stickerPreviewView, item.getImageUrl());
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
                                showMediaPreview(entry);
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
    public void onDeeplinkClick(ChatMessage message, String link) {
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
        refreshMusicBar();
    }
}
