/*
 * Shows the user's chat threads in a RecyclerView, builds the list off the main thread and opens a
 * chat when an item is tapped. onAttach captures the host ChatActivity, which must also implement
 * ThreadClickListener. onCreateView binds the views and builds the adapter. onResume registers
 * with the message business and the event dispatcher and starts a load once app data is ready; if
 * data is not ready yet, onTransferReady does the same later. Each load runs LoadThreadsTask,
 * stores its result in threads and copies it into filteredThreads for the adapter. Event callbacks
 * post their UI work to a main-looper handler that exists only between onResume and onPause.
 */
package app.chat.thread;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.model.DataAwardPopup;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.AppLogger;

import app.adapter2.ThreadListAdapter;
import app.ui.widget.ItemEventListener;

import java.util.ArrayList;
import java.util.Collections;

import app.callback2.AwardPopupHelper;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import listener.ChatCallback;
import app.callback2.TransferReadyListener;

public class ThreadDetailFragment2 extends Fragment
        implements ChatCallback, ChatAvatarListener, ChatActionListener, TransferReadyListener {

    private final String logTag = ThreadDetailFragment2.class.getSimpleName();
    private RecyclerView recyclerView;
    private ThreadListAdapter adapter;
    private ProgressLoading loadingView;
    private TextView emptyNoteView;
    private ApplicationController appController;
    private View rootView;
    private ChatActivity activity;
    /**
     * Stays null from onCreateView until the first publish, which lets onPreExecute tell the first
     * load apart; afterwards it is a fresh copy of threads handed to the adapter.
     */
    private ArrayList filteredThreads;
    /**
     * The last loaded result. It may be null when the business has no threads, and updateEmptyNote
     * reads it.
     */
    private ArrayList threads;
    /**
     * At most one load is tracked: startLoadTask cancels the previous task before starting a new
     * one, and onStop cancels it.
     */
    private LoadThreadsTask loadTask;
    /**
     * Created in onResume and set to null in onPause, so onTransferReady returns early while the
     * fragment is paused.
     */
    private Handler handler;
    private Resources resources;
    /**
     * The host activity, cast in onAttach and cleared in onDetach; it opens every chat that is not
     * a room thread.
     */
    private ThreadClickListener listener;
    private ThreadBusiness chatBusiness;

    /**
     * Reads resources from activity, so this must run after onAttach has set it.
     */
    private void bindViews(View view) {
        resources = activity.getResources();
        recyclerView = (RecyclerView) view.findViewById(R.id.message_list_list_view);
        loadingView = (ProgressLoading) view.findViewById(R.id.message_list_loading_progressbar);
        emptyNoteView = (TextView) view.findViewById(R.id.message_list_note_empty);
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static ThreadDetailFragment2 newInstance() {
        Bundle args = new Bundle();
        ThreadDetailFragment2 fragment = new ThreadDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks threads rather than filteredThreads, so the note shows when the last load returned
     * null or an empty list.
     */
    private void updateEmptyNote() {
        if (threads != null && !threads.isEmpty()) {
            emptyNoteView.setVisibility(View.GONE);
        } else {
            emptyNoteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new filteredThreads list from threads, so the adapter never holds the threads
     * object itself; a null threads gives the adapter an empty list.
     */
    private void refreshList() {
        updateEmptyNote();
        filteredThreads = new ArrayList<>();
        if (threads != null) {
            filteredThreads.addAll(threads);
        }
        // Covers calls that arrive before onCreateView has built the adapter.
        if (adapter == null) {
            setupRecycler();
        }
        adapter.setItems(filteredThreads);
        adapter.notifyDataSetChanged();
    }

    private void setupRecycler() {
        adapter = new ThreadListAdapter(activity, 6, null);
        adapter.setHighlighted(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appController));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is assigned, because setupListeners calls
        // adapter.setListener.
        setupListeners();
    }

    private void initChatBusiness() {
        chatBusiness = appController.getMessageBusiness();
    }

    private void setupListeners() {
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // the thread list hands a tap here (ThreadListAdapter); a tap picks the chat as a long press does
                onItemLongClick(v, position, data);
            }

            @Override
            public void onItemLongClick(View v, int position, Object data) {

                // Items may be ChatThread or Contact; any other type is ignored.
                if (data instanceof ChatThread) {
                    ChatThread thread = (ChatThread) data;
                    // Room threads are not sent to listener. They open through DeepLinkRouter by
                    // group id, with the official account's avatar URL when the group business
                    // finds one, and otherwise an empty string.
                    if (thread.getThreadType() == ThreadBusiness.TYPE_ROOM) {
                        String serviceId = thread.getGroupId();
                        OfficialAccount official = appController.getGroupBusiness().getItem(serviceId);
                        String urlAvatar = "";
                        if (official != null) {
                            urlAvatar = official.getAvatarUrl();
                        }

                        DeepLinkRouter.getInstance().openThreadForNumber(appController, activity,
                                serviceId, thread.getName(), urlAvatar);
                    } else {
                        listener.openThread(thread);
                    }
                } else if (data instanceof Contact) {
                    Contact contact = (Contact) data;
                    String userNumber = appController.getAccountBusiness().getCurrentNumber();
                    // If the current number is null, or it equals the contact's number, the user
                    // sees a toast instead of a chat. Otherwise findOrCreateThread supplies the
                    // thread for that number.
                    if (userNumber != null && !contact.getNumber().equals(userNumber)) {
                        ChatThread chatThread = chatBusiness
                                .findOrCreateThread(contact.getNumber());
                        listener.openThread(chatThread);

                    } else {
                        activity.showMessageAsync(resources.getString(R.string.msg_not_send_me), Toast.LENGTH_LONG);
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(appController.createRecyclerScrollListener(null));
    }

    /**
     * Cancelling stops the old task from publishing, because a cancelled AsyncTask calls
     * onCancelled instead of onPostExecute; only the newest task updates the list.
     */
    private void startLoadTask() {
        AppLogger.logVerbose(logTag, "startAsynctaskInitThreads");
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadThreadsTask();
        // The pool executor runs this load alongside other AsyncTasks instead of queuing it behind
        // them on the serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onTransferReady() {
        // A null handler means the fragment is not resumed. onResume repeats this registration
        // when appController reports the data ready.
        if (handler == null) return;
        chatBusiness.setListener(this);
        chatBusiness.addObserver(this);
        AppEventDispatcher.getInstance().addPresenceListener(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                startLoadTask();
            }
        });
    }

    @Override
    public void onThreadsChanged(ArrayList<ChatThread> threads) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onReload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startLoadTask();
            }
        });
    }

    @Override
    public void onMessageStatusChanged(ChatThread thread, int messageId) {
        if (messageId == 200) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onUnreadCountChanged(int totalUnread) {
        // Redraws the items and checks the empty note again against threads, without reloading.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                updateEmptyNote();
            }
        });
    }


    /**
     * This and the other empty callbacks below leave the list alone; only the callbacks that post
     * to handler change what is shown.
     */
    @Override
    public void onPresenceChanged(String number, boolean outDate) {

    }

    @Override
    public void onThreadUpdated(String groupId, ChatThread updatedThread) {

    }

    @Override
    public void onBadgeCountChanged(int totalUnread) {
    }

    @Override
    public void onAwardPopup(DataAwardPopup dataAwardPopup) {
        AwardPopupHelper.showAwardPopup(this, dataAwardPopup);
    }

    @Override
    public void onMessageDelivered(ChatMessage message, ChatThread thread) {
    }

    @Override
    public void onNewIncomingMessage(ChatMessage message, ChatThread thread) {
        AppLogger.logVerbose(logTag, "notifyNewIncomingMessage");
        // A new message reloads and re-sorts the whole list rather than updating a single row.
        handler.post(new Runnable() {
            @Override
            public void run() {
                startLoadTask();
            }
        });
    }

    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onAllThreadsLoaded() {
    }

    @Override
    public void onMessageReceived(int i, ChatMessage message, boolean b, String s) {
    }

    @Override
    public void onTypingUpdate(int typingFlag) {
    }

    @Override
    public void onNameChanged(String number) {
    }

    @Override
    public void onMessageRefresh(int totalMessage) {
        AppLogger.logVerbose(logTag, "onRefreshMessage");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the view from the threads already loaded, without asking the business
                // again.
                refreshList();
            }
        });
    }

    @Override
    public void onRoomCountChanged(int count) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a ChatActivity, before the listener check
        // runs.
        this.activity = (ChatActivity) activity;
        appController = (ApplicationController) this.activity.getApplicationContext();
        try {
            // The host must implement ThreadClickListener; otherwise the error is logged and
            // rethrown, so attaching to any other host fails at once.
            listener = (ThreadClickListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logErrorWithThrowable(logTag, "ClassCastException", e);
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.logDebug(logTag, "[perform] -  onCreateView");
        // Order matters: bindViews needs activity from onAttach, initChatBusiness needs
        // appController, and setupRecycler needs the bound recyclerView.
        rootView = inflater.inflate(R.layout.fragment_thread_detail_inbox, container, false);
        bindViews(rootView);
        initChatBusiness();
        // Marks that nothing has been published for this view yet, so the first load shows the
        // spinner.
        filteredThreads = null;
        setupRecycler();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        AppLogger.logDebug(logTag, "onDetach");
        super.onDetach();
        // From here until the next onAttach, activity, appController and listener are all null.
        listener = null;
        this.activity = null;
        this.appController = null;
    }

    @Override
    public void onPause() {
        // Unregisters from the dispatcher and the message business and drops the handler, so
        // onTransferReady does nothing until onResume creates a new handler.
        AppEventDispatcher.getInstance().removeLoadListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
        chatBusiness.setListener(null);
        chatBusiness.removeMessageListener(this);
        this.handler = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause sets the handler to null, so each resume normally creates a new one here.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        // The load listener is added whether or not data is ready. The rest of the registration
        // and the first load wait for isDataReady here, or for onTransferReady later.
        AppEventDispatcher.getInstance().addLoadListener(this);
        if (appController.isDataReady()) {
            chatBusiness.setListener(this);
            chatBusiness.addObserver(this);
            AppEventDispatcher.getInstance().addPresenceListener(this);
            startLoadTask();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Cancels any running load so its result is not published after the fragment stops.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onStop();
    }

    /**
     * Implemented by the host activity, which receives the thread to open.
     */
    public interface ThreadClickListener {
        void openThread(ChatThread thread);
    }

    /**
     * The result is a raw ArrayList: null when the business has no threads, an empty list when
     * loading throws, and otherwise the ordered threads.
     */
    private class LoadThreadsTask extends AsyncTask<Void, Void, ArrayList> {

        protected ArrayList loadThreads(Void... param) {
            try {
                ArrayList<ChatThread> groupThreads = new ArrayList<>();
                ArrayList<ChatThread> closeTokenThreads = new ArrayList<>();
                // Threads with a nonzero start time are collected whatever their content; the
                // others are kept only when hasAccessibleContent returns true for the business.
                if (chatBusiness.getThreads() != null && !chatBusiness.getThreads().isEmpty()) {
                    for (ChatThread chatThread : chatBusiness.getThreads()) {
                        if (chatThread.getStartTime() != 0) {
                            closeTokenThreads.add(chatThread);
                        } else {
                            if (chatThread.hasAccessibleContent(chatBusiness))
                                groupThreads.add(chatThread);
                        }
                    }

                    if (!groupThreads.isEmpty()) {
                        // The remaining threads are ordered by
                        // SortComparators.createdTimeComparator.
                        Collections.sort(groupThreads, SortComparators.createdTimeComparator());

                    }

                    // threads with a start time are sorted apart and put first; only the last one is flagged
                    if (!closeTokenThreads.isEmpty()) {
                        Collections.sort(closeTokenThreads, SortComparators.startTimeComparator());
                        // For example, with three start-time threads after sorting, indexes 0 and
                        // 1 get setHidden(false) and index 2 gets setHidden(true); each load sets
                        // the flag again on every thread in this group.
                        for (int i = 0; i < closeTokenThreads.size(); i++) {
                            if (i == closeTokenThreads.size() - 1) {
                                closeTokenThreads.get(i).setHidden(true);

                            } else {
                                closeTokenThreads.get(i).setHidden(false);
                            }
                        }
                        // Inserting at index 0 puts the whole start-time group, in its own sorted
                        // order, before the other threads.
                        groupThreads.addAll(0, closeTokenThreads);
                    }
                    return groupThreads;
                } else {
                    // Null reaches publishThreads, which empties the list and shows the empty
                    // note.
                    return null;
                }
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(logTag, "Exception", e);
                // Any exception yields an empty list, which also shows the empty note.
                return new ArrayList<ChatThread>();
            }
        }

        protected void publishThreads(ArrayList threads) {
            // Runs on the main thread from onPostExecute; the spinner is hidden before threads is
            // replaced.
            loadingView.setEnabled(false);
            loadingView.setVisibility(View.GONE);
            ThreadDetailFragment2.this.threads = threads;
            refreshList();
            super.onPostExecute(threads);
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            // Runs on a pool thread, where it reads chatBusiness and sets hidden flags on the
            // thread objects.
            return loadThreads(params);
        }

        @Override
        protected void onPostExecute(ArrayList threads) {
            publishThreads(threads);
        }

        @Override
        protected void onPreExecute() {
            // The spinner shows only on the first load, before any list has been published.
            if (filteredThreads == null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setEnabled(true);
            }

            super.onPreExecute();


        }
    }
}
