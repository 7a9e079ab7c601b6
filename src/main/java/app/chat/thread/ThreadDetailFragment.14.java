package app.chat.thread;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.adapter2.ChatMessageAdapter2;
import app.adapter2.EmoticonAdapter;
import app.backend.ContactApi;
import emoticon.DraftParser;
import emoticon.EmoticonManager;
import app.callback2.AdvertiseData;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import listener.ChatDetailListener;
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
import app.comment.MusicPlayer;
import app.core.BplusManager;
import app.core.MediaEvents;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.BlockListManager;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.ChatKeyboardController;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.ReactionPopup;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MiniPlayerView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThreadDetailFragment extends Fragment implements EmoticonAdapter.EmoticonListener, ChatInputListener,
        ChatDetailListener, ChatEventCallback, ClickItemListener, AdvertiseData, ChatActionListener,
        ChatMediaListener, ChatAvatarListener, TransferReadyListener, ChatLifecycleListener,
        ChatMenuListener, ChatSelectionListener, ChatScrollListener, MusicPlayer.PlaybackListener, VideoActionListener,
        NetworkHelper.ChatHelperListener, MusicManager.ListenTogetherListener, MiniPlayerView.VisibilityListener,
        ItemListManager.MessageSyncListener,
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaEvents.SuggestionListener,
        MediaPlayer.OnErrorListener, TagMocha.OnClickTag, ChatListener.Listener2, RulesDialogFactory.UpdateCallback,
        RulesDialogFactory.NumberSetCallback, ReactionPopup.ReactionListener {

    public static final String TAG;

    private static int HIDE_DELAY_MS;
    private static int PLAYBACK_TIMEOUT_MS;
    private static int LONG_DELAY_MS;
    private ApplicationController app;
    private boolean clickEnabled;
    private ContactBusiness contactBusiness2;
    private AvatarBusiness contactBusiness;
    private ImageView attachIcon;
    private ImageView closeVideoIcon;
    private int threadType;
    private ThreadBusiness messageBusiness;
    private CopyOnWriteArrayList messages;
    private String phoneNumber;
    private ListView messageList;
    private ChatThread thread;
    private ChatMessageAdapter2 threadAdapter;
    private View placeholderView;
    private ClickItemListener callback;
    private int pageIndex;
    private int threadId;
    private ChatActivity activity;
    private pl.droidsonroids.gif.c_2 gifDrawable;
    private View emptyView;
    private SharedPreferences preferences;
    private String avatarUrl;
    private ChatEventCallback dataListener;
    private View blockContainer;
    private LinearLayout bottomLayout2;
    private ItemListManager threadBusiness;
    private BlockListManager blockBusiness;
    private View actionView;
    private View headerView;
    private TextView statusText2;
    private MessageList arrayMessage;
    private AppCompatImageView attachButton3;
    int lastState;
    private View anchorView;
    private CusRelativeLayout rootLayout;
    private boolean isBarVisible;
    private ImageButton callButton;
    private Handler handler;
    private RelativeLayout headerLayout;
    private int lastCount;
    private ChatKeyboardController chatViewController;
    private CountDownTimer timer;
    boolean isLoading2;
    private MultiLineEdittextTag inputText;
    private ChatCallback listener;
    private int draftIndex;

    private boolean draftLoaded = false;
    private String userNumber;
    private View contentView3;
    private ChatMessage selectedMessage2;
    private View footerView;

    private boolean hasPendingLoad = false;

    public interface ChatCallback {
        void onContactUpdated(StrangerMusicInfo stranger, String oldNumber, String newNumber);

        void onMessageSelected(ChatMessage message);

        void onNameChanged(String name);

        void onErrorCode(int code, int time, String message);

        void onAvatarClick(String number, String avatar);

        void onMessageSent(ChatThread thread, ChatMessage message, String number, int type, boolean isMusic);

        void onForwardRequested(ArrayList messages, ChatThread thread);

        void onMessageDeleted(String number);

        void onAddressChosen(String number);

        void onContactMenuRequested(String number);

        void onRoomChanged(ChatThread thread);
    }

    @Override
    public void onMenuAction(int actionId) {
        // Action 105 needs the network. The loading dialog is dismissed on both the success and
        // the error callback.
        if (actionId == 105) {
            if (!NetworkHelper.isNetworkAvailable(app)) {
                activity.showToastResAsync(R.string.error_internet_disconnect);
            } else {
                activity.showLoadingRes(null, R.string.waiting);

                ContactApi.getInstance(app).getFortune(phoneNumber, contactBusiness2.getNameOfNumber(phoneNumber), new ContactApi.FortuneCallback() {
                    @Override
                    public void onSuccess(String title, String message) {
                        activity.dismissLoadingDialog();
                        showShareDialog(title, message);
                    }

                    @Override
                    public void onError(int errorCode) {
                        activity.dismissLoadingDialog();
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }
                });
            }
        } else if (actionId == 106) {
            BplusManager.getInstance(app).transferMoneyToFriend(activity, phoneNumber, getContactDisplayName());
        } else if (actionId == 108) {
            ArrayList<String> recipientNumbers = new ArrayList<>();
            // Every branch for a private chat adds the same number, whether the peer is a contact,
            // a non-contact or neither.
            if (threadType == 0) {
                if (contactBusiness2.getContactByNumber(phoneNumber) != null) {
                    recipientNumbers.add(phoneNumber);
                } else if (contactBusiness2.getNonContact(phoneNumber) != null) {
                    recipientNumbers.add(phoneNumber);
                } else {
                    recipientNumbers.add(phoneNumber);
                }
            } else if (threadType == 1) {
                // Group recipients are all participants except the account's own number. A null or
                // empty participant list leads to the error toast below.
                ArrayList<String> groupMembers = thread.getParticipants(app);
                if (groupMembers != null && !groupMembers.isEmpty()) {
                    // every member except the current user
                    for (String member : groupMembers) {
                        if (!member.equals(app.getAccountBusiness().getMyNumber())) {
                            recipientNumbers.add(member);
                        }
                    }
                }
            } else {
                // Thread types other than 0 and 1 do not support gifts, so this returns before
                // anything is sent.
                activity.showToastResAsync(R.string.e601_error_but_undefined);
                return;
            }
            if (recipientNumbers.isEmpty()) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            } else {
                BplusManager.getInstance(app).sendGiftInChat(activity, recipientNumbers, threadId);
            }
        }
    }

    @Override
    public void onStateChanged2(int currentState) {
        Logger.logVerbose(TAG, "state: " + currentState);
        // State 3 always scrolls to unread. States 1 and 2 only re-anchor the mention dropdown
        // when the state actually changes, and lastState is then updated either way.
        if (currentState == 3) {
            scrollToUnread();
        } else if (currentState != lastState) {
            if (currentState == 1) {
                inputText.dismissDropDown();
                // In state 1 the dropdown anchors to the input while a message is selected, and
                // otherwise to the popup anchor view.
                if (selectedMessage2 != null) {
                    inputText.setDropDownAnchor(R.id.person_chat_detail_input_text);
                } else {
                    inputText.setDropDownAnchor(R.id.view_anchor_popup);
                }
                inputText.showDropDown();
            } else if (currentState == 2) {
                inputText.dismissDropDown();
                inputText.setDropDownAnchor(R.id.person_chat_detail_input_text);
                inputText.showDropDown();
            }
        }
        lastState = currentState;
    }

    public void refreshInput() {
        chatViewController.hideKeyboardController();
        dismissPopup();
    }

    private class GetMoreMessageTask extends AsyncTask<Void, Void, CopyOnWriteArrayList> {
        private int firstIndex;
        private int previousSize = 0;
        private int topOffset = 0;
        CopyOnWriteArrayList snapshot;
        private int increSize = 10;

        @Override
        protected CopyOnWriteArrayList doInBackground(Void... params) {
            Logger.logDebug(TAG, "[check_unread] GetMoreMessageTask increSize : " + increSize);
            // A value of -1 is passed when nothing is loaded yet, which lets loadMessageRange pick
            // the starting point itself.
            int oldestMessageId = -1;
            if (messages != null && !messages.isEmpty()) {
                oldestMessageId = ((ChatMessage) messages.get(0)).getId();
            }

            return messageBusiness.loadMessageRange(threadId, increSize, oldestMessageId);
        }

        @Override
        protected void onPostExecute(CopyOnWriteArrayList messages) {
            // The unread count and synced flag are read before updateUnreadAndSendSeen and
            // setSynced change them. The later scroll depends on these earlier values.
            int unreadCount = thread.getUnreadCount();
            boolean isSynced = thread.isSynced();
            // Once synced, only the newly loaded page is marked read. On the first load the whole
            // thread list is passed, so everything shown is covered.
            if (isSynced) {
                messageBusiness.updateUnreadAndSendSeen(thread, messages);
            } else {
                messageBusiness.updateUnreadAndSendSeen(thread, thread.getMessageList());
            }
            thread.setSynced(true);
            // The result may be null. It is swapped for an empty list so that prepending and the
            // size arithmetic below still work.
            if (messages == null) {
                messages = new CopyOnWriteArrayList();
            }
            // Captures the row below the first visible one and its pixel offset before new rows
            // are prepended, so the view can be put back on the same message afterwards.
            firstIndex = messageList.getFirstVisiblePosition() + 1;
            View v = messageList.getChildAt(firstIndex);
            if (v != null)
                topOffset = v.getTop();
            thread.prependMessageList(messages);
            // The fragment's list is replaced by the thread's merged list rather than the page, so
            // later loads read the oldest id from index 0 of the full list.
            ThreadDetailFragment.this.messages = thread.getMessageList();
            threadAdapter.setMessages(ThreadDetailFragment.this.messages);
            Logger.logVerbose(TAG, "ThreadDetailAdapter get more message task");
            refreshAdapter();
            int currentSize = ThreadDetailFragment.this.messages.size();
            // Rows added by this page, measured against the size taken in onPreExecute. Example:
            // 20 before and 28 after gives 8, and with increSize 10 that marks the thread as fully
            // loaded.
            int newLoadedNumber = currentSize - previousSize;
            // A page shorter than increSize means the oldest message has been reached. Only then
            // is the top bar shown, for private chats when hasPendingLoad is set and always for
            // groups.
            if (newLoadedNumber < increSize) {
                thread.setLoaded(true);
                // reached the top... no more messages to load
                if (threadType == 0) {
                    if (hasPendingLoad) {
                        bottomLayout2.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout2.setVisibility(View.GONE);
                    }
                    actionView.setVisibility(View.GONE);
                } else if (threadType == 1) {
                    bottomLayout2.setVisibility(View.GONE);
                    actionView.setVisibility(View.VISIBLE);
                }
            } else {
                thread.setLoaded(false);
                if (threadType == 0) {
                    bottomLayout2.setVisibility(View.GONE);
                    actionView.setVisibility(View.GONE);
                } else if (threadType == 1) {
                    bottomLayout2.setVisibility(View.GONE);
                    actionView.setVisibility(View.GONE);
                }
            }
            updateScrollButton(currentSize);
            Logger.logDebug(TAG,
                    "[check_unread] setSelectionFromTop - delta: " + newLoadedNumber + " -idx: " + firstIndex
                            + " -distance: " + topOffset + " numberUnread: " + unreadCount);
            if (isSynced) {
                // Shifts the selection down by the number of rows just inserted above it, so the
                // message the user was reading stays at the same height on screen.
                messageList.setSelectionFromTop(newLoadedNumber + firstIndex, topOffset);
            } else {
                // A thread that was not yet synced scrolls to its unread count instead. The 100 ms
                // delay lets the list lay out the new rows before the scroll is applied.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollListViewTo(unreadCount);
                    }
                }, 100);
                loadVisibleMessages();
            }
            super.onPostExecute(messages);
        }

        @Override
        protected void onPreExecute() {
            // The size is recorded on the UI thread before the background load. This is the
            // baseline that newLoadedNumber is measured from.
            previousSize = ThreadDetailFragment.this.messages.size();
            snapshot = ThreadDetailFragment.this.messages;
            super.onPreExecute();
        }

        public void setIncreSize(int increment) {
            Logger.logDebug(TAG, "GetMoreMessageTask increSize : " + increment);
            increSize = increment;
        }
    }

    private class DraftLoadTask extends AsyncTask<String, Void, Spanned> {
        @Override
        protected Spanned doInBackground(String... params) {
            String originalText = params[0];
            Html.ImageGetter emoticonImageGetter = EmoticonManager.getInstance(activity).getImageGetter();
            // The stored draft is decoded first and then parsed before emoticon images are
            // resolved into spans. This work runs off the UI thread.
            String decoded = DraftParser.parseDraft(TextHelper.getInstance().decodeText(originalText));
            return TextHelper.toSpanned(decoded, emoticonImageGetter, null);
        }

        @Override
        protected void onPostExecute(Spanned spanResult) {
            // draftLoaded is set before setText, so listeners fired by the text change can see
            // that the draft has already been applied.
            draftLoaded = true;
            inputText.setText(spanResult);
            // The cursor is placed at the end of the restored draft.
            inputText.setSelection(inputText.getText().length());
            inputText.requestFocus();
            Logger.logDebug(TAG, "onPostExecute ------------- draft: " + spanResult);
            super.onPostExecute(spanResult);
            draftIndex = 0;
        }
    }

    class PhoneNumberUpdateTask extends AsyncTask<Void, Void, RulesDialogFactory.PendingContactChange> {

        @Override
        protected RulesDialogFactory.PendingContactChange doInBackground(Void... voids) {
            RulesDialogFactory.PendingContactChange pendingContactChange = null;
            Logger.logVerbose(TAG, "friendPhoneNumber: " + phoneNumber);

            // Strangers are only rewritten when their number is 11 digits and maps to a new
            // prefix. Each stored record that names the old number is updated: the thread members,
            // the stranger alias and the non-contact entry.
            if (thread.isStranger()) {
                if (phoneNumber.length() == 11) {
                    String newPrefixedNumber = RulesDialogFactory.getInstance(app).convertToNewPrefix(phoneNumber);
                    if (newPrefixedNumber != null) {
                        ArrayList<String> updatedMemberList = new ArrayList<>();
                        updatedMemberList.add(newPrefixedNumber);

                        thread.setMemberNumbers(updatedMemberList);
                        messageBusiness.saveThreadAsync(thread);

                        StrangerMusicInfo strangerInfo = app.getDbBusiness().getStrangerByNumber(phoneNumber);
                        if (strangerInfo != null) {
                            strangerInfo.setAlias(newPrefixedNumber);
                            app.getDbBusiness().updateStranger(strangerInfo);
                        }

                        ContactModel storedContact = app.getContactBusiness().getNonContact(phoneNumber);
                        if (storedContact != null) {
                            storedContact.setServerId(newPrefixedNumber);
                            app.getContactBusiness().updateNonContact(storedContact);
                        }

                        // Id 3 leaves no dialog to show and only triggers onContactChange after
                        // the records have been updated.
                        pendingContactChange = new RulesDialogFactory.PendingContactChange(3);
                        Logger.logVerbose(TAG, "edit stranger number ");
                    }
                }
            } else {
                Contact matchedContact = app.getContactBusiness().getContactByNumber(phoneNumber);
                // An 11-digit number is converted forward to the new prefix. Any other length is
                // tried backwards, to find a saved contact still stored under the old prefix.
                if (phoneNumber.length() == 11) {
                    String converted = RulesDialogFactory.getInstance(app).convertToNewPrefix(phoneNumber);
                    if (converted != null) {
                        // A saved contact under the old number is edited in memory only here. The
                        // dialog for id 1 decides what happens next.
                        if (matchedContact != null) {
                            matchedContact.setNumber(converted);
                            pendingContactChange = new RulesDialogFactory.PendingContactChange(1, null, converted, matchedContact);
                        } else {
                            Contact contactWithNewNumber = app.getContactBusiness().getContactByNumber(converted);
                            ContactModel nonContact = app.getContactBusiness().getNonContact(phoneNumber);

                            // A saved contact already holds the converted number, so only the
                            // thread's member list is moved to it.
                            if (contactWithNewNumber != null) {
                                ArrayList<String> updatedMembers = new ArrayList<>();
                                updatedMembers.add(converted);
                                thread.setMemberNumbers(updatedMembers);
                                messageBusiness.saveThreadAsync(thread);

                                pendingContactChange = new RulesDialogFactory.PendingContactChange(3);
                                Logger.logVerbose(TAG, "số này đã được đổi ngoài danh bạ từ 11 sang 10, và đang có threadchat");
                            } else if (nonContact != null) {
                                nonContact.setStatusText(converted);
                                pendingContactChange = new RulesDialogFactory.PendingContactChange(0);
                                pendingContactChange.setContact(nonContact);
                                Logger.logVerbose(TAG, "edit non contact threadchat");
                            }
                        }
                    }
                } else {
                    String convertedOld = RulesDialogFactory.getInstance(app).convertToOldPrefix(phoneNumber);
                    if (convertedOld != null) {
                        Contact contactWithOld = app.getContactBusiness().getContactByNumber(convertedOld);
                        if (contactWithOld != null) {
                            contactWithOld.setNumber(phoneNumber);
                            // Id 2 carries both the old-prefix number and the current one, so the
                            // dialog can tell the user the saved contact is the same person.
                            pendingContactChange = new RulesDialogFactory.PendingContactChange(2, convertedOld, phoneNumber, contactWithOld);
                            Logger.logVerbose(TAG, "số 11 số đã nằm trong danh bạ, thông báo rằng đây là số 11 số của thằng đó");
                        }
                    }
                }
            }
            // Returns null when no rule matched, and onPostExecute then shows nothing.
            return pendingContactChange;
        }

        @Override
        protected void onPostExecute(RulesDialogFactory.PendingContactChange result) {
            super.onPostExecute(result);
            if (result != null) {
                switch (result.getId()) {
                    case 0:
                        RulesDialogFactory.getInstance(app).showSingleContactUpdate(result.getContact(), activity, new DialogCallback() {
                            @Override
                            public void onResult(Object selectedResults) {
                                activity.showLoadingRes("", R.string.loading);

                                ArrayList<String> updatedList = new ArrayList<>();
                                // phoneNumber is replaced before the thread is saved, so later
                                // actions in this fragment use the updated number.
                                phoneNumber = result.getContact().getMsisdn();
                                updatedList.add(result.getContact().getMsisdn());
                                thread.setMemberNumbers(updatedList);
                                messageBusiness.saveThreadAsync(thread);

                                ContactModel nonContact = contactBusiness2.getNonContact(result.getOldNumber());
                                if (nonContact != null) {
                                    contactBusiness2.updateNonContact(nonContact);
                                }

                                activity.dismissLoadingDialog();

                                // The redraw waits one second, after the asynchronous thread save
                                // was started. It is skipped when no handler exists.
                                if (handler != null) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            drawThreadDetail(true);
                                        }
                                    }, 1000L);
                                }
                            }
                        }, threadId);
                        break;

                    case 1:
                        RulesDialogFactory.getInstance(app).showOldNameUpdate(
                                result.getMember(),
                                result.getNewNumber(),
                                activity,
                                ThreadDetailFragment.this,
                                threadId
                        );
                        break;

                    case 2:
                        RulesDialogFactory.getInstance(app).showNewNameUpdate(
                                result.getMember(),
                                result.getNewNumber(),
                                activity,
                                ThreadDetailFragment.this,
                                threadId
                        );
                        break;

                    case 3:
                        onContactChange();
                        break;
                }
            }
        }
    }

    private class LoadMessagesTask extends AsyncTask<Void, Void, ChatMessage> {
        private CopyOnWriteArrayList messageList;
        private int fromIndex;
        private int count;
        @Override
        protected ChatMessage doInBackground(Void... params) {
            // Searches count items starting at fromIndex in the given list. Any message found is
            // opened as a video on the UI thread.
            return messageBusiness.findMessageInList(messageList, fromIndex, count);
        }

        @Override
        protected void onPostExecute(ChatMessage videoMessage) {
            super.onPostExecute(videoMessage);
            if (videoMessage != null) {
                onVideoClick(videoMessage, true);
            }
        }

        private LoadMessagesTask(CopyOnWriteArrayList list, int index, int size) {
            messageList = list;
            fromIndex = index;
            count = size;
        }
    }

}
