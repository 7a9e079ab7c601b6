/*
 * Shows the current user's guest books, followed by the pages assigned to the user, in a
 * three-column grid, with controls to add a book, delete one or invite contacts. The data comes
 * from GuestBookManager's caches: loadData draws whatever is cached and then, if needed, requests
 * the user's books. When that request returns, dataListener redraws and requests the assigned
 * pages once. Their reply, handled by detailListener, redraws again. drawData and loadData build
 * the item list in the same way from getBooks and getPagesAssigned. User actions go to the hosting
 * activity through MainFragmentListener, and deletion runs through a menu and a confirmation
 * dialog that report back to onItemClick2.
 */
package app.guestbook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.recyclerview.headerfooter.StrangerGridLayoutManager;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;

import app.adapter.GuestBookAdapter;
import app.backend.GuestBookManager;
import app.callback2.ClickItemListener;
import app.fragment.BaseEmptyFragment;
import app.model.PageData;
import app.model.ThreadContent;
import headerfooter.HeaderFooterAdapter;
import app.ui.widget.ItemEventListener;
import headerfooter.HeaderFooterHelper;

/**
 * The host must be a GuestBookActivity that also implements MainFragmentListener. This fragment is
 * also the ClickItemListener for its own menu and delete dialog.
 */
public class GuestBookMainFragment extends BaseEmptyFragment implements View.OnClickListener, BaseEmptyFragment.RetryListener, ClickItemListener {
    private static final String TAG = "a";

    private GuestBookActivity activity;
    private Resources resources;
    private ApplicationController applicationController;
    private GuestBookManager guestBookManager;

    private RecyclerView recyclerView;
    private StrangerGridLayoutManager layoutManager;
    private GuestBookAdapter adapter;
    private HeaderFooterAdapter wrapperAdapter;
    private View headerView;
    private View footerView;
    private EllipsisTextView titleView;
    private ImageView addButton;
    private LinearLayout addPageLayout;
    private MainFragmentListener listener2;
    /**
     * Mixed list handed to the adapter: ThreadContent books, an appended ThreadContent entry, a
     * divider String, and the page entries from getPagesAssigned.
     */
    private ArrayList items = null;
    /**
     * Computed in loadData and drawData from whether books and pages are present, then applied by
     * updateHeaderFooterVisibility.
     */
    private boolean headerVisible;
    private boolean footerVisible;
    private String currentUserNumber;
    /**
     * Set on every attach so that the first view after attaching always asks the server for books,
     * even when the manager already has a cached list.
     */
    private boolean needsReload;
    /**
     * Limits the assigned-pages request to one per attach. It is cleared once that request has
     * been sent.
     */
    private boolean needsDetachListener;

