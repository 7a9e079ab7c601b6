/*
 * Lists the user's group chat threads, sorted by created time, in a ThreadListAdapter. reloadData
 * fetches the group list from the server until one fetch succeeds, as recorded in shared
 * preferences. After that it only rebuilds from local threads through refreshGroups. Message
 * callbacks repost refreshGroups onto the list, while group config and thread list changes rerun
 * reloadData on the main thread. The message listener is attached from onResume to onPause, and
 * the dispatcher load listener from onStart to onStop.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.model.DataAwardPopup;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.ThreadListAdapter;
import app.callback2.AwardPopupHelper;
import app.callback2.ChatAvatarListener;
import app.callback2.ChatCallback;
import app.callback2.ClickItemListener;
import app.callback2.ThreadStateListener;
import app.callback2.TransferReadyListener;
import app.fragment.BaseEmptyLoginFragment;
import app.group.list.GroupListFetcher;
import app.ui.widget.ItemEventListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class GroupsFragment extends BaseEmptyLoginFragment
        implements TransferReadyListener, ChatAvatarListener, ThreadStateListener,
        BaseEmptyLoginFragment.RetryListener, ClickItemListener, ChatCallback {

    private static final String LOG_TAG = "m2";
    private ApplicationController application;
    private BaseSlidingFragmentActivity activity;
    private Resources resources;

    /**
     * Created in onCreateView. refreshGroups and the message callbacks use it directly.
     */
    private ThreadListAdapter adapter;



    private RecyclerView recyclerView;
    private String emptyText4;
    private boolean pageStateVisible = false;
    /**
     * The same object as application.getMessageBusiness(), assigned in onCreateView.
     */
    private ThreadBusiness threadManager;
    private GroupListFetcher groupLoader;

    /**
     * Also registers for message callbacks when data becomes ready after onResume, where the ready
     * check failed and no listener was added.
     */
    @Override
    public void onTransferReady() {
        threadManager.addListener(this);
        if (pageStateVisible) {
            // Dispatcher callbacks may arrive off the main thread, and reloadData touches views
            // and shows dialogs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadData();
                }
            });
        }
    }

    /**
     * Reloads on every change to visible rather than only the first. application and activity are
     * null-checked because this can be called before onAttach.
     */
    public void setPageStateVisible(boolean anotherPageSelected) {
        Logger.logDebug(LOG_TAG, "onPageStateVisible: " + anotherPageSelected);
        pageStateVisible = anotherPageSelected;
        if (pageStateVisible && application != null && application.isDataReady()
                && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadData();
                }
            });
        }
    }

    /**
     * Only wires the list and its empty view. The layout manager and adapter are set in
     * onCreateView.
     */
    private void setupRecyclerView(View view, LayoutInflater inflater) {
        recyclerView = view.findViewById(R.id.recycler_view);
        initRecyclerEmptyView(inflater, recyclerView, this);
        emptyText4 = resources.getString(R.string.list_empty);
    }

    /**
     * Same rule as the contacts tab: if every thread fits on screen, the app bar is expanded and
     * nested scrolling turned off. Example: 3 groups all fully visible gives first 0 and last 2,
     * which equals 3 − 1.
     */
    private void updateScrollState() {
        if (recyclerView == null || adapter == null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

        if (firstCompletelyVisiblePosition == 0
                && lastCompletelyVisiblePosition == adapter.getItemCount() - 1) {
            EventBus.getDefault().post(new TabMobileFragment.ExpandAppBarEvent(true));
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            EventBus.getDefault().post(new TabMobileFragment.ExpandAppBarEvent(false));
            recyclerView.setNestedScrollingEnabled(true);
        }
    }

    private void refreshGroups() {
        // Builds the list from the locally known group threads, without a server call.
        ArrayList<ChatThread> threads = this.application.getMessageBusiness().filterGroupThreads(false);
        if (!threads.isEmpty()) {
            // Sorted in place with the created-time comparator. An empty list skips the sort.
            Collections.sort(threads, SortComparators.createdTimeComparator());
        }
        // The adapter gets its own copy, not the list returned by filterGroupThreads.
        adapter.setItems(new ArrayList(threads));
        adapter.notifyDataSetChanged();
        updateScrollState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("PageStateVisible", pageStateVisible);
    }

    @Override
    public void onPause() {
        Logger.logDebug(LOG_TAG, "OnPause");
        super.onPause();
        // Paired with addListener in onResume, so message callbacks only arrive while the fragment
        // is resumed.
        application.getMessageBusiness().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When data is not ready at resume, neither the listener nor the refresh happens here;
        // onTransferReady registers the listener later.
        if (this.application.isDataReady()) {
            this.application.getMessageBusiness().addListener(this);
            refreshGroups();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseSlidingFragmentActivity, or this cast throws.
        this.activity = (BaseSlidingFragmentActivity) activity;
        this.application = (ApplicationController) this.activity.getApplication();
        this.resources = this.activity.getResources();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pageStateVisible = savedInstanceState.getBoolean("PageStateVisible", false);
        }
    }

    @Override
    protected String getLoginCategory() {
        return "Groups";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        setupRecyclerView(rootView, inflater);
        // Hidden so an empty list does not show the empty message before the first load.
        hideEmptyView();
        threadManager = application.getMessageBusiness();

        adapter = new ThreadListAdapter(activity, 5, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        groupLoader = new GroupListFetcher(application);
        // Items are the ChatThread objects from refreshGroups, so both handlers can cast without
        // checks.
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                AppNavigator.openThread(activity, (ChatThread) item);
            }

            // Long press opens the thread too.
            @Override
            public void onItemLongClick(View view, int pos, Object item) {
                ChatThread thread = (ChatThread) item;
                AppNavigator.openThread(activity, thread);
            }
        });

        // Covers a page that was already selected, or restored as visible, once data is ready.
        if (application.isDataReady() && pageStateVisible) {
            reloadData();
        }
        setupLogin(inflater, container, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // onTransferReady only arrives between onStart and onStop.
        AppEventDispatcher.getInstance().addLoadListener(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppEventDispatcher.getInstance().removeLoadListener(this);
    }

    private void reloadData() {
        if (application.getAccountBusiness().isAnonymousLogin()) return;
        // Fetch the group list from the server only until one fetch has succeeded
        if (application.getSharedPreferences2()
                .getBoolean("PREF_GET_LIST_GROUP_SUCCESS", false)) {
            refreshGroups();
            return;
        }
        Logger.logDebug(LOG_TAG, "reloadDataAsyncTask");
        // The loading dialog is dismissed in both the success and error callbacks.
        activity.showLoadingRes("", R.string.loading);
        groupLoader.loadGroupList(new GroupListFetcher.GroupListCallback() {
            @Override
            public void onSuccess(ArrayList groups) {
                // Once stored, every later reloadData takes the local-only path. On error the flag
                // stays false, so the next reload fetches from the server again.
                application.getSharedPreferences2().edit()
                        .putBoolean("PREF_GET_LIST_GROUP_SUCCESS", true).apply();
                activity.dismissLoadingDialog();
                refreshGroups();
            }

            @Override
            public void onError(int errorCode, String msg) {
                activity.dismissLoadingDialog();
                activity.showMessage(msg);
                // On error the adapter keeps whatever it already held, and only the scroll state
                // is rechecked.
                updateScrollState();
            }
        }, 0, 0);
    }

    @Override
    public void onItemClick2(View v, Object item, int pos) {

    }

    @Override
    public void onMessageReceived(ChatMessage message, ChatThread threadMessage) {
        // recyclerView.post runs the refresh on the main thread, since message callbacks may
        // arrive on other threads.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshGroups();
            }
        });
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onMessageSent(ChatMessage message, ChatThread threadMessage) {

    }

    @Override
    public void onMessageNotice(String message) {

    }

    @Override
    public void onDownloadStateChanged(int idDownload, ChatMessage message, boolean deleteThreadOne, String myNumber) {

    }

    @Override
    public void onMessageStatusChanged(String msgPacketId, ChatThread threadMsg) {

    }

    @Override
    public void onMessageSeenChanged(String msgPacketId, boolean isSeen) {

    }

    @Override
    public void onMessageRemoved(int messageId) {

    }

    @Override
    public void onThreadUpdated(String threadId, ChatThread thread) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshGroups();
            }
        });
    }


    @Override
    public void onThreadStateChanged(final int threadId) {
    }

    @Override
    public void onConfigGroupChange(ChatThread threadMessage, int noTyping) {
        Logger.logDebug(LOG_TAG, "onConfigGroupChange");
        // reloadData rather than refreshGroups. Once the success flag is stored, it only rebuilds
        // locally.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        });
    }

    @Override
    public void onThreadListChanged() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        });
    }

    @Override
    public void onThreadRemoved(int threadId) {
    }

    @Override
    public void onShowAwardPopup(DataAwardPopup data) {
        // Delegates the award popup to AwardPopupHelper with this fragment as host.
        AwardPopupHelper.showAwardPopup(this, data);
    }

    @Override
    public void onRetryClick() {

    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * setPageStateVisible reloads whenever the page becomes visible. The scroll check then runs
     * against the list as it stands, before any server fetch returns.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        setPageStateVisible(visible);
        if (visible) {
            updateScrollState();
        }

    }
}
