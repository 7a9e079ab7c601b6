/*
 * Shows the delivery state of one chat message, using the host activity's toolbar plus a list or a
 * single text line. The thread and message ids come from the fragment arguments or saved state.
 * Once app data is ready, onResume or onTransferReady calls updateStatus. It looks both objects
 * up, fills the toolbar header, and then either shows one sent/delivered/seen line or builds a
 * per-recipient list. For the list, loadMessages splits the message's related users into status 8
 * entries and status 3 entries whose sender is not already listed, and hands the rows to
 * ItemListAdapter. UI work from callbacks is posted through handler, which onDestroy clears.
 */
package app.chat.thread;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.MessageDetailActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMessage;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.Logger;
import app.adapter2.ItemListAdapter;
import app.callback2.ChatAvatarListener;
import app.callback2.ChatActionListener;
import app.callback2.TransferReadyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Implements the avatar, transfer-ready and chat action callback interfaces, so the same instance
 * is registered with AppEventDispatcher and with the message business.
 */
public class MessageStatusFragment extends Fragment implements ChatAvatarListener, TransferReadyListener, ChatActionListener {
    private static final String TAG = "g";
    private ApplicationController app;
    /**
     * Rows for the adapter, rebuilt on each loadMessages call: status 8 entries first, then the
     * remaining delivered entries, or a single placeholder when the message has no related users.
     */
    private ArrayList items;
    private int messageId;
    private int threadId;
    private int threadType;
    private ListView listView;
    private EllipsisTextView titleView;
    private TextView statusTextView;
    private TextView sentTextView;
    private ItemListAdapter messageAdapter;
    private MessageDetailActivity activity;
    private ThreadBusiness messageBusiness;
    private ContactBusiness userBusiness;
    private View profileLayout;
    private View backLayout;
    /**
     * Created in onResume on the thread that runs the lifecycle and cleared in onDestroy;
     * callbacks that find it null skip their UI updates.
     */
    private Handler handler;
    private ProgressLoading loadingView;
    private ChatMessage message;
    private ChatThread thread;
    private Resources resources;
    /**
     * Toolbar subtitle passed to newInstance; updateHeader reads it only for solo threads, where
     * an empty value hides the subtitle line.
     */
    private String abStatus;

