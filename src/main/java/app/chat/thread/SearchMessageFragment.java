/*
 * Searches the messages of one thread and lists the matches below a search dialog. The thread id
 * and type come from the arguments, while newInstance sets the result listener and candidates
 * directly on the instance rather than in the bundle. onCreateView builds the list and adapter,
 * and onViewCreated opens SearchMessageDialog. Each query change from the dialog runs
 * filterMessages, which refills the shared results list in place before notifying the adapter.
 * Taps on rows and on sender entries go to SearchResultListener, which onDestroyView clears.
 */
package app.chat.thread;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.ui.CusRelativeLayout;
import com.jalrolix.mocha.ui.dialog.SearchMessageDialog;
import com.jalrolix.mocha.util.Logger;
import app.chat.adapter.SearchMessageAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchMessageFragment extends Fragment implements SearchMessageDialog.SearchListener, SearchMessageAdapter.SearchResultListener, AdapterView.OnItemClickListener {
    private static final String TAG = "f";
    private ApplicationController app;
    private ThreadBusiness threadBusiness;
    private ArrayList<ChatMessage> results;
    private SearchMessageAdapter adapter;
    private TextView emptyView;
    private TextView descriptionView;
    private CusRelativeLayout resultsLayout;
    private ListView resultsList;
    private View searchLayout;

    private ChatThread thread;
    private int threadId;
    private int threadType;
    private int categoryResId;
    // Track the latest query for message selection callbacks
    private String query = "";
    /**
     * Held only in this field, so when it is null every forwarding method here does nothing.
     */
    private SearchResultListener listener;
    private ArrayList candidates;
    private SearchMessageDialog searchDialog;

    /**
     * The THREAD_IS_GROUP value is stored as an int and read back into threadType, and
     * onResultClick treats the value 1 specially.
     */
    public static SearchMessageFragment newInstance(int id, int THREAD_IS_GROUP,
                                                    SearchResultListener listener, ArrayList candidates) {
        SearchMessageFragment fragment = new SearchMessageFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("THREAD_IS_GROUP", THREAD_IS_GROUP);
        fragment.setArguments(args);
        fragment.listener = listener;
        fragment.candidates =
                candidates;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSearchDialog(true);
    }

    /**
     * Loads the thread by id when none is set. If the lookup fails it returns without an adapter,
     * which turns onQueryChanged and filterMessages into no-ops. The adapter gets the same results
     * list that filterMessages clears and refills, so notifyDataSetChanged is enough to show new
     * matches.
     */
    public void setupAdapter() {
        if (resultsList != null) {
            resultsList.setOnItemClickListener(this);
        }
        if (thread == null) {
            thread = threadBusiness.getThreadById(threadId);
        }
        if (thread == null) {
            return;
        }
        adapter = new SearchMessageAdapter(app, this);
        results = new ArrayList<>();
        adapter.setItems(results);
        adapter.setThread(thread);
        resultsList.setAdapter(adapter);
    }

    /**
     * Dismisses any dialog still open before showing a new one, so only one is tracked; the host
     * activity must be a BaseSlidingFragmentActivity for the cast.
     */
    public void showSearchDialog(boolean showKeyboard) {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        final SearchMessageDialog dialog = new SearchMessageDialog(
                (BaseSlidingFragmentActivity) getActivity(), showKeyboard, this);
        searchDialog = dialog;
        dialog.show();
    }

    /**
     * Picks the callback in order: a saved contact gives onFriendSelected with its msisdn, and a
     * stored stranger record gives onStrangerSelected with that record. Failing both, a thread
     * type of 1 gives onNumberClicked, a non-empty JID and name give onStrangerSelected with those
     * strings, and anything else falls back to onNumberClicked.
     */
    @Override
    public void onResultClick(String chatUserJid, String name) {
        if (this.listener == null) {
            return;
        }
        Logger.logDebug(TAG, "onFriendAvatarClick:---numberJid-> " + chatUserJid + " friendName: " + name);
        Contact contact = this.app.getContactBusiness().getContactByNumber(chatUserJid);
        if (contact != null) {
            this.listener.onFriendSelected(contact.getMsisdn());
            return;
        }
        StrangerMusicInfo strangerMusicInfo = this.app.getDbBusiness().getStranger(chatUserJid);
        if (strangerMusicInfo != null) {
            this.listener.onStrangerSelected(strangerMusicInfo, null, null);
        } else if (this.threadType == 1) {
            this.listener.onNumberClicked(chatUserJid);
        } else if (!TextUtils.isEmpty(chatUserJid) && !TextUtils.isEmpty(name)) {
            this.listener.onStrangerSelected(null, chatUserJid, name);
        } else {
            this.listener.onNumberClicked(chatUserJid);
        }
    }

    /**
     * Updates query only while an adapter exists, so the selection callback and the description
     * text use the last keyword that was actually filtered.
     */
    @Override
    public void onQueryChanged(String keyword) {
        if (adapter != null) {
            adapter.setKeyword(keyword);
            query = keyword;
            filterMessages(keyword);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reads the arguments here, before onCreateView calls setupAdapter, which needs threadId to
     * look up the thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(TAG, "onCreate");
        app = (ApplicationController) getContext().getApplicationContext();
        threadBusiness = app.getMessageBusiness();
        if (getArguments() != null) {
            threadId = getArguments().getInt("id");
            threadType = getArguments().getInt("THREAD_IS_GROUP");
        }
        this.categoryResId = R.string.ga_category_chat_screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resultsLayout = (CusRelativeLayout) inflater.inflate(R.layout.fragment_search_message_results, container, false);
        resultsList = (ListView) resultsLayout.findViewById(R.id.person_chat_search_results);
        searchLayout = resultsLayout.findViewById(R.id.search_layout);
        descriptionView = (TextView) resultsLayout.findViewById(R.id.tv_search_description);
        emptyView = (TextView) resultsLayout.findViewById(R.id.tvDataEmpty);
        searchLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        setupAdapter();
        return resultsLayout;
    }

    /**
     * Dismisses the dialog, calls clearListener on the adapter and drops the listener; after this,
     * result taps and selections are no longer forwarded.
     */
    @Override
    public void onDestroyView() {
        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }
        if (adapter != null) {
            adapter.clearListener();
        }
        listener = null;
        super.onDestroyView();
    }

    /**
     * Ignores taps whose position falls outside results; otherwise forwards that message together
     * with the current query.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (results == null || position < 0 || position >= results.size()) {
            return;
        }
        notifyMessageSelected(results.get(position));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Asks threadBusiness for candidates by thread id and keyword. It then keeps only messages
     * whose content contains the keyword, ignoring case, and drops messages with empty content.
     * For example, the keyword "hi" keeps "Oh HI" and drops "hello", and an empty keyword keeps
     * every message with content.
     */
    public void filterMessages(String keyword) {
        if (thread == null || keyword == null) {
            return;
        }
        if (results == null) {
            results = new ArrayList<>();
        }
        results.clear();
        CopyOnWriteArrayList list = threadBusiness.getThreads(threadId, keyword);
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ChatMessage next = (ChatMessage) it.next();
                if (next != null && !TextUtils.isEmpty(next.getContent()) && next.getContent().toLowerCase().contains(keyword.toLowerCase())) {
                    results.add(next);
                }
            }
        }
        updateEmptyState(results.isEmpty());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Finishes the whole host activity, not just this fragment.
     */
    public void closeSearch() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void notifyMessageSelected(ChatMessage selected) {
        if (listener != null) {
            listener.onMessageSelected(query, selected);
        }
    }

    /**
     * Shows either the results area or the empty text. The description line is rewritten only when
     * there are results, using the stored query.
     */
    public void updateEmptyState(boolean isEmpty) {
        if (searchLayout != null) {
            searchLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (!isEmpty) {
            descriptionView.setText(getString(R.string.search_message_results_description, query));
        }
    }

    /**
     * Implemented by the host to receive search actions; this fragment itself calls
     * onFriendSelected, onStrangerSelected, onNumberClicked and onMessageSelected.
     */
    public interface SearchResultListener {
        void onThreadSelected(ChatThread thread);
        void onNumberClicked(String msisdn);
        void onFriendSelected(String msisdn);
        void onStrangerSelected(StrangerMusicInfo stranger, String userJid, String chatUserJid);
        void onMessageSelected(String query, ChatMessage message);
        void onOptionSelected(int type, int id, String msisdn);

        /** Opens the thread at the given message (from a search result's menu). */
        void onJumpToMessage(int threadId, int messageId, String query);
    }
}
