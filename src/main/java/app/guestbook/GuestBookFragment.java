/*
 * Shows the pages of the guest book that GuestBookManager holds as its current book in a vertical
 * list, and runs book and page actions through the manager's asynchronous callbacks. onAttach
 * caches the host activity, application, resources and listener. onCreateView then builds the
 * toolbar and the list, and loadGuestBook reads the current book and creates the adapter. Menu
 * choices and confirm dialogs come back through onItemClick2 by numeric id. Each server action
 * shows a loading dialog, and on success edits the book's children list in place and calls
 * refreshPages. Opening, previewing and showing info are handed to the host through
 * OnGuestBookListener, and LoadImagesTask saves page pictures off the main thread.
 */
package app.guestbook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.GuestBookAdapter;
import app.backend.GuestBookManager;
import app.callback2.ClickItemListener;
import app.fragment.BaseEmptyFragment;
import app.guestbook2.GuestBookPageHolder;
import app.image.ImageCacheManager;
import image.ImageLoader;
import app.model.BoundsRect;
import app.model.NamePair;
import app.model.PageData;
import app.model.ThreadContent;
import app.ui.widget.ItemEventListener;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

/**
 * Takes four roles: retry target for the empty view, edit listener for page holders, receiver of
 * menu and dialog choices in onItemClick2, and click handler for the toolbar's back and more
 * buttons.
 */
