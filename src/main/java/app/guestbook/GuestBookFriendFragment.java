/*
 * Shows one friend's guest books in a three-column grid and lets the user invite that friend or
 * send a reminder about a book. onCreateView reads the friend's number and name, sets up the
 * toolbar and footer, then calls loadData. loadData either reuses the list already held in items
 * or asks GuestBookManager for the friend's books. The reply goes through dataListener into
 * drawData, which stores the list, builds or refreshes the wrapped adapter and shows the invite
 * footer when the list is empty. A long press on a book fetches its detail and reports back to the
 * hosting activity through FriendFragmentListener.
 */
package app.guestbook;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.recyclerview.headerfooter.StrangerGridLayoutManager;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;

import app.adapter.GuestBookAdapter;
import app.backend.GuestBookManager;
import app.backend.InviteManager;
import app.fragment.BaseEmptyFragment;
import app.model.ThreadContent;
import headerfooter.HeaderFooterAdapter;
import app.ui.widget.ItemEventListener;
import headerfooter.HeaderFooterHelper;

/**
 * The host must be a GuestBookActivity that also implements FriendFragmentListener, otherwise
 * onAttach throws ClassCastException.
 */
public class GuestBookFriendFragment extends BaseEmptyFragment implements View.OnClickListener, BaseEmptyFragment.RetryListener {
    private static final String TAG = "b";
    private static final String PARAM_USER_NUMBER = "main_fragment_number";
    private static final String PARAM_USER_NAME = "main_fragment_name";

    private GuestBookActivity activity;
    private Resources resources;
    private ApplicationController applicationController;
    private GuestBookManager guestBookManager;

    private RecyclerView recyclerView;
    private StrangerGridLayoutManager layoutManager;
    private GuestBookAdapter adapter;
    private HeaderFooterAdapter wrapperAdapter;
    private View footerView;
    private EllipsisTextView titleView;
    private TextView footerLabel;
    private Button inviteButton;
    /**
     * Set in onAttach and cleared in onDetach, so a book-detail reply that arrives after detach
     * finds it null and skips the call.
     */
    private FriendFragmentListener listener3;
    private String friendName;
    /**
     * Stays null until the first book-list reply. While it is non-null, a recreated view redraws
     * from it without sending a new request.
     */
    private ArrayList items = null;
    /**
     * True when the last reply failed or held no books; updateHeaderFooter uses it to decide
     * whether the invite footer is attached.
     */
    private boolean isEmpty;
    private String friendNumber;

