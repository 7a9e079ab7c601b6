package app.chat.thread;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.adapter2.EmoticonAdapter;
import adapter.ThreadAdapter;
import app.comment.MusicPlayer;
import app.backend.ContactApi;
import core.AnalyticsTracker;
import app.image.ImageLoader;
import app.message.ActionCard;
import app.message.FileMessage;
import app.message.PageCursor;
import app.message.VoiceStickerMessage;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.BlockEventManager;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.business.ThreadActionManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.BlockRequest;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ReactionView;
import com.jalrolix.mocha.ui.ShakeHelper;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;
import upoint.UPointApi;
import enums.MessageEnums;
import notification.DraftParser;
import notification.EmoticonManager;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat thread screen. Registers itself as the listener for input, media, block, prefix, reaction
 * and connectivity callbacks, so most state lives in fields shared across those callbacks.
 */
public class ThreadDetailFragment extends Fragment
        implements EmoticonAdapter.EmoticonListener,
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
        NetworkHelper.ConnectivityListener,
        MusicManager.ListenTogetherListener,
        MiniPlayerView.VisibilityListener,
        ThreadActionManager.ThreadActionListener,
        View.OnClickListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        AnalyticsTracker.AnalyticsListener,
        MediaPlayer.OnErrorListener,
        TagMocha.OnClickTag, BlockEventManager.BlockListener, RulesDialogFactory.UpdateCallback,
        RulesDialogFactory.NumberSetCallback, ReactionView.ReactionListener {
    public static final String TAG = ThreadDetailFragment.class.getSimpleName();
    private static int LONG_DELAY_MS;
    private String abStatus;
    private EllipsisTextView titleText;
    private String phoneNumber;
    private String draftText2;
    private ImageView blockIcon;
    private int threadType;
    private int pageIndex;
    private ImageView attachIcon;
    private String extraText;
    private int selectedIndex;
    private CircleImageView avatarImage;
    private CircleImageView avatarView;
    private boolean isDetailsVisible;
    private ListView messageList;
    private View contentLayout;
    private View contentView;
    private View actionView;
    private MusicManager chatPermissions;
    private MiniPlayerView attachmentMenu;
    private View bannerView;
    private int lastPosition;
    private long lastClickTime;
    private View bottomView;
    private SharedPreferences preferences;
    private ThreadFragmentListener listener;
    private ChatEventCallback dataListener;
    private View blockBar;
    private View footerView;
    private ChatThread thread;
    private ThreadAdapter threadAdapter;
    private ApplicationController app;
    private EllipsisTextView contentView4;
    private ThreadBusiness messageBusiness;
    private Button sendButton;
    private StickerManager stickerBusiness;
    private AccountBusiness accountBusiness;
    private ChatMessage editingMessage;
    private NotificationSettings permissionHelper;
    private ImageView leftArrow;
    private ShakeHelper.ShakeOptions callbackListener;
    private ContactBusiness contactBusiness2;
    private ImageView closeVideoIcon;
    private BlockListManager blockBusiness;
    private ImageView callIcon;
    private boolean canSendSms;
    private ImageView attachButton;
    private String lastQuery;
    private ChatActivity activity;
    private int pendingCount;
    private Resources resources;
    private LinearLayout inputLayout;
    private CopyOnWriteArrayList messages;
    private MultiLineEdittextTag inputText;
    private LinearLayout bottomLayout2;
    private CusRelativeLayout rootLayout;
    private TextView statusText2;
    private ImageButton callButton;
    private AppCompatImageView attachButton3;
    private Handler handler;
    private String userNumber;
    private boolean isLoading = false;
    private boolean hasPendingLoad = false;
    private boolean draftLoaded = false;
    private boolean needCheckFriend = false;
    private ArrayList itemList;
    boolean isPinned;
    boolean isBarVisible;
    private int actionType;
    private int rootHeight;

    /**
     * Converts a stored draft string into styled text off the main thread, then puts it into the
     * input box on the main thread.
     */
    private class DraftLoadTask extends AsyncTask<String, Void, Spanned> {

        @Override
        protected Spanned doInBackground(String... params) {
            return loadDraft(params);
        }

        @Override
        protected void onPostExecute(Spanned draft) {
            applyDraft(draft);
        }

        protected Spanned loadDraft(String... params) {
            // Only the first parameter is read; the task is always started with exactly one draft
            // string.
            String draft = params[0];
            Html.ImageGetter imageGetter = EmoticonManager.getInstance(activity).getImageGetter();
            // The draft is XML-escaped before DraftParser builds HTML from it, so user text cannot
            // be read as markup by fromHtml.
            String strUnsignedDraft = TextHelper.getInstance().escapeXml(draft);
            String xmlUnsignedDraft = DraftParser.toHtml(strUnsignedDraft);
            return TextHelper.fromHtml(xmlUnsignedDraft, imageGetter, null);
        }

        protected void applyDraft(Spanned draft) {
            // Marks the draft as applied before the text is set, so listeners fired by setText can
            // tell that a draft was restored.
            draftLoaded = true;
            inputText.setText(draft);
            // Places the cursor after the last character so typing continues the draft rather than
            // prepending to it.
            inputText.setSelection(inputText.getText().length());
            inputText.requestFocus();
            Logger.logDebug(TAG, "onPostExecute ------------- draft: " + draft);
            super.onPostExecute(draft);
            draftIndex = 0;
        }
    }

    /**
     * Builds the shake options once; the vibrate flag is read from the notification settings at
     * build time, so later setting changes need a rebuild.
     */
    private void createBlockDialog() {
        boolean vibrate = permissionHelper.isVibrate();
        callbackListener = new ShakeHelper.ShakeOptions.ShakeOptionsBuilder(activity).setYOffsetDp(0).setVibrate(vibrate).build();
    }

    private void setBlockIcon(boolean status) {
        if (status) {
            blockIcon.setImageResource(2131234952);
        } else {
            blockIcon.setImageResource(2131234953);
        }
    }

    /**
     * Sends one block or unblock request for the thread's phoneNumber field, not the phone
     * argument, and shows a loading dialog until a callback arrives.
     */
    private void setBlockState(boolean isBlock, String phone) {
        activity.showLoadingAsync("", resources.getString(R.string.processing), true);
        ArrayList<BlockRequest> requests = new ArrayList<>();
        // The server flag is 1 for block and 0 for unblock.
        requests.add(new BlockRequest(phoneNumber, isBlock ? 1 : 0));
        ContactApi.getInstance(app).setBlockList(requests, new ContactApi.BlockListCallback() {
            @Override
            public void onError(int errorCode) {
                activity.dismissLoadingDialog();
                // Error code -2 is shown as a lost connection; every other code falls back to the
                // generic error text.
                String errorMsg = (errorCode == -2) ?
                        resources.getString(R.string.error_internet_disconnect)
                        : resources.getString(R.string.e601_error_but_undefined);
                activity.showDialogText(errorMsg, null);
            }

            @Override
            public void onResponse(String response) {
                activity.dismissLoadingDialog();
                try {
                    // A missing "code" field reads as 0 and so goes to the generic error branch.
                    int code = new JSONObject(response).optInt("code");
                    if (code == 200) {
                        String msg;
                        if (isBlock) {
                            msg = String.format(resources.getString(R.string.msg_block_success),
                                    titleText.getText().toString().trim());
                            // The local block list changes only after the server confirms with
                            // code 200, so a failed request leaves local state as it was.
                            blockBusiness.addToBlockList(phoneNumber);
                        } else {
                            msg = String.format(resources.getString(R.string.msg_unblock_success),
                                    titleText.getText().toString().trim());
                            blockBusiness.removeFromBlockList(phoneNumber);
                        }
                        // Records the change in the thread as a notification message that is
                        // inserted into memory only.
                        ChatMessage chatMessage = messageBusiness.createNotificationMessage(msg
                                , phoneNumber
                                , app.getAccountBusiness().getJidNumber()
                                , thread
                                , 1
                                , TimeHelper.getCurrentTime());
                        messageBusiness.insertNewMessageToMemory(chatMessage, thread);
                        updateBlockLabel();
                    } else {
                        String errorMsg = activity.getResources().getString(R.string.e601_error_but_undefined);
                        activity.showDialogText(errorMsg, null);
                    }
                } catch (Exception e) {
                    Logger.logVerboseWithThrowable(TAG, "Exception", e);
                    String errorMsg = activity.getResources().getString(R.string.e601_error_but_undefined);
                    activity.showDialogText(errorMsg, null);
                }
            }
        });
    }

    /**
     * Fills one of two maps for a number whose prefix has a mapped counterpart: known contacts are
     * keyed by their stored number, and unknown numbers map to their new form. The user's own
     * number is skipped.
     */
    private void resolveContacts(String phoneNumber, HashMap<String, String> unknownNumbers, HashMap<String, Contact> knownContacts) {
        if (!phoneNumber.equals(userNumber)) {
            // An 11-digit number is treated as an old-format number and looked up for its new
            // form.
            if (phoneNumber.length() == 11) {
                String fixedNumber = RulesDialogFactory.getInstance(app).getNewNumber(phoneNumber);
                if (fixedNumber != null) {
                    Contact contact = contactBusiness2.getContact(phoneNumber);
                    if (contact != null) {
                        contact.setNewNumber(fixedNumber);
                        knownContacts.put(phoneNumber, contact);
                    } else {
                        unknownNumbers.put(phoneNumber, fixedNumber);
                    }
                }
            } else if (phoneNumber.length() == 10) {
                String fixedNumber = RulesDialogFactory.getInstance(app).getOldNumber(phoneNumber);
                if (fixedNumber != null) {
                    Contact contact = contactBusiness2.getContact(fixedNumber);
                    if (contact != null) {
                        contact.setNewNumber(phoneNumber);
                        knownContacts.put(fixedNumber, contact);
                    }
                }
            }
        }
    }

    private void setupMessageAdapter() {
        threadAdapter = new ThreadAdapter(activity, threadType, dataListener, this, this);
        messageList.setAdapter(threadAdapter);
        // Selects the last row with a very large negative offset so the list opens scrolled to the
        // newest message.
        messageList.setSelectionFromTop(messageList.getCount() - 1, -300000);
    }

    /**
     * Asks the server to transfer the points named in the message, then opens the forward dialog
     * with the session id returned.
     */
    private void loadAndForwardUPointMessage(final ChatMessage message) {
        activity.showLoadingRes("", R.string.loading);
        new UPointApi(app).transferUPoint(message.getSender(), message.getPacketId(), message.getContent(), new HttpCallback() {
            @Override
            public void onFailure(String e) {
                super.onFailure(e);
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }

            @Override
            public void onSuccess(String s) throws JSONException {
                activity.dismissLoadingDialog();
                JSONObject object = new JSONObject(s);
                int code = object.optInt("code");
                if (code == 200) {
                    String ssId = object.optString("ssId");
                    showForwardDialog(message, ssId);
                } else if (code == 403) {
                    activity.showToastResAsync(R.string.title_limit_current_amount);
                } else if (code == 404) {
                    activity.showToastResAsync(R.string.title_limit_otp_5_time);
                } else {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        });
    }

    /**
     * True only for a text message that was already sent; null or unsent selections return false.
     */
    private boolean isTextMessageSelected() {
        if (editingMessage == null) return false;
        else if (!editingMessage.isSent()) return false;
        return editingMessage.getMessageType() == MessageEnums.MessageType.text;
    }

    private void updateThreadActions() {
        if (thread == null) {
            return;
        }
        // Type 0 is a one-to-one thread and runs the background sync; types 1 and 4 check and sync
        // contacts; other types do nothing.
        if (thread.getThreadType() == 0) {
            startBackgroundSync();
        } else if (thread.getThreadType() == 1
                || thread.getThreadType() == 4) {
            checkAndSyncContacts();
        }
    }

    private void updateBlockLayout() {
        if (thread != null && thread.getThreadType() == 0) {
            // Only one-to-one threads show this layout, and only while a load is pending.
            if (hasPendingLoad) {
                bottomLayout2.setVisibility(View.VISIBLE);
            } else {
                bottomLayout2.setVisibility(View.GONE);
            }
        }
    }

    private void handleContentType(String url, long contentType) {
        if (contentType == ActionCard.ActionType.TYPE_DEEPLINK.VALUE) {
            handleDeepLink(url, 4);
        } else if (contentType == ActionCard.ActionType.TYPE_MESSAGE.VALUE) {
            Logger.logVerbose(TAG, "display full content");
            // The first tap on a pinned message expands it from 2 to 10 scrollable lines; a tap
            // while expanded goes back to the pinned text setup.
            if (contentView4.getMaxLines() == 2) {
                contentView4.setMaxLines(10);
                contentView4.setVerticalScrollBarEnabled(true);
                contentView4.setMovementMethod(new ScrollingMovementMethod());
            } else {
                setupPinnedText();
            }
        } else if (contentType == ActionCard.ActionType.TYPE_VOTE.VALUE) {
            // A vote card is passed on as a send action of kind 2 with the card URL.
            listener.onMessageSent(thread, null, url, 2, false);
        }
    }

    private void displayBackground() {
        if (thread == null) return;
        String background = thread.getBackground();
        // When the thread has no background of its own and the apply-to-all preference is on, the
        // default path is copied onto the thread. Type 3 threads never inherit it.
        if (TextUtils.isEmpty(background)
                && thread.getThreadType() != 3
                && preferences.getBoolean("PREF_APPLY_BACKGROUND_ALL", false)) {
            background = preferences.getString("PREF_DEFAULT_BG_PATH", null);
            thread.setBackground(background);
        }
        Logger.logDebug(TAG, "displayBackgroundOfThreadDetail: updateBackground");
        updateBackground(background);
    }

    private void updateAttachmentMenu() {
        // Listen-together state is checked per thread type: by phone for type 0, by server id for
        // group type 1 and room type 3.
        chatPermissions = app.getPushBusiness();
        boolean isMusicPlayer = false;

        if (phoneNumber != null && threadType == 0) {
            isMusicPlayer = chatPermissions.isListenTogetherWith(phoneNumber);
        } else if (threadType == 1) {
            isMusicPlayer = chatPermissions.isListenTogetherInGroup(thread.getServerId());
        } else if (threadType == 3) {
            isMusicPlayer = chatPermissions.isListenTogetherInRoom(thread.getServerId());
        }

        if (app.getSessionManager() != null) {
            // The mini player shows only when this thread is in a listen-together session and a
            // song is set; a missing session manager hides it.
            if (isMusicPlayer && app.getSessionManager().getCurrentSong() != null) {
                attachmentMenu.setShowing(true);
                MediaModel model = app.getSessionManager().getCurrentSong();
                attachmentMenu.bindData(model, app.getSessionManager().getPlayingState(), thread);
            } else {
                attachmentMenu.setShowing(false);
            }
        } else {
            attachmentMenu.setShowing(false);
        }
    }

    /**
     * True when the last message row is visible and fully inside the list. Header views shift the
     * positions, so their count is added to the last index.
     */
    private boolean isListAtBottom() {
        try {
            if (messageList != null &&
                    messages != null && messageList.getLastVisiblePosition() == messages.size() - 1 + messageList.getHeaderViewsCount()) {
                // Accessing the last child can throw while the list is being laid out; that case
                // is logged and treated as not at bottom.
                if (messageList.getChildAt(messageList.getChildCount() - 1).getBottom() <= messageList.getHeight()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return false;
    }

    private void restoreDraft() {
        if (thread == null) return;

        draftText2 = thread.getDraftMessage();

        Logger.logVerbose(TAG, "set draft: draftMessage: " + draftText2);

        // Null or empty drafts are skipped. The task runs on the thread pool so it does not queue
        // behind other serial AsyncTasks.
        if (draftText2 != null && draftText2.length() > 0) {
            if (inputText == null) return;

            Logger.logVerbose(TAG, "------------- start draft");
            new DraftLoadTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    draftText2
            );
        }
    }

    /**
     * Offers SMS sending without internet only when the feature is on, the account is Vietnamese,
     * and this is a one-to-one thread with a non-app user on a supported operator.
     */
    private void showOfflineSmsHint() {
        if (!app.getConfigBusiness().isEnableSmsOut()) return;
        if (!app.getAccountBusiness().isVietnam()) return;
        if (threadType != 0 || thread == null || thread.isAppUser())
            return;
        if (!canSendSms) return;
        // The intro popup is shown once, the first time this point is reached, whether or not the
        // device is online; the flag is stored right after.
        if (!preferences.getBoolean("PREF_FIRST_SHOW_POPUP_INTRO_SMS_NO_INTERNET", false)) {
            showNoInternetPopup();
            preferences.edit().putBoolean("PREF_FIRST_SHOW_POPUP_INTRO_SMS_NO_INTERNET", true).apply();
        } else {
            if (NetworkHelper.isConnected(app)) return;
            // Later, only offline users see a prompt: the side panel if the last suggestion time
            // passes the day check, otherwise the popup.
            boolean needToShowSuggest = TimeHelper.checkTimeInDay(preferences.getLong(
                    "PREF_LAST_SHOW_DIALOG_SUGGEST_SEND_SMS_WITHOUT_INTERNET", 0L));
            if (needToShowSuggest) {
                showSidePanel();
            } else {
                showNoInternetPopup();
            }
        }
    }

    private void measureRootHeight() {
        rootHeight = rootLayout.getHeight();
    }

    private void refreshMessages() {
        showSavedSnackbar();
    }

    private void updateMessageFlags() {
        if (thread == null || messages == null) return;

        if (threadType == 0) {
            // A new one-to-one thread with a contact requests that contact's info, and asks for a
            // friend check only if the peer does not use the app.
            if (messageBusiness.isNewContactThread(thread)) {
                contactBusiness2.requestContactInfo(phoneNumber);
                needCheckFriend = !thread.isAppUser();
            } else {
                needCheckFriend = false;
            }
        } else if (threadType == 1) {
            // Group threads fetch info for unknown members once; the notify flag is set when the
            // fetch completes, so the next call skips it.
            if (!thread.isNotify()) {
                contactBusiness2.fetchNonContactInfo(
                        contactBusiness2.filterUnknownNumbers(thread.getPhoneNumbers()),
                        new ContactApi.CompleteCallback() {
                            @Override
                            public void onComplete() {
                                thread.setNotify(true);
                            }
                        }
                );
            }
            needCheckFriend = false;
        } else if (threadType == 4) {
            contactBusiness2.fetchNonContactInfo(
                    contactBusiness2.filterUnknownNumbers(thread.getPhoneNumbers()),
                    null
            );
            needCheckFriend = false;
        } else {
            needCheckFriend = false;
        }

        updateScrollButton(messages.size());
    }

    /**
     * Every branch ends with both bars hidden; the one-to-one branch also refreshes the block
     * label and sets the bar's click listener.
     */
    private void updateBottomBar() {
        if (threadType == 3) {
            blockBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else if (threadType == 0 && messages != null) {
            if (hasPendingLoad) {
                if (thread.isAppUser()) {
                    blockBar.setVisibility(View.GONE);
                } else {
                    blockBar.setVisibility(View.GONE);
                }
                updateBlockLabel();
                bottomView.setVisibility(View.GONE);
            } else {
                if (thread.isAppUser()) {
                    bottomView.setVisibility(View.GONE);
                } else if (isLoading) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
                blockBar.setVisibility(View.GONE);
            }
            blockBar.setOnClickListener(this);

        } else if (threadType == 1) {
            blockBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            blockBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    private void showMessageResult(Object obj) {
        ChatMessage message = (ChatMessage) obj;
        if (messageBusiness.handleMessageByType(activity, messageBusiness.getStorageThread(), message, null)) {
            if (activity != null) {
                activity.runOnUiThread(() -> refreshMessages());
            }
        }
    }

    private void setupKeyListener() {
        if (accountBusiness.isEnterToSend()) {
            inputText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Action 0 is ACTION_DOWN and key code 66 is KEYCODE_ENTER, so the message is
                    // sent once per key press and the key is consumed.
                    if (event.getAction() == 0 && keyCode == 66) {
                        sendMessage();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void checkStorageAndSend() {
        if (!NetworkHelper.isConnected(app)) {
            showNoConnectivity();
        } else {
            hideUnreadBar();
        }
    }

    /**
     * Builds a file message from the picked URI's name, size and MIME extension, shows it at once,
     * and then processes it in the background. Nothing happens if the query returns no row.
     */
    private void handlePickedFile(Uri uri) {
        Cursor returnCursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (returnCursor != null && returnCursor.moveToFirst()) {
            String sender = app.getAccountBusiness().getJidNumber();
            String fileName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            String threadId = messageBusiness.getThreadKey(thread, activity);

            long fileSize = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
            String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));

            FileMessage pendingMessage = new FileMessage(thread, sender, threadId, fileSize, fileExtension, fileName);
            pendingMessage.setFileSize(fileSize);
            pendingMessage.setFilePath(uri.toString());
            // Status 6 is set before the message is shown, so the list first shows it in that
            // state.
            pendingMessage.setStatus(6);

            activity.runOnUiThread(() -> {
                refreshIfValid(pendingMessage);
            });

            messageBusiness.processMessageAsync(pendingMessage);
        }
    }

    private void openStickerStore(int collectionId) {
        Intent storeIntent = new Intent(activity, StickerActivity.class);
        storeIntent.putExtra("sticker_collection_id", collectionId);
        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1011 is how the result from the sticker store is matched.
        activity.startActivityForResult(storeIntent, 1011);
    }

    private void loadThreadSettings() {
        if (threadType == 0) {
            PageCursor pageCursor = messageBusiness.getContactInfo(phoneNumber);
            lastQuery = pageCursor.getOperator();
            int code = pageCursor.getActionType();
            // -1 means the contact info has no value, so the current actionType and pendingCount
            // are kept.
            if (code != -1) {
                actionType = code;
            }
            int days = pageCursor.getPendingCount();
            if (days != -1) {
                pendingCount = days;
            }
            // The operator, when known, decides SMS support; otherwise it is guessed from the
            // phone number.
            if (!TextUtils.isEmpty(lastQuery)) {
                canSendSms = PhoneNumberHelper.isSupportedOperator(lastQuery);
            } else {
                canSendSms = PhoneNumberHelper.getInstance().isSupportedNumber(phoneNumber);
            }
        }
    }

    private void applyThreadEvent(FileMessage msg) {
        msg.setActionType(actionType);
        threadAdapter.notifyDataSetChanged();
        scrollToUnread();
    }

    private void openStickerStoreUpdate(int collectionId) {
        Intent storeIntent = new Intent(activity, StickerActivity.class);
        storeIntent.putExtra("sticker_collection_id", collectionId);
        storeIntent.putExtra("update_sticker", true);
        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(storeIntent, 1011);
    }

    // Loads three suggested stickers of the default collection; the banner itself stays hidden.
    private void refreshMessageList() {
        StickerCollection collection = stickerBusiness.getDefaultCollection();
        if (app.getAccountBusiness().isValidAccount()
                && !thread.isReadOnly()
                && collection != null
                && collection.isDownloaded()) {
            int serverId = collection.getServerId();
            ArrayList<StickerItem2> stickerList = stickerBusiness.getStickersForCollection(serverId);
            if (stickerList != null && !stickerList.isEmpty()) {
                bannerView.setVisibility(View.GONE);
                int size = stickerList.size();
                // Picks items at indexes 2, 7 and 8, clamped to the last index on short lists. For
                // example, a 5-item list gives indexes 2, 4 and 4, so one sticker can appear more
                // than once.
                int index = size <= 2 ? size - 1 : 2;
                itemList = new ArrayList<>();
                itemList.add(stickerList.get(index));
                int index2 = size <= 7 ? size - 1 : 7;
                itemList.add(stickerList.get(index2));
                int index3 = size <= 8 ? size - 1 : 8;
                itemList.add(stickerList.get(index3));
                ImageLoader.getInstance(app).displayStickerImage(leftArrow, serverId, ((StickerItem2) itemList.get(0)).getItemId());
                ImageLoader.getInstance(app).displayStickerImage(closeVideoIcon, serverId, ((StickerItem2) itemList.get(1)).getItemId());
                ImageLoader.getInstance(app).displayStickerImage(callIcon, serverId, ((StickerItem2) itemList.get(2)).getItemId());
            } else {
                bannerView.setVisibility(View.GONE);
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    private void trackVoiceStickerSent(VoiceStickerMessage message) {
        // A collection id of -1 marks the default voice stickers, which are tracked under a fixed
        // action name; other ids are tracked under their collection name, and only if the
        // collection is found.
        int idMessage = Integer.valueOf(message.getCollectionId());
        int idSticker = (int) message.getStickerId();
        if (idMessage == -1) {
            activity.trackingEvent(R.string.ga_category_voice_sticker, resources.getString(R.string.ga_action_voice_sticker_defaule), String.format(resources.getString(R.string.ga_label_voice_sticker_item), idSticker));
        } else {
            StickerCollection stickerCollection = stickerBusiness.findCollectionByServerId(idMessage);
            if (stickerCollection != null) {
                String collectionName = stickerCollection.getCollectionName();
                activity.trackingEvent(R.string.ga_category_voice_sticker, collectionName, String.format(resources.getString(R.string.ga_label_voice_sticker_item), idSticker));
            }
        }
        activity.trackingEventRes(pageIndex, R.string.ga_action_send_message, R.string.send_sticker);
    }

    /**
     * On confirmation, leaves the listen-together session and resets the player before playing the
     * thread's media from the last position.
     */
    private void reloadAfterDialog() {
        chatPermissions.showDialogConfirmLeave(activity, new DialogCallback() {
            @Override
            public void onPositive(Object object) {
                chatPermissions.leaveListenTogether();
                app.getSessionManager().resetPlayer();
                playMedia(thread.getMedia(), lastPosition);
            }
        }, null);
    }
}