public class GuestBookFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener,
        GuestBookPageHolder.PageEditListener, ClickItemListener, View.OnClickListener {
    private static final String TAG = GuestBookFragment.class.getSimpleName();

    /**
     * Set in onAttach, together with the three fields below it; every other method assumes
     * onAttach has already run.
     */
    private GuestBookActivity guestBookActivity;
    private ApplicationController application;
    private Resources resources;
    private OnGuestBookListener listener;
    private RecyclerView recyclerView;
    private EllipsisTextView titleView;
    private ImageView moreButton;

    /**
     * Saved under "book_id" in onSaveInstanceState and read back in loadGuestBook, where the
     * current book's title then replaces it whenever a book exists.
     */
    private String bookId;
    /**
     * Shared by every action. Add, delete and renumber all change its children list directly, and
     * the adapter is rebound to that list afterwards.
     */
    private ThreadContent guestBook;
    private GuestBookAdapter adapter;
    private GuestBookManager guestBookManager;
    /**
     * Remembers which page a contact is being picked for, from onAssignRequest until
     * onActivityResult fills in the returned number.
     */
    private PageData selectedPage;
    /**
     * Holds at most one export task; a new export or onDestroyView cancels the running one first.
     */
    private LoadImagesTask loadImagesTask;
    /**
     * Kept so setupListeners can remove the previous scroll listener before adding a new one;
     * without this, each refresh would stack one more listener on the list.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Rebinds the adapter to the current children list, redraws every row and reattaches the item
     * and scroll listeners. It is called after a page is added or deleted, and from onResume when
     * the editing flag is set.
     */
    private void refreshPages() {
        adapter.setItems(guestBook.getChildren());
        adapter.notifyDataSetChanged();
        setupListeners();
    }

    /**
     * Runs only when a book was found, so the list replaces the empty view.
     */
    private void setupViews() {
        hideEmptyView();
        setupRecyclerView();
    }

    /**
     * The empty view is attached to the list with this fragment as its retry target, and hidden
     * until loadGuestBook decides what to show.
     */
    private void initRecyclerView(View view, ViewGroup container, LayoutInflater inflater) {
        recyclerView = view.findViewById(R.id.recycler_view);
        initEmptyView(inflater, recyclerView, this);
        hideEmptyView();
    }

    private void initState(){
    }

    /**
     * Restores bookId from saved state, then takes the manager singleton's current book. If there
     * is none, an error is shown and no adapter is created.
     */
    private void loadGuestBook(Bundle savedInstanceState) {
        guestBookActivity.updateBanner(0);

        // Null on first creation, so bookId is restored only when the view is being rebuilt.
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("book_id");
        }

        guestBookManager = GuestBookManager.getInstance(application);
        guestBook = guestBookManager.getCurrentBook();
        if (guestBook != null) {
            titleView.setText(guestBook.getOwnerName());
            bookId = guestBook.getTitle();
            setupViews();
        } else
            showError(resources.getString(R.string.request_send_error));
    }

    /**
     * Adds a page copied from the last one. Example: with 3 pages, the new page takes the last
     * page's caption, uses its title as text, gets depth last+1 and position 3, the list size
     * before the add. A null or empty list gets a generic error, since there is no page to copy;
     * 50 or more pages gets the max-pages alert with 50 formatted in.
     */
    private void addPage() {
        ArrayList<PageData> pages = guestBook == null ? null : guestBook.getChildren();

        if (pages == null || pages.isEmpty()) {
            guestBookActivity.showToastResAsync(R.string.request_send_error);
        } else if (pages.size() >= 50) {
            String message = String.format(resources.getString(R.string.guest_book_alert_max_pages),
                    50);
            guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);
        } else {
            PageData lastPage = pages.get(pages.size() - 1);
            String imageUrl = null;

            // The image URL comes from the last page's bounds label, and stays null when that page
            // has no bounds.
            if (lastPage.getBounds() != null) {
                imageUrl = lastPage.getBounds().getLabel();
            }

            PageData newPage = new PageData();
            newPage.setCaption(lastPage.getCaption());
            newPage.setIconUrl(imageUrl);
            newPage.setText(lastPage.getTitle());
            newPage.setDepth(lastPage.getDepth() + 1);
            newPage.setPosition(pages.size());
            newPage.setContentInfo(new NamePair(lastPage.getContentInfo()));
            newPage.setBounds(new BoundsRect(lastPage.getBounds()));

            guestBookActivity.showLoadingRes(null, R.string.waiting);
            // The page is added to the local list only after the server confirms. The page editor
            // is then opened on it through listener.onPageClicked.
            guestBookManager.savePage(newPage, new GuestBookManager.StringCallback() {
                @Override
                public void onSuccess(String message) {
                    guestBookActivity.dismissLoadingDialog();
                    guestBook.getChildren().add(newPage);
                    refreshPages();
                    listener.onPageClicked(newPage);
                }

                @Override
                public void onError(String message) {
                    guestBookActivity.dismissLoadingDialog();
                    guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * Sends the book's title with page id 0, action code 3 and final flag 0; deletePage uses the
     * same action code with flag 1 and a real page id.
     */
    private void deleteBook(final ThreadContent book) {
        guestBookActivity.showLoadingRes(null, R.string.waiting);
        guestBookManager.requestProcessBook(book.getTitle(), 0,
                3, 0, new GuestBookManager.StringCallback() {
                    @Override
                    public void onSuccess(String message) {
                        handleDeleteBook(message);
                    }

                    @Override
                    public void onError(String message) {
                        guestBookActivity.dismissLoadingDialog();
                        guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);
                    }

                    /*
                     * Removes the deleted book from the manager's book list, then shows the
                     * message and goes back to the previous screen.
                     */
                    private void handleDeleteBook(String message) {

                        // Matches by title, removes the first match and stops. The break is needed
                        // because removing from the list inside a for-each makes the next
                        // iteration throw ConcurrentModificationException.
                        if (guestBookManager.getBooks() != null) {
                            ArrayList<ThreadContent> books = guestBookManager.getBooks();

                            for (ThreadContent bookData : books) {
                                String title = bookData.getTitle();

                                if (title != null && title.equals(book.getTitle())) {
                                    boolean removed = guestBookManager.getBooks().remove(bookData);
                                    Logger.logDebug(TAG, "handleDeleteBook: " + removed);
                                    break;
                                }
                            }
                        }

                        guestBookActivity.dismissLoadingDialog();
                        guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);
                        // Leaves this screen, because the book it showed no longer exists.
                        guestBookActivity.onBackPressed();
                    }
                });
    }

    /**
     * Sends the page's title as the book id and its depth as the page id, the same mapping
     * onAssignRequest uses. Nothing changes locally until the server reports success.
     */
    private void deletePage(final PageData page) {
        guestBookActivity.showLoadingRes(null, R.string.waiting);
        guestBookManager.requestProcessBook(page.getTitle(), page.getDepth(),
                3, 1, new GuestBookManager.StringCallback() {
                    @Override
                    public void onSuccess(String message) {
                        guestBookActivity.dismissLoadingDialog();
                        guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);

                        // After the page is removed, positions are renumbered so they stay
                        // contiguous from 0. Example: deleting the page at position 1 of 0,1,2,3
                        // leaves three pages renumbered 0,1,2.
                        if (guestBook != null && guestBook.getChildren() != null) {
                            guestBook.getChildren().remove(page);
                            int position = 0;

                            for (PageData pageData : guestBook.getChildren()) {
                                pageData.setPosition(position);
                                position++;
                            }

                            refreshPages();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        guestBookActivity.dismissLoadingDialog();
                        guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Needs a loaded book with a children list. Any running export is cancelled with interruption
     * before a new one starts, so two exports never overlap.
     */
    private void saveImages () {
        if (guestBook == null || guestBook.getChildren() == null) {
            guestBookActivity.showToastResAsync(R.string.request_send_error);
            return;
        }

        if (loadImagesTask != null) {
            loadImagesTask.cancel(true);
            loadImagesTask = null;
        }

        loadImagesTask = new LoadImagesTask();
        loadImagesTask.execute();
    }

    /**
     * Sends the requested status with page id 0. On success, status 1 sets the book's position to
     * 1 and any other status, such as 5, sets it to 0.
     */
    private void setBookStatus(int status) {
        final int value = status;

        guestBookActivity.showLoadingRes(null, R.string.waiting);
        guestBookManager.requestProcessBook(guestBook.getTitle(), 0, status,
                0, new GuestBookManager.StringCallback() {
                    @Override
                    public void onSuccess(String message) {
                        guestBookActivity.dismissLoadingDialog();
                        guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);

                        if (value == 1) {
                            guestBook.setPosition(1);
                        } else
                            guestBook.setPosition(0);
                    }

                    @Override
                    public void onError(String message) {
                        guestBookActivity.dismissLoadingDialog();
                        guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Sends action code 4 for the current book. Only the server's message is shown; the local page
     * list is left as it is.
     */
    private void clearBook() {
        guestBookActivity.showLoadingRes(null, R.string.waiting);
        guestBookManager.requestProcessBook(guestBook.getTitle(), 0,
                4, 0, new GuestBookManager.StringCallback() {
                    @Override
                    public void onSuccess(String message) {
                        guestBookActivity.dismissLoadingDialog();
                        guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onError(String message) {
                        guestBookActivity.dismissLoadingDialog();
                        guestBookActivity.showMessageAsync(message, Toast.LENGTH_LONG);
                    }
                });
    }

    public GuestBookFragment() {
    }

    /**
     * The arguments bundle is empty, and the fragment takes its book from GuestBookManager rather
     * than from arguments.
     */
    public static GuestBookFragment newInstance() {
        GuestBookFragment fragment = new GuestBookFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the list with a linear layout, the default animator and vertical dividers, all from
     * the application context. It runs once per view creation, through setupViews.
     */
    private void setupRecyclerView() {
        RecyclerView.LayoutManager layout = new LinearLayoutManager(application);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(application,
                DividerItemDecoration.VERTICAL));
        adapter = new GuestBookAdapter(application, guestBook.getChildren(), this);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }

    /**
     * Replaces the adapter's item listener on each call. A short tap does nothing, while a long
     * press opens the page through the host listener.
     */
    private void setupListeners() {
        adapter.setItemListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object item) {
                listener.onPageClicked((PageData)item);
            }
        });

        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = application.createRecyclerScrollListener(null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Inflates a custom bar into the activity's toolbar and looks up views there, so these views
     * belong to the activity, not to this fragment's layout. Search and agree are hidden, and the
     * more and back buttons route to onClick. It must run before loadGuestBook, which writes to
     * titleView.
     */
    private void setupToolbar(LayoutInflater inflater) {
        View customView = inflater.inflate(R.layout.ab_detail, null);
        guestBookActivity.setCustomViewToolBar(customView);
        View toolbar = guestBookActivity.getToolBar();
        titleView = toolbar.findViewById(R.id.ab_title);
        View backButton = toolbar.findViewById(R.id.ab_back_btn);
        ImageView searchButton = toolbar.findViewById(R.id.ab_search_btn);
        View agreeTextView = toolbar.findViewById(R.id.ab_agree_text);
        moreButton = toolbar.findViewById(R.id.ab_more_btn);
        searchButton.setVisibility(View.GONE);
        agreeTextView.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Passes the book as the dialog's payload with id 137, which onItemClick2 maps back to
     * deleteBook.
     */
    private void confirmDeleteBook(ThreadContent book) {
        String title = resources.getString(R.string.guest_book_title_delete);
        String ok = resources.getString(R.string.ok);
        String cancel = resources.getString(R.string.cancel);
        String message = resources.getString(R.string.guest_book_confirm_delete_book);
        DialogManager.getInstance().showDialog(guestBookActivity,
                title, message, ok, cancel, this, book, 137);
    }

    /**
     * Offers deletion only while more than one page remains, so at least one page always survives
     * for addPage to copy. Id 136 maps to deletePage in onItemClick2.
     */
    private void confirmDeletePage(PageData page) {
        if (guestBook.getChildren() != null && guestBook.getChildren().size() > 1) {
            String title = resources.getString(R.string.guest_book_title_delete);
            String ok = resources.getString(R.string.ok);
            String cancel = resources.getString(R.string.cancel);
            String message = resources.getString(R.string.guest_book_confirm_delete_page);
            DialogManager.getInstance().showDialog(guestBookActivity, title, message, ok, cancel,
                    this, page, 136);
        } else {
            guestBookActivity.showToastResAsync(R.string.guest_book_alert_delete_last_page);
        }
    }

    /**
     * The popup is anchored to the more button, and each choice returns to onItemClick2 with its
     * span's id.
     */
    private void showMoreMenu() {
        ArrayList<TextSpan> items = createMenuItems();
        DialogManager.getInstance().showMenuPopup(moreButton, this, items);
    }

    @Override
    public void onEdit(PageData page) {
        listener.onPageClicked(page);
    }

    @Override
    public void onDelete(PageData page) {
        confirmDeletePage(page);
    }

    /**
     * Starts the contact chooser with action type and request code 37, passing the page's title as
     * book id and its depth as page id; the chosen number arrives in onActivityResult.
     */
    @Override
    public void onAssignRequest(PageData page) {
        String guestBookId = page.getTitle();
        int pageId = page.getDepth();
        selectedPage = page;
        Intent intent = new Intent(guestBookActivity, ChooseContactActivity.class);
        intent.putExtra("action_type", 37);
        intent.putExtra("guest_book_id", guestBookId);
        intent.putExtra("guest_book_page_id", pageId);
        startActivityForResult(intent, 37);
    }

    @Override
    public void onShare(PageData page) {
        // as the preview's share (GuestBookPreviewFragment.ShareImageTask): the page's picture to Facebook
        String url = DomainConfig.getInstance(application).getThumbFileUrl(page.getIconUrl());
        // The bitmap is loaded on a plain background thread so the download does not block the UI,
        // then handed back with runOnUiThread. A null URL or failed load shows the generic error
        // instead.
        new Thread(() -> {
            Bitmap bitmap = url == null ? null : ImageLoader.getInstance(application).loadBitmap(url);
            guestBookActivity.runOnUiThread(() -> {
                if (bitmap == null) guestBookActivity.showToastResAsync(R.string.request_send_error);
                else guestBookActivity.shareBitmapFacebook(bitmap, resources.getString(R.string.guest_book_share_facebook_title));
            });
        }).start();
    }

    /**
     * Opens the user's own profile when the assigned number equals the account name; otherwise it
     * opens contact details built from whatever is known about that number.
     */
    @Override
    public void onAssignedClick(PageData page) {
        String contactNumber = page.getAssignedNumber();
        String myNumber = application.getAccountBusiness().getAccountName();

        if (contactNumber != null && contactNumber.equals(myNumber)) {
            AppNavigator.openProfile(guestBookActivity);
        } else {
            Intent i = new Intent(guestBookActivity, ContactDetailActivity.class);
            Bundle b = new Bundle();
            // Starts at 3 and is kept only in the stranger branch. A saved contact with a number
            // id sends type 1 with "number_id", and an unknown number sends type 1 with the raw
            // "number".
            int type = 3;
            Contact contact = application.getContactBusiness().getExistContact(contactNumber);

            if (contact != null && contact.getNumberId() != null) {
                type = 1;

                b.putInt("CONTACT_DETAIL_TYPE", type);
                b.putString("number_id", contact.getNumberId());
            } else {
                // Reached when no saved contact has a number id; a null assigned number also lands
                // here, since it cannot equal the account name.
                StrangerMusicInfo strangerMusic = application.getDbBusiness().getStranger(contactNumber);

                if (strangerMusic != null) {
                    b.putInt("CONTACT_DETAIL_TYPE", type);
                    b.putString("name", strangerMusic.getFriendMsisdn());
                    b.putString("STRANGER_PHONE_NUMBER", strangerMusic.getAlias());
                    b.putString("lc_avatar", strangerMusic.getAppId());
                } else {
                    type = 1;

                    b.putInt("CONTACT_DETAIL_TYPE", type);
                    b.putString("number", contactNumber);
                }
            }

            i.putExtras(b);
            guestBookActivity.startActivityWithIntent(i, true);
        }
    }

    /**
     * The last TextSpan argument is the id onItemClick2 switches on, so these ids and the switch
     * cases must stay in step. Items are shown in the order added: create, preview, export,
     * delete, info.
     */
    public ArrayList createMenuItems () {
        ArrayList<TextSpan> items = new ArrayList<>();
        TextSpan createSpan = new TextSpan(resources.getString(R.string.guest_book_menu_create),
                -1, null, 608);
        TextSpan previewSpan = new TextSpan(resources.getString(R.string.guest_book_menu_preview),
                -1, null, 6011);
        TextSpan exportSpan = new TextSpan(resources.getString(R.string.guest_book_menu_export),
                -1, null, 6010);
        TextSpan infoSpan = new TextSpan(resources.getString(R.string.guest_book_menu_info),
                -1, null, 609);
        TextSpan deleteSpan = new TextSpan(resources.getString(R.string.guest_book_menu_delete),
                -1, null, 615);
        items.add(createSpan);
        items.add(previewSpan);
        items.add(exportSpan);
        items.add(deleteSpan);
        items.add(infoSpan);
        return items;
    }

    /**
     * Handles both menu ids and confirm-dialog ids (137 and 136) in one switch, casting the
     * payload to the type that dialog was given. Unknown ids fall through and do nothing.
     */
    @Override
    public void onItemClick2(View view, Object object, int menuId) {
        switch (menuId) {
            case 137:
                deleteBook((ThreadContent)object);
                break;

            case 136:
                deletePage((PageData)object);
                break;

            case 608:
                addPage();
                break;

            case 6011:
                listener.onListChanged();
                break;

            case 6010:
                saveImages();
                break;

            case 612:
                setBookStatus(1);
                break;

            case 613:
                setBookStatus(5);
                break;

            case 614:
                clearBook();
                break;

            case 609:
                listener.onInfoClicked();
                break;

            case 615:
                confirmDeleteBook(guestBook);
                break;
        }
    }

    /**
     * The activity's result and keep-screen-on flags are reset for every result. Only request 37
     * with data is handled; the returned number is stored on the remembered page as is, even if
     * the extra is absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        guestBookActivity.setActivityForResult(false);
        guestBookActivity.setKeepScreenOn(false);
        Logger.logDebug(TAG, "onActivityResult: " + requestCode + " -- " + resultCode);

        if (requestCode == 37 && data != null) {
            String number = data.getStringExtra("contact_number");

            if (selectedPage != null) {
                selectedPage.setAssignedNumber(number);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This direct cast requires the host to be a GuestBookActivity and throws before the
        // listener check below.
        guestBookActivity = (GuestBookActivity) activity;
        application = (ApplicationController) activity.getApplicationContext();
        resources = guestBookActivity.getResources();

        try {
            // The host must also implement OnGuestBookListener; if it does not, the error is
            // logged and rethrown with a message.
            listener = (OnGuestBookListener) activity;

        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG,"ClassCastException", e);
            throw new ClassCastException
                    (activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ab_back_btn:
                guestBookActivity.onBackPressed();
                break;

            case R.id.ab_more_btn:
                showMoreMenu();
                break;

            default:
                break;
        }
    }

    /**
     * Order matters: setupToolbar sets titleView and initRecyclerView sets recyclerView, and
     * loadGuestBook uses both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        setupToolbar(inflater);
        initRecyclerView(view, container, inflater);
        loadGuestBook(savedInstanceState);
        initState();
        return view;
    }

    /**
     * Cancels the export before the view goes away, so the task stops touching a screen that is
     * being torn down.
     */
    @Override
    public void onDestroyView() {
        if (loadImagesTask != null) {
            loadImagesTask.cancel(true);
            loadImagesTask = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached host activity is no longer referenced.
        listener = null;
    }

    @Override
    public void onResume() {
        // When the manager's editing flag is set, the flag is cleared and the list rebuilt, so
        // page edits made while this screen was hidden appear on return.
        if (guestBookManager.isPageEditing()) {
            guestBookManager.setPageEditing(false);
            refreshPages();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("book_id", bookId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Closes the more-menu popup so it does not outlive the visible screen.
        DialogManager.getInstance().dismissMenuPopup();
        super.onStop();
    }

    @Override
    public void onRetryClick() {
    }

    @Override
    public void onGuide() {
        DomainConfig.getInstance(application);
        String guideUrl = "http://help.example/hdlb.html";
        // Opens a fixed guide page in an in-app web view.
        DomainConfig.openWebView(application, guestBookActivity, guideUrl);
    }

    /**
     * Saves each page's picture to the device: onPreExecute shows the loading dialog on the UI
     * thread, doInBackground loads and stores the images, and onPostExecute dismisses the dialog.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            guestBookActivity.showLoadingRes(null, R.string.waiting);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            for (PageData page : guestBook.getChildren()) {
                // Pages without an icon URL are skipped; the rest are resolved to full thumbnail
                // URLs and loaded one by one.
                if (!TextUtils.isEmpty(page.getIconUrl())) {
                    String url = DomainConfig.getInstance(application).getThumbFileUrl(page.getIconUrl());
                    Bitmap bitmap = ImageLoader.getInstance(application).loadBitmap(url);

                    if (bitmap != null) {
                        // The file name is built from the current time in milliseconds. The bitmap
                        // is recycled right after saving to free its memory before the next page
                        // loads.
                        String fileName = "memory_" + System.currentTimeMillis() + ".jpg";
                        ImageCacheManager.saveBitmapAndNotify(guestBookActivity, fileName, bitmap, application);
                        bitmap.recycle();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            guestBookActivity.dismissLoadingDialog();
        }
    }

    /**
     * Implemented by the host activity. onPageClicked opens a page for editing, onListChanged
     * answers the preview menu item, and onInfoClicked answers the info item.
     */
    public interface OnGuestBookListener {
        void onPageClicked(PageData pageData);
        void onListChanged();
        void onInfoClicked();
    }
}
