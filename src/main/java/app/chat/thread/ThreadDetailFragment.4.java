package app.chat.thread;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.adapter2.ChatMessageAdapter2;
import adapter.MessageAdapterBase;
import api.UpointApi;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.GroupBusiness;
import com.jalrolix.mocha.business.MusicRoomBusiness;
import com.jalrolix.mocha.business.PresenceBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.business.UpointBusiness;
import com.jalrolix.mocha.common.api.http.HttpCallBack;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.NonContact;
import com.jalrolix.mocha.database.model.PhoneNumber;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.FileHelper;
import com.jalrolix.mocha.helper.MessagePopupHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.SwipeDetector;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;
import app.common.ToastHelper;
import input.InputPanel;
import app.comment.ScreenTouchHelper;

import java.util.concurrent.CopyOnWriteArrayList;

import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import app.callback2.ChatEventCallback;
import app.callback2.ChatInputListener;
import app.callback2.ChatLifecycleListener;
import app.callback2.ChatMediaListener;
import app.callback2.ChatMenuListener;
import app.callback2.ChatScrollListener;
import app.callback2.ChatSelectionListener;
import listener.ChatStateListener;
import app.callback2.ClickItemListener;
import com.jalrolix.mocha.ui.ReactionListener;
import app.callback2.TransferReadyListener;
import app.callback2.VideoActionListener;
import app.message.FileMessage;
import message.MessageConstants;
import message.OutgoingMessage;
import message.SearchResult;
import app.comment.MusicPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import app.snackbar.CustomSnackBar;
import suggest.SuggestionHelper;

