/*
 * Shows a read-only window of one chat thread around a message picked from search results. The
 * thread id, type, keyword, anchor message and ordered id list travel through fragment arguments
 * into onCreate; onCreateView then runs loadAdapter, which loads up to 15 ids on each side of the
 * anchor, builds the adapter with the anchor highlighted, scrolls near it, and fills a description
 * line with a link that finishes the host activity. The adapter reports clicks through the
 * callback interfaces; links, numbers, images, files and retries are handled here and most other
 * callbacks do nothing. Menu choices come back through onItemClick2, and navigation to contacts,
 * strangers, threads or messages goes through the host activity's SearchResultListener.
 */
package app.chat.thread;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.CallLogFactory;
import app.core.CountDownManager;

import image.ImageLoader;
import app.message.ReplyMessage;
import app.session.SessionRequest;
import app.share2.ShareContentBusiness;
import app.voicemail.VoicemailPlayer;
import app.chat.adapter.ThreadDetailAdapter;
import app.callback2.AdvertiseData;
import app.callback2.ChatEventCallback;
import app.callback2.ClickItemListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.MochaTagHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.NoteDataManager;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host must be a BaseSlidingFragmentActivity (cast in onCreate) that also implements
 * SearchMessageFragment.SearchResultListener (checked in onAttach). Passing this to menus and the
 * adapter makes the fragment the receiver of all their callbacks.
 */
