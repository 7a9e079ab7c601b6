package app.chat.thread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.image.ImageLoader;
import app.core.MediaEvents;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.ThreadOperation;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.KeyboardUtils;
import com.jalrolix.mocha.helper.MochaTagHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.ui.AutoScrollListView;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.popup.PopupIntro;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ViewStateController;

import app.comment.MessagePopup;
import enums.MessageEnums;
import app.adapter2.ChatItemAdapter;
import app.adapter2.ChatMessageAdapter2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.message.ActionCard;

import o8.PopupIntroContent;
import o8.PopupIntroItem;

import app.callback2.TransferReadyListener;
import app.callback2.VideoActionListener;
import app.callback2.ChatEventCallback;
import app.callback2.AdvertiseData;
import app.callback2.ChatActionListener;
import app.callback2.ChatMediaListener;
import app.callback2.ChatInputListener;
import app.callback2.ChatCallback;
import app.callback2.ChatLifecycleListener;
import app.callback2.ClickItemListener;
import app.callback2.ChatScrollListener;
import app.callback2.ChatStickerListener;
import app.callback2.ChatReactionListener;
import app.callback2.ChatReplyListener;

import u9.DraftParser;
import u9.EmoticonManager;

public class ThreadDetailFragment extends Fragment implements
    ChatItemAdapter.OnItemListener,
    ChatInputListener,
    ChatCallback,
    ChatEventCallback,
    ClickItemListener,
    AdvertiseData,
    ChatActionListener,
    ChatMediaListener,
    ChatScrollListener,
    TransferReadyListener,
    ChatLifecycleListener,
    ChatStickerListener,
    ChatReactionListener,
    ChatReplyListener,
    MessagePopup.OnActionListener,
    VideoActionListener,
    NetworkHelper.NetworkListener,
    MusicManager.MusicListener,
    ViewStateController.StateListener,
    ItemListManager.ItemSyncListener,
    View.OnClickListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener,
    MediaEvents.SuggestionListener,
    MediaPlayer.OnErrorListener,
    TagMocha.OnClickTag,
    ChatListener.ContactDataListener,
    RulesDialogFactory.PrefixListener,
    RulesDialogFactory.UpdateListener,
    AutoScrollListView.ScrollViewListener {
    public static final String TAG;
    private static int sCounter;
    private String keyword;
    private View videoLayout;
    private String draftText2;
    private ChatKeyboardController chatViewController;
    private String draftText;
    private int threadId;
    private int threadType;
    private ImageView firstIntroImage;
    private Handler mainHandler;
    private int pageIndex;
    private ImageView attachButton;
    private String draftText3;
    private int selectedIndex;
    private ImageView imageIconTwo;
    private CircleImageView avatarImage;
    private String pendingKey;
    private CircleImageView avatarView;
    private CircleImageView avatarView2;
    private TextView firstIntroText;
    private TextView secondIntroText;
    private boolean isDetailsVisible;
    private TextView countText;
    private ListView mListView;
    private View firstIntroLayout;
    private View rootView;
    private View footerView;
    AlertDialog errorDialog;
    private View emptyView;
    private View bannerView;
    private MusicManager chatPermissions;
    private View headerView;
    private ViewStateController stateController;
    private View contentView3;
    private View anchorView;
    private SharedPreferences preferences;
    private View bottomBar;
    private pl.droidsonroids.gif.c_2 animatedBackground;
    private OnFragmentListener listener;
    private ClickItemListener callback;
    private ChatEventCallback dataListener;
    private int bubbleWidth;
    private View emptyView2;
    private int bubbleHeight;
    private ChatThread thread;
    private View mainContentWrapper;
    private View pinnedView;
    private ChatMessageAdapter2 threadAdapter;
    private View bottomBar2;
    private TextView pinTitleText;
    private ApplicationController app;
    private EllipsisTextView contentView4;
    private ThreadBusiness messageBusiness;
    private ImageView pinMessageIcon;
    private AccountBusiness accountBusiness;
    private ChatMessage editingMessage;
    private ImageView mInfoButton;
    private boolean pinnedVisible;
    private ImageView attachIc2;
    private ChatActivity activity;
    private Resources res;
    private CopyOnWriteArrayList<ChatMessage> messages;
    private MultiLineEdittextTag inputText;
    private CusRelativeLayout rootLayout;
    private TextView statusText;
    private Handler mUIHandler;
    private AppCompatImageView imageBackground;
    private String pendingSticker;
    private Handler handler;
    private ChatMessage selectedMessage2;
    private boolean isLoading = false;
    private boolean draftLoaded = false;
    private boolean infoMsgShown;
    boolean isBarVisible;
    private boolean autoRotate;
    private int lastIndex;
    private int firstIndex;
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
            if (threadType == 0) {
                loadMediaForThread(chatPermissions.getSongId(), null, isPlaylistEmpty);
            } else if (threadType == 1) {
                loadMediaForMessage(chatPermissions.getSongId(), null, isPlaylistEmpty);
            } else if (isPlaylistEmpty) {
                activity.openSongUpload(1033, threadId);
            } else {
                activity.openSongSearch(1033, threadId);
            }
        } else {
            // For type 1 the song change is handed off and no picker opens; type 0 clears song
            // state first, then falls through to the picker.
            if (threadType == 1) {
                changeSong(null, isPlaylistEmpty);
                return;
            }
            if (threadType == 0) {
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
        messageBusiness.removeMessageFromThread(thread, msg);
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
        if (thread == null || thread.getThreadType() != 1 || !thread.usesSecondaryMode()) {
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
                        if (thread != null && thread.getThreadType() == 1) {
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
                            item.setTimestamp(message.getTimestamp());
                            item.setMediaType(message.getMediaType());
                            break;
                        }

                        threadAdapter.setMessages(messages);
                        threadAdapter.setThread(thread);
                        refreshAdapter();
                        messageBusiness.saveThreadAsync(thread);
                        resetReplyState();

                        inputText.refreshTagSpans();
                    }

                    @Override
                    public void onError(String error) {
                        activity.dismissLoadingDialog();
                        activity.showMessageAsync(error, 1);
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
     * Parses the draft and builds emoticon spans off the main thread, then applies the result to
     * the input on the main thread.
     */
    private class DraftLoadTask extends AsyncTask<String, Void, Spanned> {
        @Override
        protected Spanned doInBackground(String... strings) {
            String draft = strings[0];
            EmoticonManager emoticonManager1 = EmoticonManager.getInstance(activity);
            Html.ImageGetter imgGetter = emoticonManager1.getImageGetter();
            draft = DraftParser.parseDraft(TextHelper.getParser().parse(draft));
            return TextHelper.toSpanned(draft, imgGetter, null);
        }

        @Override
        protected void onPostExecute(Spanned draftText) {
            draftLoaded = true;
            inputText.setText(draftText);
            // The cursor goes to the end of the restored draft so typing continues after it.
            inputText.setSelection(inputText.getText().length());
            inputText.requestFocus();
            Logger.logDebug(TAG, "onPostExecute ------------- draft: " + draftText);
            super.onPostExecute(draftText);
            draftIndex = 0;
        }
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

        if (typedMessage != null && typedMessage.getPinAction() == ActionCard.PinAction.ACTION_UNPIN.VALUE) {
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
                    ContactModel chatThread2 = app.getContactBusiness().getContactModel(actionTitle);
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
                    ContactModel chatThread2 = app.getContactBusiness().getContactModel(sender);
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
        if (threadType == 3 || thread.isLoaded() || firstVisible < 10) {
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
                        activity.showMessageAsync(errorMessage, 1);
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
        app.getContactBusiness().openContactInfo(activity, message.getImageUrl(), "");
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
                KeyboardUtils.showKeyboard(activity, inputText);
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
}