public class ThreadDetailFragment extends Fragment implements
        MessageAdapterBase.Listener,
        ChatInputListener,
        ChatEventCallback,
        ChatActionListener,
        ClickItemListener,
        ChatMediaListener,
        ChatAvatarListener,
        TransferReadyListener,
        ChatLifecycleListener,
        ChatMenuListener,
        ChatSelectionListener,
        ChatScrollListener,
        ChatStateListener,
        VideoActionListener,
        InputPanel.Listener,
        ReactionListener,
        NetworkHelper.ChatHelperListener,
        MusicRoomBusiness.RoomListener,
        MiniPlayerView.Listener,
        PresenceBusiness.PresenceListener,
        View.OnClickListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        SuggestionHelper.Listener,
        MediaPlayer.OnErrorListener,
        TagMocha.OnClickTag,
        GroupBusiness.GroupListener,
        MessagePopupHelper.OnItemClickListener,
        MessagePopupHelper.OnDismissListener,
        SwipeDetector.OnSwipeListener {

    public static final String TAG;
    private static int minTypingLength;
    private String abStatus;
    private EllipsisTextView titleText;
    private String phoneNumber;
    private String lastTypingText;
    private View videoLayout;
    private ChatKeyboardController chatViewController;
    private View controlsView;
    private String inputContent;
    private CountDownTimer typingTimer;
    private VideoView videoView;
    private CountDownTimer statusTimer;
    private ImageView blockIcon;
    private int threadId;
    private SuggestionHelper suggestionHelper;
    private int threadType;
    private int initialPosition;
    private int scrollState;
    private CircleImageView avatarView;
    private ImageView thumbnailView;
    private ImageView fullscreenButton;
    private ListView messageList;
    private View headerView;
    private MusicRoomBusiness musicRoomBusiness;
    private MiniPlayerView attachmentMenu;
    private View footerView;
    private CustomSnackBar actionSheet;
    private View emptyView;
    private PopupWindow popupWindow;
    private int lastPosition;
    private SharedPreferences preferences;
    private View inputLayout;
    private ChatCallback listener;
    private ClickItemListener callback;
    private View blockContainer;
    private MusicPlayer musicPlayer;
    private ChatThread thread;
    private ChatMessageAdapter2 threadAdapter;
    private View scrollDownButton;
    private ApplicationController app;
    private ThreadBusiness messageBusiness;
    private ImageView officialIcon;
    private ImageView callIcon;
    private ScreenTouchHelper customKeyboard;
    private AvatarBusiness avatarBusiness;
    private ImageView closeButton;
    private ContactBusiness contactBusiness;
    private BlockListManager blockBusiness;
    private ImageView backgroundImage;
    private ChatActivity activity;
    private float downX;
    private Resources resources;
    private LinearLayout bottomLayout;
    private float downY;
    private CopyOnWriteArrayList messages;
    private MultiLineEdittextTag inputText;
    private boolean clickPending;
    private CusRelativeLayout rootLayout;
    private TextView statusText;
    private ImageButton callButton;
    private TextView addContactTitle;
    private ImageButton groupButton;
    private TextView blockTextView;
    private AppCompatImageView videoCallButton;
    private int searchMode;
    private Handler handler;
    private int searchLoading;
    private String userNumber;
    private boolean hasPendingLoad = false;
    private boolean draftLoaded = false;
    private boolean isExpanded;
    boolean isPinned;
    private boolean isMusicReady;
    private boolean isCompleteSync;

    private void verifyUpointOtp(String otp, String transactionId, ChatMessage message) {
        activity.showLoadingDialog("", R.string.loading);
        new UpointApi(app).confirmOtp(otp, transactionId, new HttpCallBack() {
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
                        UpointBusiness.getInstance(app)
                                .insertUpointMessage(thread, jidNumber, message.getSender(), message.getPacketId(),
                                activity.getString(R.string.label_upoint), message.getContent(), message.getImageUrl(), 2);
                    }
                } else {
                    activity.showToast(R.string.title_empty_otp);
                }
            }
        });
    }

    private void insertAndNotify(OutgoingMessage message) {
        // The list is told about the message only when the insert succeeds. The notice is posted
        // through the handler rather than called directly.
        if (messageBusiness.insertNewMessage(thread, threadType, message)) {
            handler.post(() -> onMessageInserted(message));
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
        messageList.setOnScrollListener(app.getPauseOnScrollListener(scrollListener));
    }

    private void hideScrollDownButton() {
        scrollDownButton.setVisibility(View.GONE);
    }

    private FileMessage createFileMessage(String filePath, int messageType, String fileName, int duration) {
        String mimeType = FileHelper.getMimeType(app, filePath);
        // Type 1 threads are addressed by the thread's server id; every other type goes to the
        // phone number.
        FileMessage message = new FileMessage(thread, userNumber, threadType == 1 ? thread.getServerId() : phoneNumber,
                filePath, messageType, fileName, duration, mimeType, "");
        // The send state is set before the message is stored, so the saved row already carries it.
        message.setSendState(1);
        // The transfer starts only after the message is stored. If storing fails, no upload begins
        // and null is returned, which onFileMessageCreated treats as nothing to refresh.
        if (messageBusiness.insertNewMessage(thread, threadType, message)) {
            app.getTransferBusiness().startTransfer(message);
            return message;
        }
        return null;
    }

    private void setupMiniPlayer() {
        attachmentMenu.setListener(this);
        attachmentMenu.setOnControlClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.media_play) {
                    if (!app.getMusicBusiness().isPlaying()) {
                        musicPlayer.setStopped(false);
                        musicPlayer.play(threadAdapter, activity);
                    } else {
                        musicPlayer.setPlaying(false);
                    }
                    app.getMusicBusiness().togglePlay();
                    app.getMusicBusiness().setPausedByUser(false);
                } else if (view.getId() == R.id.media_close) {
                    app.getMusicBusiness().closeMusic();
                    attachmentMenu.setVisible(false);
                    musicRoomBusiness.leaveRoom();
                    activity.trackingEvent(R.string.ga_category_invite_music,
                            R.string.ga_cancel_listening_music,
                            R.string.ga_cancel_listening_music);
                } else if (view.getId() == R.id.media_next) {
                    if (app.getConfigBusiness().isNextSongEnabled()) {
                        app.getMusicBusiness().playNext();
                    } else {
                        requestNextSong(false);
                    }
                }
            }
        });
        MediaModel model = app.getMusicBusiness().getCurrentSong();
        attachmentMenu.bind(model, app.getMusicBusiness().getPlayState(), thread);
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
                            activity.setSwipeEnable(true);
                            // a move beyond 10px cancels the tap
                            if (clickPending && (Math.abs(downX - event.getX()) > 10.0F
                                    || Math.abs(downY - event.getY()) > 10.0F)) {
                                clickPending = false;
                            }
                        }
                    } else if (clickPending) {
                        setExpandMode(!isExpanded);
                        chatViewController.collapse();
                    }
                } else {
                    activity.setSwipeEnable(true);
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
        new ThreadBusiness.SearchMessageTask(threadId, ((ChatMessage) messages.get(0)).getId(), keyword) {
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
                        thread.addMessages(result.getMessages());
                        messages = thread.getAllMessages();
                        threadAdapter.setMessages(messages);
                        Logger.logVerbose(TAG, "doSearchOnDB: " + result.toString());
                        notifyMessagesChanged();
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
                        ToastHelper.showToast(app, getString(R.string.cannot_find_message), 0);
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
        pinNotice.setPinAction(MessageConstants.PinAction.ACTION_PIN.VALUE);
        pinNotice.setPinType(MessageConstants.PinType.TYPE_MESSAGE.VALUE);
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
            sheet.setShown(false);
            actionSheet.dismiss();
            activity.updateThreadData(messageBusiness.getCurrentData());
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
                    if (threadType == 0) {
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
                            sendTypingMessage();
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
            activity.setSwipeEnable(true);
            String number = phoneNumber;
            String friendName = getFriendName();
            if (friendName != null) {
                titleText.setText(friendName);
            } else {
                titleText.setText(number);
            }
            PhoneNumber phone = contactBusiness.getPhoneNumberFromNumber(number);
            if (phone != null) {
                // An empty status passed in falls back to the contact's last-seen text, so the
                // header never shows a blank status for a saved contact.
                if (!TextUtils.isEmpty(status)) {
                    abStatus = status;
                } else {
                    abStatus = contactBusiness.getLastSeen(phone, activity);
                    Logger.logDebug(tag, "----------PREFIX----------getLastSeenFromPhoneNumber: " + abStatus);
                }
                isMochaUser = phone.isMochaUser();
            } else {
                // For a number that is not in the contacts, only a stored non-contact marked as a
                // Mocha user counts as one. A missing record counts as not a Mocha user.
                NonContact nonContact = contactBusiness.getExistNonContact(number);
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
            activity.setSwipeEnable(true);
            titleText.setText(thread.getThreadName());
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else if (type == 3) {
            groupButton.setVisibility(View.GONE);
            activity.disableSwipe();
            titleText.setText(thread.getThreadName());
            officialIcon.setVisibility(View.VISIBLE);
            officialIcon.setImageResource(R.drawable.ic_checkbox_select_offical);
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else if (type == 2) {
            activity.disableSwipe();
            titleText.setText(messageBusiness.getThreadName(thread));
            officialIcon.setVisibility(View.VISIBLE);
            officialIcon.setImageResource(R.drawable.ic_checkbox_select_offical);
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else if (type == 5) {
            activity.disableSwipe();
            titleText.setText(getString(R.string.storage_thread));
            officialIcon.setVisibility(View.VISIBLE);
            officialIcon.setImageResource(R.drawable.ic_checkbox_select_offical);
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else {
            groupButton.setVisibility(View.GONE);
            officialIcon.setVisibility(View.GONE);
            activity.disableSwipe();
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
                    activity.trackingEvent(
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
        if (thread != null && !TextUtils.isEmpty(phoneNumber) && thread.isStranger() && threadType == 0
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
                if (threadType == 0) {
                    if (TextUtils.isEmpty(abStatus)) {
                        statusText.setVisibility(View.GONE);
                    } else {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(abStatus);
                    }
                } else if (threadType == 1) {
                    statusText.setVisibility(View.VISIBLE);
                    // Types 1 and 4 both show the member count of the thread's member list.
                    int size = thread.getMemberList(app).size();
                    statusText.setText(String.format(activity.getString(R.string.title_mess_number_member_group),
                            Integer.valueOf(size)));
                } else if (threadType == 4) {
                    statusText.setVisibility(View.VISIBLE);
                    int size = thread.getMemberList(app).size();
                    statusText.setText(String.format(activity.getString(R.string.title_mess_number_member_group),
                            Integer.valueOf(size)));
                } else if (threadType == 3 && thread.getFollowerCount() > 0) {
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
                setListSelection();
            }
        });
        Logger.logVerbose(TAG, "end notifyChangeAndSetSelection");
    }
}
