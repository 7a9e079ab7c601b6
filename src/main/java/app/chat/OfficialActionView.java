/*
 * Shows a chat thread's official actions in a RecyclerView and switches between three states: a
 * loading indicator, a retry button and the list. The action data comes from the shared
 * ChatActionManager, looked up by the thread's group id, which is found once and then cached.
 * refresh chooses the state to show and can be called from any thread because it posts its work to
 * the UI thread. bindViews must run first, since every display method touches the bound views.
 * Long-pressing an item passes it to the manager unless the list is locked.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ChatActionManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.ui.CusKeyboardController;

import app.adapter2.OfficialAdapter;

import official.OfficialAccount;
import official.OfficialAction;

import app.ui.widget.ItemEventListener;

import java.util.ArrayList;

public class OfficialActionView implements View.OnClickListener {
    private static final String TAG = VoicemailRecordPanel.class.getSimpleName();
    private RecyclerView recycler;
    private Button retryButton;
    private ApplicationController app;
    private ChatActivity activity;
    private int threadId;
    private CusKeyboardController host;
    private View loadingView;
    private OfficialAdapter adapter;
    /**
     * Cached lookup key for the manager; it stays empty until a group thread is found for
     * threadId.
     */
    private String number = "";
    private Fragment fragment;
    private ChatActionManager manager;
    private OfficialAccount messageList;

    public OfficialActionView(ChatActivity activity, CusKeyboardController host, Fragment fragment, int threadId)
    {
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.host = host;
        this.threadId = threadId;
        this.fragment = fragment;
        manager = ChatActionManager.getInstance(app);
    }

    /**
     * Resolves the key lazily. Only a thread of type 2 gives a group id, so any other type or an
     * unknown threadId returns "" and the database lookup is repeated on every call.
     */
    private String getNumber(){
        if (TextUtils.isEmpty(number)){
            ChatThread thread = app.getMessageBusiness().getThreadById(threadId);
            if (thread != null && thread.getThreadType() == 2)
            {
                number = thread.getGroupId();
            }
        }
        return number;
    }

    /**
     * Reached only from a long-press on an enabled item. resetCurrentActions runs before the
     * default actions are shown, so the defaults become the visible set again.
     */
    private void loadList(){
        messageList = manager.getAction(getNumber());
        if (messageList == null){
            recycler.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }else {
            messageList.resetCurrentActions();
            recycler.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            showList(messageList.getDefaultActions());
        }
    }

    /**
     * The first call builds the adapter, layout manager, animator and listeners, so they are
     * attached exactly once. Later calls only swap the items and redraw the whole list.
     */
    private void showList(ArrayList plays){
        if (adapter == null){
            adapter = new OfficialAdapter(app);
            adapter.setItems(plays);
            recycler.setLayoutManager(new LinearLayoutManager(activity));
            recycler.setItemAnimator(new DefaultItemAnimator());
            recycler.setAdapter(adapter);
            setListeners();
        }else {
            adapter.setItems(plays);
            adapter.notifyDataSetChanged();
        }
    }

    private void setListeners(){
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {

            }

            @Override
            public void onItemLongClick(View view, int position, Object object) {
                OfficialAction item = (OfficialAction) object;
                // While the account is locked, refresh shows the loading view over the list and
                // long-presses are ignored.
                if (messageList != null && messageList.isLocked()){
                    return;
                }
                // An item that is already enabled is not passed to the manager; the list is
                // rebuilt from the default actions instead.
                if (item.isEnabled()){
                    loadList();
                    return;
                }
                manager.selectAction(getNumber(),item, fragment);
            }
        });
        recycler.addOnScrollListener(app.createRecyclerScrollListener(null));
    }

    public void onPause() {
    }

    /**
     * Must run before refresh or a retry click, because both dereference these views.
     */
    public void bindViews(View rootView) {
        recycler = (RecyclerView) rootView.findViewById(R.id.official_action_recycler);
        loadingView = rootView.findViewById(R.id.progress_loading);
        retryButton = (Button) rootView.findViewById(R.id.official_action_retry);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the list and retry button and shows loading, then asks the manager to check the
        // default actions for this thread again.
        if (v.getId() == R.id.official_action_retry){
            recycler.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            ChatThread thread = app.getMessageBusiness().getThreadById(threadId);
            manager.checkActionDefault(thread);
        }
    }

    /**
     * The work is posted with runOnUiThread, so callers on other threads can trigger a refresh.
     */
    public void refresh() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageList = manager.getAction(getNumber());
                if (messageList == null){
                    recycler.setVisibility(View.GONE);
                    // With no data, isFailed decides what appears: a failed load shows only the
                    // retry button, otherwise only the spinner.
                    if (manager.isFailed(getNumber())){
                        loadingView.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                    }else {
                        retryButton.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }else {
                    recycler.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    // Current actions take precedence and the defaults are the fallback.
                    if (messageList.hasCurrentActions()){
                        showList(messageList.getCurrentActions());
                    }else {
                        showList(messageList.getDefaultActions());
                    }
                    // A locked account keeps the list visible but also shows the loading view on
                    // top.
                    if (messageList.isLocked()){
                        loadingView.setVisibility(View.VISIBLE);
                    }else {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