    public static GuestBookMainFragment newInstance() {
        GuestBookMainFragment fragment = new GuestBookMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        AppLogger.logDebug(TAG, "onAttach");
        super.onAttach(activity);
        this.activity = (GuestBookActivity) activity;
        applicationController = (ApplicationController) activity.getApplicationContext();
        resources = this.activity.getResources();
        // The logged-in user's number is the key for the book-list request in loadDataIfNeeded.
        currentUserNumber = applicationController.getAccountBusiness().getCurrentNumber();
        needsReload = true;
        needsDetachListener = true;
        try {
            listener2 = (MainFragmentListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logDebug(TAG, "onCreateView");
        View viewRoot = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        initDataManager(savedInstanceState);
        initToolbar(inflater);
        initHeaderFooter(viewRoot, container, inflater);
        // initToolbar must run before loadData because loadData enables or disables addButton.
        // initHeaderFooter must also run first because drawing uses recyclerView and the header
        // and footer views.
        loadData();
        return viewRoot;
    }

    @Override
    public void onResume() {
        AppLogger.logDebug(TAG, "onResume");
        // The page-editing flag is cleared before the redraw, so a later resume does not redraw
        // again. The redraw uses only the manager's cached lists and sends no request.
        if (guestBookManager.isPageEditing()) {
            guestBookManager.setPageEditing(false);
            drawData();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        AppLogger.logDebug(TAG, "onDestroyView");
        // The request tags are cancelled here so callbacks cannot reach views that have already
        // been destroyed.
        guestBookManager.cancelRequest("getBooks");
        guestBookManager.cancelRequest("getPagesAssign");
        guestBookManager.cancelRequest("getBookDetail");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        AppLogger.logDebug(TAG, "onDetach");
        super.onDetach();
        listener2 = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ab_back_btn:
                activity.onBackPressed();
                break;
            case R.id.ab_add_action:
                // The toolbar add icon and the header's add-page tile both start the same add flow
                // in the host.
                listener2.onAddGuestBook();
                break;
            case R.id.header_guest_book_main_add_page:
                listener2.onAddGuestBook();
                break;
            case R.id.footer_guest_book_invite_button:
                openContactPicker();
                break;
        }
    }

    /*=============================== Private method ===============================================*/
    private void initDataManager(Bundle savedInstanceState) {
        guestBookManager = GuestBookManager.getInstance(applicationController);
    }

    private void initToolbar(LayoutInflater inflater) {
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_guestbook_main, null));
        View toolBar = activity.getToolBar();
        titleView = toolBar.findViewById(R.id.ab_title);
        ImageView backIcon = toolBar.findViewById(R.id.ab_back_btn);
        addButton = toolBar.findViewById(R.id.ab_add_action);
        backIcon.setOnClickListener(this);
        addButton.setOnClickListener(this);
        titleView.setText(resources.getString(R.string.guest_book_title));
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.ic_add_vote);
        // The add icon stays disabled until loadData or drawData finds some cached data.
        addButton.setEnabled(false);
    }

    private void initHeaderFooter(View root, ViewGroup container, LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.header_guest_book_main, container, false);
        footerView = inflater.inflate(R.layout.footer_guest_book_main, container, false);

        recyclerView = root.findViewById(R.id.recycler_view);
        addPageLayout = headerView.findViewById(R.id.header_guest_book_main_add_page);
        Button inviteButton = footerView.findViewById(R.id.footer_guest_book_invite_button);
        TextView footerLabel = footerView.findViewById(R.id.footer_guest_book_invite_label);
        initEmptyView(inflater, recyclerView, this);
        inviteButton.setOnClickListener(this);
        addPageLayout.setOnClickListener(this);

        footerLabel.setText(resources.getString(R.string.guest_book_footer_main));
        hideEmptyView();
        resizeHeaderLayout();
    }

    private void resizeHeaderLayout() {
        // The add tile takes one grid column minus the divider and is about 1.68 times taller than
        // wide. For example, a short side of 1080 px and a divider of 12 px give a width of 1080 /
        // 3 - 12 = 348 and a height of (int)(348 * 1.6802) = 584.
        int screenWidth = applicationController.getScreenShortSide();
        int divider = resources.getDimensionPixelSize(R.dimen.space_height_item_source);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addPageLayout.getLayoutParams();
        params.width = screenWidth / 3 - divider;
        params.height = (int) (params.width * 1.6802F);
    }

    private void loadDataIfNeeded() {
        // A request is sent when the manager's book-edited flag is set or on the first load after
        // attach. Both flags are cleared first, so a second call before the reply does not send
        // another request.
        if (guestBookManager.isBookEdited() || needsReload) {
            needsReload = false;
            guestBookManager.setBookEdited(false);
            guestBookManager.requestBooks(currentUserNumber, true, dataListener);
        }
    }

    private void detachDetailListener() {
        if (needsDetachListener) {
            // Called from both outcomes of the book-list request, so the assigned pages are
            // fetched once per attach whether the books arrived or not.
            guestBookManager.requestPagesAssigned(detailListener);
            needsDetachListener = false;
        }
    }

    /**
     * The list passed to onSuccess is not used: drawData reads getBooks and getPagesAssigned from
     * the manager instead, and an error redraws from the cache as well.
     */
    private GuestBookManager.BookListCallback dataListener = new GuestBookManager.BookListCallback() {
        @Override
        public void onError(int codeError) {
            drawData();
            detachDetailListener();
        }

        @Override
        public void onSuccess(ArrayList list) {
            drawData();
            detachDetailListener();
        }
    };

    /**
     * Either outcome redraws from the manager's caches, so a failed pages request still leaves the
     * books on screen.
     */
    private GuestBookManager.SimpleCallback detailListener = new GuestBookManager.SimpleCallback() {
        @Override
        public void onFailure(int codeError) {
            drawData();
        }

        @Override
        public void onSuccess() {
            drawData();
        }
    };

    private void loadData() {
        activity.updateBanner(1);
        AppLogger.logDebug(TAG, "getDataAndDrawDetail");
        // Worked example: 2 books and 3 pages give [book1, book2, new ThreadContent, divider,
        // page1, page2, page3], seven grid cells. With no books only the divider and the pages are
        // listed, and with no pages the divider is left out.
        items = new ArrayList();
        ArrayList list = guestBookManager.getBooks();
        ArrayList pages = guestBookManager.getPagesAssigned();
        // The add header is shown only when there are no books; any book in the list hides it.
        if ((list == null || list.isEmpty()) && (pages == null || pages.isEmpty())) {
            headerVisible = true;
            footerVisible = false;
        } else if (list == null || list.isEmpty()) {
            headerVisible = true;
            footerVisible = false;
            // This branch is reached only when pages is non-null and non-empty, because the first
            // branch has already handled the case with no pages.
            items.add(resources.getString(R.string.guest_book_main_divider));
            items.addAll(pages);
        } else if (pages == null || pages.isEmpty()) {
            headerVisible = false;
            footerVisible = false;
            items.addAll(list);
            // An empty ThreadContent follows the books. A long press on an item whose isBlank() is
            // true starts the add flow instead of opening a book.
            items.add(new ThreadContent());
        } else {
            headerVisible = false;
            footerVisible = false;
            items.addAll(list);
            items.add(new ThreadContent());
            items.add(resources.getString(R.string.guest_book_main_divider));
            items.addAll(pages);
        }
        // Checked before loadDataIfNeeded clears the flag: while an edited book list is being
        // fetched again, the add header stays hidden.
        if(guestBookManager.isBookEdited()) {
            headerVisible = false;
        }

        // Both caches being null means nothing has been fetched yet, so loading is shown. An empty
        // but non-null list counts as data and is drawn.
        if (list == null && pages == null) {
            showLoading();
            addButton.setEnabled(false);
        } else {
            if (adapter == null || recyclerView.getAdapter() == null) {
                addButton.setEnabled(true);
                hideEmptyView();
                initAdapter();
                updateHeaderFooterVisibility();
            } else {
                addButton.setEnabled(true);
                hideEmptyView();
                refreshAdapter();
                updateHeaderFooterVisibility();
            }
        }

        // Runs on every view creation, so a cached draw can still be followed by a fresh request.
        loadDataIfNeeded();
    }

    private void drawData() {
        AppLogger.logDebug(TAG, "drawDataAfterRequest");
        // The list is built separately and assigned to the field only after it is complete, and
        // the add icon is enabled even when both caches are empty.
        ArrayList items = new ArrayList();
        ArrayList list = guestBookManager.getBooks();
        ArrayList pages = guestBookManager.getPagesAssigned();
        addButton.setEnabled(true);
        if ((list == null || list.isEmpty()) && (pages == null || pages.isEmpty())) {
            headerVisible = true;
            footerVisible = false;
        } else if (list == null || list.isEmpty()) {
            headerVisible = true;
            footerVisible = false;
            items.add(resources.getString(R.string.guest_book_main_divider));
            items.addAll(pages);
        } else if (pages == null || pages.isEmpty()) {
            headerVisible = false;
            footerVisible = false;
            items.addAll(list);
            items.add(new ThreadContent());
        } else {
            headerVisible = false;
            footerVisible = false;
            items.addAll(list);
            items.add(new ThreadContent());
            items.add(resources.getString(R.string.guest_book_main_divider));
            items.addAll(pages);
        }
        hideEmptyView();
        this.items = items;
        // A recreated view has no adapter on its RecyclerView, so the adapter chain is rebuilt;
        // otherwise only the data is replaced.
        if (adapter == null || wrapperAdapter == null || recyclerView.getAdapter() == null) {
            initAdapter();
            updateHeaderFooterVisibility();
        } else {
            refreshAdapter();
            updateHeaderFooterVisibility();
        }
    }

    private void initAdapter() {
        // Three columns, vertical scrolling. The plain adapter is wrapped so that header and
        // footer views can be added around the grid items.
        layoutManager = new StrangerGridLayoutManager(3, GridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(false);
        adapter = new GuestBookAdapter(applicationController, items);
        wrapperAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        setAdapterListeners();
    }

    private void refreshAdapter() {
        // Replaces the adapter's list and notifies the wrapper, so the positions of any header or
        // footer are counted again.
        adapter.setItems(items);
        wrapperAdapter.notifyDataSetChanged();
    }

    private void setAdapterListeners() {
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                AppLogger.logDebug(TAG, "onLongClick: " + position);
                // A tap on a real book opens the delete menu; a tap on a blank entry, the divider
                // or a page does nothing.
                if (obj instanceof ThreadContent) {
                    ThreadContent item = (ThreadContent) obj;
                    if (!item.isBlank()) {
                        showItemMenu(item);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position, Object obj) {
                // A long press on a blank entry starts adding a book. A long press on a real book
                // fetches its detail, and a long press on a page passes it to the host.
                if (obj instanceof ThreadContent) {
                    ThreadContent item = (ThreadContent) obj;
                    if (item.isBlank()) {
                        listener2.onAddGuestBook();
                    } else {
                        sendBookRequest(item);
                    }
                } else if (obj instanceof PageData) {
                    PageData page = (PageData) obj;
                    page.setPosition(-2);
                    listener2.onPageClicked(page);
                }
            }
        });
        recyclerView.addOnScrollListener(applicationController.createRecyclerScrollListener(null));
    }

    private void showItemMenu(ThreadContent book) {
        ArrayList options = new ArrayList<>();
        // The menu entry carries the book and action 100, which come back through onItemClick2.
        ContextMenuItem delete = new ContextMenuItem(resources.getString(R.string.guest_book_menu_delete),
                -1, book, 100);
        options.add(delete);
        // The list always holds the single delete entry at this point.
        if (!options.isEmpty())
            DialogManager.getInstance().showMenu(activity, null, options, this);
    }

    private void openContactPicker() {
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        // The contact picker is opened with these two extras, and both are read by that activity.
        intent.putExtra("action_type", 36);
        intent.putExtra("deeplink_campaign", "12");
        activity.startActivityWithIntent(intent, true);
    }

    private void deleteItem(ThreadContent item) {
        activity.showLoadingRes(null, R.string.waiting);
        // The book is identified by its title. Success and error messages both come from the
        // server reply.
        guestBookManager.requestProcessBook(item.getTitle(), 0, 3,
                0, new GuestBookManager.StringCallback() {
                    @Override
                    public void onError(String message) {
                        activity.dismissLoadingDialog();
                        activity.showMessageAsync(message, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSuccess(String message) {
                        activity.dismissLoadingDialog();
                        activity.showMessageAsync(message, Toast.LENGTH_LONG);
                        // The book is removed from the manager's cache because drawData rebuilds
                        // the grid from getBooks; removing it from items alone would be undone on
                        // the next draw.
                        if (guestBookManager.getBooks() != null) {
                            guestBookManager.getBooks().remove(item);
                        }
                        drawData();
                    }
                });
    }

    private void sendBookRequest(ThreadContent item) {
        activity.showLoadingRes(null, R.string.waiting);
        // The loading dialog is dismissed on both paths. On success the fetched detail goes to the
        // host.
        guestBookManager.requestBookDetail(item.getTitle(), new GuestBookManager.BookDetailCallback() {
            @Override
            public void onError(int codeError) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.request_send_error);
            }

            @Override
            public void onSuccess(ThreadContent bookDetail) {
                activity.dismissLoadingDialog();
                listener2.onFriendRequestSent(bookDetail, false);
            }
        });
    }

    private void updateHeaderFooterVisibility() {
        AppLogger.logDebug(TAG, "showOrHideHeaderFooter: " + headerVisible + "----" + footerVisible);
        if (footerVisible) {
            HeaderFooterHelper.addHeader(recyclerView, footerView);
        } else {
            HeaderFooterHelper.removeHeader(recyclerView);
        }

        if (headerVisible) {
            HeaderFooterHelper.addFooter(recyclerView, headerView);
        } else {
            HeaderFooterHelper.removeFooter(recyclerView);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRetryClick() {

    }

    @Override
    public void onItemClick2(View view, Object entry, int action) {
        // Action 100 comes from the delete menu and opens a confirmation dialog that carries the
        // same book and action 137 back to this method. 137 then runs the deletion.
        if (action == 100) {
            String title = resources.getString(R.string.guest_book_title_delete);
            String pos = resources.getString(R.string.ok);
            String neg = resources.getString(R.string.cancel);
            String content = resources.getString(R.string.guest_book_confirm_delete_book);
            DialogManager.getInstance().showDialog(activity, title, content, pos, neg, this,
                    entry, 137);
        } else if (action == 137) {
            ThreadContent book = (ThreadContent) entry;
            deleteItem(book);
        }
    }

    /**
     * Implemented by the host activity. Calls into it happen only while the fragment is attached,
     * and listener2 is cleared in onDetach.
     */
    public interface MainFragmentListener {
        void onFriendRequestSent(ThreadContent obj, boolean defaultBook);

        void onAddGuestBook();

        void onPageClicked(PageData page);
    }
}