public class SearchMessageDetailFragment extends Fragment implements
        ChatEventCallback, TagMocha.OnClickTag,
        AdvertiseData, ClickItemListener,
        View.OnClickListener {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String LOG_TAG = "e";

    private ThreadBusiness threadBusiness;
    private ContactBusiness friendBusiness;
    private AccountBusiness settingBusiness;
    private AvatarBusiness sharedBusiness;
    /**
     * The host activity, set in onAttach and cleared in onDetach, so each use checks it for null
     * first.
     */
    private SearchMessageFragment.SearchResultListener interactionListener;
    private ApplicationController application;
    private BaseSlidingFragmentActivity activity;
    /**
     * The messages on screen, in the order getMessagesInRange returned them. loadAdapter hands
     * this list to the adapter through setMessages, and deletion in onItemClick2 removes entries
     * from it. onDestroyView empties it because loadMessagesAround only appends.
     */
    private CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList();

    private ThreadDetailAdapter adapter;
    private ListView messageListView;
    private VoicemailPlayer voicemailHelper;

    private int gaCategory;
    private int threadId;
    private int threadType;
    /**
     * Stays empty in this class and is only passed on to saveNote.
     */
    private String senderJid = "";
    /**
     * Filled by loadPeerNumber only for thread type 0, from the thread's display name. It is used
     * as a lookup key for contacts in loadReadStatus and onClick.
     */
    private String peerNumber = "";
    /**
     * Target language for translation, read in onAttach from preferences, with the account
     * language as the fallback.
     */
    private String language;
    private String searchKeyword = "";
    private SharedPreferences preferences;

    private ChatThread thread;
    /**
     * The search hit, deserialized from the arguments. It is matched by id in messageIdList and by
     * list position in messages to get the highlight index.
     */
    private ChatMessage anchorMessage;
    /**
     * Raw list of message ids for the thread. Entries are cast to int when read, so they must hold
     * Integer values, and the anchor's id is looked up in it by position.
     */
    private ArrayList messageIdList;

    private ImageView backgroundImage;
    private TextView descriptionText;
    private CusRelativeLayout rootLayout;

    /**
     * Whether the adapter is in select mode; each tap flips it through setInfoVisible.
     */
    private boolean infoShown;
    /**
     * True from ACTION_DOWN until the finger moves beyond touchSlop; a pending tap at ACTION_UP
     * toggles the info view.
     */
    private boolean tapPending;
    private float touchDownX;
    private float touchDownY;
    /**
     * Allowed movement in event coordinates (pixels), checked on each axis on its own.
     */
    private final float touchSlop = 10f;
    /**
     * User type stamped on reported messages (action 129). It stays -1 unless loadReadStatus finds
     * a type-0 thread with data ready.
     */
    private int readStatus = -1;

    /**
     * Created lazily by loadBackground on the thread that first calls it, which is the UI thread
     * when called from onCreateView.
     */
    private Handler handler;

    /**
     * Only logs completion or the error code it is given.
     */
    private ItemListManager.ProgressListener reportRoomListener = new ItemListManager.ProgressListener() {

        @Override
        public void onComplete() {
            Logger.logDebug(LOG_TAG, "requestReportRoomListener -ok ");
        }

        @Override
        public void onProgress(int errorCode) {
            Logger.logDebug(LOG_TAG, "requestReportRoomListener -fail " + errorCode);
        }
    };


    /**
     * Returns -1 for a null message or an empty list; otherwise indexOf, which matches by
     * ChatMessage.equals.
     */
    private int indexInMessages(ChatMessage msg) {
        if (msg == null || messages == null || messages.size() == 0) {
            return -1;
        }
        return messages.indexOf(msg);
    }

    /**
     * Appends the messages around the anchor to messages and returns the anchor's position in that
     * list, or -1 if the anchor or its id can't be found.
     */
    private int loadMessagesAround(ChatMessage msg) {
        if (msg == null || messageIdList == null || messageIdList.size() == 0) {
            return -1;
        }

        // getId() is autoboxed, so a match needs the list to hold an equal Integer.
        int indexNearest = messageIdList.indexOf(msg.getId());

        // An anchor whose id is not in the list loads nothing, and the view shows an empty list.
        if (indexNearest == -1) {
            return -1;
        }

        // Start of the window is 15 positions before the anchor, clamped at 0: index 20 gives 5,
        // index 3 gives 0.
        int indexBeforeFive = indexNearest < 15 ? 0 : indexNearest - 15;
        // End of the window is 15 positions after, clamped at the last index: in a list of 30,
        // index 20 gives 29 rather than 35, and index 3 gives 18.
        int indexAfterFive = indexNearest + 15 >= messageIdList.size() ? messageIdList.size() - 1 : indexNearest + 15;

        // xac dinh set message id can lay cai nen
        int msgIdBeforeFive = (int) messageIdList.get(indexBeforeFive);
        int msgIdAfterFive = (int) messageIdList.get(indexAfterFive);

        // Fetches by the ids stored at the two window ends, so which messages come back depends on
        // how getMessagesInRange treats that id range.
        CopyOnWriteArrayList<ChatMessage> messagesListFull = threadBusiness.getMessagesInRange(threadId, msgIdBeforeFive, msgIdAfterFive);

        try {
            boolean isInsert = false;
            // The first fetched message with the anchor's id is replaced by the anchor object
            // itself. That way the indexInMessages call below finds it no matter how equals is
            // defined, and later lookups after deletion work the same way. Any exception stops the
            // loop and keeps what was added so far.
            for (ChatMessage msgObj : messagesListFull) {
                if (!isInsert && msgObj != null && msgObj.getId() == msg.getId()) {
                    this.messages.add(msg);
                    isInsert = true;
                } else {
                    this.messages.add(msgObj);
                }
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(LOG_TAG, "findNearestMessagesFromOne: Exception !!", ex);
        }

        int indexHighlight = indexInMessages(anchorMessage);
        return indexHighlight;
    }

    /**
     * Thread id and type, the keyword, the anchor and the id list go into the arguments, so they
     * survive recreation.
     */
    public static SearchMessageDetailFragment newInstance(int threadId, int threadType, String keyword, ChatMessage msg, ArrayList messageIdList) {
        // The bundle keys used here are read back under the same names in onCreate, so a key must
        // be renamed in both places.
        SearchMessageDetailFragment fragment = new SearchMessageDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", threadId);
        args.putInt("THREAD_IS_GROUP", threadType);
        args.putString("keyword", keyword);
        args.putSerializable("message", msg);
        args.putSerializable("ids", messageIdList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every adapter refresh goes through runOnUiThread, so callers on any thread can use it. The
     * adapter must already exist, which means loadAdapter must have got past its thread check.
     */
    private void notifyAdapterChanged() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Invalid URLs are ignored without feedback. When the Valtelix business is off, every valid URL
     * opens in the web view. When it is on, video links and channel codes are routed in the app,
     * and a channel link with no code falls back to the web view.
     */
    private void onUrlClick(String url) {
        if (URLUtil.isValidUrl(url)) {
            Logger.logVerbose(LOG_TAG, "Click content: " + url);
            if (application.getValtelixBusiness().isEnabled()) {
                if (TextHelper.getInstance().isVideoLink(url)) {
                    DeepLinkRouter.getInstance().openMochaVideo(application, activity, url);
                } else if (TextHelper.getInstance().isChannelLink(url)) {
                    String codeValtelixMocha = TextHelper.getInstance().getChannelCode(url);
                    if (TextUtils.isEmpty(codeValtelixMocha)) {
                        DomainConfig.getInstance(activity);
                        DomainConfig.openWebView(application, activity, url);
                    } else {
                        DeepLinkRouter.getInstance().openChannel(application, activity, codeValtelixMocha);
                    }
                } else {
                    DomainConfig.getInstance(activity);
                    DomainConfig.openWebView(application, activity, url);
                }
            } else {
                DomainConfig.getInstance(activity);
                DomainConfig.openWebView(application, activity, url);
            }
        }
    }

    /**
     * Must run after loadMessagesAround, because the count shown comes from messages. With 31
     * messages loaded, the description gets the keyword and 30.
     */
    private void showBackToConversationLink() {
        if (descriptionText == null) return;
        try {
            int totalMessage = messages.size();
            String backToConversation = getString(R.string.search_message_back_to_conversation);
            SpannableString description = new SpannableString(getString(R.string.search_message_detail_description, searchKeyword, totalMessage - 1));
            SpannableString clickableLink = new SpannableString(backToConversation);

            // Clicking the link finishes the host activity, which returns to whatever screen is
            // below it.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.textColorSecond));
                    ds.setUnderlineText(false);
                }
            };

            // Both spans cover only the link text, so the description part stays plain and cannot
            // be clicked.
            clickableLink.setSpan(clickableSpan, 0, backToConversation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableLink.setSpan(new ForegroundColorSpan(0xff0000ff), 0, backToConversation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            CharSequence finalText = TextUtils.concat(description, " ", clickableLink);
            descriptionText.setText(finalText);
            // LinkMovementMethod is what delivers touches to the ClickableSpan. A transparent
            // highlight colour hides the press background it would otherwise draw.
            descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionText.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    /**
     * Tells a tap from a scroll on the list. For example, a down at (100,200) followed by a move
     * to (105,212) changes y by 12, which is more than 10, so the gesture is no longer a tap and
     * the info view does not toggle.
     */
    private void setupTouchListener() {
        if (messageListView == null) return;
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        tapPending = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (tapPending) {
                            if (Math.abs(touchDownX - event.getX()) > touchSlop
                                    || Math.abs(touchDownY - event.getY()) > touchSlop) {
                                tapPending = false;
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (tapPending) {
                            setInfoVisible(!infoShown);
                        }
                        break;
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
    }

    private void setupListeners() {
        setupTouchListener();
    }

    /**
     * Keeps infoShown and the adapter's select mode in step, then redraws. It needs a non-null
     * adapter.
     */
    private void setInfoVisible(boolean show) {
        Logger.logVerbose(LOG_TAG, "ThreadDetailAdapter show info msg");
        infoShown = show;
        adapter.setSelectMode(infoShown);
        notifyAdapterChanged();
    }

    public void onMessageToggled(ChatMessage entry, boolean status) {

    }

    public void onMessageViewClick(View v, ChatMessage entry) {

    }

    /**
     * Uses the thread's own background. If that is empty, and the thread is not a room, and the
     * apply-to-all preference is on, the default background path from preferences is used and
     * written onto the thread object. The path may still be null when passed to loadBackground.
     */
    private void updateBackground() {
        if (thread == null) return;
        String background = thread.getBackground();
        if (TextUtils.isEmpty(background) && thread.getThreadType() != ThreadBusiness.TYPE_ROOM && preferences.getBoolean("PREF_APPLY_BACKGROUND_ALL", false)) {
            background = preferences.getString("PREF_DEFAULT_BG_PATH", null);
            thread.setBackground(background);
        }
        Logger.logDebug(LOG_TAG, "displayBackgroundOfThreadDetail: updateBackground");
        loadBackground(background);
    }

    public void onMessageLongPress(ChatMessage entry) {

    }

    @Override
    public void onMessageResend(ChatMessage chatMessage) {

    }

    @Override
    public void onMusicClick(ChatMessage chatMessage, MediaModel mediaModel) {

    }

    public void onMessageCancel(ChatMessage chatMessage) {

    }

    /**
     * Only thread type 0 sets peerNumber, and only if the thread is loaded. Other types leave it
     * as it was, empty by default.
     */
    public void loadPeerNumber() {
        if (threadType == 0) {
            if (thread != null) {
                peerNumber = thread.getDisplayName();
            }
        }
    }

    /**
     * smartType 4 goes to the deep-link router, 3 is treated as a URL, and any other value opens
     * the phone menu. A choice made in that menu comes back through onItemClick2, because this is
     * passed as its listener.
     */
    @Override
    public void onNumberClick(String phone, int smartType) {
        if (smartType == 4) {
            Logger.logVerbose(LOG_TAG, "smarttext mocha: " + phone);
            DeepLinkRouter.getInstance().openHaloLink(activity, phone);
        } else if (smartType == 3) {
            onUrlClick(phone);
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            DialogManager.getInstance().showPhoneMenu(activity, fragmentManager, phone, phone, smartType, this);
        }
    }

    public void onMessageAction(ChatMessage entry) {

    }

    /**
     * The contact lookup runs before the listener check. The cases are tried in order: a saved
     * contact opens the friend; otherwise a stored stranger record opens the stranger; otherwise
     * type-1 threads open the number; other threads open a stranger built from the number and name
     * when both are non-empty, and fall back to the number.
     */
    @Override
    public void onAvatarClick(String phoneNumber, String itemName) {
        Logger.logDebug(LOG_TAG, "onFriendAvatarClick:---numberJid-> " + phoneNumber + " friendName: " + itemName);
        Contact fr = friendBusiness.getContactByNumber(phoneNumber);

        if (interactionListener == null) return;
        if (fr != null) {
            interactionListener.onFriendSelected(fr.getContactId());
        } else {
            StrangerMusicInfo stt = application.getDbBusiness().getStranger(phoneNumber);
            if (stt != null) {
                interactionListener.onStrangerSelected(stt, null, null);
            } else {
                if (threadType == 1) {
                    interactionListener.onNumberClicked(phoneNumber);
                } else if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(itemName)) {
                    interactionListener.onStrangerSelected(null, phoneNumber, itemName);
                } else {
                    interactionListener.onNumberClicked(phoneNumber);
                }
            }
        }
    }

    /**
     * Without a network, a toast is shown and nothing changes. Text types are saved again with
     * status 1, and a call type of 2 first gets a fresh call log. File types are re-downloaded or
     * re-uploaded depending on direction. Any other type shows an error toast.
     */
    @Override
    public void onRetryClick(ChatMessage chatMessage) {
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            activity.showToastResAsync(R.string.no_connectivity);
            return;
        }

        MessageEnums.MessageType type = chatMessage.getMessageType();
        MessageEnums.MessageDirection direction = chatMessage.getDirection();

        if (MessageEnums.MessageType.isTextType(type)) {
            if (chatMessage.getCallType() == 2) {
                chatMessage.setCallLog(CallLogFactory.getInstance().create(threadType, type.toString()));
            }
            chatMessage.setStatus(1);
            threadBusiness.saveMessage(chatMessage, thread);
        } else if (MessageEnums.MessageType.isFileType(type)) {
            // Received files get transfer state 5 and are downloaded again. Sent files get state 7
            // and are uploaded again.
            if (direction == MessageEnums.MessageDirection.received) {
                chatMessage.setTransferState(5);
                application.getMochaBusiness().downloadMessageFile(chatMessage);
            } else if (direction == MessageEnums.MessageDirection.send) {
                chatMessage.setTransferState(7);

                // A resent video gets a new SessionRequest holding the thread id, thread type,
                // message id, duration, file path, file size and root directory path, attached to
                // the message before upload.
                if (type == MessageEnums.MessageType.shareVideo) {
                    // khoi tao lai request send message video
                    SessionRequest sessionRequest = new SessionRequest();
                    sessionRequest.setPageIndex(threadId);
                    sessionRequest.setPageSize(threadType);
                    sessionRequest.setRetryCount(chatMessage.getId());
                    sessionRequest.setDuration(chatMessage.getDuration());
                    sessionRequest.setUserName(chatMessage.getFilePath());
                    sessionRequest.setOffset(chatMessage.getFileSize());

                    // If the root directory path can't be resolved, the title stays unset and the
                    // upload still runs.
                    try {
                        sessionRequest.setTitle(FileUtils2.getRootDir().getCanonicalPath());
                    } catch (IOException e) {
                        Logger.logErrorWithThrowable(LOG_TAG, "Exception", e);
                    }


                    chatMessage.setSendRequest(sessionRequest);
                    application.getMochaBusiness().uploadChatImage(chatMessage);
                    Logger.logDebug(LOG_TAG, "ResendVideo");
                } else {

                    application.getMochaBusiness().uploadChatImage(chatMessage);
                }
            }
            // Only the file branch refreshes the list; the text branch relies on saveMessage.
            notifyAdapterChanged();
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }


    @Override
    public void onMessageDownload(ChatMessage chatMessage) {

    }

    /**
     * An image_link message opens its link: the two custom schemes go through the deep-link
     * router, other links open in the web view, and an empty link does nothing. Other images open
     * in the preview only if they were sent, or were received with transfer state 4; received
     * images in any other state are ignored.
     */
    @Override
    public void onImageClick(ChatMessage chatMessage) {
        MessageEnums.MessageDirection from = chatMessage.getDirection();
        int status = chatMessage.getTransferState();
        if (chatMessage.getMessageType() == MessageEnums.MessageType.image_link) {
            String link = chatMessage.getLink();
            if (!TextUtils.isEmpty(link)) {
                if (link.startsWith("halotel://") || link.startsWith("mcinsider://")) {
                    DeepLinkRouter.getInstance().openHaloLink(activity, link);
                } else {
                    DomainConfig.getInstance(activity);
                    DomainConfig.openWebView(application, activity, link);
                }

            }
        } else if (from == MessageEnums.MessageDirection.send || (from == MessageEnums.MessageDirection.received && status == 4)) {
            if (thread != null) {
                // A hidden stranger thread of type 0 is made visible before its image is
                // previewed.
                if (threadType == 0 && thread.isStranger()
                        && !thread.isVisible()) {
                    threadBusiness.showThread(thread);
                }
            }
            Intent intent = new Intent(application, PreviewImageActivity.class);
            // The intent is started from the application context, not from an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("thread_message_id", chatMessage.getThreadId());

            intent.putExtra("current_image", chatMessage.getFilePath());

            application.startActivity(intent);
        }
    }


    /**
     * After the network check, the report menu opens only when application.getUnreadCount() is
     * zero or below; otherwise the call does nothing. Menu choices arrive in onItemClick2.
     */
    @Override
    public void onMessageRetry(ChatMessage chatMessage) {
        if (!NetworkHelper.isNetworkAvailable(application)) {
            activity.showToastResAsync(R.string.error_internet_disconnect);
            return;
        }

        if (application.getUnreadCount() <= 0L) {
            ArrayList messageActions = MessageHelper.getReportMenuItems(activity, chatMessage);
            DialogManager.getInstance().showMenu(activity, null, messageActions, this);
        }
    }

    /**
     * Needs messageListView and descriptionText to be set, so it is called at the end of
     * onCreateView. The steps run in a fixed order: thread, peer number, list contents,
     * description (which counts messages), adapter, scroll, read status, background.
     */
    public void loadAdapter() {
        if (thread == null) {
            thread = threadBusiness.getThreadById(threadId);
        }
        // Runs before the null check; with no thread it leaves peerNumber unchanged.
        loadPeerNumber();

        // With no thread, no adapter is created, and callbacks that touch the adapter must not
        // run.
        if (thread == null) {
            return;
        }

        setupListeners();

        // dong bo list messages quanh message dc chon
        // tai index co phan tu nhu tren
        int highlightIndex = loadMessagesAround(anchorMessage);

        // cap nhat duong link Return To Conversation
        showBackToConversationLink();

        adapter = new ThreadDetailAdapter(activity, threadType, this, this, this, highlightIndex);
        adapter.setMessages(messages);
        adapter.setThread(thread);
        messageListView.setAdapter(adapter);

        if (highlightIndex >= 0) {
            // Scrolls so the highlighted row sits four rows below the top: index 10 selects row 6,
            // and any index below 4 selects row 0.
            messageListView.setSelection(highlightIndex >= 4 ? (highlightIndex - 4) : 0);
        }
        loadReadStatus();
        updateBackground();
    }

    @Override
    public void OnClickUser(String msisdn, String token) {

    }

    /**
     * Only text and image messages get the options menu. The preview string becomes its header,
     * and the chosen action comes back through onItemClick2.
     */
    public void showMessageOptions(ChatMessage selectedMessage, View viewMsg) {
        if (selectedMessage != null &&
                (selectedMessage.getMessageType() == MessageEnums.MessageType.text || selectedMessage.getMessageType() == MessageEnums.MessageType.image)) {
            ArrayList messageActions = MessageHelper.getMessageMenuItems(application, selectedMessage, thread, language, true, false, false);
            String previewHeader = threadBusiness.getMessagePreview(selectedMessage, getResources(), application);
            DialogManager.getInstance().showMenu(activity, previewHeader, messageActions, this);
        }
    }

    public void onMessageSelectForward(ChatMessage chatMessage) {

    }

    /**
     * Leaves readStatus unchanged until the thread exists and application data is ready. For type
     * 0 it is computed from the contact and non-contact records for peerNumber; other types reset
     * it to -1.
     */
    public void loadReadStatus() {
        if (thread == null || application == null || !application.isDataReady()) {
            return;
        }
        if (threadType == 0) {
            Contact myFriend = friendBusiness.getContactByNumber(peerNumber);
            ContactModel nonContact = friendBusiness.getNonContact(peerNumber);
            readStatus = friendBusiness.getUserType(myFriend, nonContact);
        } else {
            readStatus = -1;
        }
    }

    @Override
    public void onMessageInfo(ChatMessage chatMessage) {

    }

    public void onMessageStateChanged(ChatMessage chatMessage, boolean status) {

    }

    @Override
    public void onMessageClick(ChatMessage chatMessage) {

    }

    /**
     * The image is shown 100 ms later through the handler, using the activity present when the
     * delayed task runs.
     */
    public void loadBackground(final String imagePath) {
        // xu ly delay de hien  thi background
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance(getActivity()).displayThreadDetailBackground(imagePath, backgroundImage);
            }
        }, 100);
    }

    public void onMessageCheckedChanged(ChatMessage chatMessage, boolean status) {

    }

    @Override
    public void onMessageLongClick(ChatMessage chatMessage, View viewMsg) {

    }

    public void onMessageActionClick(ChatMessage chatMessage, View v) {

    }

    @Override
    public void onStickerClick(StickerItem2 stickerItem) {

    }

    /**
     * filePath is the link or path to open and must be non-empty; the message's own file path is
     * passed along as the file name. onDeepLinkClick and onAdvertiseClick both route here.
     */
    public void onFileMessageClick(ChatMessage chatMessage, String filePath) {
        String fileName = chatMessage.getFilePath();

        if (TextUtils.isEmpty(filePath)) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        } else {
            DeepLinkRouter.getInstance().openLink(activity, filePath, fileName, chatMessage);
        }
    }

    @Override
    public void onReplyMessageClick(ReplyMessage replyMessage) {

    }

    public void onMessageSelected(ChatMessage chatMessage) {

    }

    @Override
    public void onContactActionClick(ChatMessage chatMessage, MessageEnums.ContactAction contactAction) {

    }

    public void onMessageIconClick(ChatMessage chatMessage, View v) {

    }

    public void onMessageAvatarClick(ChatMessage chatMessage, View v) {

    }

    /**
     * An empty URL is ignored; anything else goes through the same routing as other link clicks.
     */
    @Override
    public void onPreviewUrlClick(ChatMessage chatMessage, String content) {
        if (TextUtils.isEmpty(content)) return;
        onUrlClick(content);
    }

    public void onMessageDeleteRequest(ChatMessage chatMessage) {

    }

    public void onMessageSaveRequest(ChatMessage chatMessage) {

    }

    /**
     * Toggles the expanded state only when text expansion is enabled in the account settings, the
     * message is received plain text, and the thread type is 0 or 1.
     */
    @Override
    public void onTextMessageClick(ChatMessage chatMessage) {
        Logger.logVerbose(LOG_TAG, "textContentClickCallBack");
        if (settingBusiness.isTextExpandEnabled()) {
            MessageEnums.MessageType messageType = chatMessage.getMessageType();
            MessageEnums.MessageDirection from = chatMessage.getDirection();
            if (messageType == MessageEnums.MessageType.text && from == MessageEnums.MessageDirection.received && (threadType == 0 || threadType == 1)) {
                chatMessage.setExpanded(!chatMessage.isExpanded());
                notifyAdapterChanged();
            }
        }
    }

    public void onMessageReplyRequest(ChatMessage message) {

    }

    public void onMessageForwardRequest(ChatMessage chatMessage) {

    }

    /**
     * Stops early without an activity. Otherwise it loads preferences and the language, then
     * requires the host activity to implement SearchResultListener; if it does not, a
     * ClassCastException with a message is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() == null) {
            return;
        }

        if (preferences == null) {
            preferences = getActivity().getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        }

        application = (ApplicationController) getContext().getApplicationContext();

        String initLanguage = application.getAccountBusiness().getLanguage();
        language = preferences.getString("PREF_LANGUAGE_TRANSLATE_SELECTED", initLanguage);

        try {
            interactionListener = (SearchMessageFragment.SearchResultListener) getActivity();
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(LOG_TAG, "ClassCastException", e);
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Acts only on the profile layout in type-0 threads. A saved contact opens the friend;
     * otherwise a stranger thread with a theme opens that stranger; otherwise the peer number is
     * opened.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ab_profile_chat_layout) {
            if (threadType == 0) {
                String friendPhone = peerNumber;
                Contact clicked = friendBusiness.getContactByNumber(friendPhone);
                if (clicked != null) {
                    if (interactionListener != null) {
                        interactionListener.onFriendSelected(clicked.getContactId());
                    }
                } else {
                    if (thread.isStranger() && thread.getTheme() != null) {
                        if (interactionListener != null) {
                            interactionListener.onStrangerSelected(thread.getTheme(), null, null);
                        }
                    } else {
                        if (interactionListener != null) {
                            interactionListener.onNumberClicked(friendPhone);
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the business objects and reads back the arguments written by newInstance. The
     * activity cast requires a BaseSlidingFragmentActivity host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(LOG_TAG, "onCreate");
        activity = (BaseSlidingFragmentActivity) getActivity();
        application = (ApplicationController) getContext().getApplicationContext();
        voicemailHelper = new VoicemailPlayer(application);
        threadBusiness = application.getMessageBusiness();
        friendBusiness = application.getContactBusiness();
        settingBusiness = application.getAccountBusiness();
        sharedBusiness = application.getGroupFacade();
        if (getArguments() != null) {
            threadId = getArguments().getInt("id");
            threadType = getArguments().getInt("THREAD_IS_GROUP");
            searchKeyword = getArguments().getString("keyword");
            anchorMessage = (ChatMessage) getArguments().getSerializable("message");
            messageIdList = (ArrayList) getArguments().getSerializable("ids");
        }
        gaCategory = R.string.ga_category_chat_screen;
    }

    /**
     * The views must be found before loadAdapter runs, because it uses the list and the
     * description text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (CusRelativeLayout) inflater.inflate(R.layout.fragment_search_message_details, container, false);
        messageListView = (ListView) rootLayout.findViewById(R.id.person_chat_detail_content);
        backgroundImage = (ImageView) rootLayout.findViewById(R.id.layout_background);
        descriptionText = (TextView) rootLayout.findViewById(R.id.tv_message_description);
        View descriptionLayout = rootLayout.findViewById(R.id.message_detail_description_layout);
        // The description block is shown whenever the layout contains it.
        if (descriptionLayout != null) {
            descriptionLayout.setVisibility(View.VISIBLE);
        }
        loadAdapter();
        return rootLayout;
    }

    /**
     * Releases the background bitmap and empties messages. A recreated view then reloads into an
     * empty list, so messages are not duplicated, because loadMessagesAround appends.
     */
    @Override
    public void onDestroyView() {
        if (backgroundImage != null) {
            backgroundImage.setImageBitmap(null);
        }
        if (messages != null) {
            messages.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        interactionListener = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onMessageMenuRequest(ChatMessage chatMessage) {

    }

    public void onMessageLoadMore(ChatMessage chatMessage) {

    }

    @Override
    public void onMessageRead(ChatMessage chatMessage) {

    }

    /**
     * Has the same effect as a tap on the list.
     */
    public void toggleInfo() {
        setInfoVisible(!infoShown);
    }

    /**
     * Receives choices from the menus opened by this fragment. The type of item depends on the
     * action: a String, a ChatMessage or a Contact. Unknown action codes are ignored.
     */
    @Override
    public void onItemClick2(View v, Object item, int action) {
        switch (action) {
            case 102: {
                TextHelper.copyToClipboard(activity, (String) item);
                break;

            }
            // Asks the host to jump to this message in the thread, passing an empty string as the
            // third argument.
            case 117: {
                if (interactionListener != null) {
                    interactionListener.onJumpToMessage(threadId, ((ChatMessage) item).getId(), "");
                }
                break;
            }
            case 106: {
                Contact threadChatClicked = (Contact) item;
                if (interactionListener != null) {
                    interactionListener.onFriendSelected(threadChatClicked.getContactId());
                }
                break;
            }
            case 105: {
                DomainConfig.getInstance(getContext());
                DomainConfig.openWebView(application, activity, (String) item);
                break;
            }
            // Copies the message text after MochaTagHelper replaces its tags with names.
            case 114: {
                ChatMessage message = (ChatMessage) item;
                ArrayList<TagMocha> listHashTag = message.getTags();
                String tagString = MochaTagHelper.replaceTagsWithNames(message.getContent(), listHashTag, application);
                TextHelper.copyToClipboard(getContext(), tagString);
                break;
            }
            case 109: {
                String convertNumber = (String) item;
                // This local thread, looked up by number, hides the field of the same name inside
                // this case only.
                ChatThread thread = threadBusiness.getThreadByNumber(convertNumber);
                if (interactionListener != null) {
                    interactionListener.onThreadSelected(thread);
                }
                break;

            }
            // Forwards the message with its tags resolved to names, and marks it as forwarding
            // before the share dialog opens.
            case 140: {
                ChatMessage message = (ChatMessage) item;
                ArrayList<TagMocha> listHashTag = message.getTags();
                String tagString = MochaTagHelper.replaceTagsWithNames(message.getContent(), listHashTag, application);
                message.setForwardContent(tagString);
                message.setForwarding(true);
                ShareContentBusiness business = new ShareContentBusiness(activity, message);
                business.setShareSource(2);
                business.showForwardDialog();
                break;
            }
            case 616: {
                ChatMessage noteSelectedMessage = (ChatMessage) item;
                // Saving is refused for type-1 threads in secondary mode; otherwise the message is
                // saved as a note together with the thread's context.
                if (threadType == 1 && thread.usesSecondaryMode()) {
                    activity.showMessage(getString(R.string.save_message_not_support));
                } else {
                    NoteDataManager.getInstance(application).saveNote(getContext(), noteSelectedMessage, thread, friendBusiness,
                            sharedBusiness, threadType, peerNumber, senderJid, null);
                    activity.showMessage(getString(R.string.setting_note_message_success));
                }
                break;
            }
            case 250: {
                activity.showToastResAsync(R.string.msg_block_forward_message);
                break;
            }
            case 148: {
                ChatMessage reportRequestMessage = (ChatMessage) item;
                threadBusiness.translateMessage(reportRequestMessage, language, threadType);
                break;
            }
            // Sets status 2 and readStatus as the user type before reporting the message.
            case 129: {
                ChatMessage reportRequestMessage = (ChatMessage) item;
                reportRequestMessage.setStatus(2);
                reportRequestMessage.setUserType(readStatus);

                threadBusiness.reportMessage(reportRequestMessage, thread);
                break;
            }
            // Stops what the message may still have running, then removes it from the list and the
            // database. The highlight is recalculated because positions shift: with the anchor at
            // 10, deleting the message at 3 moves the highlight to 9, and deleting the anchor
            // itself makes it -1.
            case 115: {
                Logger.logDebug(LOG_TAG, "Delete Message");
                ChatMessage deleteSelectedMessage = (ChatMessage) item;
                if (deleteSelectedMessage.getMessageType() == MessageEnums.MessageType.voicemail) {
                    voicemailHelper.stopPlayback(true);
                }
                // A music invite in state 4 starts its countdown.
                if (deleteSelectedMessage.getMessageType() == MessageEnums.MessageType.inviteShareMusic &&
                        deleteSelectedMessage.getMusicState() == 4) {
                    CountDownManager.getInstance(application).startCountDown(deleteSelectedMessage);
                }

                if (deleteSelectedMessage.getMessageType() == MessageEnums.MessageType.shareVideo) {
                    application.getMochaBusiness().cancelMessageDownload(deleteSelectedMessage);
                }

                messages.remove(deleteSelectedMessage);
                threadBusiness.deleteMessage(thread, deleteSelectedMessage);

                if (adapter != null) {
                    adapter.setHighlightIndex(indexInMessages(anchorMessage));
                }

                notifyAdapterChanged();
                break;
            }
        }
    }

    public void onMessageSeen(ChatMessage chatMessage) {

    }

    public void onMediaMessageSelected(ChatMessage chatMessage, MediaModel mediaModel) {

    }

    @Override
    public void onMessageEdit(ChatMessage chatMessage) {

    }

    @Override
    public void onMessageShare(ChatMessage chatMessage) {

    }

    // ---- AdvertiseData rows: the search view opens links and numbers like its other handlers and
    // ---- leaves the conversation actions (reply, reactions, invites, gifts...) to the chat screen ----

    @Override
    public void onScrollToBottom() {
    }

    @Override
    public void onMessageMarked(ChatMessage message, boolean starred) {
    }

    @Override
    public void onMessageDelete(ChatMessage message) {
    }

    @Override
    public void onMessageForward(ChatMessage message) {
    }

    @Override
    public void onMessageStarred(ChatMessage message, boolean starred) {
    }

    @Override
    public void onMessageExpanded(ChatMessage message, boolean expanded) {
    }

    @Override
    public void onMessageHide(ChatMessage message) {
    }

    @Override
    public void onMessageTextChanged(ChatMessage message, String text) {
    }

    @Override
    public void onMessageLongPress(ChatMessage message, View view) {
    }

    @Override
    public void onMessageCopy(ChatMessage message) {
    }

    @Override
    public void onMessageMenu(ChatMessage message, View view) {
    }

    @Override
    public void onMessageReply(ChatMessage message) {
    }

    @Override
    public void onMessageLocation(ChatMessage message) {
    }

    @Override
    public void onMessageVideoClick(ChatMessage message, View view) {
    }

    @Override
    public void onMessagePin(ChatMessage message) {
    }

    @Override
    public void onMessageSticker(ChatMessage message) {
    }

    @Override
    public void onMessageMute(ChatMessage message) {
    }

    @Override
    public void onMessageRecall(ChatMessage message) {
    }

    @Override
    public void onContactAction(ChatMessage message, MessageEnums.ContactAction inviteResponse) {
    }

    @Override
    public void onReplyClick(ReplyMessage replyMessage) {
    }

    @Override
    public void onMessageMediaClick(ChatMessage message, MediaModel mediaModel) {
    }

    @Override
    public void onLinkClick(String url, String type) {
    }

    @Override
    public void onMessageTouch(ChatMessage message, View view) {
    }

    @Override
    public void onMessageEmoji(ChatMessage message) {
    }

    @Override
    public void onMessageImageClick(ChatMessage message, View view) {
    }

    @Override
    public void onMessageOpen(ChatMessage message) {
    }

    @Override
    public void onMessageSent(ChatMessage message) {
    }

    @Override
    public void onMessageUrlClick(ChatMessage message, String url) {
    }

    @Override
    public void onTextAction(String action, int type) {
    }

    @Override
    public void onMessageCallBack(ChatMessage message) {
    }

    @Override
    public void onStickerSelect(StickerItem2 sticker) {
    }

    @Override
    public void onMessageUnpin(ChatMessage message) {
    }

    @Override
    public void onMessageMediaSend(ChatMessage message, MediaModel result) {
    }

    @Override
    public void onMessageSave(ChatMessage message) {
    }

    /**
     * Forwards to onMessageLongClick, which does nothing here.
     */
    @Override
    public void onLongClickMessage(ChatMessage message, View view) {
        onMessageLongClick(message, view);
    }

    @Override
    public void onTimeClick() {
    }

    @Override
    public void onReportClick(ChatMessage message) {
    }

    /**
     * Forwards to onReplyMessageClick, which does nothing here.
     */
    @Override
    public void onReplyImageClick(ReplyMessage replyMessage) {
        onReplyMessageClick(replyMessage);
    }

    @Override
    public void onReactClick(ChatMessage message, View view) {
    }

    @Override
    public void onReactionListClick(ChatMessage message, View view) {
    }

    @Override
    public void onReactionLongClick(View view, ChatMessage message) {
    }

    @Override
    public void onFileClick(ChatMessage message, boolean isLongClick) {
    }

    @Override
    public void onFileDownloadClick(ChatMessage message, boolean open) {
    }

    @Override
    public void onVoicemailClick(ChatMessage message) {
    }

    @Override
    public void onContactClick(ChatMessage message) {
    }

    @Override
    public void onVoiceStickerClick(ChatMessage message, View view) {
    }

    @Override
    public void onShareVideoClick(ChatMessage message, View view) {
    }

    @Override
    public void onWatchVideoClick(ChatMessage message, boolean autoPlay) {
    }

    @Override
    public void onLocationClick(ChatMessage message) {
    }

    @Override
    public void onGiftClick(ChatMessage message) {
    }

    /**
     * Forwards to onMusicClick, which does nothing here.
     */
    @Override
    public void onGiftClick(ChatMessage message, MediaModel song) {
        onMusicClick(message, song);
    }

    @Override
    public void onSuggestStickerClick(StickerItem2 sticker) {
    }

    /**
     * The link is handed to onFileMessageClick as the path to open.
     */
    @Override
    public void onDeepLinkClick(ChatMessage message, String link) {
        onFileMessageClick(message, link);
    }

    /**
     * Handled the same way as a deep link.
     */
    @Override
    public void onAdvertiseClick(ChatMessage message, String link) {
        onFileMessageClick(message, link);
    }

    @Override
    public void onFakeMoClick(ChatMessage message) {
    }

    @Override
    public void onLuckyWheelSosClick(ChatMessage message) {
    }

    /**
     * Uses the smartType routing in onNumberClick.
     */
    @Override
    public void onPhoneNumberClick(String number, int type) {
        onNumberClick(number, type);
    }

    @Override
    public void onPollDetailClick(ChatMessage message, boolean showResult) {
    }

    @Override
    public void onShowPollDetail(ChatMessage message, boolean showResult) {
    }

    @Override
    public void onFollowRoom(ChatMessage message) {
    }

    @Override
    public void onJoinRoomClick(ChatMessage message) {
    }

    @Override
    public void onCallBackClick(ChatMessage message) {
    }

    @Override
    public void onBubbleClick(ChatMessage message) {
    }

    @Override
    public void onAcceptClick(ChatMessage message) {
    }

    @Override
    public void onAcceptGroupClick(ChatMessage message) {
    }

    @Override
    public void onReinviteClick(ChatMessage message) {
    }

    @Override
    public void onReinviteFbClick(ChatMessage message) {
    }

    @Override
    public void onTryPlayClick(ChatMessage message) {
    }

    @Override
    public void onAcceptMusicInvite(ChatMessage message, MediaModel song) {
    }

    @Override
    public void onCancelMusicInvite(ChatMessage message) {
    }

    @Override
    public void onReinviteMusic(ChatMessage message) {
    }

    @Override
    public void onReinviteMusicViaFacebook(ChatMessage message) {
    }

    @Override
    public void onTryPlayMusic(ChatMessage message) {
    }

    @Override
    public void onGiftCrbt(ChatMessage message, MediaModel song) {
        onMusicClick(message, song);
    }

    @Override
    public void onGiftCrbtClick(ChatMessage message, MediaModel song) {
        onMusicClick(message, song);
    }

    @Override
    public void onLixiClick(ChatMessage message) {
    }

    @Override
    public void onOpenLixiClick(ChatMessage message) {
    }

    @Override
    public void onReplyLixiClick(ChatMessage message) {
    }

    @Override
    public void onBannerLixiClick(ChatMessage message) {
    }

    /**
     * Retried the same way as any other message, through onRetryClick.
     */
    @Override
    public void onRetryLixi(ChatMessage message) {
        onRetryClick(message);
    }

    @Override
    public void onAgreeClick(ChatMessage message) {
    }

    @Override
    public void onUpointAgreeClick(ChatMessage message) {
    }

    /** Thread events do not change a search result. */
    @Override
    public void onChatEvent(String type, int id) {
    }

    /**
     * Swaps the arguments to call the ChatMessage-first overload, which does nothing here.
     */
    @Override
    public void onMessageAvatarClick(View view, ChatMessage message) {
        onMessageAvatarClick(message, view);
    }
}