    /**
     * Returns true when any entry of list has the same sender as target, compared with equals; a
     * null or empty list gives false. For example, target sender "a" against list senders "b" then
     * "a" matches on the second pass.
     */
    private boolean containsMessage(StrangerMessage target, ArrayList list) {
        if (list != null && !list.isEmpty()) {
            StrangerMessage next;
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                next = (StrangerMessage) iterator.next();
            } while (!next.getSender().equals(target.getSender()));
            return true;
        }
        return false;
    }

    /**
     * Builds the single row used when the message has no related users. It copies the message's
     * status and time and takes the thread's first member number as sender, or an empty sender
     * when the thread has no members.
     */
    private StrangerMessage buildPlaceholderMessage() {
        int status = message.getStatus();
        long time = message.getTime();
        String sender;
        if (thread.getMemberNumbers() == null || thread.getMemberNumbers().size() <= 0) {
            sender = "";
        } else {
            sender = (String) thread.getMemberNumbers().get(0);
        }
        StrangerMessage strangerMessage = new StrangerMessage();
        strangerMessage.setSender(sender);
        strangerMessage.setStatus(status);
        strangerMessage.setTime(time);
        return strangerMessage;
    }

    /**
     * Needs activity to be set by onAttach, because the title, subtitle, profile and back views
     * are looked up in the activity's toolbar, not in this fragment's layout. The toolbar's call,
     * attach, video call and button views are hidden while this screen is shown.
     */
    private void initViews(View view, LayoutInflater inflater, ViewGroup container) {
        listView = (ListView) view.findViewById(R.id.status_message_listview);
        loadingView = (ProgressLoading) view.findViewById(R.id.fragment_loading_progressbar);
        sentTextView = (TextView) view.findViewById(R.id.status_message_sent_txt);
        View activityToolbar = activity.getToolBar();
        titleView = (EllipsisTextView) activityToolbar.findViewById(R.id.ab_title);
        statusTextView = (TextView) activityToolbar.findViewById(R.id.ab_status_text);
        ImageButton callButton = (ImageButton) activityToolbar.findViewById(R.id.message_menu_call);
        ImageButton attachButton = (ImageButton) activityToolbar.findViewById(R.id.message_menu_attach);
        AppCompatImageView videoCallButton = (AppCompatImageView) activityToolbar.findViewById(R.id.message_menu_video_call);
        profileLayout = activityToolbar.findViewById(R.id.ab_profile_chat_layout);
        backLayout = activityToolbar.findViewById(R.id.ab_back_layout);
        callButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        attachButton.setVisibility(View.GONE);
        videoCallButton.setVisibility(View.GONE);
        activityToolbar.findViewById(R.id.layout_ab_button).setVisibility(View.GONE);
    }

    /**
     * Fills the toolbar by thread type. Group and broadcast threads show the thread name with the
     * joined member display names below, and broadcast also adds a trailing icon. Solo threads
     * show the contact's display name and abStatus. Any other type leaves the header untouched.
     */
    private void updateHeader() {
        if (threadType == ThreadBusiness.TYPE_GROUP) {
            statusTextView.setVisibility(View.VISIBLE);
            String threadName = app.getMessageBusiness().getThreadName(thread);
            titleView.setText(threadName);
            statusTextView.setText(userBusiness.joinDisplayNames(thread.getMemberNumbers()));
            return;
        }
        if (threadType == ThreadBusiness.TYPE_SOLO) {
            String number = thread.getDisplayName();
            String displayName = messageBusiness.getDisplayName(number);
            titleView.setText(displayName);
            if (TextUtils.isEmpty(abStatus)) {
                statusTextView.setVisibility(View.GONE);
                return;
            } else {
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText(abStatus);
                return;
            }
        }
        if (threadType == ThreadBusiness.TYPE_BROADCAST) {
            statusTextView.setVisibility(View.VISIBLE);
            String threadName = app.getMessageBusiness().getThreadName(thread);
            titleView.setText(threadName);
            statusTextView.setText(userBusiness.joinDisplayNames(thread.getMemberNumbers()));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ab_broadcast, 0);
        }
    }

    /**
     * Re-reads the ids from the arguments on every call, so values restored in onActivityCreated
     * are replaced whenever arguments exist. Returns early, leaving the views as they were, if
     * either the thread or the message cannot be found.
     */
    private void updateStatus() {
        if (getArguments() != null) {
            threadId = getArguments().getInt("thread_id");
            messageId = getArguments().getInt("id");
            abStatus = getArguments().getString("ab_status");
        }
        thread = messageBusiness.getThreadById(threadId);
        message = messageBusiness.getMessageById(messageId, thread);
        if (thread == null || message == null) {
            return;
        }
        threadType = thread.getThreadType();
        updateHeader();
        // Solo and official threads, and any message with status 1, get one text line instead of
        // the list; only other thread types with a status other than 1 reach loadMessages.
        if (threadType == ThreadBusiness.TYPE_SOLO || threadType == ThreadBusiness.TYPE_OFFICIAL || message.getStatus() == 1) {
            listView.setVisibility(View.GONE);
            sentTextView.setVisibility(View.VISIBLE);
            // Status 1 gives the sent string, 3 the delivered string, and any other value the seen
            // string, each followed by the message time formatted by TimeHelper; for example, a
            // solo message with status 5 shows the seen label.
            if (message.getStatus() == 1) {
                sentTextView.setText(resources.getString(R.string.sent) + " " + TimeHelper.formatTime(message.getTime()));
                return;
            } else if (message.getStatus() == 3) {
                sentTextView.setText(resources.getString(R.string.delivered) + " " + TimeHelper.formatTime(message.getTime()));
                return;
            } else {
                sentTextView.setText(resources.getString(R.string.seen) + " " + TimeHelper.formatTime(message.getTime()));
                return;
            }
        }
        listView.setVisibility(View.VISIBLE);
        sentTextView.setVisibility(View.GONE);
        loadMessages();
    }

    /**
     * Returns null for a null or empty set. With no special entries, every entry of all is
     * returned newest first, whatever its status. Otherwise only status 3 entries whose sender is
     * absent from specialMessages are kept. For example, with A at status 8, B at 3 and A at 3,
     * the specials hold A, so only B remains.
     */
    private ArrayList getDeliveredMessages(HashSet all, ArrayList specialMessages) {
        if (all != null && !all.isEmpty()) {
            if (specialMessages == null || specialMessages.isEmpty()) {
                ArrayList sorted = new ArrayList(all);
                if (!sorted.isEmpty()) {
                    Collections.sort(sorted, SortComparators.newTimeDescComparator());
                }
                return sorted;
            }
            ArrayList arrayList = new ArrayList();
            StrangerMessage message;
            Iterator iterator = all.iterator();
            while (iterator.hasNext()) {
                message = (StrangerMessage) iterator.next();
                if (message.getStatus() == 3 && !containsMessage(message, specialMessages)) {
                    arrayList.add(message);
                }
            }
            if (!arrayList.isEmpty()) {
                Collections.sort(arrayList, SortComparators.newTimeDescComparator());
            }
            return arrayList;
        }

        return null;
    }

    /**
     * Collects the status 8 entries, sorted newest first; returns null for a null or empty set and
     * an empty list when none match.
     */
    private ArrayList getSpecialMessages(HashSet all) {
        if (all != null && !all.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            Iterator iterator = all.iterator();
            while (iterator.hasNext()) {
                StrangerMessage stranger = (StrangerMessage) iterator.next();
                if (stranger.getStatus() == 8) {
                    arrayList.add(stranger);
                }
            }
            if (!arrayList.isEmpty()) {
                Collections.sort(arrayList, SortComparators.newTimeDescComparator());
            }
            return arrayList;
        }
        return null;
    }

    /**
     * The related users are copied into a HashSet before filtering, so entries that are equal
     * under their equals method appear once, and the set's iteration order is undone by the
     * helpers' time sorts.
     */
    private void loadMessages() {
        ArrayList relatedUsers = messageBusiness.getRelatedUsers(message);
        HashSet hashSet = new HashSet(relatedUsers);
        ArrayList specialMessages = getSpecialMessages(hashSet);
        ArrayList deliveredMessages = getDeliveredMessages(hashSet, specialMessages);
        items = new ArrayList();
        if (specialMessages != null && !specialMessages.isEmpty()) {
            items.addAll(specialMessages);
        }
        if (deliveredMessages != null && !deliveredMessages.isEmpty()) {
            items.addAll(deliveredMessages);
        }
        // An empty related-user list also makes both helpers return null, so in that case the
        // placeholder is the only row.
        if (relatedUsers.isEmpty()) {
            items.add(buildPlaceholderMessage());
        }
        refreshAdapter();
    }

    /**
     * Stores the ids and the toolbar status under the same keys that updateStatus,
     * onActivityCreated and onSaveInstanceState read, so all of them must change together.
     */
    public static MessageStatusFragment newInstance(int threadId, int messageId,
                                                    String abStatus) {
        MessageStatusFragment fragment = new MessageStatusFragment();
        Bundle args = new Bundle();
        args.putInt("thread_id", threadId);
        args.putInt("id", messageId);
        args.putString("ab_status", abStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates and binds the adapter on first use; later calls swap in the freshly built items list
     * and notify, so the list view keeps the same adapter across reloads.
     */
    private void refreshAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new ItemListAdapter(activity, items,
                    threadType);
            listView.setAdapter(messageAdapter);
        } else {
            messageAdapter.setItems(items);
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void setupBackButton() {
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    private void setupListeners() {
        setupBackButton();
        profileLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Completes what onResume skipped while data was not ready: it registers the message observer,
     * hides the loading view and runs updateStatus through the handler. It does nothing once
     * onDestroy has cleared the handler.
     */
    @Override
    public void onTransferReady() {
        if (handler == null) {
            return;
        }
        messageBusiness.addObserver(this);
        handler.post(new Runnable() {

            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                updateStatus();
            }
        });
    }

    /**
     * Reacts only for solo threads. The header is refreshed once if any changed contact's JID
     * number equals the thread's display name, which is the value updateHeader passes to
     * getDisplayName.
     */
    @Override
    public void onPresenceChanged(ArrayList contacts) {
        if (handler == null || thread == null || threadType != ThreadBusiness.TYPE_SOLO) {
            return;
        }
        String displayName = thread.getDisplayName();
        Iterator iterator = contacts.iterator();
        // Returns without posting when no contact matches; the first match breaks out to the
        // single post below.
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            Contact contact = (Contact) iterator.next();
            if (displayName != null && displayName.equals(contact.getJidNumber())) {
                break;
            }

        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                updateHeader();
            }
        });
    }

    /**
     * Any roster change posts a full header refresh, whatever the thread type.
     */
    @Override
    public void onRosterChanged() {
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    updateHeader();
                }
            });
        }
    }

    /**
     * Ignores events that arrive before updateStatus has loaded a thread and events for other
     * threads; both branches then build their text from the stored thread, not from updatedThread.
     */
    @Override
    public void onThreadAction(ChatThread updatedThread, int event) {
        if (thread == null) {
            return;
        }
        if (updatedThread.getThreadId() != thread.getThreadId()) {
            return;
        }
        // 201 refreshes the member line, 200 refreshes the thread name
        if (event == 201) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    statusTextView.setText(userBusiness.joinDisplayNames(thread.getMemberNumbers()));
                }
            });
        } else if (event == 200) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    String threadName = app.getMessageBusiness().getThreadName(thread);
                    titleView.setText(threadName);
                }
            });
        }
    }

    public void onPresenceChanged(String number, boolean online) {
    }

    public void onEventReceived(int event) {
    }

    /**
     * Posts a full header refresh; skipped after onDestroy has cleared the handler.
     */
    public void onHeaderChanged() {
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    updateHeader();
                }
            });
        }
    }


    /**
     * Restores the ids and status from saved state; updateStatus still prefers the arguments when
     * they are present.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            threadId = savedInstanceState.getInt("thread_id");
            messageId = savedInstanceState.getInt("id");
            abStatus = savedInstanceState.getString("ab_status");
        }
    }

    /**
     * The cast requires the host to be a MessageDetailActivity, since initViews reads its toolbar
     * and the adapter is built with it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MessageDetailActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(TAG, "onCreate");
    }

    /**
     * Resolves the app-wide business objects here, before initViews and setupListeners, because
     * updateStatus and every callback use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_status_message, container, false);
        app = (ApplicationController) activity.getApplicationContext();
        messageBusiness = app.getMessageBusiness();
        userBusiness = app.getContactBusiness();
        resources = activity.getResources();
        initViews(layout, inflater, container);
        setupListeners();
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logVerbose(TAG, "onDestroy");
        handler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unregisters before super.onPause, so no presence, load or message callback reaches the
     * fragment while it is paused; onResume adds the presence and load listeners again.
     */
    @Override
    public void onPause() {
        AppEventDispatcher.getInstance().removePresenceListener(this);
        AppEventDispatcher.getInstance().removeLoadListener(this);
        messageBusiness.removeMessageListener(this);
        super.onPause();
        Logger.logVerbose(TAG, "onPause");
    }

    /**
     * Keeps an existing handler. When data is not ready yet, the loading view stays visible, and
     * onTransferReady later registers the observer and calls updateStatus.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppEventDispatcher.getInstance().addPresenceListener(this);
        AppEventDispatcher.getInstance().addLoadListener(this);
        Logger.logVerbose(TAG, "onResume");
        if (handler == null) {
            handler = new Handler();
        }
        if (app.isDataReady()) {
            loadingView.setVisibility(View.GONE);
            messageBusiness.addObserver(this);
            updateStatus();
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the same three keys that onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("thread_id", threadId);
        outState.putInt("id", messageId);
        outState.putString("ab_status", abStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        Logger.logVerbose(TAG, "onStop");
        super.onStop();
    }

}