    /**
     * Arguments are stored under the same keys that onSaveInstanceState writes, so readArguments
     * can read either bundle the same way.
     */
    public static GuestBookFriendFragment newInstance(String number, String name) {
        GuestBookFriendFragment message = new GuestBookFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_USER_NUMBER, number);
        bundle.putString(PARAM_USER_NAME, name);
        message.setArguments(bundle);
        return message;
    }

    @Override
    public void onAttach(Activity activity) {
        AppLogger.logDebug(TAG, "onAttach");
        super.onAttach(activity);
        this.activity = (GuestBookActivity) activity;
        applicationController = (ApplicationController) activity.getApplicationContext();
        resources = this.activity.getResources();
        try {
            listener3 = (FriendFragmentListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logDebug(TAG, "onCreateView");
        View viewRoot = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        // readArguments must run first because initToolbar formats the title with friendName, and
        // initFooter must run before loadData because drawing uses recyclerView, footerLabel and
        // inviteButton.
        readArguments(savedInstanceState);
        initToolbar(inflater);
        initFooter(viewRoot, container, inflater);
        loadData();
        return viewRoot;
    }

    @Override
    public void onResume() {
        AppLogger.logDebug(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving both values lets readArguments restore them from the saved bundle after the
        // fragment is recreated.
        outState.putString(PARAM_USER_NUMBER, friendNumber);
        outState.putString(PARAM_USER_NAME, friendName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        AppLogger.logDebug(TAG, "onDestroyView");
        // Cancelling the "getBooks" request keeps dataListener from drawing into views that no
        // longer exist.
        guestBookManager.cancelRequest("getBooks");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        AppLogger.logDebug(TAG, "onDetach");
        super.onDetach();
        listener3 = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ab_back_btn:
                activity.onBackPressed();
                break;
            case R.id.footer_guest_book_invite_button:
                sendInvite();
                break;
        }
    }

    /*=============================== Private method ===============================================*/
    private void readArguments(Bundle savedInstanceState) {
        guestBookManager = GuestBookManager.getInstance(applicationController);
        // A saved bundle takes priority over the creation arguments. If neither is present,
        // friendNumber and friendName stay null.
        if (savedInstanceState != null) {
            friendNumber = savedInstanceState.getString(PARAM_USER_NUMBER);
            friendName = savedInstanceState.getString(PARAM_USER_NAME);
        } else if (getArguments() != null) {
            friendNumber = getArguments().getString(PARAM_USER_NUMBER);
            friendName = getArguments().getString(PARAM_USER_NAME);
        }
    }

    private void initToolbar(LayoutInflater inflater) {
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_guestbook_main, null));
        View toolBar = activity.getToolBar();
        titleView = toolBar.findViewById(R.id.ab_title);
        ImageView addButton = toolBar.findViewById(R.id.ab_add_action);
        ImageView backIcon = toolBar.findViewById(R.id.ab_back_btn);
        addButton.setVisibility(View.GONE);
        backIcon.setOnClickListener(this);
        titleView.setText(String.format(resources.getString(R.string.guest_book_friend_title), friendName));
    }

    private void initFooter(View root, ViewGroup container, LayoutInflater inflater) {
        footerView = inflater.inflate(R.layout.footer_guest_book_main, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        footerLabel = footerView.findViewById(R.id.footer_guest_book_invite_label);
        inviteButton = footerView.findViewById(R.id.footer_guest_book_invite_button);
        // The empty view is set up with this fragment as its retry listener and then hidden right
        // away, so only the loading state or the list is ever shown.
        initEmptyView(inflater, recyclerView, this);
        inviteButton.setOnClickListener(this);
        hideEmptyView();
    }

    /**
     * A failed request is handled like an empty reply: passing null to drawData sets isEmpty and
     * brings up the invite footer.
     */
    private GuestBookManager.BookListCallback dataListener = new GuestBookManager.BookListCallback() {
        @Override
        public void onError(int codeError) {
            drawData(null);
        }

        @Override
        public void onSuccess(ArrayList list) {
            drawData(list);
        }
    };

    private void loadData() {
        activity.updateBanner(3);
        AppLogger.logDebug(TAG, "getDataAndDrawDetail");
        // items is null on the first view of this instance, so a request is sent and loading is
        // shown. When the view is rebuilt later, for example on return from the back stack, the
        // cached list is drawn again at once.
        if(items == null) {
            showLoading();
            guestBookManager.requestBooks(friendNumber, false, dataListener);
        } else {
            hideEmptyView();
            isEmpty = items.isEmpty();
            initAdapter();
            updateHeaderFooter();
        }

    }

    private void drawData(ArrayList list) {
        AppLogger.logDebug(TAG, "drawDataAfterRequest");
        // The reply is copied into a new list, so the adapter holds a list owned by this fragment
        // rather than the one passed to the callback.
        ArrayList items = new ArrayList();
        if (list != null && !list.isEmpty()) {
            isEmpty = false;
            items.addAll(list);
        } else {
            isEmpty = true;
        }
        hideEmptyView();
        this.items = items;
        initAdapter();
        updateHeaderFooter();
    }

    private void initAdapter() {
        // A new view starts with no adapter on its RecyclerView, so the whole adapter chain is
        // rebuilt then, even when the fields still hold adapters from the earlier view.
        if (adapter == null || wrapperAdapter == null || recyclerView.getAdapter() == null) {
            // Three columns, vertical scrolling. The plain adapter is wrapped so that a footer can
            // be added and removed around the grid items.
            layoutManager = new StrangerGridLayoutManager(3, GridLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(false);
            adapter = new GuestBookAdapter(applicationController, items);
            wrapperAdapter = new HeaderFooterAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(wrapperAdapter);
            setAdapterListeners();
        } else {
            // Reusing the existing adapters keeps the layout manager and scroll listener; only the
            // data changes and the wrapper is notified.
            adapter.setItems(items);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void setAdapterListeners() {
        // A tap does nothing; only a long press on a ThreadContent leads to sendReminder.
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {

            }

            @Override
            public void onItemLongClick(View view, int position, Object obj) {
                if (obj instanceof ThreadContent) {
                    ThreadContent item = (ThreadContent) obj;
                    sendReminder(item);
                }
            }
        });
        recyclerView.addOnScrollListener(applicationController.createRecyclerScrollListener(null));
    }

    private void sendInvite() {
        // The invite goes to a single recipient, the friend whose books are shown.
        ArrayList list = new ArrayList<>();
        list.add(friendNumber);
        InviteManager.getInstance().requestDeepLinkCampaign(applicationController, activity, list, "12",
                new InviteManager.CampaignCallback() {
                    @Override
                    public void onError(int code) {
                        // Error code -2 selects the no-connection message; every other code shows
                        // the generic send error.
                        String message = code == -2 ? resources.getString(R.string.request_internet_disconnect) :
                                resources.getString(R.string.request_send_error);
                        activity.showMessageAsync(message, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSuccess() {
                        activity.showToastResAsync(R.string.request_send_success);
                        // After a successful invite the screen closes through the activity's back
                        // handling.
                        activity.onBackPressed();
                    }
                });
    }

    private void updateHeaderFooter() {
        AppLogger.logDebug(TAG, "showOrHideHeaderFooter: " + isEmpty);
        // With no books, the footer label names the friend and the button text becomes the remind
        // string, although the button still calls sendInvite.
        if (isEmpty) {
            footerLabel.setText(String.format(resources.getString(R.string.guest_book_header_main_friend), friendName));
            inviteButton.setText(resources.getString(R.string.guest_book_remind));
            HeaderFooterHelper.addFooter(recyclerView, footerView);
        } else {
            HeaderFooterHelper.removeFooter(recyclerView);
        }
        // The wrapper is notified after the footer is added or removed so that the grid redraws
        // with the new footer state.
        wrapperAdapter.notifyDataSetChanged();
    }

    private void sendReminder(ThreadContent item) {
        activity.showLoadingRes(null, R.string.waiting);
        // The book is looked up by its title. The loading dialog is dismissed on both paths, and
        // on success the detail becomes the manager's current book before the host is told that
        // the list changed.
        guestBookManager.requestBookDetail(item.getTitle(), new GuestBookManager.BookDetailCallback() {
            @Override
            public void onError(int codeError) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.request_send_error);
            }

            @Override
            public void onSuccess(ThreadContent bookDetail) {
                guestBookManager.setCurrentBook(bookDetail);
                // listener3 becomes null in onDetach, so this check keeps a late reply from
                // calling a host that has gone.
                if (listener3 != null) {
                    listener3.onListChanged();
                }
                activity.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onRetryClick() {

    }

    public interface FriendFragmentListener {
        void onListChanged();
    }
}
