package app.chat.thread;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.adapter2.ChatMessageAdapter2;
import app.adapter2.EmoticonAdapter;
import app.backend.PollManager;
import app.callback2.AdvertiseData;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import app.callback2.ChatCallback;
import app.callback2.ChatEventCallback;
import app.callback2.ChatInputListener;
import app.callback2.ChatMediaListener;
import app.callback2.ChatMenuListener;
import app.callback2.ChatScrollListener;
import app.callback2.ChatSelectionListener;
import app.callback2.ChatViewListener;
import app.callback2.ClickItemListener;
import app.callback2.TransferReadyListener;
import app.callback2.VideoActionListener;
import app.comment.MusicPlayer;
import app.core.MediaEvents;
import app.notification.NotificationHelper;
import enums.MessageEnums;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockBusiness;
import com.jalrolix.mocha.business.ChatActionController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.PresenceManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;

import java.util.ArrayList;

/*
 * Fragment for one chat thread's detail screen.
 */
public class ThreadDetailFragment extends Fragment implements EmoticonAdapter.EmoticonListener,
        ChatInputListener, ChatCallback, ChatEventCallback, ClickItemListener, AdvertiseData,
        ChatActionListener, ChatMediaListener, ChatViewListener,
        ChatAvatarListener, TransferReadyListener, ChatMenuListener, ChatSelectionListener,
        ChatScrollListener, MusicPlayer.PlaybackListener, VideoActionListener,
        NetworkHelper.ChatHelperListener, ChatActionController.ListenTogetherListener,
        MiniPlayerView.VisibilityListener, ItemListManager.ThreadActionListener, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaEvents.SuggestionListener, MediaPlayer.OnErrorListener, TagMocha.OnClickTag,
        BlockBusiness.BlockListener, RulesDialogFactory.UpdateCallback,
        RulesDialogFactory.NumberSetCallback, ReactionPopup.ReactionListener {

    public static final String TAG = ThreadDetailFragment.class.getSimpleName();

    private ApplicationController app;
    private ChatActivity activity;
    private Resources resources;
    private AvatarBusiness avatarBusiness;
    private ContactBusiness contactBusiness;
    private ChatKeyboardController chatViewController;

    private ListView messageList;
    private LinearLayout addContactLayout;
    private Button actionButton;
    private View listFooter;
    private View contentView3;
    private View bottomView;
    private View blockContainer;
    private LinearLayout bottomLayout2;
    private LinearLayout bottomBar3;
    private TextView blockTextView;
    private View emptyView2;
    private View acceptStrangerFooter;
    private Button sendButton;
    private View headerView;
    private ImageView leftArrow;
    private ImageView closeVideoIcon;
    private ImageView callIcon;
    private View bannerView;
    private View anchorView;
    private View contentRoot;
    private CusRelativeLayout rootLayout;
    private CoordinatorLayout coordinatorLayout;
    private View videoLayout;
    private View controlsView;
    private ImageView actionButton2;
    private TextView subtitleView;
    private VideoView videoView;
    private ImageView blockIcon;
    private TextView durationText;
    private TextView durationText2;
    private ProgressBar progressBar;
    private ProgressLoading loadingIndicator;
    private TextView statusText;
    private ImageView closeVideoButton;
    private ImageView thumbnailView;
    private ImageView fullscreenButton;

    private AppCompatTextView badgeText;

    private View pinnedView;
    private TextView pinTitleText;
    private EllipsisTextView contentView4;
    private ImageView pinMessageIcon;
    private ImageView mInfoButton;
    private ImageView closePinButton;

    private MultiLineEdittextTag inputText;
    private MiniPlayerView attachmentMenu;
    private View bottomBar;
    private EllipsisTextView titleText;
    private ImageView closeButton;
    private CircleImageView avatarImage;
    private ImageView attachButton;

    private LinearLayout profileHeaderLayout;
    private CircleImageView avatarFour;
    private TextView avatarNameText;
    private TextView friendNameText;
    private TextView statusText2;
    private TextView hintText;
    private EllipsisTextView emojiView;
    private TextView firstIntroText;
    private TextView secondIntroText;
    private TextView countText;
    private View firstIntroLayout;
    private View footerView;
    private View emptyView;
    private View actionView;
    private AppCompatImageView attachButton3;
    private View callView;
    private ImageButton attachButton2;
    private ImageButton callButton;
    private TextView addContactTitle;
    private ImageButton addFriendButton;
    private ImageView firstIntroImage;
    private ImageView imageIconTwo;
    private CircleImageView avatarView;
    private CircleImageView avatarView2;


    private View bottomBar2;
    private View contentView2;
    private pl.droidsonroids.gif.c_2 gifDrawable;
    private pl.droidsonroids.gif.c_2 gifDrawable2;
    private ImageView backgroundImage;

    private View contentView;
    private View backLayout;
    private View typingView;
    private ThreadBusiness messageBusiness;
    private ChatThread thread;
    private MediaEvents emoticonHelper;
    private ChatMessageAdapter2 threadAdapter;
    private ClickItemListener callback;

    private int threadType;
    private int threadId;

    private int firstIndex;

    private boolean infoMsgShown;

    private int errorAttempts;

    private int videoHeight;

    private MessageList arrayMessage;

    boolean isPinned;

    private String draftText3;

    private boolean canSendMsgNow;

    private OfficialAccount pendingMessage;
    ItemListManager.ThreadLoadListener followListener;

    /**
     * The three intro rows map to menu items 0, 1 and 2 in display order.
     */
    private void setIntroClickListeners() {
        firstIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(0);
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(1);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(2);
            }
        });
    }

    private void reloadThreadDetail(){
        drawThreadDetail(false);
    }

    /**
     * Posts the notify to the UI thread, so this may be called from any thread. threadAdapter must
     * already be set when the runnable runs.
     */
    private void refreshAdapter() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                threadAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindClickListeners() {
        actionButton.setOnClickListener(this);
        attachButton2.setOnClickListener(this);
        callButton.setOnClickListener(this);
        attachButton3.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        contentView.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        avatarFour.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        closeVideoIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        bottomBar2.setOnClickListener(this);
        bottomBar3.setOnClickListener(this);
        bottomLayout2.setOnClickListener(this);
        closeVideoButton.setOnClickListener(this);
        closePinButton.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        callView.setOnClickListener(this);

        setupScrollListener();
        setupTouchListener();
        setupTextWatcher();
        setupMediaControls();
        setupClickListeners();
        // Type 5 threads never show the group intro, so its rows get no click handlers.
        if(threadType != 5) {
            setIntroClickListeners();
        }
        setupKeyListener();
    }

    /**
     * Redraws the whole thread screen: presence subscription, list data, emoticon and typing
     * binding, footers, action bar, block state, playback, load-more and the timed message. The
     * isLoading flag only changes how non-type-3 threads subscribe to presence.
     */
    private void drawThreadDetail(boolean isLoading) {
        Logger.logDebug(TAG, "drawThreadDetail: ");
        PresenceManager pm = PresenceManager.getInstance(app);
        // Thread type 3 goes through onChatMessage with the pending official-account data and the
        // follow listener. Every other type subscribes to presence by display name. When loading,
        // that is a forced subscribe; otherwise the thread is queued on the subscribe list.
        if (threadType == 3) {
            pm.onChatMessage(thread, pendingMessage,followListener);
        } else {
            if (isLoading) {
                pm.forceSubscribe(thread.getDisplayName());
            } else {
                pm.pushToSubscribeList(thread);
            }
        }

        // The stranger-chat toast is shown only when markThreadNotified returns true. Repeated
        // redraws therefore show it no more often than that call allows.
        if(messageBusiness.markThreadNotified(thread)){
            activity.showToastResAsync(R.string.alert_stranger_chat);
        }
        chatViewController.setGsmFooter(thread != null && thread.isStranger());
        // This uses the non-short-circuit '&', so getUnreadCount() runs even when isSynced() is
        // false. The null check before it still short-circuits, so a null thread never reaches
        // either call.
        setDataAndDraw(thread != null && thread.isSynced() & thread.getUnreadCount() > 0);

        // The MediaEvents helper is created once and reused, but it is rebound on every redraw so
        // it follows the current thread and input views.
        if (emoticonHelper == null) {
            emoticonHelper = new MediaEvents(app);
        }
        emoticonHelper.bind(activity, thread, typingView, inputText, this);

        applyGroupPrivacy(thread);
        updateMessageFlags();
        updateAcceptStrangerFooter();
        drawActionBar(null);
        updateBlockVisibility();
        // This registers the open thread as the current one with NotificationHelper, keyed by
        // threadId.
        NotificationHelper.setCurrentThreadId(threadId);

        // This must be assigned before the playback and load-more steps below run, since the
        // fragment acts as its own item-click callback.
        callback = this;

        resumeLastPlayback();

        checkLoadMore(false);

        updateMusicView();

        updateSecureFlag();

        chatViewController.showTimedMessage(thread);
    }

    /**
     * Sends a poll status change and shows a loading dialog until onComplete dismisses it. On
     * success, a local poll_action message is built and added to the thread. If message is
     * non-null, it is pinned after the change is recorded.
     */
    private void sendPollAction(int action, String pollId, ChatMessage message){
        activity.showLoadingRes("", R.string.loading);

        PollManager.getInstance(app).setPollStatus(thread,pollId,action, new ApiDataCallback() {
            // builds the local poll action message and adds it to the thread
            public void onPollResult(String msg, Poll data) {
                PollManager pollManager = PollManager.getInstance(app);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setSender(app.getAccountBusiness().getJidNumber());
                chatMessage.setChatMode(2);
                chatMessage.setThreadId(thread.getThreadId());
                chatMessage.setDirection(MessageEnums.MessageDirection.received);
                chatMessage.setTime(System.currentTimeMillis());
                chatMessage.setMessageType(MessageEnums.MessageType.poll_action);
                chatMessage.setContent(pollManager.getPinStatusMessage(action, app.getAccountBusiness().getJidNumber(), "", data));
                chatMessage.setPollId(data.getPollId());
                // Action 3 marks the message as pinned. Action 0 clears the thread's profile
                // image, saves the thread asynchronously and hides the pinned bar. Actions 1 and 2
                // add only the message.
                if(action == 3){
                    chatMessage.setPinState(1L);
                }else if(action == 2){

                }else if(action == 1){

                }else if(action == 0){
                    thread.createImageProfile("");
                    messageBusiness.saveThreadAsync(thread);
                    pinnedView.setVisibility(View.GONE);
                }
                app.getMessageBusiness().addMessage(thread, chatMessage);
                app.getMessageBusiness().notifyNewMessage(chatMessage, thread);

                if(message!=null){
                    pinMessage(message);
                }
            }

            @Override
            public void onData(String msg, Object data) {
                onPollResult(msg, (Poll) data);
            }

            @Override
            public void onComplete() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onError(String s) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }

    /**
     * The accept-stranger footer is visible only for thread type 0 stranger threads whose theme is
     * an other_app_stranger that is still not_accept. A null thread or a null theme hides it.
     */
    private void updateAcceptStrangerFooter() {
        if (thread == null) {
            acceptStrangerFooter.setVisibility(View.GONE);
            Logger.logVerbose(TAG, "setVisibleFooterAcceptStranger thread null");
            return;
        }
        if (thread.getThreadType() == 0 && thread.isStranger()) {
            if (thread.getTheme() != null && thread.getTheme().getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger
                    && thread.getTheme().getAcceptStatus() == StrangerMusicInfo.AcceptStatus.not_accept) {
                acceptStrangerFooter.setVisibility(View.VISIBLE);
            } else {
                acceptStrangerFooter.setVisibility(View.GONE);
            }
        } else {
            acceptStrangerFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Finds and wires every view of the screen. The header and footer are inflated without a
     * parent and then attached to the list, and the toolbar's custom view must be set before its
     * children are looked up. The timing logs cover the header/footer phase and the findView phase
     * separately.
     */
    private void initViews(View anchor,LayoutInflater inflater,ViewGroup container) {
        long timeT = System.currentTimeMillis();
        measureMediaHeight(anchor);

        rootLayout = (CusRelativeLayout) anchor.findViewById(R.id.person_chat_detail_layout_id);
        anchorView = anchor;
        coordinatorLayout = anchor.findViewById(R.id.coordinatorLayout);

        // The header holds the sticker suggestions, add-contact row, load-more button, profile
        // block and group intro. All of these are looked up from headerView rather than from
        // anchor.
        headerView = inflater.inflate(R.layout.header_add_contact, null);
        contentView2 = headerView.findViewById(R.id.sticker_suggest_rl);
        leftArrow = contentView2.findViewById(R.id.sticker_1);
        closeVideoIcon = contentView2.findViewById(R.id.sticker_2);
        callIcon = contentView2.findViewById(R.id.sticker_3);

        addContactLayout = headerView.findViewById(R.id.add_contact_layout);
        addContactTitle = headerView.findViewById(R.id.add_contact_title);
        actionButton = headerView.findViewById(R.id.add_contact_button);
        listFooter = headerView.findViewById(R.id.load_more_button);
        contentView3 = headerView.findViewById(R.id.layout_notify_share_music);
        bottomView = headerView.findViewById(R.id.layout_header_invite_friend);

        emptyView2 = inflater.inflate(R.layout.footer_state_seen, null);

        Logger.logDebug(TAG, "[perform] - footer and header take "+(System.currentTimeMillis() - timeT)+"ms");

        timeT = System.currentTimeMillis();

        typingView = (View) anchor.findViewById(R.id.chat_detail_typing_manager);

        // set layout layout_alert_stranger
        blockContainer = anchor
                .findViewById(R.id.chat_detail_alert_stranger);
        bottomLayout2 = (LinearLayout)blockContainer.findViewById(R.id.chat_bar_alert_stranger_chat);
        bottomBar3 = (LinearLayout) blockContainer.findViewById(R.id.chat_bar_alert_stranger_block);
        blockTextView =  blockContainer.findViewById(R.id.chat_bar_alert_stranger_block_label);
        acceptStrangerFooter = emptyView2.findViewById(R.id.footer_accept_stranger);
        sendButton = emptyView2
                .findViewById(R.id.btn_footer_accept_stranger);

        messageList = (ListView) anchor.findViewById(R.id.person_chat_detail_content);
        inputText = anchor.findViewById(R.id.person_chat_detail_input_text);
        inputText.setUseJid(true);

        bottomBar = activity.getToolBar();
        // The custom toolbar view is installed here, so every toolbar lookup below has to come
        // after this line.
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_message_detail, null));

        titleText = (EllipsisTextView) bottomBar.findViewById(R.id.ab_title);
        statusText2 = (TextView) bottomBar.findViewById(R.id.ab_status_text);
        closeButton = (ImageView) bottomBar.findViewById(R.id.img_room_star);
        attachButton2 = bottomBar.findViewById(R.id.message_menu_attach);
        callButton = bottomBar.findViewById(R.id.message_menu_call);
        attachButton3 = bottomBar.findViewById(R.id.message_menu_video_call);
        addFriendButton = bottomBar.findViewById(R.id.message_menu_add_friend);

        bannerView = anchor.findViewById(R.id.connectivity_status_layout);

        backLayout = bottomBar.findViewById(R.id.ab_back_layout);
        contentView = bottomBar.findViewById(R.id.ab_profile_chat_layout);
        callView = bottomBar.findViewById(R.id.viewCall);
        badgeText = bottomBar.findViewById(R.id.tvJoinCall);

        profileHeaderLayout = headerView.findViewById(R.id.layout_header_profile);
        avatarFour = headerView.findViewById(R.id.img_profile_avatar);
        avatarNameText = headerView.findViewById(R.id.tvw_avatar_profile);
        friendNameText = headerView.findViewById(R.id.tvw_profile_name);
        emojiView = headerView.findViewById(R.id.tvw_profile_status);

        hintText = headerView.findViewById(R.id.tv_intro_sms);
        firstIntroImage = headerView.findViewById(R.id.img_first_intro);
        imageIconTwo = headerView.findViewById(R.id.img_second_intro);
        attachButton = headerView.findViewById(R.id.img_third_intro);
        avatarImage = headerView.findViewById(R.id.img_bg_first_intro);
        avatarView = headerView.findViewById(R.id.img_bg_second_intro);
        avatarView2 = headerView.findViewById(R.id.img_bg_third_intro);


        firstIntroText = headerView.findViewById(R.id.tvw_first_intro);
        firstIntroText.setText(TextHelper.fromHtml(resources.getString(R.string.intro_group_click_headphone)));
        secondIntroText = headerView.findViewById(R.id.tvw_second_intro);
        secondIntroText.setText(TextHelper.fromHtml(resources.getString(R.string.intro_group_reply)));
        countText = headerView.findViewById(R.id.tvw_third_intro);
        countText.setText(TextHelper.fromHtml(resources.getString(R.string.intro_group_create_vote)));

        firstIntroLayout = headerView.findViewById(R.id.layout_first_intro);
        footerView = headerView.findViewById(R.id.layout_second_intro);
        emptyView = headerView.findViewById(R.id.layout_third_intro);
        actionView = headerView.findViewById(R.id.layout_intro_group);

        backgroundImage = anchor.findViewById(R.id.layout_background);
        bottomBar2 = anchor.findViewById(R.id.layout_more_msg_unread);
        // The profile header, group intro and unread-more bar start hidden until the thread is
        // drawn.
        profileHeaderLayout.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        bottomBar2.setVisibility(View.GONE);

        Logger.logDebug(TAG, "[perform] - findView take "+(System.currentTimeMillis() - timeT)+"ms");


        // Passing false marks the header and footer as not selectable. addHeaderView is called
        // before any adapter is set on the list.
        messageList.addHeaderView(headerView, null, false);

        acceptStrangerFooter.setVisibility(View.GONE);
        messageList.addFooterView(emptyView2, null, false);

        attachmentMenu = new MiniPlayerView(anchor.findViewById(R.id.media_player),app);

        // Tablets only turn off fullscreen IME. On phones, the enter-to-send setting decides
        // whether the IME action is Send or None.
        if (DeviceHelper2.isTablet(activity)) {
            inputText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        } else {
            if(NotificationSettings.getInstance(activity).isEnterToSend()){
                inputText.setEditerAction(true, EditorInfo.IME_ACTION_SEND);
            }else{
                inputText.setEditerAction(false, EditorInfo.IME_ACTION_NONE);
            }
        }

        videoLayout = anchor.findViewById(R.id.layout_video);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        Logger.logVerbose(TAG, "video width: " + params.width + " video height: " + params.height);
        params.width = app.getScreenWidth();
        // 16:9 frame across the full screen width
        videoHeight = params.height = params.width / 16 * 9;
        Logger.logVerbose(TAG, "AFTER SET video width: " + params.width + " video height: " + params.height);
        videoLayout.requestLayout();

        controlsView = anchor.findViewById(R.id.layout_media_control);
        videoView = (VideoView) anchor.findViewById(R.id.video);
        blockIcon = (ImageView) anchor.findViewById(R.id.img_control_play);
        durationText = (TextView) anchor.findViewById(R.id.tvw_video_time);
        durationText2 = (TextView) anchor.findViewById(R.id.tvw_full_time_video);
        progressBar = (ProgressBar) anchor.findViewById(R.id.progress_video);
        loadingIndicator = (ProgressLoading) anchor.findViewById(R.id.video_progress);
        statusText = (TextView) anchor.findViewById(R.id.tvw_title_video);
        closeVideoButton = (ImageView) anchor.findViewById(R.id.img_close_video);
        thumbnailView = (ImageView) anchor.findViewById(R.id.img_thumb_video);
        fullscreenButton = (ImageView) anchor.findViewById(R.id.img_toggle_screen);

        pinnedView = anchor.findViewById(R.id.view_pin_message);
        pinnedView.setVisibility(View.GONE);
        pinTitleText = anchor.findViewById(R.id.tvw_title_pin);
        contentView4 = anchor.findViewById(R.id.tvw_content_pin);
        pinMessageIcon = anchor.findViewById(R.id.img_pin_msg);
        mInfoButton = anchor.findViewById(R.id.img_thumb_pin);
        closePinButton = anchor.findViewById(R.id.img_close_pin);

        contentRoot = anchor.findViewById(R.id.rlSuggestSendMsgNoInternet);
        actionButton2 = anchor.findViewById(R.id.ivClose);
        subtitleView = anchor.findViewById(R.id.tvTryNow);
        // The "see more" label is underlined across its full length.
        SpannableString ss1=  new SpannableString(resources.getString(R.string.see_more));
        ss1.setSpan(new UnderlineSpan(), 0, ss1.length(), 0);
        subtitleView.setText(ss1);

        // Thread type 5 gets a storage header, and the profile header, intro and unread-more bar
        // stay hidden. The same type also skips the intro click listeners in bindClickListeners.
        if(threadType == 5){
            addStorageHeader();
            profileHeaderLayout.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
        }
    }

    /**
     * Replays messages queued before the screen was ready. Images, contacts and files are sent
     * straight away. A text message is only placed in the input box for the user to send, so with
     * several texts the last one wins. Types not handled here are dropped. arrayMessage must be
     * non-null on entry and is cleared afterwards, so the replay runs only once.
     */
    private void handlePendingMessages(){
        ArrayList<ChatMessage> arrayList = arrayMessage.getMessages();
        for (ChatMessage message : arrayList) {
            switch (message.getMessageType()) {
                case image:
                    ArrayList<String> list = new ArrayList<>();
                    list.add(message.getFilePath());
                    sendImages(list);
                    break;
                case text:
                    String msg = message.getContent();
                    if (inputText != null) {
                        inputText.setText(msg);
                        // Moves the cursor to the end of the restored text.
                        inputText.setSelection(inputText.getText().length());
                        inputText.requestFocus();
                    }
                    break;
                case shareContact:
                    sendContact(message.getContent(), message.getFileName());
                    break;
                case file:
                    sendFile(message.getFilePath(), message.getFileName(), FileUtils2.getExtension(message.getFilePath()));
                    break;
            }
        }
        arrayMessage = null;
    }

}
