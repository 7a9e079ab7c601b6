/*
 * Shows the user's call history as a RecyclerView list, with an empty-state layout, a loading
 * indicator and a dialpad button. Data comes from the CallHistoryManager singleton: loadData
 * either copies its ready history into items or starts a load, and the manager and app-event
 * callbacks post reloadData onto a main-thread handler to refresh the list. updateScrollState uses
 * the visible range to decide whether the list scrolls together with the app bar, and posts an
 * EventBus event to the tab. Tapping an item opens a delete menu whose choice comes back through
 * onItemClick2, and long-pressing opens the call detail or runs a banner action. onAttach must run
 * before onCreateView, which registers the listeners that onDestroyView removes.
 */
package call.history;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.CallHistoryManager;
import com.jalrolix.mocha.database.model.BannerMocha;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppLaunchHelper;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.ContactViewerAdapter;
import app.callback2.ClickItemListener;
import app.callback2.TransferReadyListener;
import app.callhistory2.CallHistory;
import app.fragment.BaseEmptyLoginFragment;
import app.ui.widget.ItemEventListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.backend.BackendReporter;

public class CallHistoryFragment extends BaseEmptyLoginFragment implements CallHistoryManager.HistoryListener, View.OnClickListener, TransferReadyListener, ClickItemListener {
    private static final String TAG = "g";
    /**
     * The host activity, the application and the resources are cached in onAttach, and every
     * method below assumes onAttach has already run; a host that is not a
     * BaseSlidingFragmentActivity fails the cast there.
     */
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app24;
    private Resources resources;
    private View rootView;
    /**
     * Holds the CallHistoryManager singleton; this fragment registers itself as a listener on it
     * for the lifetime of the view.
     */
    private CallHistoryManager contactBusiness;
    private View noHistoryLayout;
    /**
     * Created in onCreateView and set to null in onDestroyView; onTransferReady and onDataChanged
     * check for null so that nothing is posted after the view is gone.
     */
    private Handler handler;
    private RecyclerView recyclerView;
    private ContactViewerAdapter adapter;
    private TextView noteEmpty;
    private ProgressLoading loadingProgress;
    private RelativeLayout noThreadRoot;
    /**
     * The list given to the adapter; loadData clears and refills this same object rather than
     * replacing it.
     */
    private ArrayList items = new ArrayList();
    /**
     * The last result of getCallHistory; null until the manager has loaded, and treated the same
     * as empty by the empty-view and scroll logic.
     */
    private ArrayList threads;
    private ImageView openKeyboardButton;

    /**
     * Starts true and is replaced in onCreateView by the real permission check, so onResume
     * reloads contacts only once after contacts permission is granted later.
     */
    private boolean contactsPermissionChecked = true;

    /**
     * When set, the next onResume clears it first and then opens the contact list, so the list
     * opens at most once per request.
     */
    private boolean pendingOpenKeyboard;

