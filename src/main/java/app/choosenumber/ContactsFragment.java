/*
 * Shows the contacts tab as one flat list in a MixedFeedAdapter. A LoadContactsTask reads the
 * display list and the favorites off the main thread. On the main thread it builds the items: a
 * favorites block (header, favorites, divider), then a contacts header and the contacts. After
 * each rebuild, loadOfficials fetches official accounts and then social friends, one after the
 * other. buildList then splices an officials block and a friends block in after the favorites
 * block. Reloads come from dispatcher callbacks, page visibility and contact deletion. Anonymous
 * logins never load. Long-pressing a contact that has a phone number offers to delete it from the
 * device.
 */
package app.choosenumber;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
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
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ContactObserverManager;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.database.model.ConcurrentListHolder;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.ThreadSafeList;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.model.Divider;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.util.Logger;

import app.callback2.AdapterListener;
import app.callback2.ChatActionListener;
import app.callback2.TransferReadyListener;
import app.feed2.MixedFeedAdapter;
import app.fragment.BaseEmptyLoginFragment;
import app.contacts.ContactManager;
import app.backend.InviteManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseEmptyLoginFragment
        implements TransferReadyListener, ChatActionListener,
        BaseEmptyLoginFragment.RetryListener,
        View.OnClickListener {

    private static final String LOG_TAG = "k2";
    private MixedFeedAdapter adapter;

    /**
     * List handed to the adapter. The same instance is cleared and refilled on each reload, and
     * buildList edits it in place, so buildList must only run after applyLoadedContacts has
     * created it.
     */
    private ArrayList items;

    /**
     * Display list from ContactBusiness. applyLoadedContacts edits its head in place (removing the
     * first entry and adding a header) before copying it into items.
     */
    private ArrayList contacts;

    /**
     * Its size decides where buildList splices the officials and friends blocks, so it must match
     * the favorites block currently in items.
     */
    private ArrayList favorites;
    /**
     * At most one load runs at a time: reloadData and onDestroyView cancel the previous task
     * before dropping it.
     */
    private LoadContactsTask loadTask;
    private RecyclerView recyclerView;
    private String emptyText3;

    private BaseSlidingFragmentActivity activity;
    private Resources resources;
    private ApplicationController application;

    /**
     * Starts as an empty list so buildList's emptiness check works before the first successful
     * load. It is replaced, not edited, on each load.
     */
    private CopyOnWriteArrayList officials =
            new CopyOnWriteArrayList<>();

    /**
     * officialsLoading and friendsLoading together keep loadOfficials from starting a second
     * officials/friends chain while one is in flight.
     */
    private boolean officialsLoading;
    /**
     * Stays null until the first friends callback arrives. setPageStateVisible uses that null to
     * decide whether only the officials/friends chain still needs to run.
     */
    private CopyOnWriteArrayList friends;
    private boolean friendsLoading;
    /**
     * Number of items the last buildList inserted at the splice point, so the next call can remove
     * them first. Example: officials and friends both present gives 2 blocks × (header, wrapper,
     * divider) = 6. It is reset to 0 whenever items is rebuilt.
     */
    private int insertedCount;

    /**
     * onListError and onListChanged clear friendsLoading so loadOfficials can run again.
     * onListChanged also keeps at most five friends and rebuilds the list.
     */
    private StrangerManager.SocialListListener friendsListener =
            new StrangerManager.SocialListListener() {
                @Override
                public void onListError(int type, int code, boolean isLoadMore) {
                    friendsLoading = false;
                }

                @Override
                public void onListLoaded(int type, ArrayList list, boolean isEmpty) {}

                @Override
                public void onListChanged(int roomId,
                                          ArrayList list) {
                    friendsLoading = false;
                    // Only the first 5 friends are shown
                    if (list.size() >= 5) {
                        // The CopyOnWriteArrayList constructor copies the subList view, so later
                        // changes to the listener's list do not reach friends.
                        friends = new CopyOnWriteArrayList<>(list.subList(0, 5));
                    } else {
                        friends = new CopyOnWriteArrayList<>(list);
                    }
                    // This is reached only after loadOfficials, which runs after
                    // applyLoadedContacts, so items is non-null here.
                    buildList();
                }
            };

    /**
     * True while this tab is the selected page. It is saved in onSaveInstanceState and restored in
     * onCreate, so a recreated fragment can load straight away.
     */
    private boolean pageStateVisible = false;
    /**
     * Keeps the app banner request to once per fragment instance.
     */
    private boolean bannerShown = false;

    @Override
    public void onTransferReady() {
        Logger.logDebug(LOG_TAG, "load data complate");
        // When the tab is hidden the load is deferred: setPageStateVisible starts it once the page
        // becomes visible and items is still null.
        if (pageStateVisible) {
            reloadData();
        }
    }

    /**
     * The roster, contact, contact-init and presence callbacks all funnel into requestReload.
     */
    @Override
    public void onRosterChange() {
        requestReload();
    }

    @Override
    public void onContactChange() {
        requestReload();
    }

    @Override
    public void initListContactComplete(int i) {
        requestReload();
    }

    @Override
    public void onPresenceChange(ArrayList phoneNumbers) {
        requestReload();
    }

    /**
     * The argument is true when this page is shown, as passed from setUserVisibleHint. A first
     * visit triggers a full reload. If items exist but friends never arrived, only the
     * officials/friends chain runs; if both exist, nothing is reloaded.
     */
    public void setPageStateVisible(boolean anotherPageSelected) {
        Logger.logDebug(LOG_TAG, "onPageStateVisible: " + anotherPageSelected);
        pageStateVisible = anotherPageSelected;
        // Before onCreateView there is no list to fill, so only the flag is stored; onCreateView
        // acts on it later.
        if (recyclerView == null) return;
        if (anotherPageSelected && application.isDataReady()) {
            if (items == null) {
                reloadData();
            } else if (friends == null) {
                loadOfficials();
            }
        }
    }

    /**
     * Reloads when the page is visible or the view has been built. adapter is set in
     * setupRecyclerView and never cleared afterwards.
     */
    private void requestReload() {
        if (pageStateVisible || adapter != null) {
            // reloadData starts an AsyncTask, which must be started from the main thread, and
            // these callbacks may arrive on other threads.
            activity.runOnUiThread(() -> reloadData());
        }
    }

    /**
     * Chains two loads: official contacts first, then social friends are requested only after
     * officials succeed. On error the chain stops, friends are not requested, and buildList is not
     * called.
     */
    private void loadOfficials() {
        if (officialsLoading || friendsLoading) return;
        officialsLoading = true;
        ContactManager.getInstance(application).loadContacts(new ContactManager.ContactsListener() {
            @Override
            public void onError(String message) {
                officialsLoading = false;
            }


            @Override
            public void onContactsLoaded(List contacts) {
                officialsLoading = false;
                officials = new CopyOnWriteArrayList<>(contacts);
                // Set before the request is sent, so a loadOfficials call arriving before the
                // friends callback returns early.
                friendsLoading = true;
                application.getDbBusiness()
                        .loadSocialFriends(1, false, friendsListener);
            }


        });
    }

    /**
     * The adapter starts empty; updateList hands it the real items after each load or splice.
     */
    private void setupRecyclerView(View view, LayoutInflater inflater, ViewGroup container) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(application.createRecyclerScrollListener(null));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MixedFeedAdapter(application, new ArrayList<>());
        adapter.setShowHeader(true);
        recyclerView.setAdapter(adapter);
        setupAdapterListener();
        initRecyclerEmptyView(inflater, recyclerView, this);
        setupLogin(inflater, container, view);
        // Text that updateList shows when the list and the favorites are both empty.
        emptyText3 = resources.getString(R.string.list_empty);
    }

    /**
     * When every item fits on screen (the first fully visible item is 0 and the last is count −
     * 1), the fragment asks the tab to expand its app bar and turns nested scrolling off.
     * Otherwise it allows collapsing. Example: 4 items all fully visible gives first 0 and last 3,
     * which equals 4 − 1, so the bar expands. An empty adapter gives −1 for first, which fails the
     * first test and takes the else branch.
     */
    private void updateScrollState() {
        if (recyclerView == null || adapter == null) return;
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        if (firstVisible == 0 && lastVisible == adapter.getItemCount() - 1) {
            EventBus.getDefault().post(new TabMobileFragment.ExpandAppBarEvent(true));
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            EventBus.getDefault().post(new TabMobileFragment.ExpandAppBarEvent(false));
            recyclerView.setNestedScrollingEnabled(true);
        }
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
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        Logger.logDebug(LOG_TAG, "OnResume");
        // Shows the loading state only for real logins whose data is not ready. Anonymous logins
        // never load, so they would otherwise show the spinner forever.
        if (!application.isDataReady() && !application.getAccountBusiness().isAnonymousLogin()) {
            showLoading();
        }
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must be a BaseSlidingFragmentActivity, or this cast throws. The fields
        // are set before super so everything after attach can use them.
        this.activity = (BaseSlidingFragmentActivity) activity;
        application = (ApplicationController) this.activity.getApplication();
        resources = this.activity.getResources();
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String getLoginCategory() {
        return "Contacts";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pageStateVisible = savedInstanceState.getBoolean("PageStateVisible", false);
        }
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        // The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvViewAll) {
            AppNavigator.openContactList(activity, 3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        setupRecyclerView(rootView, inflater, container);
        // These listeners follow the view's lifetime: they are added here and removed in
        // onDestroyView.
        AppEventDispatcher.getInstance().addPresenceListener(this);
        AppEventDispatcher.getInstance().addLoadListener(this);
        // Covers a restored or already selected page whose data became ready before the view
        // existed.
        if (pageStateVisible && application.isDataReady()) {
            reloadData();
        }
        // reloadData returns early for anonymous logins, so the empty view is hidden instead of
        // reporting an empty list.
        if (application.getAccountBusiness().isAnonymousLogin()) {
            hideEmptyView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A task cancelled this way does not get onPostExecute, so it never touches the destroyed
        // view.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        AppEventDispatcher.getInstance().removeLoadListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
    }

    /**
     * doInBackground writes the contacts and favorites fields on a pool thread. onPostExecute then
     * reads them on the main thread to rebuild items.
     */
    private class LoadContactsTask extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            // adapter is null only before the view exists, which is the only case where the
            // loading state is shown from here.
            if (adapter == null) showLoading();
            super.onPreExecute();
        }

        protected Void loadContacts(Void... aVoid) {
            ContactBusiness contactBusiness = application.getContactBusiness();
            // Builds the phone number lists on this background thread when they are not yet ready,
            // before reading the display list.
            if (!contactBusiness.isSectionsReady()) {
                contactBusiness.initPhoneNumberList();
            }
            contacts = contactBusiness.getDisplayList();
            favorites = contactBusiness.getFavoriteContacts();
            Logger.logDebug(LOG_TAG, "listFavorites: "
                    + (favorites != null ? favorites.size() : "null"));
            return null;
        }

        @Override
        protected Void doInBackground(Void... objects) {
            return loadContacts(objects);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            applyLoadedContacts(aVoid);
        }

        /**
         * Builds items in two steps: the contacts with their header first, then the favorites
         * block inserted at the front. Example: with 2 favorites, indices 0–3 hold the favorites
         * header, two favorites and the divider. The contacts header is at 4, which is the splice
         * point buildList computes.
         */
        protected void applyLoadedContacts(Void aVoid) {
            hideEmptyView();
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            // items was just emptied, so there are no previously inserted blocks for buildList to
            // remove.
            insertedCount = 0;

            if (contacts != null && !contacts.isEmpty()) {
                // Replace an existing first item or section header with a fresh header
                if (((Contact) contacts.get(0)).getPhoneNumber() != null
                        || resources.getString(R.string.menu_contacts).equals(((Contact) contacts.get(0)).getName())) {
                    contacts.remove(0);
                }
                Contact itemHeader =
                        new Contact(null, resources.getString(R.string.menu_contacts), 5);
                contacts.add(0, itemHeader);
                items.addAll(contacts);
            }

            // The favorites block is added only when there are also contacts, so favorites alone
            // leave items empty.
            if (favorites != null && favorites.size() > 0
                    && contacts != null && contacts.size() > 0) {
                Contact itemHeader =
                        new Contact(null, resources.getString(R.string.list_favorite), -1);
                items.add(0, itemHeader);
                items.addAll(1, favorites);
                // The index favorites.size() + 1 puts the divider right after the last favorite.
                items.add(favorites.size() + 1, new Divider());
            }

            updateList();
            // The officials and friends blocks are missing from the fresh items until the friends
            // callback calls buildList. If a chain is already in flight, loadOfficials returns and
            // that chain's callback does the splice.
            loadOfficials();
            super.onPostExecute(aVoid);
        }
    }

    private void updateList() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // An empty items list still counts as content when favorites exist, so the empty message
        // is not shown then.
        if ((items == null || items.isEmpty())
                && (favorites == null || favorites.isEmpty())) {
            showError(emptyText3);
        } else {
            hideEmptyView();
        }
    }

    /**
     * Each block is a header Contact, a single wrapper item holding the whole list, and a divider.
     * That gives 3 items per present block, or 0 to 6 in total.
     */
    private void buildList() {
        ArrayList list = new ArrayList();

        if (officials != null && !officials.isEmpty()) {
            list.add(new Contact(null, resources.getString(R.string.menu_officials), 1));
            list.add(new ThreadSafeList(officials));
            list.add(new Divider());
        }

        if (friends != null && !friends.isEmpty()) {
            list.add(new Contact(null, resources.getString(R.string.social_tab_friend), 2));
            list.add(new ConcurrentListHolder(friends));
            list.add(new Divider());
        }

        // Insert after the favorites block (header, favorites, divider) if there is one
        int nOfFavorites = favorites != null ? favorites.size() : 0;
        // Example: 2 favorites gives insertIndex 4. With no favorites the blocks go at index 0,
        // above the contacts header.
        int insertIndex = nOfFavorites > 0 ? nOfFavorites + 2 : 0;
        // Removes the blocks from the previous call, so repeated friends callbacks replace rather
        // than stack. insertIndex + insertedCount must not exceed items.size().
        items.subList(insertIndex, insertIndex + insertedCount).clear();
        items.addAll(insertIndex, list);
        insertedCount = list.size();
        updateList();
    }

    private void reloadData() {
        if (application.getAccountBusiness().isAnonymousLogin()) return;
        Logger.logDebug(LOG_TAG, "reloadDataAsyncTask");
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadContactsTask();
        // Runs on the shared parallel pool rather than AsyncTask's default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static class ContactReloadEvent {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadDataHomeContactEvent(ContactReloadEvent event) {
        Logger.logVerbose(LOG_TAG, "onReloadDataHomeContactEvent: ");
    }

    @Override
    public void onRetryClick() {
    }

    /**
     * ContactObserverManager's action is 1004 for the duration of the device delete and is reset
     * to -1 afterwards, whether or not the delete succeeded. On success the phone number list is
     * rebuilt before reloading, so the new list no longer holds the contact.
     */
    private void deleteContact(Object obj) {
        String phone = (String) obj;
        ContactObserverManager.getInstance(activity).setAction(1004);
        ContactBusiness contactBusiness = application.getContactBusiness();
        boolean deleteSuccessful = contactBusiness.deleteContactFromDevice(phone);
        if (deleteSuccessful) {
            application.getContactBusiness().initPhoneNumberList();
            reloadData();
        }
        ContactObserverManager.getInstance(activity).setAction(-1);
    }

    private void setupAdapterListener() {
        adapter.setListener(new AdapterListener() {
            @Override
            public void onItemClick(Object entry) {
                super.onItemClick(entry);
                ContactManager.getInstance(application).onItemClick(activity, entry);
            }

            @Override
            public void onItemLongClick(Object entry) {
                super.onItemLongClick(entry);
                if (entry instanceof Contact) {
                    Contact contact = (Contact) entry;
                    // Headers are created with a null phone number, so only real contacts get the
                    // delete menu.
                    if (contact.getPhoneNumber() != null) {
                        TextSpan textSpan = new TextSpan(
                                resources.getString(R.string.del_contact), -1, contact, 100);
                        ArrayList<Object> list = new ArrayList<>();
                        list.add(textSpan);
                        // The menu holds a single delete entry, so onContextMenuItemClick treats
                        // any selection as a delete.
                        DialogManager.getInstance().showMenu(activity,
                                contact.getName(), list,
                                (view, object, position) -> this.onContextMenuItemClick(view, object, position));
                    }
                }
            }

            @Override
            public void onSecondActionClick(Object entry) {
                super.onSecondActionClick(entry);
                ContactManager.getInstance(application).handleAction(activity, entry);
            }

            @Override
            public void onContactClick(Object entry) {
                super.onContactClick(entry);
                if (entry instanceof Contact) {
                    application.getFriendBusiness()
                            .openChat(activity, (Contact) entry, false);
                }
            }

            @Override
            public void onAvatarClick(Object entry) {
                super.onAvatarClick(entry);
                ContactManager.getInstance(application).onItemClick(activity, entry);
            }

            @Override
            public void onProfileClick(Object entry) {
                super.onProfileClick(entry);
                ContactManager.getInstance(application).openProfile(activity, entry);
            }

            @Override
            public void onInviteClick(Object entry) {
                super.onInviteClick(entry);
                if (entry instanceof Contact) {
                    Contact contact = (Contact) entry;
                    InviteManager.getInstance().showInviteDialog(
                            application, activity,
                            contact.getName(), contact.getJidNumber(), false);
                }
            }

            private void onContextMenuItemClick(View v, Object entry, int action) {
                Contact contact = (Contact) entry;
                // The entry is cast straight to Contact, matching the contact stored in the
                // TextSpan above.
                showDeleteContactDialog(contact.getPhoneNumber());
            }
        });
    }

    private void showDeleteContactDialog(String phoneNumber) {
        // If permission is denied, it is requested with code 8 and no dialog opens. The user has
        // to long-press again after granting it.
        if (PermissionHelper.isPermissionDenied(activity, Manifest.permission.WRITE_CONTACTS)) {
            PermissionHelper.requestPermissionWithRationale(activity,
                    Manifest.permission.WRITE_CONTACTS, 8);
        } else {
            new ConfirmDialog(activity, true)
                    .setTitleText(resources.getString(R.string.title_delete_contact))
                    .setMessageText(resources.getString(R.string.msg_delete_contact))
                    .setNegativeText(resources.getString(R.string.cancel))
                    .setPositiveText(resources.getString(R.string.ok))
                    .setPayload(phoneNumber)
                    .setPositiveListener(action -> this.deleteContact(action))
                    .show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        Logger.logDebug(LOG_TAG, "setUserVisibleHint: " + visible);
        super.setUserVisibleHint(visible);
        // Page state is updated before the scroll check and the banner, so a visible page can
        // start its first load here.
        setPageStateVisible(visible);
        if (visible) {
            updateScrollState();
        }

        if (visible && !bannerShown) {
            bannerShown = true;
            BannerPopupHelper.INSTANCE.showBanner(25, new BannerAppListener() {
                @Override
                public void onBannerAppLoaded(BannerAppResponse response) {
                    // The banner loads asynchronously, so the fragment may have lost its view or
                    // context by the time it arrives. The dialog is shown only while both exist.
                    if (getView() == null || getContext() == null) return;
                    BannerAppDialog.Companion
                            .newInstance(response)
                            .show(getChildFragmentManager(), "dialogAppBannerV2");
                }
            });
        }
    }

    /**
     * Does nothing before the view has been created.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
