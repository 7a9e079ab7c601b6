package app.chat.thread;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.fragment.app.Fragment;

import app.adapter2.ChatMessageAdapter2;
import app.adapter2.EmoticonAdapter;
import app.audio.StickerPlayer;
import app.comment.MusicPlayer;
import app.core.MediaEvents;
import app.message.ImageMessage;
import app.message.RewardViewModel;
import app.message.ShareVideoMessage;
import app.message.VoicemailMessage;
import app.dialog3.OtpDialogListener;
import app.dialog3.OtpTransferDialog;
import app.sticker.DraftParser;
import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ApplicationState;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.module.valtelix.widget.floatingView.MusicFloatingView;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.ShakeHelper;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;

import app.backend.CrbtService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback2.AdvertiseData;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import app.callback2.ChatCallback;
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

public class ThreadDetailFragment extends Fragment
        implements EmoticonAdapter.EmoticonListener, ChatInputListener, ChatCallback, ChatEventCallback,
        ClickItemListener, AdvertiseData, ChatActionListener, ChatMediaListener,
        ChatAvatarListener, TransferReadyListener, ChatLifecycleListener, ChatMenuListener,
        ChatSelectionListener, ChatScrollListener, MusicPlayer.PlaybackListener, VideoActionListener,
        NetworkHelper.ChatHelperListener, MusicManager.ListenTogetherListener, MiniPlayerView.VisibilityListener,
        ItemListManager.ThreadActionListener, View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaEvents.SuggestionListener, MediaPlayer.OnErrorListener, TagMocha.OnClickTag,
        BlockBusiness.BlockListener, RulesDialogFactory.UpdateCallback, RulesDialogFactory.NumberSetCallback,
        ReactionPopup.ReactionListener
{
    public static final String TAG = ThreadDetailFragment.class.getSimpleName();

    private Resources resources;
    private ChatActivity activity;
    private ApplicationController app;
    private ChatThread thread;
    private int threadId;
    private int threadType;
    private String phoneNumber;
    private CopyOnWriteArrayList messages;
    private String abStatus;
    private int lastPosition;
    private boolean isMusicReady;
    private boolean pinnedVisible;
    private boolean isLocked;
    private int errorAttempts;
    private int bubbleHeight;

    private OnChatFragmentListener listener;
    private ClickItemListener callback;
    private ChatEventCallback dataListener;
    private ShakeHelper.ShakeOptions callbackListener;

    private pl.droidsonroids.gif.c_2 gifDrawable;
    AlertDialog errorDialog;

    private View videoLayout, controlsView, placeholderView, pinnedView;
    private ImageView thumbnailView, blockIcon;
    private CircleImageView avatarView, avatarView2;
    private TextView statusText, durationText, durationText2, addContactTitle;
    private Button actionButton;
    private  ImageView  backgroundImage, fullscreenButton;
    private ProgressBar progressBar;
    private ProgressLoading loadingIndicator;
    private VideoView videoView;
    private MiniPlayerView attachmentMenu;
    private LinearLayout addContactLayout, actionLayout;
    private ImageButton callButton;
    private View bottomBar, contentView2, contentView3, bottomBar2, bottomBar3, emptyView2, bannerView;
    private TextView statusText2;
    private PopupWindow popupWindow;

    private boolean autoRotate;
    private SharedPreferences preferences;
    private boolean hasPendingLoad = false;
    private boolean hasDraftChanged = false;
    private boolean canSend = false;
    private ChatMessage selectedMessage;

    private int draftIndex;

    private ApplicationState appConfig;
    private int counter, actionType;
    private Handler handler;
    private ExecutorService executor;
    private boolean isCompleteSync;
    private MultiLineEdittextTag inputText;
    private MusicManager chatPermissions;
    private AvatarBusiness contactBusiness;
    private ContactBusiness contactBusiness2;
    private ThreadBusiness messageBusiness;
    private StickerManager stickerBusiness;
    private ChatKeyboardController chatViewController;
    private StickerPlayer stickerHelper;
    private ChatMessageAdapter2 threadAdapter;
    private ImageView leftArrow;
    private RewardViewModel chatSession;
    private String userNumber;
    private int pageIndex;

    ItemListManager.ThreadLoadListener followListener;

    private void seekToItem(String str)
    {
        // An empty or null packet id leaves counter and the scroll position untouched.
        if (TextUtils.isEmpty(str))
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
                if (str.equals(((ChatMessage) this.messages.get(j)).getPacketId()))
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
            searchMessagesLocal(str);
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
            updateBlockLabel();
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
        if (threadType == 1)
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

        confirmDialog.setTitle(null)
                .setMessage(message)
                .setNegativeButton(resources.getString(R.string.cancel))
                .setPositiveButton(resources.getString(R.string.ok))
                .setModel(mediaModel)
                .setCallback(new DialogCallback() {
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
        if (threadType == 1)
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
        if (threadType != 1)
        {
            return;
        }
        // selectedMessage is kept in a field because the callbacks read it later. A call made
        // before they fire replaces it.
        selectedMessage = chatMessage;
        this.chatPermissions = this.app.getMusicManager();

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
                    MediaModel mediaModel = selectedMessage.getMediaModel(app.getMusicManager());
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
                    MediaModel mediaModel = selectedMessage.getMediaModel(app.getMusicManager());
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
        if (threadType == 1)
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
        if (threadType != 0 || TextUtils.isEmpty(threadNumber)) {
            return;
        }

        chatPermissions = app.getMusicManager();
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
                            MediaModel PhonePrefixManager2 = selectedMessage.getMediaModel(app.getMusicManager());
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
                            MediaModel model = selectedMessage.getMediaModel(app.getMusicManager());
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
            this.stickerHelper.handleResult(resultCode, timestamp);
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
                        ShakeHelper.startShake(activity, callbackListener);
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
     * Only acts when canSend is set and the last message is not direction 1. The replay is delayed
     * 300 ms.
     */
    private void resumeLastPlayback()
    {
        if (canSend)
        {
            final ChatMessage lastMessage = messageBusiness.getLastMessage(messages);
            if (lastMessage != null && lastMessage.getDirection() != 1)
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The file name is parsed as an int status, and the item id is narrowed to
                        // int. A non-numeric name throws NumberFormatException inside the posted
                        // task.
                        int status = Integer.valueOf(lastMessage.getFileName());
                        int pos = (int) lastMessage.getItemId();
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
            receiverName = ApplicationController.getInstance().getMessageBusiness().resolveDisplayName(message.getSender(), message.getReceiver(), thread.getName());
        dialog.setReceiverName(receiverName);
        dialog.setTransaction(message);
        dialog.setListener(new OtpDialogListener() {
            @Override
            public void onOtpConfirmed(String otp) {
                if (TextUtils.isEmpty(otp))
                    return;
                payWithUpoint(text, otp, message);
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

        if (threadType == 0)
        {
            phoneNumber = thread.getDisplayName();
            return messageBusiness.getDisplayName(phoneNumber);
        } else if (threadType == 1)
        {
            return thread.getName();
        } else if (threadType == 4)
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
                app.getSessionManager().stop();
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
            if (threadType == 0) {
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
        HashMap<String, String> updated = new HashMap<>();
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
        if (threadType != 1) {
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
}