    /**
     * Creates the adapter on first use; otherwise it pushes the current span count and items into
     * the existing adapter and redraws everything.
     */
    private void refreshList() {
        if (adapter == null) {
            setupAdapter();
        } else {
            adapter.setSpanCount(CallHistoryManager.getInstance().getVideoCallWidth());
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
        updateScrollState();
    }

    // Nested scrolling stays off while the whole list fits on screen
    private void updateScrollState() {
        // setUserVisibleHint can call this before the view or the adapter exists, so it returns
        // early without posting anything.
        if (recyclerView == null || adapter == null) return;
        if (threads == null || threads.isEmpty()) {
            EventBus.getDefault().post(new TabMobileFragment.ExpandAppBarEvent(true));
            recyclerView.setNestedScrollingEnabled(false);
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        // For example, with 3 rows where rows 0 to 2 are all fully visible, allVisible is true and
        // the app bar is expanded; with 20 rows where only 0 to 7 are fully visible, nested
        // scrolling is turned on.
        int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        boolean allVisible = firstCompletelyVisible == 0 && lastCompletelyVisible == adapter.getItemCount() - 1;
        // NO_POSITION means no row is fully visible, for example before layout has run, and this
        // is handled like a list that fits on screen.
        if (allVisible || firstCompletelyVisible == RecyclerView.NO_POSITION) {
            EventBus.getDefault().post(new TabMobileFragment.ExpandAppBarEvent(true));
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            EventBus.getDefault().post(new TabMobileFragment.ExpandAppBarEvent(false));
            recyclerView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Returns true only when both READ_CONTACTS and WRITE_CONTACTS report state 1, and false while
     * the fragment is detached.
     */
    private boolean hasContactsPermission() {
        if (getActivity() != null) {
            int readPermission = PermissionHelper.getPermissionState(getActivity(), Manifest.permission.READ_CONTACTS);
            int writePermission = PermissionHelper.getPermissionState(getActivity(), Manifest.permission.WRITE_CONTACTS);
            return (readPermission == 1 && writePermission == 1);
        }
        return false;
    }

    private void updateEmptyView() {
        if (threads == null || threads.isEmpty()) {
            // While the loading indicator is visible, the empty layout stays hidden, so "no
            // history" does not flash before the data arrives.
            if (loadingProgress.getVisibility() == View.VISIBLE) {
                noHistoryLayout.setVisibility(View.GONE);
            } else {
                noHistoryLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noHistoryLayout.setVisibility(View.GONE);
        }
        // noteEmpty is hidden in every case.
        noteEmpty.setVisibility(View.GONE);
    }

    private void initViews() {
        noHistoryLayout = rootView.findViewById(R.id.call_history_no_history_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.call_history_recycler);
        noteEmpty = (TextView) rootView.findViewById(R.id.call_history_note_empty);
        loadingProgress = (ProgressLoading) rootView.findViewById(R.id.call_history_loading_progressbar);
        noThreadRoot = (RelativeLayout) rootView.findViewById(R.id.rlNoThreadRoot);
        openKeyboardButton = (ImageView) rootView.findViewById(R.id.call_history_open_keyboard);
        // Sets up keyboard hiding on the root view; this needs both rootView and activity to be
        // set already.
        KeyboardUtils2.attachHideKeyboardListener(rootView, activity);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the cached history only when the manager reports it is loaded and the app reports its
     * data is ready; otherwise it shows the progress indicator and asks the manager to load.
     */
    private void loadData() {
        if (contactBusiness.isLoaded() && app24.isDataReady()) {
            loadingProgress.setVisibility(View.GONE);
            threads = contactBusiness.getCallHistory();
            // The list is cleared before copying, so calling this again never duplicates rows.
            items.clear();
            items.addAll(threads);
            updateEmptyView();
        } else {
            loadingProgress.setVisibility(View.VISIBLE);
            // The load result arrives later through the listener callbacks, which post reloadData.
            contactBusiness.loadData();
            noHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the adapter, which onCreateView creates before any posted callback can run.
     */
    private void reloadData() {
        loadData();
        adapter.notifyDataSetChanged();
        updateScrollState();
    }

    /**
     * Arguments are an empty Bundle, so every fragment created this way starts in the same state.
     */
    public static CallHistoryFragment newInstance() {
        CallHistoryFragment fragment = new CallHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void handleBannerClick(BannerMocha bannerMocha) {
        int type = bannerMocha.getType();
        String url = bannerMocha.getLink();
        String confirm = bannerMocha.getConfirm();
        // A banner with an empty link does nothing, not even the tracking event.
        if (TextUtils.isEmpty(url)) return;

        activity.trackingEvent(resources.getString(R.string.ga_category_banner), bannerMocha.getTitle(), resources.getString(R.string.ga_label_banner_click));

        // The list is refreshed before the action runs.
        refreshList();
        // Type 1 opens the link in a web view, 2 routes it as an in-app deep link, 3 launches an
        // app from it, 4 asks for confirmation and sends it with the "inbox_banner" source; any
        // other type is ignored.
        switch (type) {
            case 1:
                WebHelper.getInstance(app24);
                WebHelper.openWebView(app24, activity, url);
                break;
            case 2:
                DeepLinkRouter.getInstance().openHaloLink(activity, url);
                break;
            case 3:
                AppLaunchHelper.openApp(activity, url);
                break;
            case 4:
                BackendReporter.confirmAndSend(app24, activity, confirm, url, "inbox_banner");
                break;
            default:
                break;
        }
    }

    private void setupAdapter() {
        // Guards against items being null, so the adapter always gets a list.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new ContactViewerAdapter(app24, items);
        // The span count is read from the manager here and again on every refresh and
        // configuration change.
        adapter.setSpanCount(CallHistoryManager.getInstance().getVideoCallWidth());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        setupListeners();
    }

    /**
     * Two listener sets are used. The call listener handles call records: a tap starts a call and
     * a long press opens the chat thread, both looked up by the friend's number. The holder
     * listener handles rows in general.
     */
    private void setupListeners() {
        adapter.setCallListener(new ContactViewerAdapter.CallHistoryListener() {
            @Override
            public void onCallRecordClicked(CallHistory entity) {
                app24.getFriendBusiness().startCall(activity, app24.getMessageBusiness().findThreadByNumber(entity.getFriend()));
            }

            @Override
            public void onCallRecordLongClicked(CallHistory entity) {
                ChatThread chatThread = app24.getMessageBusiness().findThreadByNumber(entity.getFriend());
                com.jalrolix.mocha.helper.AppNavigator.openThread(activity, chatThread);
            }
        });
        adapter.setHolderListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                showItemMenu(object);
            }

            @Override
            public void onItemLongClick(View view, int position, Object object) {
                // Long-pressing a call record opens its detail and long-pressing a banner runs its
                // action; other row types are ignored.
                if (object instanceof CallHistory) {
                    ContactHelper.openCallHistoryDetail(activity, (CallHistory) object);
                } else if (object instanceof BannerMocha) {
                    BannerMocha bannerMocha = (BannerMocha) object;
                    handleBannerClick(bannerMocha);
                }
            }
        });
    }

    private void setClickListeners() {
        noThreadRoot.setOnClickListener(this);
        openKeyboardButton.setOnClickListener(this);
    }

    /**
     * Only call records get a menu, holding one delete entry whose id 100 comes back to
     * onItemClick2 because this fragment is passed as the menu listener.
     */
    private void showItemMenu(Object object) {
        ArrayList<ContextMenuItem> listMenu = new ArrayList<>();
        String title = null;
        if (object instanceof CallHistory) {
            title = app24.getMessageBusiness().getFriendName(((CallHistory) object).getFriend());
            listMenu.add(new ContextMenuItem(resources.getString(R.string.delete), -1, object, 100));
        } else if (object instanceof Contact) {
            // Contacts get no menu, and any other type leaves listMenu empty, so no dialog is
            // shown.
            return;
        }
        if (!listMenu.isEmpty()) {
            DialogManager.getInstance().showMenu(activity, title, listMenu, this);
        }
    }

    @Override
    public void onTransferReady() {
        // The reload is posted rather than run directly, so it runs on the main thread that
        // created the handler.
        if (handler == null) return;
        handler.post(() -> loadData());
    }

    @Override
    public void onDataLoaded() {
        handler.post(() -> reloadData());
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (BaseSlidingFragmentActivity) activity;
        this.app24 = (ApplicationController) this.activity.getApplicationContext();
        this.resources = this.activity.getResources();
        contactBusiness = CallHistoryManager.getInstance();
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                KeyboardUtils2.hideKeyboard(activity);
                activity.onBackPressed();
                break;
            // Tapping the empty-thread area opens the contact list with mode 5.
            case R.id.rlNoThreadRoot:
                ContactHelper.openContactList(activity, 5);
                break;

            case R.id.call_history_open_keyboard:

                // The dialpad starts with an empty string, and its window animation is set before
                // show so that it applies to the opening.
                DialpadDialog dialog = new DialpadDialog(activity, "");
                Window window = dialog.getWindow();
                if (window != null) {
                    window.getAttributes().windowAnimations = R.style.DialogKeyBoardAnimation;
                }
                dialog.show();

                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The span count is recomputed because it may change with the new configuration; before
        // the view exists there is no adapter to update.
        if (adapter != null) {
            adapter.setSpanCount(CallHistoryManager.getInstance().getVideoCallWidth());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call_history, container, false);
        // The handler is bound to the thread running onCreateView, which is the main thread.
        handler = new Handler();
        // Records whether contacts permission is already present, so onResume can tell if it is
        // granted later.
        contactsPermissionChecked = hasContactsPermission();
        initViews();
        // Listeners are registered before loadData starts a load; any callback is posted through
        // the handler, so it runs after setupAdapter has created the adapter.
        AppEventDispatcher.getInstance().addLoadListener(this);
        contactBusiness.addListener(this);
        // loadData runs before setupAdapter, so already-loaded history is in items when the
        // adapter is built.
        loadData();
        setupAdapter();
        setClickListeners();
        setupLogin(inflater, container, rootView);
        return rootView;
    }

    @Override
    protected String getLoginCategory() {
        return "Call";
    }

    @Override
    public void onDataChanged() {
        if (handler == null) return;
        handler.post(() -> reloadData());
    }

    @Override
    public void onDestroyView() {
        // The handler is cleared first so that guarded callbacks stop posting, and then the
        // listeners added in onCreateView are removed.
        handler = null;
        AppEventDispatcher.getInstance().removeLoadListener(this);
        contactBusiness.removeListener(this);
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // The empty view is brought in line with the current loading state each time the fragment
        // comes back.
        updateEmptyView();
        super.onResume();
        // Reloads the app's contacts once when permission was missing at view creation and has
        // been granted since.
        if (!contactsPermissionChecked && hasContactsPermission()) {
            app24.startReloadContactThread();
            contactsPermissionChecked = true;
        }
        if (pendingOpenKeyboard) {
            pendingOpenKeyboard = false;
            ContactHelper.openContactList(activity, 5);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void scrollToTop() {
        if (recyclerView != null) recyclerView.smoothScrollToPosition(0);
    }

    /**
     * This can be called while the fragment has no view, so a redraw is requested only when both
     * the view and the adapter exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateScrollState();
            if (getView() != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        Logger.logVerbose(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    public void onItemClick2(View view, Object object, int position) {
        // 100 is the delete entry of the item menu
        if (position == 100) {
            // Only entries with id 100 reach this cast, and those menus are built for CallHistory
            // objects only.
            CallHistory callHistory = (CallHistory) object;
            contactBusiness.deleteCall(callHistory);
        }
    }
}
