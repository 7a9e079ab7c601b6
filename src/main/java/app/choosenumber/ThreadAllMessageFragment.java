/*
 * Shows a searchable list of the user's chat threads and contacts, and turns a tap on one into a
 * destination for a message, a list of messages or a media item. That destination goes to the host
 * activity through ForwardListener or is sent as a music invite. On resume, LoadThreadsTask
 * filters and sorts the threads on a worker thread. onThreadsLoaded then starts SearchThreadTask,
 * which merges them with all contacts and runs SearchUtils.searchAll, and showSearchResults fills
 * the adapter while updateEmptyState picks the empty note or the chat-more row. Every text change
 * reruns the search and cancels the previous task.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.ThreadListAdapter;
import app.backend.InviteManager;
import app.callback2.ChatActionListener;
import app.callback2.ClickItemListener;
import app.callback2.TransferReadyListener;
import app.search.model.SearchResult;
import app.ui.widget.ItemEventListener;
import enums.MessageEnums;
import headerfooter.HeaderFooterHelper;
import search.SearchUtils;
import headerfooter.HeaderFooterAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThreadAllMessageFragment extends Fragment implements ChatActionListener, ClickItemListener, TransferReadyListener {
    private static final String TAG = "i";
    private ReengSearchView searchView;
    private ImageView backButton;
    private ImageView moreButton;
    private ProgressLoading loadingView;
    private TextView emptyNoteView;
    /**
     * Set in onAttach to the host when it is a ChooseContactActivity or a HomeActivity; several
     * branches check for ChooseContactActivity to pick which texts and arguments to use.
     */
    private BaseSlidingFragmentActivity activity;
    private RecyclerView recyclerView;
    /**
     * Wraps threadAdapter so that setupRecyclerView can place buttonLayout as a header above the
     * rows.
     */
    private HeaderFooterAdapter searchAdapter;
    private View rootView;
    /**
     * The single message to forward. It is set by newInstanceWithMessage and, inside
     * ChooseContactActivity, from arguments and saved state. When it is a text message a tap
     * forwards at once; other types ask for confirmation first.
     */
    private ChatMessage reengMessage;
    /**
     * Set by newInstanceWithMessages. A non-empty list turns on the chat-more row, the share
     * actions and the action type 29 selections.
     */
    private MessageList messageList;
    /**
     * Chooses how a tap is handled: 26 forwards reengMessage, 28 sends mediaModel and 29 hands
     * over a thread for messageList. With 20, buttonLayout is also added as the list header.
     */
    private int actionType;
    private ThreadListAdapter threadAdapter;
    private ForwardListener forwardListener;
    private ApplicationController application;
    private Resources res;
    private LayoutInflater inflater;
    private View moreSearchView;
    private View buttonLayout;
    /**
     * The last query handed to searchThreads. A search result may replace it with the key
     * SearchUtils reports, and updateEmptyState and onChatMoreClicked read it.
     */
    private String searchText;
    private ThreadBusiness threadBusiness;
    private AccountBusiness accountBusiness;
    /**
     * At most one search task and one load task are kept; starting a new one cancels the one held
     * here.
     */
    private SearchThreadTask searchTask;
    private LoadThreadsTask loadTask;
    /**
     * Threads from the latest LoadThreadsTask. It is null before the first load or when the thread
     * business holds none. Each search copies it into its own list.
     */
    private ArrayList allThreads;
    /**
     * These four are set in initComparators, which runs only once threads have loaded, so they are
     * null before that.
     */
    private Comparator timeComparator;
    private Comparator unreadComparator;
    private Comparator nameComparator;
    private Comparator idComparator;
    /**
     * Own number, read in readArguments; a contact whose number equals it is refused with a toast.
     */
    private String myNumber;
    /**
     * Set to this in onResume, so the dialog buttons report back to onItemClick2.
     */
    private ClickItemListener fragmentListener;
    private FeedMediaClickHandler shareHelper;
    /**
     * Created in onResume and cleared in onPause; onTransferReady treats null as the paused state
     * and does nothing.
     */
    private Handler handler;
    private MediaModel mediaModel;
    /**
     * Assigned from getPushBusiness in sendMusicToThread just before forwardToThread reads it.
     */
    private MusicManager messageBusiness;
    private int threadType;
    /**
     * The last thread picked for a music send; it is kept across recreation through the saved
     * state.
     */
    private ChatThread threadMessage;
    
    private View chatMoreLayout;
    private TextView chatMoreNumber;
    private LinearLayout shareOnMediaLayout;
    private TextView shareOnMediaText;
    private ImageView shareOnMediaImage;
    /**
     * Read from arguments. The share row shows only when this flag and the application's
     * share-on-media switch are both set, and the flag also starts the soft keyboard hidden.
     */
    private boolean showShareOnMedia = false;

    /**
     * Only afterTextChanged acts. It passes the untrimmed text to searchThreads, so every edit
     * starts a new search; the load path uses the trimmed getSearchText instead.
     */
    private void bindSearchView() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchThreads(s.toString());
            }
        });
        searchView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        searchView.setOnTouchListener((v, event) -> onSearchTouch(v, event));
    }

    private void bindChatMoreClick() {
        chatMoreLayout.setOnClickListener(v -> onChatMoreClicked(v));
    }

    private void bindShareClicks() {
        shareOnMediaLayout.setOnClickListener(v -> onShareLayoutClicked(v));
        shareOnMediaText.setOnClickListener(v -> onShareTextClicked(v));
        shareOnMediaImage.setOnClickListener(v -> onShareImageClicked(v));
    }
    
    /**
     * Because && binds tighter than ||, both views hide when keySearch is empty, or when there is
     * no reengMessage and messageList is null or empty. Otherwise the chat-more row offers the
     * typed text as a number when the results hold no Contact and no one-to-one thread and the
     * text passes hasMinimumDigits. With no results at all and too few digits, the empty note
     * shows instead. For example, a key whose results are only group threads shows the chat-more
     * row with the chat_more text if it passes hasMinimumDigits.
     */
    private void updateEmptyState(String keySearch, ArrayList contacts) {
        if ((messageList == null || messageList.getMessages().size() == 0) && (reengMessage == null) || TextUtils.isEmpty(keySearch)) {
            chatMoreLayout.setVisibility(View.GONE);
            emptyNoteView.setVisibility(View.GONE);
        } else {
            emptyNoteView.setVisibility(View.GONE);
            if (contacts != null && !contacts.isEmpty()) {
                if (!containsSelectableItem(keySearch, contacts)) {
                    if (!PhoneNumberHelper.getInstance().hasMinimumDigits(keySearch)) {
                        chatMoreLayout.setVisibility(View.GONE);
                    } else {
                        chatMoreNumber.setText(String.format(res.getString(R.string.chat_more), keySearch));
                        chatMoreLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    chatMoreLayout.setVisibility(View.GONE);
                }
            } else if (!PhoneNumberHelper.getInstance().hasMinimumDigits(keySearch)) {
                emptyNoteView.setVisibility(View.VISIBLE);
                chatMoreLayout.setVisibility(View.GONE);
            } else {
                emptyNoteView.setVisibility(View.GONE);
                chatMoreNumber.setText(String.format(res.getString(R.string.chat_more), keySearch));
                chatMoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A cancelled AsyncTask does not receive onPostExecute, so cancelling the old task keeps a
     * stale load from overwriting allThreads after a newer one.
     */
    private void startLoadThreads() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadThreadsTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the main thread from the search task's onPostExecute. The recycler is built lazily
     * on the first result, then the list is replaced and fully refreshed before the empty state is
     * judged against searchText.
     */
    private void showSearchResults(ArrayList items) {
        if (threadAdapter == null) {
            setupRecyclerView();
        }
        threadAdapter.setItems(items);
        threadAdapter.notifyDataSetChanged();
        updateEmptyState(searchText, items);
    }

    /**
     * Needs activity and res from onAttach. The toolbar view is fetched before the search box
     * layout is set on it, and the back, more and search views are looked up in it afterwards.
     * buttonLayout is inflated against container without attaching. The share row, empty note,
     * loading bar and chat-more row start hidden, and readArguments may show the share row.
     */
    private void initViews(View rootView, ViewGroup container) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        moreSearchView = activity.getToolBar();
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_search_box, null));
        buttonLayout = inflater.inflate(R.layout.button_layout, container, false);
        backButton = moreSearchView.findViewById(R.id.ab_back_btn);
        moreButton = moreSearchView.findViewById(R.id.ab_more_btn);
        searchView = moreSearchView.findViewById(R.id.ab_search_view);
        recyclerView = rootView.findViewById(R.id.message_list_recycleview);
        shareOnMediaLayout = rootView.findViewById(R.id.layout_share_onmedia);
        shareOnMediaLayout.setVisibility(View.GONE);
        shareOnMediaText = rootView.findViewById(R.id.tvw_share_to_onmedia);
        shareOnMediaImage = rootView.findViewById(R.id.img_share_to_onmedia);
        emptyNoteView = rootView.findViewById(R.id.message_list_note_empty);
        emptyNoteView.setText(res.getString(R.string.not_find));
        emptyNoteView.setVisibility(View.GONE);
        loadingView = rootView.findViewById(R.id.message_list_loading_progressbar);
        loadingView.setVisibility(View.GONE);
        KeyboardUtils2.attachHideKeyboardListener(rootView, activity);
        chatMoreLayout = rootView.findViewById(R.id.create_chat_header_chat_more);
        chatMoreNumber = rootView.findViewById(R.id.create_chat_header_chat_more_number);
        chatMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null when the view or its text is missing, otherwise the trimmed text; after a load
     * that null is passed on to searchThreads.
     */
    private String getSearchText() {
        if (searchView == null) {
            return null;
        }
        if (searchView.getText() == null) {
            return null;
        }
        return searchView.getText().toString().trim();
    }

    /**
     * Must run after initViews, because it sets the visibility of shareOnMediaLayout and
     * moreButton and sets the search hint. The message and list are read from arguments only
     * inside ChooseContactActivity; in other hosts the values the factory methods placed on the
     * fields stay. Missing int arguments read as 0.
     */
    private void readArguments() {
        application = (ApplicationController) activity.getApplicationContext();
        accountBusiness = application.getAccountBusiness();
        threadBusiness = application.getMessageBusiness();
        myNumber = accountBusiness.getMyNumber();
        if (getArguments() != null) {
            actionType = getArguments().getInt("action_type");
            threadType = getArguments().getInt("thread_type");
            showShareOnMedia = getArguments().getBoolean("data_show_share_onmedia");
            if (showShareOnMedia && application.getValtelixBusiness().isShareOnMediaEnabled()) {
                shareOnMediaLayout.setVisibility(View.VISIBLE);
            } else {
                shareOnMediaLayout.setVisibility(View.GONE);
            }
            if (activity instanceof ChooseContactActivity) {
                reengMessage = (ChatMessage) getArguments().getSerializable("reeng_message");
                messageList = (MessageList) getArguments().getSerializable("array_message");
            }
            mediaModel = (MediaModel) getArguments().getSerializable("data_together_music");
        }
        moreButton.setVisibility(View.GONE);
        updateSearchHint();
    }

    /**
     * Expects reengMessage to be set. The lowercased display name of its message type and the
     * target name fill the forward_message_confirm format.
     */
    private String buildForwardMessage(String name) {
        MessageEnums.MessageType messageType = reengMessage.getMessageType();
        String shareContent = res.getString(MessageEnums.MessageType.getNameResource(messageType)).toLowerCase();

        return String.format(res.getString(R.string.forward_message_confirm), shareContent, name);
    }

    /**
     * The parameters shadow the fields of the same names, and messageBusiness must already be set
     * by sendMusicToThread. MusicManager chooses through the callback whether to send a new invite
     * or a change. In both cases the host is then told through onMessageSent with the same thread.
     */
    private void forwardToThread(final int threadType, final ChatThread threadMessage, final String number, final String threadName, final MediaModel mediaModel) {
        AppLogger.logVerbose(TAG, "goToSelectSongOr ShowError " + messageBusiness.getState());
        messageBusiness.selectSongOrShowError(activity, threadType, number, threadName, new MusicManager.MusicInviteCallback() {
            @Override
            public void onSendInvite() {
                application.getMessageBusiness().sendMusicInvite(threadMessage, mediaModel, activity);
                forwardListener.onMessageSent(threadMessage);
            }

            @Override
            public void onSendChange() {
                boolean isAdmin = !threadMessage.isAdmin();
                application.getMessageBusiness().sendMusicChange(threadMessage, mediaModel, activity, isAdmin);
                forwardListener.onMessageSent(threadMessage);
            }
        });
    }

    /**
     * Each field is paired with a SearchUtils factory as written. searchThreads passes them as
     * sort = contactComparator, time = idComparator, name = nameComparator and filter =
     * keyComparator.
     */
    private void initComparators() {
        nameComparator = SearchUtils.keyComparator();
        timeComparator = SearchUtils.nameComparator();
        unreadComparator = SearchUtils.contactComparator();
        idComparator = SearchUtils.idComparator();
    }

    /**
     * Returns true at the first Contact or one-to-one thread; group and room threads and other
     * objects do not count. An empty key or an empty list gives false. For example, [group thread,
     * Contact] gives true.
     */
    public static boolean containsSelectableItem(String searchtext, ArrayList items) {

        if (TextUtils.isEmpty(searchtext) || items == null || items.isEmpty()) {
            return false;
        }
        for (Object obj : items) {
            if (obj instanceof Contact) {
                return true;
            } else if (obj instanceof ChatThread) {
                ChatThread threadMessage = (ChatThread) obj;
                if (threadMessage.getThreadType() == ThreadBusiness.TYPE_SOLO) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    /**
     * Returning false lets the editor's default handling of the action go on after the keyboard is
     * hidden.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils2.hideKeyboardForView(searchView, activity);
        }
        return false;
    }

    /**
     * Returning false lets the view handle the touch as usual after the keyboard is shown.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        KeyboardUtils2.showKeyboard(activity, searchView);
        return false;
    }

    /**
     * Uses searchText as the number, and returns at once after onDetach has cleared
     * forwardListener. With action type 29 and a non-empty messageList, a thread is created for
     * the number and handed to the host, but only if the number passes hasMinimumDigits. With
     * action type 29 and no messages, or with any other action type, an invite SMS is sent with
     * reengMessage.
     */
    private void onChatMoreClicked(View view) {
        if (forwardListener == null) {
            return;
        }
        if (actionType == 29) {
            if (messageList != null && !messageList.getMessages().isEmpty()) {
                if (PhoneNumberHelper.getInstance().hasMinimumDigits(searchText)) {
                    ChatThread thread = threadBusiness.createThread(searchText);
                    forwardListener.onThreadSelected(thread);
                }
            } else {
                //send invite by number
                application.getMessageBusiness().sendInviteSms(activity, searchText, reengMessage);
            }
        } else {
            //send invite by number
            application.getMessageBusiness().sendInviteSms(activity, searchText, reengMessage);
        }
    }

    /**
     * The share row, its text and its image all run the same shareSelectedMessages.
     */
    private void onShareLayoutClicked(View view) {
        shareSelectedMessages();
    }

    private void onShareTextClicked(View view) {
        shareSelectedMessages();
    }

    private void onShareImageClicked(View view) {
        shareSelectedMessages();
    }
    
    /**
     * Only the first message decides what is shared: text shares just that message's content,
     * while images share the content of every message in the list.
     */
    private void shareSelectedMessages() {
        if (messageList != null && !messageList.getMessages().isEmpty()) {
            ChatMessage reengMessage = messageList.getMessages().get(0);
            // Nothing is shared when the first message is null, has empty content, or is neither
            // text nor image; the content of later messages is not checked.
            if (reengMessage != null && !TextUtils.isEmpty(reengMessage.getContent())) {
                if (reengMessage.getMessageType() == MessageEnums.MessageType.text) {
                    shareHelper.openOnMediaWithCallback(reengMessage.getContent(), R.string.ga_category_onmedia,
                            R.string.ga_onmedia_action_share_from_other_app, FeedModelOnMedia.ActionFrom.onmedia, new SearchListenerAdapter(this));
                } else if (reengMessage.getMessageType() == MessageEnums.MessageType.image) {
                    ArrayList<String> listDataShare = new ArrayList<>();
                    for (ChatMessage msg : messageList.getMessages()
                    ) {
                        listDataShare.add(msg.getContent());
                    }
                    shareHelper.openImageListActivity(listDataShare);
                }
            }
        }
    }

    /**
     * Fills both the bundle and the field. The bundle carries the message across recreation, and
     * readArguments reloads the field from it inside ChooseContactActivity. No share flag is put,
     * so the share row stays hidden.
     */
    public static ThreadAllMessageFragment newInstanceWithMessage(int action, int threadType, ChatMessage message) {
        ThreadAllMessageFragment fragment = new ThreadAllMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", action);
        bundle.putInt("thread_type", threadType);
        bundle.putSerializable("reeng_message", message);
        fragment.reengMessage = message;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Follows the same pattern for a message list, and also stores the share flag that
     * readArguments uses to show the share row.
     */
    public static ThreadAllMessageFragment newInstanceWithMessages(int action, int threadType, MessageList messages, boolean showShareOnMedia) {
        ThreadAllMessageFragment fragment = new ThreadAllMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", action);
        bundle.putInt("thread_type", threadType);
        bundle.putSerializable("array_message", messages);
        bundle.putBoolean("data_show_share_onmedia", showShareOnMedia);
        fragment.messageList = messages;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No thread_type is put, so readArguments reads 0; the media model travels only in the bundle,
     * not on the field.
     */
    public static ThreadAllMessageFragment newInstanceWithMusic(int action, MediaModel mediaModel) {
        ThreadAllMessageFragment fragment = new ThreadAllMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", action);
        bundle.putSerializable("data_together_music", mediaModel);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * A selected thread wins over a contact. Its type and name are used, its display name serves
     * as the number for a one-to-one thread and null otherwise, and it is kept in threadMessage
     * for saved state. For a contact, the thread is looked up by its number and the type is 0.
     * With neither, nothing is sent.
     */
    private void sendMusicToThread(ChatThread threadSelected, Contact contactSelected, MediaModel mediaModel) {
        messageBusiness = application.getPushBusiness();
        String threadName;
        String number;
        int threadType;
        ChatThread thread;
        if (threadSelected != null) {
            threadMessage = threadSelected;
            threadType = threadSelected.getThreadType();
            threadName = application.getMessageBusiness().getThreadName(threadMessage);
            if (threadSelected.getThreadType() == ThreadBusiness.TYPE_SOLO) {
                number = threadSelected.getDisplayName();
            } else {
                number = null;
            }
            thread = threadSelected;
        } else {
            if (contactSelected == null) {
                return;
            }
            threadName = contactSelected.getName();
            number = contactSelected.getNumber();
            thread = application.getMessageBusiness().getThreadByNumber(contactSelected.getNumber());
            threadType = 0;
        }
        forwardToThread(threadType, thread, number, threadName, mediaModel);
    }

    /**
     * Cancelling the previous task keeps its result from reaching showSearchResults, so only the
     * latest query updates the list. Before the first load, allThreads is null and addThreads
     * skips it, so the search then covers contacts alone while the comparators are still unset.
     */
    private void searchThreads(String query) {
        searchText = query;
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = new SearchThreadTask(application);
        searchTask.addThreads(allThreads);
        searchTask.setSortComparator(unreadComparator);
        searchTask.setTimeComparator(idComparator);
        searchTask.setNameComparator(timeComparator);
        searchTask.setFilterComparator(nameComparator);
        searchTask.setListener(new SearchListener() {
            @Override
            public void onSearchResult(String key, ArrayList result) {
                // The key reported back can be the one SearchUtils returned, and updateEmptyState
                // judges that key rather than the raw query.
                searchText = key;
                showSearchResults(result);
            }

            @Override
            public void onSearchStarted() {

            }
        });

        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchText);
    }

    /**
     * Called lazily from showSearchResults. The item listener is attached here, so taps are
     * handled as soon as the adapter exists.
     */
    private void setupRecyclerView() {
        threadAdapter = new ThreadListAdapter(activity, 6, null);
        recyclerView.setLayoutManager(new LinearLayoutManager((Context)activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        searchAdapter = new HeaderFooterAdapter(threadAdapter);
        recyclerView.setAdapter(searchAdapter);
        if (actionType == 20) {
            HeaderFooterHelper.addHeader(recyclerView, buttonLayout);
        }
        
        setupItemListener();
    }

    private void bindBackButton() {
        backButton.setOnClickListener(v -> onBackClicked(v));
    }
    
    /**
     * Every long press, and every tap routed to it, first hides the keyboard and then acts on the
     * item according to actionType; an action type without a branch does nothing.
     */
    private void setupItemListener() {
        threadAdapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // the thread list hands a tap here (ThreadListAdapter); a tap picks the chat as a long press does
                onItemLongClick(view, position, data);
            }

            @Override
            public void onItemLongClick(View view, int position, Object data) {
                KeyboardUtils2.hideKeyboardForView(searchView, activity);
                if (data instanceof ChatThread) {
                    ChatThread threadMessage = (ChatThread) data;
                    // Room threads are refused for action 26. A text reengMessage goes straight to
                    // onMessageChosen; other message types first ask through a dialog, which
                    // answers through onItemClick2 with code 143.
                    if (actionType == 26) {
                        if (threadMessage.getThreadType() == ThreadBusiness.TYPE_ROOM) {
                            activity.showToastResAsync(R.string.cant_forward_msg_to_room);
                        } else {
                            if (reengMessage != null && reengMessage.getMessageType() == MessageEnums.MessageType.text) {
                                forwardListener.onMessageChosen(threadMessage);
                            } else {
                                String threadName = application.getMessageBusiness().getThreadName(threadMessage);
                                String message;
                                if (activity instanceof ChooseContactActivity) {
                                    message = buildForwardMessage(threadName);
                                } else {
                                    message = String.format(res.getString(R.string.share_confirm), threadName);
                                }
                                DialogManager.getInstance().showDialog(activity, "", message, res.getString(R.string.ok), res.getString(R.string.cancel), fragmentListener, threadMessage, 143);
                            }
                        }
                    } else if (actionType == 28) {
                        // Without a mediaModel the tap does nothing.
                        if (mediaModel != null) {
                            sendMusicToThread(threadMessage, null, mediaModel);
                        }
                    } else if (actionType == 29) {
                        if (messageList != null && !messageList.getMessages().isEmpty()) {
                            forwardListener.onThreadSelected(threadMessage);
                        }
                    }
                } else if (data instanceof Contact) {
                    Contact contact = (Contact) data;
                    // Contacts without number info are ignored.
                    if (contact.getNumberInfo() == null) return;
                    String number = contact.getNumber();
                    accountBusiness.getCurrentNumber();
                    // cannot send to own number
                    if (number.equals(myNumber)) {
                        activity.showMessageAsync(res.getString(R.string.msg_not_send_me), Toast.LENGTH_SHORT);
                    } else if (contact.isAppUser() || (accountBusiness.isOperatorAccount() && contact.isOperatorNumber())) {
                        // Action 26 mirrors the thread case: a text reengMessage goes straight to
                        // onNumberSelected, and otherwise a dialog with code 144 asks first.
                        if (actionType == 26) {
                            {
                                if (reengMessage != null && reengMessage.getMessageType() == MessageEnums.MessageType.text) {
                                    forwardListener.onNumberSelected(number);
                                } else {
                                    String message;
                                    if (activity instanceof ChooseContactActivity) {
                                        message = buildForwardMessage(contact.getName());
                                    } else {
                                        message = String.format(res.getString(R.string.share_confirm), contact.getName());
                                    }
                                    DialogManager.getInstance().showDialog(activity, "", message, res.getString(R.string.ok), res.getString(R.string.cancel), fragmentListener, contact, 144);
                                }
                            }
                        } else if (actionType == 28) {
                            if (mediaModel != null) {
                                sendMusicToThread(null, contact, mediaModel);
                            }
                        } else if (actionType == 29) {
                            if (messageList != null && !messageList.getMessages().isEmpty()) {
                                // For action 29 the contact's thread is looked up by number and
                                // passed to the host as found.
                                ChatThread _thread = threadBusiness.getThreadByNumber(number);
                                forwardListener.onThreadSelected(_thread);
                            }
                        }
                    } else {
                        InviteManager.getInstance().openChat(application, activity, contact.getName(), contact.getNumber(), false);
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(application.createRecyclerScrollListener(null));
    }

    /**
     * Needs the views created by initViews, so it runs after it in onCreateView.
     */
    private void setupListeners() {
        bindSearchView();
        bindBackButton();
        bindShareClicks();
        bindChatMoreClick();
    }

    private void updateSearchHint() {
        if (actionType == 28) {
            searchView.setHint(res.getString(R.string.search_hint_valtelix_together_music));
        } else {
            searchView.setHint(res.getString(R.string.search));
        }
    }

    /**
     * Called when application data becomes ready. While the fragment is paused, handler is null
     * and the event is ignored; onResume then checks isDataReady itself.
     */
    @Override
    public void onTransferReady() {
        if (handler == null) {
            return;
        }
        AppEventDispatcher.getInstance().addPresenceListener(this);
        startLoadThreads();
    }

    /**
     * The refresh is posted through the handler created on the main thread in onResume, so it runs
     * there whichever thread delivers the event.
     */
    @Override
    public void onItemsLoaded(ArrayList threads) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (threadAdapter != null) {
                    threadAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onStatusChanged(int total) {
    }

    @Override
    public void onRetry() {
    }

    /**
     * Restores the state saved in onSaveInstanceState. It runs after onCreateView, so values
     * restored here replace those that readArguments read. array_message is never written to the
     * saved state, so the list read from arguments is kept.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            actionType = savedInstanceState.getInt("action_type");
            threadType = savedInstanceState.getInt("thread_type");
            if (activity instanceof ChooseContactActivity) {
                reengMessage = (ChatMessage) savedInstanceState.getSerializable("reeng_message");
                if (savedInstanceState.containsKey("array_message")) {
                    messageList = (MessageList) savedInstanceState.getSerializable("array_message");
                }
            }
            mediaModel = (MediaModel) savedInstanceState.getSerializable("data_together_music");
            threadMessage = (ChatThread) savedInstanceState.getSerializable("thread_message");
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets activity, res, shareHelper and forwardListener before any view work, which initViews
     * and readArguments depend on. A host that does not implement ForwardListener fails here with
     * a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        AppLogger.logDebug(TAG, "onAttach :");
        if (activity instanceof ChooseContactActivity) {
            this.activity = (ChooseContactActivity) activity;
        } else if (activity instanceof HomeActivity) {
            this.activity = (HomeActivity) activity;
        }
        res = this.activity.getResources();
        shareHelper = new FeedMediaClickHandler(this.activity);
        try {
            forwardListener = (ForwardListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        super.onAttach(activity);
    }

    /**
     * Any open menu popup is dismissed on a configuration change, and again in onStop.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DialogManager.getInstance().dismissMenuPopup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: initViews creates the views that readArguments shows or hides and that
     * setupListeners binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_thread_all_message, container, false);
        initViews(rootView, container);
        readArguments();
        setupListeners();
        if(showShareOnMedia)
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clearing forwardListener makes onChatMoreClicked do nothing after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        forwardListener = null;
    }

    /**
     * Both event listeners are removed and handler is cleared, so onTransferReady is ignored.
     * Running tasks are cancelled, so their results are not delivered to a paused fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppEventDispatcher.getInstance().removeLoadListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
        handler = null;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    /**
     * A new handler is made on every resume. Threads are loaded right away only when app data is
     * ready; otherwise onTransferReady adds the presence listener and loads threads once it is.
     */
    @Override
    public void onResume() {
        AppLogger.logDebug(TAG, "onResume");
        handler = new Handler();
        fragmentListener = this;
        AppEventDispatcher.getInstance().addLoadListener(this);
        if (application.isDataReady()) {
            AppEventDispatcher.getInstance().addPresenceListener(this);
            startLoadThreads();
        }
        super.onResume();
    }

    /**
     * The share flag is not saved here; readArguments reads it again from the arguments when the
     * view is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("action_type", actionType);
        outState.putInt("thread_type", threadType);
        outState.putSerializable("reeng_message", reengMessage);
        outState.putSerializable("data_together_music", mediaModel);
        outState.putSerializable("thread_message", threadMessage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        DialogManager.getInstance().dismissMenuPopup();
        super.onStop();
    }

    /**
     * Dialog callback: 143 carries a ChatThread and 144 a Contact, matching the codes passed to
     * showDialog.
     */
    @Override
    public void onItemClick2(View view, Object data, int requestCode) {
        if (requestCode == 143) {
            ChatThread thread = (ChatThread) data;
            forwardListener.onMessageChosen(thread);
        } else if (requestCode == 144) {
            Contact contact = (Contact) data;
            forwardListener.onNumberSelected(contact.getNumber());
        }
    }

    /**
     * Host callbacks. onThreadSelected serves action 29 and the chat-more row, and
     * onNumberSelected and onMessageChosen serve action 26 for contacts and threads. onMessageSent
     * follows a music invite or change.
     */
    public interface ForwardListener {
        public void onThreadSelected(ChatThread threadMessage);
        public void onNumberSelected(String destinationNumber);
        public void onMessageSent(ChatThread thread);
        public void onMessageChosen(ChatThread threadMessage);
    }

    /**
     * Both calls arrive on the main thread, from the task's onPreExecute and onPostExecute.
     */
    private static interface SearchListener {
        void onSearchResult(String subText, ArrayList result);

        void onSearchStarted();
    }

    /**
     * Static, so only its listener links it to the fragment; the application is held weakly. Its
     * threads list is its own copy filled before execution, so adding contacts to it leaves the
     * fragment's allThreads unchanged.
     */
    private static class SearchThreadTask extends AsyncTask<String, Void, ArrayList> {
        private final String tag = "SearchThreadTask";
        private WeakReference<ApplicationController> controllerRef;
        private CopyOnWriteArrayList threads;
        private SearchListener listener;
        private long searchTime;
        private String keySearch;
        private int contactCount;
        private Comparator timeComparator;
        private Comparator nameComparator;
        private Comparator filterComparator;
        private Comparator sortComparator;

        public SearchThreadTask(ApplicationController application) {
            controllerRef = new WeakReference<>(application);
            threads = new CopyOnWriteArrayList<>();
        }

        /**
         * Runs on a worker thread. The searched list is the loaded threads followed by every
         * contact, so one result list can mix ChatThread and Contact items.
         */
        protected ArrayList searchInBackground(String... strings) {
            searchTime = System.currentTimeMillis();
            contactCount = 0;
            keySearch = strings[0];

            SearchResult result = null;
            ArrayList finalResult = new ArrayList();
            if (ListUtils.isNotNull(controllerRef)) {
                if (threads != null) {
                    threads.addAll(controllerRef.get().getContactBusiness().getContacts());
                    if (ListUtils.isNotEmpty(threads)) {
                        contactCount = threads.size();
                        result = SearchUtils.searchAll(
                                controllerRef.get(), keySearch,
                                threads, nameComparator, filterComparator,
                                timeComparator, sortComparator);
                        if (result != null) {
                            // The key kept for the listener is the one SearchUtils reports; when
                            // there is no result, it stays the query as given.
                            keySearch = result.getKeySearch();
                            if (ListUtils.isNotEmpty(result.getResults())) {
                                finalResult.addAll(result.getResults());
                            }
                        }
                    }
                }
            }
            return finalResult;
        }

        /**
         * Runs on the main thread; without a listener the result is dropped.
         */
        protected void onSearchDone(ArrayList resultSearch) {
            if (listener != null) {
                listener.onSearchResult(keySearch, resultSearch);
            }
        }

        public void setSortComparator(Comparator sortComparator) {
            this.sortComparator = sortComparator;
        }

        public void setNameComparator(Comparator nameComparator) {
            this.nameComparator = nameComparator;
        }

        @Override
        protected ArrayList doInBackground(String... params) {
            return searchInBackground(params);
        }

        public void setTimeComparator(Comparator timeComparator) {
            this.timeComparator = timeComparator;
        }

        public void setFilterComparator(Comparator filterComparator) {
            this.filterComparator = filterComparator;
        }

        /**
         * A null list is skipped, which leaves only the contacts added later to be searched.
         */
        public void addThreads(ArrayList arrays) {
            if (threads != null && arrays != null) {
                threads.addAll(arrays);
            }
        }

        public void setListener(SearchListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPostExecute(ArrayList items) {
            onSearchDone(items);
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) listener.onSearchStarted();
        }
    }

    /**
     * Inner and not static: it reads actionType and threadBusiness from the fragment and, once
     * loaded, writes its allThreads and searchText.
     */
    private class LoadThreadsTask extends AsyncTask<Void, Void, ArrayList> {

        protected ArrayList loadThreads(Void... params) {
            long time = System.currentTimeMillis();
            try {
                ArrayList data = new ArrayList();
                // With no threads the result is null, which leaves allThreads null; an exception
                // gives an empty list instead.
                if (threadBusiness.getThreads() == null || threadBusiness.getThreads().isEmpty()) {
                    return null;
                }
                // The thread business keeps its threads in a
                // CopyOnWriteArrayList; iterating that snapshot lets other threads change the list
                // during the loop without a ConcurrentModificationException.
                CopyOnWriteArrayList<ChatThread> threads = threadBusiness.getThreads();
                for (ChatThread threadMessage : threads) {
                    // music sharing only lists one-to-one threads, other actions skip room chats
                    if (actionType == 28) {
                        // With action 28 a one-to-one thread is listed only if it also passes
                        // hasAccessibleContent; with any other action, group threads also pass.
                        if ((threadMessage.getThreadType() == ThreadBusiness.TYPE_SOLO)
                                && threadMessage.hasAccessibleContent(threadBusiness)) {
                            data.add(threadMessage);
                        }
                    } else if (threadMessage.getThreadType() != ThreadBusiness.TYPE_ROOM
                            && threadMessage.hasAccessibleContent(threadBusiness)) {
                        data.add(threadMessage);
                    }
                }
                // sort data by createdTime
                if (!data.isEmpty()) {
                    Collections.sort(data, SortComparators.createdTimeComparator());
                }
                AppLogger.logVerbose(TAG, "InitThreadList doinBackground take "
                        + (System.currentTimeMillis() - time) + " ms");
                return data;
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "Exception", e);
            }
            return new ArrayList();
        }

        /**
         * Runs on the main thread. The comparators are built here, so a search uses them only
         * after the first load, and the current trimmed box text is then searched against the new
         * list.
         */
        protected void onThreadsLoaded(ArrayList result) {
            super.onPostExecute(result);

            allThreads = result;
            searchText = getSearchText();
            initComparators();
            searchThreads(searchText);
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            return loadThreads(params);
        }

        @Override
        protected void onPostExecute(ArrayList result) {
            onThreadsLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
