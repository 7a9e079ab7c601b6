/*
 * Searches the contact accounts taken from the group-business manager when the fragment attaches,
 * and lists the matches in a ContactAdapter2. Each text change calls startSearch, which cancels
 * any running SearchTask and starts a new one. The task runs filterContacts on a worker thread and
 * hands its result to showSearchResult on the main thread. The first result creates the adapter
 * and its listeners, and later results replace its items. onPause cancels a pending search, and a
 * long press on a result opens a chat thread for that account's service id.
 */
package app.room.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.helper.ChatActionController;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.ContactAdapter2;
import app.fragment.BaseEmptyFragment;
import app.ui.widget.ItemEventListener;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchUserFragment extends BaseEmptyFragment {
    private static final String TAG = "t0";

    private View rootView;
    private SettingActivity activity;
    private Resources resources;
    private ApplicationController app;
    private AppCompatImageView backButton;
    private AppCompatEditText searchEdit;
    private RecyclerView recyclerView;
    /**
     * A reference to the manager's extra items, taken once in onAttach; when it is null or empty,
     * startSearch does nothing.
     */
    private ArrayList contacts;
    private ContactAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    /**
     * At most one search is live at a time; startSearch and onPause cancel it before they replace
     * it or leave.
     */
    private SearchTask searchTask;
    private RoomListChangeListener roomListListener;
    private InteractionListener interactionListener;

    private void initViews(View view, ViewGroup container, LayoutInflater inflater)
    {
        backButton = view.findViewById(R.id.icBackToolbar);
        searchEdit = view.findViewById(R.id.edtSearch);
        // Found through the rootView field rather than the view parameter, so onCreateView has to
        // set rootView before calling this.
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);

        searchEdit.setHint(resources.getString(R.string.hint_search_room));

        // No retry listener is given, so the empty view offers no retry action here.
        initEmptyView(inflater, recyclerView,null);
    }

    /**
     * Scans the list in order and stops at the first account with an equal service id.
     * filterContacts only passes lists of accounts whose service id was already checked to be
     * non-null, so item.getServiceId() is not null there.
     */
    private boolean containsContact(ArrayList list, OfficialAccount account) {
        boolean flag = false;
        Iterator<OfficialAccount> iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                return flag;
            OfficialAccount item = iterator.next();
            if (!item.getServiceId().equals(account.getServiceId()))
                continue;
            flag = true;
            break;
        } while (true);
        return flag;
    }

    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void showSearchResult(ArrayList list) {
        // A null or empty list shows the default empty view, but the list is still handed to the
        // adapter.
        if (list!= null && !list.isEmpty())
            hideEmptyView();
        else
            showDefaultEmpty();
        // The adapter and its listeners are created on the first result only.
        if(adapter == null) {
            setupAdapter(list);
        }
        else {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This is a raw AsyncTask: Params, Progress and Result are all Object, so the overrides below
     * take and return Object and cast to the real types.
     */
    private class SearchTask extends AsyncTask
    {

        private ArrayList contacts;

        protected ArrayList filter(String strings[]) {
            String s = strings[0];
            return SearchUserFragment.this.filterContacts(s,contacts);
        }

        /**
         * Reached through onPostExecute on the main thread. A cancelled task gets onCancelled
         * instead, so a stale search never reaches the list.
         */
        protected void showResult(ArrayList contacts) {
            showSearchResult(contacts);
            super.onPostExecute(contacts);
            return;
        }

        public void setContacts(ArrayList contacts) {
            this.contacts = contacts;
        }


        /**
         * startSearch passes a String[] to the raw Object varargs parameter, and Java uses that
         * array as the parameter itself, so this cast sees the original String[].
         */
        protected Object doInBackground(Object args[]) {
            return filter((String[]) args);
        }


        protected void onPostExecute(Object result) {
            showResult((ArrayList)result);
            return;
        }

    }

    // Keeps only contacts whose normalized name contains every word of the query.
    private ArrayList filterContacts(String query, ArrayList list) {
        // The trimmed query is normalized. If it is null or empty after that, the method returns a
        // copy of the whole list, so an empty query lists every contact.
        TextHelper textHelper = TextHelper.getInstance();
        String normalize = textHelper.normalize(query.trim());
        ArrayList result;
        if (normalize == null || normalize.length() <= 0) {
            result = new ArrayList(list);
        } else {
            // Each whitespace-separated word narrows the previous result. For words a and b,
            // contacts whose normalized names are "a b", "a c" and "b c" become ["a b", "a c"]
            // after a and ["a b"] after b.
            String words[] = normalize.split("\\s+");
            result = null;
            if (list != null) {
                result = new ArrayList(list);
                String tokens[] = words;
                int count = tokens.length;
                for (int index = 0; index < count; index++) {
                    String word = tokens[index];
                    // Empty tokens are skipped, such as the leading one that split produces when
                    // the normalized text starts with whitespace.
                    if (word.trim().length() <= 0) {
                        continue;
                    }
                    ArrayList matches = new ArrayList();
                    Iterator iterator = result.iterator();
                    // The body runs once: the inner while collects matches from the current
                    // result, and the break makes those matches the new result.
                    do {
                        while (iterator.hasNext()) {
                            OfficialAccount roomContact = (OfficialAccount) iterator.next();
                            String name = TextHelper.getInstance().normalize(roomContact.getName());
                            // Accounts without a service id or a name are dropped. An account
                            // whose service id is already kept is skipped, so each id appears at
                            // most once.
                            if (roomContact.getServiceId() == null || name == null || !name.contains(word) || containsContact(matches, roomContact))
                                continue;
                            else
                                matches.add(roomContact);
                        }
                        ArrayList filtered = matches;
                        result = filtered;
                        break;
                    }
                    while (true);
                }

            }
            // result is still null here only when list was null, and it becomes an empty list.
            if (result == null)
                return new ArrayList();
        }
        return result;
    }

    private void startSearch(final String query) {
        Logger.logDebug(TAG, "searchContactAsynctask ");
        // cancel(true) interrupts the old task, and AsyncTask then calls onCancelled for it
        // instead of onPostExecute.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }

        // With no contacts the search stops here and leaves the list and the empty view as they
        // are.
        if (contacts == null || contacts.size() < 1) {
            return;
        } else {
            searchTask = new SearchTask();
            searchTask.setContacts(contacts);
            // The thread pool lets searches run in parallel instead of queuing on the shared
            // serial executor.
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query});
        }
    }

    private void setupAdapter(ArrayList items){
        adapter = new ContactAdapter2 (app, 1, items, R.layout.holder_officer_viewer);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The listeners need the adapter, so they are wired only after it exists.
        setupRecyclerListeners();
    }

    private void setupBackButton(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActionController.hideKeyboardForView(searchEdit,activity);
                getActivity().onBackPressed();
            }
        });
    }

    private void setupSearchListeners(){
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search, including a deletion down to an empty query,
                // which lists all contacts.
                startSearch(s.toString());
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ChatActionController.hideKeyboardForView(searchEdit, activity);
                }
                // Returning false keeps the editor's default handling of the action.
                return false;
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ChatActionController.showKeyboard(activity, searchEdit);
                // Returning false lets the touch go on, so the field still takes focus and places
                // the cursor.
                return false;
            }
        });
    }

    private void setupRecyclerListeners(){
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list hides the keyboard; returning false lets scrolling and
                // clicks go on.
                ChatActionController.hideKeyboard(activity);
                return false;
            }
        });

        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {

            }

            @Override
            public void onItemLongClick(View v, int position, Object object) {
                OfficialAccount account = (OfficialAccount)object;
                if(account != null && !TextUtils.isEmpty(account.getServiceId()))
                    DeepLinkRouter.getInstance().openThreadForNumber(app, activity, account.getServiceId(), account.getName(), account.getAvatarUrl());
            }
        });

        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(null));
    }

    private void resetSearch(){
        searchEdit.setText("");
        hideEmptyView();
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        ChatActionController.showKeyboard(activity, searchEdit);
        // An empty query lists all contacts. resetSearch runs before setupSearchListeners in
        // onCreateView, so the setText("") above does not start a search by itself.
        startSearch("");
    }

    public interface RoomListChangeListener {

    }

    public interface InteractionListener {

    }

    public SearchUserFragment() {

    }
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (SettingActivity)context;
        app = (ApplicationController)context.getApplication();
        resources = activity.getResources();
        contacts = app.getGroupBusiness().getExtraItems();

        // The host must implement both interfaces declared below, or attaching throws
        // ClassCastException.
        try {
            roomListListener = (RoomListChangeListener) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG,"ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentListRoomListener");

        }

        try {
            interactionListener = (InteractionListener) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG,"ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_user_v5, container, false);
        initViews(rootView, container, inflater);
        resetSearch();
        setupSearchListeners();
        setupBackButton();
        return rootView;
    }

    public void onDetach() {
        super.onDetach();
    }


    public void onPause() {
        super.onPause();
        // A pending search is cancelled so that its result is not delivered while the fragment is
        // paused. Nothing restarts it on resume; the next edit does.
        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }


    public void onResume() {
        super.onResume();
    }

}
