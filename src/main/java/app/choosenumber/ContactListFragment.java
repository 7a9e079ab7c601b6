/*
 * Shows the device contact list in an indexed RecyclerView, with a toolbar that switches between a
 * title bar and a search box. onAttach collects the application's business objects and the
 * overflow menu, and onCreateView builds the toolbar and wires its buttons. onResume registers
 * with AppEventDispatcher and, once application data is ready, runs LoadContactsTask. That task's
 * list becomes allContacts and either fills the adapter or feeds SearchContactTask when a query is
 * active; both paths end in updateAdapter or createAdapter. Menu and dialog choices come back
 * through onItemClick2 as type codes, and a confirmed delete runs DeleteContactTask. onPause
 * cancels both tasks, unregisters the listeners and drops the handler, so events that arrive while
 * paused are ignored.
 */
package app.choosenumber;

import android.Manifest;
import android.app.Activity;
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ContactObserverManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.ui.recyclerview.indexable.IndexableRecyclerView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.ContactIndexAdapter;
import app.adapter2.GiftReceiverAdapter;
import app.backend.InviteManager;
import app.callback2.ChatActionListener;
import app.callback2.ClickItemListener;
import app.callback2.ContactActionListener;
import app.callback2.StatusListener;
import app.callback2.ContactChangeListener;
import app.callback2.TransferReadyListener;
import app.search.model.SearchResult;
import app.ui.widget.ItemEventListener;
import search.SearchUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactListFragment extends Fragment
		implements ClickItemListener, ChatActionListener, TransferReadyListener, ContactChangeListener, StatusListener {
	private static final String TAG = "v1";
	private ContactListActivity contactActivity;
	private ApplicationController application;
	private Resources resources;
	/**
	 * Wraps contactAdapter and supplies its section list. This wrapper, not contactAdapter, is
	 * what the RecyclerView shows and what its fast-scroll indexer reads.
	 */
	private ContactIndexAdapter wrapperAdapter;
	/**
	 * Holds the row items. It is nulled in onDestroyView, so the first refresh after the view is
	 * rebuilt creates a new adapter through createAdapter.
	 */
	private GiftReceiverAdapter contactAdapter;
	private AccountBusiness userInfo;
	private ArrayList<TextSpan> menuItems;
	/**
	 * Listener handed to DialogManager for menus and dialogs. It is set to this only once data is
	 * ready, in onResume or onTransferReady, and cleared in onPause; in between it is null, and
	 * that null is what gets passed.
	 */
	private ClickItemListener contactListener;
	private ContactActionListener fragmentCallback;
	private IndexableRecyclerView contactList;
	private ProgressLoading loadingProgress;
	private ContactBusiness contactBusiness;
	private TextView noteText;
	/**
	 * Created in onResume and nulled in onPause. onTransferReady checks it to tell whether the
	 * fragment is resumed.
	 */
	private Handler handler;
	/**
	 * The user's own jid number, read in onAttach. Taps and long presses compare contacts against
	 * it to open the own profile instead of a detail page or chat.
	 */
	private String myNumber;
	private ReengSearchView searchView;
	private ArrayList<Contact> contacts;
	/**
	 * Snapshot of the last completed load, used as the search source. It is null until the first
	 * load finishes, and searchContacts does nothing while it is null.
	 */
	private ArrayList<Object> allContacts;
	private ImageView searchButton;
	private ImageView moreButton;
	private View toolbarView;
	private ImageView backButton;
	private ImageView searchBackButton;
	private View detailLayout;
	private View searchLayout;
	private EllipsisTextView titleText;
	/**
	 * Only the latest load may publish, because a new start cancels the previous task and a
	 * cancelled AsyncTask skips onPostExecute.
	 */
	private LoadContactsTask loadTask;
	private SearchContactTask searchTask;
	private View rootView;
	/**
	 * When false, text changes in the search box do not start a search. setEmptyState assigns it
	 * before clearing the text, so the flag governs the callback fired by that clearing.
	 */
	private boolean autoSearch = true;

	/**
	 * Runnable posted by onContactChange; a contact change triggers a full reload.
	 */
	private void reloadContacts() {
		loadContacts();
	}

	/**
	 * Runnable posted by onTransferReady once application data becomes ready.
	 */
	private void onContactsLoaded() {
		loadContacts();
	}

	/**
	 * The null check covers presence events posted after onDestroyView has cleared the adapter.
	 */
	private void notifyAdapterChanged() {
		if (contactAdapter != null) contactAdapter.notifyDataSetChanged();
	}

	private void onBackClicked(View v) {
		contactActivity.onBackPressed();
	}

	/**
	 * Leaves search mode with autoSearch on, so clearing the query also re-runs searchContacts
	 * with an empty key.
	 */
	private void onSearchBackClicked(View v) {
		KeyboardUtils2.hideKeyboardForView(searchView, contactActivity);
		setEmptyState(false, true);
	}

	/**
	 * Choices from this popup return to onItemClick2 through contactListener with the codes built
	 * in initMenuItems.
	 */
	private void showMoreMenu(View v) {
		DialogManager.getInstance().showMenuPopup(moreButton, contactListener, menuItems);
	}

	public static ContactListFragment newInstance() {
		Logger.logVerbose(TAG, "ContactListFragment newInstance ...");
		ContactListFragment fragment = new ContactListFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	/**
	 * setEmptyState(true, true) clears the old query first, so the search box opens empty with the
	 * cursor at position 0.
	 */
	private void onSearchClicked(View v) {
		setEmptyState(true, true);
		searchView.requestFocus();
		searchView.setSelection(0);
		KeyboardUtils2.showKeyboard(contactActivity, searchView);
	}

	/**
	 * Returning false hides the keyboard without consuming the touch, so the list still scrolls.
	 */
	private boolean onListTouched(View view, MotionEvent motionEvent) {
		KeyboardUtils2.hideKeyboard(contactActivity);
		return false;
	}

	/**
	 * Returning false lets the editor's default action handling continue after the keyboard is
	 * hidden.
	 */
	private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			KeyboardUtils2.hideKeyboardForView(searchView, contactActivity);
		}
		return false;
	}

	private boolean onSearchTouched(View view, MotionEvent motionEvent) {
		KeyboardUtils2.showKeyboard(contactActivity, searchView);
		return false;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logVerbose(TAG, "ContactListFragment onCreate ...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logDebug(TAG, "onCreateView");
		// initActionBar must run before bindActions, because bindActions attaches listeners to the
		// toolbar views that initActionBar looks up.
		rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
		initActionBar(rootView, container, inflater);
		bindActions();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		Logger.logDebug(TAG, "onDestroyView");
		contactAdapter = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		fragmentCallback = null;
	}

	@Override
	public void onPause() {
		// Teardown mirrors onResume: listeners are removed and running tasks are cancelled, so no
		// load or search result reaches the views while paused.
		Logger.logDebug(TAG, "OnPause");
		//clear listener
		contactListener = null;
		AppEventDispatcher.getInstance().removePresenceListener(this);
		AppEventDispatcher.getInstance().removeLoadListener(this);
		AppEventDispatcher.getInstance().removeStatusListener(this);
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
		// With the handler null, onTransferReady returns at once until onResume creates a new
		// handler.
		if (handler != null) {
			handler = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Load and status listeners are always registered. Presence listening and contactListener
		// wait for ready data; otherwise the spinner shows until onTransferReady does the same
		// registration and load.
		Logger.logDebug(TAG, "OnResume");
		AppEventDispatcher.getInstance().addLoadListener(this);
		AppEventDispatcher.getInstance().addStatusListener(this);
		handler = new Handler();
		if (application.isDataReady()) {
			AppEventDispatcher.getInstance().addPresenceListener(this);
			contactListener = this;
			loadContacts();
		} else {
			loadingProgress.setVisibility(View.VISIBLE);
			loadingProgress.setEnabled(true);
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		DialogManager.getInstance().dismissMenuPopup();
		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		// The activity is cast directly to ContactListActivity; only the second cast below is
		// wrapped to rethrow with a message.
		contactActivity = (ContactListActivity) activity;
		application = (ApplicationController) contactActivity.getApplication();
		try {
			fragmentCallback = (ContactActionListener) activity;
		} catch (ClassCastException e) {
			Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
		// Resources must be read before initMenuItems, which builds its labels from them.
		resources = contactActivity.getResources();
		contactBusiness = application.getContactBusiness();
		userInfo = application.getAccountBusiness();
		myNumber = userInfo.getJidNumber();
		initMenuItems();
		super.onAttach(activity);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The popup is anchored to moreButton, so it is closed when the configuration changes.
		DialogManager.getInstance().dismissMenuPopup();
	}

	/**
	 * Handles actions on contacts and menu items.
	 */
	@Override
	public void onItemClick2(View view, Object entry, int type) {
		// Codes 107 and 184 come from initMenuItems and carry no entry. 100 and 101 come from
		// buildContextMenu and carry the Contact. 129 comes from the confirmation dialog in
		// showDeleteDialog and carries the contact id string.
		switch (type) {
			case 107:
				fragmentCallback.openInviteSocial();
				break;
			case 100:
				showDeleteDialog(((Contact) entry).getContactId());
				break;
			case 101:
				// autoSearch false keeps the text clearing in setEmptyState from starting a search
				// before the edit screen opens.
				setEmptyState(false, false);
				fragmentCallback.editContact(((Contact) entry).getContactId());
				break;
			case 125:
				contactBusiness.setStarred(((Contact) entry).getContactId(), true);
				break;
			case 126:
				contactBusiness.setStarred(((Contact) entry).getContactId(), false);
				break;
			case 184:
				// The empty string is passed as the number when inviting from the overflow menu,
				// where no contact is selected.
				fragmentCallback.inviteContact("");
				break;
			case 1013:
				fragmentCallback.inviteContact(((Contact) entry).getJidNumber());
				break;
			case 123:
				fragmentCallback.openChooseContact();
				break;
			case 129:
				// The id is the value showDeleteDialog passed as phoneNumber, so it is cast back
				// to String here.
				new DeleteContactTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) entry);
				break;
			case 134:
				contactActivity.showMessageAsync(resources.getString(R.string.e666_not_support_function), Toast.LENGTH_SHORT);
				break;
			case 106:
				// Leaves search mode and hides the keyboard first. The own number then opens the
				// profile; any other contact opens its detail page.
				Contact contact = (Contact) entry;
				setEmptyState(false, false);
				KeyboardUtils2.hideKeyboardForView(searchView, contactActivity);
				if (myNumber != null && myNumber.equals(contact.getJidNumber())) {
					AppNavigator.openProfile(contactActivity);
				} else {
					AppNavigator.openContactDetail(contactActivity, contact);
				}
				break;
			default:
				break;
		}
	}

	private void setupListeners() {
		// Called from createAdapter each time a new adapter is built, so every adapter gets these
		// listeners.
		contactList.setOnTouchListener(this::onListTouched);

		contactAdapter.setListener(new ItemEventListener() {

			@Override
			public void onItemClick(View view, int position, Object contact) {
				// Only Contact rows react to a tap; other row objects are ignored. Contacts
				// without an id get no menu, because edit and delete both act on the id.
				if (contact instanceof Contact) {
					Contact item = (Contact) contact;
					if (item.getContactId() != null) {
						DialogManager.getInstance().showMenu(contactActivity, item.getName(),
								buildContextMenu(item), contactListener);
					}
				}
			}

			@Override
			public void onItemLongClick(View view, int position, Object contact) {
				// A long press opens a conversation. The own number only shows a message; app
				// users, or operator subscribers when the account is one too, get an in-app
				// thread; anyone else goes through InviteManager.openChat.
				if (contact instanceof Contact) {
					Contact item = (Contact) contact;
					if (item.getContactId() == null) {
						return;
					}
					application.getAccountBusiness().getCurrentAccount();
					if (myNumber != null && myNumber.equals(item.getJidNumber())) {
						contactActivity.showMessageAsync(resources.getString(R.string.msg_not_send_me),
								Toast.LENGTH_SHORT);
					} else if (item.isAppUser() || (application.getAccountBusiness().isOperatorSubscriber()
							&& item.isOperatorSubscriber())) {
						setEmptyState(false, false);
						ChatThread chatThread = application.getMessageBusiness()
								.findOrCreateThread(item.getJidNumber());
						fragmentCallback.openProfile(chatThread);
					} else {
						InviteManager.getInstance().openChat(application, contactActivity, item.getName(), item.getJidNumber(), false);
					}
				}
			}
		});
		contactList.addOnScrollListener(application.createRecyclerScrollListener(null));
	}

	private void setupSearchListeners() {
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				// The fast-scroll index is hidden while the query is non-empty, so it shows only
				// for the full list.
				contactList.setHideFastScroll(!TextUtils.isEmpty(text));
				if (autoSearch) {
					searchContacts(text);
				}
			}
		});

		searchView.setOnEditorActionListener(this::onSearchEditorAction);
		searchView.setOnTouchListener(this::onSearchTouched);
	}

	private void bindActions() {
		setupBackButton();
		setupSearchButton();
		setupMoreButton();
		setupSearchBackButton();
		setupSearchListeners();
	}

	/**
	 * Switches the toolbar between search mode and title mode and sets the empty-list note for
	 * each: "not found" while searching, "list empty" otherwise.
	 */
	private void setEmptyState(boolean isShowSearchLayout, boolean autoSearch) {
		this.autoSearch = autoSearch;
		searchView.setText("");
		if (isShowSearchLayout) {
			searchLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			noteText.setText(resources.getString(R.string.not_find));
		} else {
			searchLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			noteText.setText(resources.getString(R.string.list_empty));
		}
	}

	private void showDeleteDialog(String phoneNumber) {
		// Without WRITE_CONTACTS, this only requests the permission and returns; the user has to
		// choose delete again after granting it.
		if (PermissionHelper.isPermissionDenied(contactActivity, Manifest.permission.WRITE_CONTACTS)) {
			PermissionHelper.requestPermissionWithRationale(contactActivity,
					Manifest.permission.WRITE_CONTACTS, 8);
			return;
		}
		String positive = resources.getString(R.string.ok);
		String negative = resources.getString(R.string.cancel);
		String content = resources.getString(R.string.title_delete_contact);
		String title = resources.getString(R.string.msg_delete_contact);
		// The dialog returns to onItemClick2 with code 129 and the contact id as its entry, which
		// starts DeleteContactTask.
		DialogManager.getInstance().showDialog(contactActivity, content, title, positive, negative, contactListener, phoneNumber, 129);
	}

	@Override
	public void onStatusChanged(int status) {
	}

	@Override
	public void onRetry() {
	}

	private void refreshList(ArrayList<Object> items) {
		// The query is trimmed before testing and searching. For example, " an " searches "an",
		// while "   " counts as empty and shows the full list.
		String key = searchView.getText().toString();
		if (searchLayout.getVisibility() == View.VISIBLE
				&& !TextUtils.isEmpty(key.trim())) {
			searchContacts(key.trim());
		} else {
			if (contactAdapter == null) {
				createAdapter(items);
			} else {
				updateAdapter(items);
			}
		}
	}

	private void initActionBar(View convertView, ViewGroup container, LayoutInflater inflater) {
		// Replaces whatever the activity's toolbar holds with the ab_contacts layout; the toolbar
		// buttons and search views are then looked up inside it.
		toolbarView = contactActivity.getToolBar();
		((ViewGroup) toolbarView).removeAllViews();
		View view = inflater.inflate(R.layout.ab_contacts, null);
		((Toolbar) toolbarView).addView(view);
		backButton = toolbarView.findViewById(R.id.ab_back_btn);
		moreButton = toolbarView.findViewById(R.id.ab_more_btn);
		searchButton = toolbarView.findViewById(R.id.ab_search_btn);
		titleText = toolbarView.findViewById(R.id.ab_title);
		searchBackButton = toolbarView.findViewById(R.id.ab_search_back);
		detailLayout = toolbarView.findViewById(R.id.ab_detail_ll);
		searchLayout = toolbarView.findViewById(R.id.ab_search_ll);
		searchView = toolbarView.findViewById(R.id.ab_search_view);
		titleText.setText(resources.getString(R.string.title_contact_list));
		searchButton.setVisibility(View.VISIBLE);
		contactList = convertView.findViewById(R.id.fragment_contact_listview);
		noteText = convertView.findViewById(R.id.fragment_contact_note_text);
		loadingProgress = convertView.findViewById(R.id.fragment_contact_loading_progressbar);
		noteText.setVisibility(View.GONE);
		contactList.setVisibility(View.VISIBLE);
		KeyboardUtils2.hideKeyboardWhenTouchOutside(convertView, contactActivity);
		// Runs before bindActions attaches the text watcher, so clearing the text here starts no
		// search.
		setEmptyState(false, true);
	}

	/**
	 * update adapter when change search text
	 */
	private void updateAdapter(ArrayList<Object> updateList) {
		// The empty note shows for a null or empty list; this matters both for search results and
		// for reloads.
		if (updateList == null || updateList.isEmpty()) {
			noteText.setVisibility(View.VISIBLE);
		} else {
			noteText.setVisibility(View.GONE);
		}
		if (contactAdapter == null) {
			createAdapter(updateList);
		} else {
			contactAdapter.replaceItems(updateList);
			// The section list is re-read from ContactBusiness and the indexer updated after each
			// replacement, so the index matches the new rows.
			wrapperAdapter.setSectionList(contactBusiness.getSectionList());
			wrapperAdapter.notifyDataSetChanged();
			contactList.updateIndexer(wrapperAdapter);
		}
	}

	private void loadContacts() {
		// cancel(true) may interrupt the old load. Starting a new task ensures only the newest
		// data reaches allContacts.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadContactsTask();
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void searchContacts(String key) {
		Logger.logDebug(TAG, "searchContactAsynctask ");
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
		if (allContacts == null) {
			return;
		}
		// Each search gets a fresh task that copies allContacts into its own source list and uses
		// four comparators from SearchUtils. Its result goes to updateAdapter on the main thread.
		searchTask = new SearchContactTask(application);
		searchTask.addSearchSource(allContacts);
		searchTask.setNameComparator(SearchUtils.nameComparator());
		searchTask.setFilterComparator(SearchUtils.keyComparator());
		searchTask.setHeaderComparator(SearchUtils.contactComparator());
		searchTask.setNumberComparator(SearchUtils.idComparator());
		searchTask.setResultListener(new SearchResultListener() {
			@Override
			public void onSearchStart() {

			}

			@Override
			public void onSearchResult(String keySearch, ArrayList<Object> items) {
				updateAdapter(items);
			}
		});
		searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key);
	}

	private void setupBackButton() {
		backButton.setOnClickListener(this::onBackClicked);
	}

	private void setupSearchButton() {
		searchButton.setOnClickListener(this::onSearchClicked);
	}

	private void createAdapter(ArrayList<Object> dataChange) {
		Logger.logVerbose(TAG, "setAdapter ... ");
		// Same note-visibility rule as updateAdapter, since either method can receive the first
		// list.
		if (dataChange == null || dataChange.isEmpty()) {
			noteText.setVisibility(View.VISIBLE);
		} else {
			noteText.setVisibility(View.GONE);
		}
		contactAdapter = new GiftReceiverAdapter(application, dataChange, this, 1, true);
		contactList.setLayoutManager(new LinearLayoutManager(contactActivity));
		contactList.setItemAnimator(new DefaultItemAnimator());
		// contactAdapter must exist before it is wrapped here, and setupListeners runs last
		// because it calls contactAdapter.setListener.
		wrapperAdapter = new ContactIndexAdapter(contactAdapter, application);
		wrapperAdapter.setSectionList(contactBusiness.getSectionList());
		contactList.setAdapter(wrapperAdapter);
		setupListeners();
	}

	private void setupSearchBackButton() {
		searchBackButton.setOnClickListener(this::onSearchBackClicked);
	}

	private void initMenuItems() {
		menuItems = new ArrayList<>();
		// Both overflow entries carry a null entry; only their codes, 107 and 184, matter in
		// onItemClick2.
		TextSpan title = new TextSpan(resources.getString(R.string.add_new_contact), -1, null, 107);
		menuItems.add(title);
		TextSpan invite = new TextSpan(resources.getString(R.string.title_invite_friend), -1, null, 184);
		menuItems.add(invite);
	}

	private void setupMoreButton() {
		moreButton.setOnClickListener(this::showMoreMenu);
	}

	/**
	 * Both items carry the contact as their entry so onItemClick2 can cast it. Edit is listed
	 * before delete even though delete is built first.
	 */
	private ArrayList<TextSpan> buildContextMenu(Contact contact) {
		ArrayList<TextSpan> menuItems = new ArrayList<>();
		TextSpan item0 = new TextSpan(resources.getString(R.string.del_contact), -1,
				contact, 100);
		TextSpan item1 = new TextSpan(resources.getString(R.string.edit_contact), -1,
				contact, 101);
		menuItems.add(item1);
		menuItems.add(item0);
		return menuItems;
	}

	@Override
	public void onTransferReady() {
		Logger.logDebug(TAG, "load data complate");
		// If paused, the event is dropped; the next onResume checks isDataReady itself and loads
		// then.
		if (handler == null) return;
		AppEventDispatcher.getInstance().addPresenceListener(this);
		contactListener = this;
		// The reload is posted through the handler so it starts on the main thread, where the
		// AsyncTask must begin.
		handler.post(this::onContactsLoaded);
	}

	@Override
	public void onPresenceChanged(ArrayList phones) {
		Logger.logDebug(TAG, "presence change: ");
		// Presence changes only redraw the existing rows; they do not reload the list.
		handler.post(this::notifyAdapterChanged);
	}

	@Override
	public void onContactChange() {
		Logger.logDebug(TAG, "onContactChange");
		handler.post(this::reloadContacts);
	}

	/**
	 * Returns true when back was used to leave search mode, so the caller skips its own back
	 * handling; returns false in title mode.
	 */
	public boolean handleBackPress() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			KeyboardUtils2.hideKeyboardForView(searchView, contactActivity);
			setEmptyState(false, true);
			return true;
		}
		return false;
	}

	private interface SearchResultListener {
		void onSearchStart();

		void onSearchResult(String keySearch, ArrayList<Object> items);
	}

	/**
	 * Static, holding the application only through a WeakReference, so a queued search does not
	 * keep it reachable. Results reach the fragment through resultListener.
	 */
	private static class SearchContactTask extends AsyncTask<String, Object, ArrayList<Object>> {
		private final String taskName = ContactListFragment.SearchContactTask.class.getSimpleName();
		private Comparator headerComparator;
		private Comparator nameComparator;
		private Comparator numberComparator;
		private Comparator filterComparator;
		private CopyOnWriteArrayList<Object> searchSources;
		private SearchResultListener resultListener;
		private WeakReference<ApplicationController> controllerRef;
		private long startTime;
		private String keySearch;
		private int sourceCount;

		public SearchContactTask(ApplicationController applicationController) {
			this.controllerRef = new WeakReference<>(applicationController);
			this.searchSources = new CopyOnWriteArrayList<>();
		}

		public void setHeaderComparator(Comparator headerComparator) {
			this.headerComparator = headerComparator;
		}

		public void setNameComparator(Comparator nameComparator) {
			this.nameComparator = nameComparator;
		}

		public void setNumberComparator(Comparator numberComparator) {
			this.numberComparator = numberComparator;
		}

		public void setFilterComparator(Comparator filterComparator) {
			this.filterComparator = filterComparator;
		}

		/**
		 * Each call appends; a null source is skipped.
		 */
		public void addSearchSource(ArrayList<Object> source) {
			if (searchSources != null) {
				if (source != null) {
					searchSources.addAll(source);
				}
			}
		}

		public void setResultListener(SearchResultListener searchResult) {
			this.resultListener = searchResult;
		}

		@Override
		protected void onPreExecute() {
			if (resultListener != null) {
				resultListener.onSearchStart();
			}
		}

		@Override
		protected ArrayList<Object> doInBackground(String[] keySearchs) {
			startTime = System.currentTimeMillis();
			sourceCount = 0;
			ArrayList<Object> results = new ArrayList<>();
			keySearch = keySearchs[0];
			if (ListUtils.isAvailable(controllerRef)
					&& ListUtils.isNotEmpty(searchSources)) {
				sourceCount = searchSources.size();
				SearchResult searchResult = SearchUtils.searchAll(controllerRef.get(), keySearch,
						searchSources, nameComparator, filterComparator, numberComparator, headerComparator);
				if (searchResult != null) {
					// keySearch is replaced with the key reported by SearchUtils before it is
					// passed back to the listener.
					keySearch = searchResult.getKeySearch();
					if (ListUtils.isNotEmpty(searchResult.getResults())) {
						results.addAll(searchResult.getResults());
					}
				}
			}
			return results;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> searchResults) {
			publishResults(searchResults);
		}

		private void publishResults(ArrayList<Object> searchResults) {
			if (resultListener != null) {
				resultListener.onSearchResult(keySearch, searchResults);
			}
		}
	}

	/**
	 * Non-static because it reads and writes the fragment's fields and views directly.
	 */
	private class LoadContactsTask extends AsyncTask<Void, Object, Void> {
		private ArrayList<Object> loadedContacts;

		@Override
		protected void onPreExecute() {
			// The spinner shows only when there is no adapter yet; later reloads keep the current
			// list visible.
			if (contactAdapter == null) {
				loadingProgress.setVisibility(View.VISIBLE);
				loadingProgress.setEnabled(true);
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void[] params) {
			// If ContactBusiness reports its sections not ready, its number list is rebuilt first,
			// before the display list is read.
			if (!contactBusiness.isSectionsReady()) {
				contactBusiness.initPhoneNumberList();
			}
			// A new list is built here and handed to allContacts on the main thread in
			// onPostExecute, so the list already in use is never changed from this thread.
			loadedContacts = new ArrayList<>();
			contacts = contactBusiness.getDisplayList();
			if (contacts != null && !contacts.isEmpty()) {
				loadedContacts.addAll(contacts);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The new list is published on the main thread. The query is then checked again, so an
			// active search is re-run against fresh data instead of replacing the filtered rows.
			allContacts = loadedContacts;
			loadingProgress.setEnabled(false);
			loadingProgress.setVisibility(View.GONE);
			String key = searchView.getText().toString();
			if (searchLayout.getVisibility() == View.VISIBLE
					&& !TextUtils.isEmpty(key.trim())) {
				searchContacts(key.trim());
			} else {
				refreshList(allContacts);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Inner class so it can use the fragment's resources, activity and business objects. Its
	 * strings are read when the task is constructed on the main thread.
	 */
	private class DeleteContactTask extends AsyncTask<String, Object, Boolean> {
		private String titleText = resources.getString(R.string.title_delete_contact);
		private String errorMessage = resources.getString(R.string.msg_delete_contact_error);
		private String waitingMessage = resources.getString(R.string.msg_waiting);
		private String contactJid;

		@Override
		protected void onPreExecute() {
			// The observer action is set to 1004 for the whole deletion and reset to -1 in
			// onPostExecute.
			ContactObserverManager.getInstance(contactActivity).setAction(1004);
			contactActivity.showLoading(titleText, waitingMessage);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String[] jids) {
			contactJid = jids[0];
			// Only a successful device delete rebuilds the number list and refreshes the message
			// threads.
			boolean res = contactBusiness.deleteContactFromDevice(contactJid);
			if (res) {
				contactBusiness.initPhoneNumberList();
				application.getMessageBusiness().refreshThreads();
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			ContactObserverManager.getInstance(contactActivity).setAction(-1);
			contactActivity.dismissLoadingDialog();
			// The loading dialog is always dismissed; an error dialog is added only when the
			// delete returned false.
			if (!result) {
				contactActivity.showDialogText(errorMessage, titleText);
			}
			super.onPostExecute(result);
		}
	}
}
