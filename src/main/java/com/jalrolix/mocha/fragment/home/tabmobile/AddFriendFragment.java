/*
 * Builds an add-friend screen with two lists: a default list and a paged user search list that
 * replaces it once text is typed. The default list shows a followers block (a title row plus up to
 * three people) ahead of a suggested-friends block (a title plus up to ten). onCreateView sets up
 * the toolbar and both adapters, starts loadData and registers the fragment on the default
 * EventBus. Each network or event callback edits the shared displayItems list and then hands it
 * back to the suggest adapter. Search paging is driven by searchPage, isLoadingMore and
 * noMoreResults, which the scroll listener sets and the search callbacks read and reset.
 */
package com.jalrolix.mocha.fragment.home.tabmobile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.util.Logger;

import headerfooter.HeaderFooterAdapter;
import app.backend.ContactApi;
import app.contacts.ContactManager;
import app.ui.widget.ItemEventListener;
import app.feed2.MixedFeedAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.callback2.AdapterListener;
import app.social.SocialFriendInfo;
import app.adapter2.OfficerViewerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be hosted by a BaseSlidingFragmentActivity, because onCreate casts the host to that type.
 * The View.OnClickListener it implements handles the three shortcut rows in the header of the
 * default list.
 */
public class AddFriendFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "AddFriendFragment";
    Unbinder unbinder;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private HeaderFooterAdapter suggestHeaderAdapter;
    private MixedFeedAdapter suggestItemAdapter;
    /**
     * Rows of the default list, in this order: the followers block first, then the suggestion
     * title and the suggestions. The same list object is passed to suggestItemAdapter.setItems
     * after every change.
     */
    private ArrayList displayItems = new ArrayList<>();
    /**
     * Rows that currently form the followers block at the front of displayItems. Its size tells a
     * reload or an update event how many leading rows to cut before it inserts a new block.
     */
    private ArrayList followedItems = new ArrayList<>();
    /**
     * Set on success and on error, so loadData never asks for suggestions again and never appends
     * a second suggestion block.
     */
    private boolean suggestLoaded = false;
    private boolean followLoaded = false;
    private boolean loadingFlag = false;
    /**
     * Full follower list from the last recommend response. Only its first three entries are shown;
     * the fourth is used to fill the gap after a request or cancel succeeds.
     */
    private List followedUsers;

    private View loadMoreFooter;
    private View searchHeaderView;
    private TextView searchTitleView; // title above search results ("Result for users with...")


    private OfficerViewerAdapter searchItemAdapter;
    private HeaderFooterAdapter searchHeaderAdapter;
    private LinearLayoutManager searchLayoutManager;
    /**
     * Accumulates every page of the current search; it is cleared only when a page-1 response
     * arrives.
     */
    private ArrayList searchResults = new ArrayList<>();
    /**
     * Page number of the latest search request, starting at 1; the search button resets it to 1.
     */
    private int searchPage = 1;
    /**
     * isLoadingMore blocks a second page request while one is in flight; noMoreResults stops
     * paging after a page comes back empty.
     */
    private boolean isLoadingMore;
    private boolean noMoreResults;
    private LinearLayout inviteFriendLayout;
    private LinearLayout scanQRCodeLayout;
    private LinearLayout findAroundLayout;
    private LinearLayout loadMoreLayout;
    @BindView(R.id.empty_progress)
    ProgressLoading mPrbLoading;
    @BindView(R.id.etSearch)
    ReengSearchView etSearch;
    @BindView(R.id.btnSearch)
    TextView btnSearch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.llDefault)
    LinearLayout llDefault;
    @BindView(R.id.iv_keyboard)
    ImageView ivKeyboard;
    @BindView(R.id.recycler_view_search)
    RecyclerView recyclerViewSearch;
    /**
     * Switches between the two modes as text changes. Empty text shows llDefault and disables the
     * search button with the muted colour. Any text hides llDefault and enables the button.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            if (TextUtils.isEmpty(sequence.toString())) {
                llDefault.setVisibility(View.VISIBLE);
                btnSearch.setClickable(false);
                btnSearch.setTextColor(ContextCompat.getColor(activity, R.color.color_un_sub));
            } else {
                llDefault.setVisibility(View.GONE);
                btnSearch.setClickable(true);
                btnSearch.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Returns the followers block: a title Contact with a null id, followed by at most three
     * users. Example: five users give the title (section type 3) plus users 0 to 2, four rows in
     * all. Two users give the title plus both, three rows.
     */
    private ArrayList buildFollowList(List followedUsers) {
        ArrayList followedItems = new ArrayList();
        if (followedUsers == null || followedUsers.isEmpty()) {
            // Không có gợi ý theo dõi thì không hiển thị header
        } else if (followedUsers != null && !followedUsers.isEmpty()) {
            Contact title = new Contact();
            title.setId(null);
            title.setName(activity.getResources().getString(R.string.social_tab_be_followed));
            // Section type 3 is set only when there are more than three users; onTitleClick opens
            // the full contact list only for a title of that type.
            if (followedUsers.size() > 3) {
                title.setSectionType(3);
            }
            followedItems.add(title);
        }
        for (int i = 0; i < followedUsers.size(); i++) {
            followedItems.add(followedUsers.get(i));
            // Stopping after index 2 caps the block at three users.
            if (i == 2) {
                break;
            }
        }
        return followedItems;
    }

    public static AddFriendFragment newInstance() {
        return new AddFriendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and app are cached here because every later callback in this fragment uses
        // them.
        activity = (BaseSlidingFragmentActivity) getActivity();
        app = (ApplicationController) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering the same subscriber twice;
        // onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.fragment_add_friend, container, false);
        // Fills the @BindView fields and the search button click through
        // AddFriendFragment_ViewBinding. The code below uses those fields, so this must come
        // first.
        unbinder = ButterKnife.bind(this, rootView);

        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_detail_no_action, null));
        View mToolBar = activity.getToolBar();
        ImageView backBtn = (mToolBar.findViewById(R.id.ab_back_btn));
        EllipsisTextView mTitle = (mToolBar.findViewById(R.id.ab_title));
        mTitle.setText(activity.getResources().getString(R.string.title_add_friend));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        ivKeyboard.setVisibility(View.GONE);
        // Must run before loadData and before addHeaderView below, since both use
        // suggestItemAdapter and suggestHeaderAdapter, which are created here.
        initSuggestList();
        // Passing true shows a loading dialog and always sends the follower request.
        loadData(true);
        etSearch.addTextChangedListener(searchTextWatcher);

        etSearch.setHint(R.string.search);
        btnSearch.setVisibility(View.VISIBLE);

        // The load-more footer and the search title both start hidden; the search callbacks show
        // them when needed.
        loadMoreFooter = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        searchHeaderView = inflater.inflate(R.layout.view_header_search, container, false);
        loadMoreLayout = loadMoreFooter.findViewById(R.id.layout_loadmore);
        loadMoreLayout.setVisibility(View.GONE);
        searchTitleView = searchHeaderView.findViewById(R.id.tvw_search_user);
        searchTitleView.setVisibility(View.GONE);

        // Setup search RecyclerView

        searchItemAdapter = new OfficerViewerAdapter(app, new ArrayList<>());
        searchLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerViewSearch.setLayoutManager(searchLayoutManager);
        recyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
        // Wrapping searchItemAdapter adds the title header and the load-more footer as extra rows.
        // The scroll check counts those rows through searchLayoutManager.getItemCount.
        searchHeaderAdapter = new HeaderFooterAdapter(searchItemAdapter);
        recyclerViewSearch.setAdapter(searchHeaderAdapter);
        searchHeaderAdapter.addFooterView(loadMoreFooter);
        searchHeaderAdapter.addHeaderView(searchHeaderView);

        // This header holds the invite, QR and find-around rows and sits above the suggestion
        // rows. Clicks on them go to onClick.
        View headerView = inflater.inflate(R.layout.item_header_add_friend, container, false);
        inviteFriendLayout = headerView.findViewById(R.id.llInviteFriend);
        scanQRCodeLayout = headerView.findViewById(R.id.llScanQRCode);
        findAroundLayout = headerView.findViewById(R.id.llFindAround);
        suggestHeaderAdapter.addHeaderView(headerView);

        // Runs after the header rows are looked up, because it attaches listeners to them.
        setupListeners();
        return rootView;
    }

    /**
     * Sends up to two requests. Suggestions are asked for only if not yet loaded. Followers are
     * asked for if not yet loaded, if no follower list is held, or when forceGetRequest is true.
     * Every callback except the suggestion onEmpty dismisses the loading dialog.
     */
    private void loadData(boolean forceGetRequest) {
        if (forceGetRequest) {
            this.activity.showLoadingRes("", R.string.loading);
        }
        if (suggestLoaded == false) {
            ContactManager.getInstance(app).loadSuggest(new ContactManager.SuggestListener() {
                @Override
                public void onResponse(Object arrayList) {
                    onSuggestLoaded((ArrayList) arrayList);
                }

                public void onSuggestLoaded(ArrayList suggestions) {
                    suggestLoaded = true;
                    // Appends the suggestion title and at most ten suggestions (the loop stops
                    // after index 9) at the end of displayItems, behind the followers block.
                    if (suggestions != null && !suggestions.isEmpty()) {
                        Contact title = new Contact();
                        title.setId(null);
                        title.setName(activity.getResources().getString(R.string.title_suggest_friend));
                        displayItems.add(title);
                        for (int i = 0; i < suggestions.size(); i++) {
                            displayItems.add(suggestions.get(i));
                            if (i == 9) {
                                break;
                            }
                        }
                        suggestItemAdapter.setItems(displayItems);
                        suggestItemAdapter.notifyDataSetChanged();
                    }
                    activity.dismissLoadingDialog();
                }

                @Override
                public void onError() {
                    suggestLoaded = true;
                    activity.dismissLoadingDialog();
                }

                @Override
                public void onEmpty() {

                }
            });
        }
        // With forceGetRequest true, the followers request always runs. Each response replaces
        // the block at the front of displayItems.
        if (followLoaded == false || followedUsers == null || forceGetRequest) {
            Logger.i(TAG, "forceGetRequest: " + forceGetRequest);
            ContactManager.getInstance(app).loadRecommendList(new ContactManager.SuggestListener() {
                @Override
                public void onResponse(Object list) {
                    onRecommendLoaded((List) list);
                }

                @Override
                public void onError() {
                    activity.dismissLoadingDialog();
                    followLoaded = true;
                }

                public void onRecommendLoaded(List list) {
                    activity.dismissLoadingDialog();
                    followLoaded = true;

                    followedUsers = list;
                    // Cuts the old followers block by its recorded size before building the new
                    // one. On the first response followedItems is empty, so nothing is cut.
                    // Example: an old block of four rows removes positions 0 to 3, and the new
                    // block is then inserted at position 0.
                    displayItems.subList(0, followedItems.size()).clear();
                    followedItems = buildFollowList(followedUsers);
                    displayItems.addAll(0, followedItems);
                    suggestItemAdapter.setItems(displayItems);
                    suggestItemAdapter.notifyDataSetChanged();
                }

                @Override
                public void onEmpty() {
                    activity.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Sends a friend request for one follower row with the given source code, then updates the
     * followers block on success.
     */
    private void sendFriendRequest(final SocialFriendInfo info, int source) {
        activity.showLoadingRes(null, R.string.waiting);
        // Pending requests under the SOCIAL_REQUEST tag are cancelled before this one is sent.
        RequestManager.getInstance(app).cancelPendingRequests("SOCIAL_REQUEST");
        ContactApi.getInstance(app).requestSocialFriend(info.getMsisdn(), info.getName(), 0, source, info.getRowIdString(), new ContactApi.SocialStatusCallback() {
            @Override
            public void onError(int errorCode) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }

            @Override
            public void onSuccess(int total, String message) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.request_success);
                // With more than three followers, the fourth (index 3) goes to position 4, right
                // after the title and the three shown users, and the handled row is then removed.
                // Example: [title, A, B, C] plus D; accepting B gives [title, A, C, D].
                if (followedUsers.size() > 3) {
                    displayItems.add(4, followedUsers.get(3));
                    displayItems.remove(info);
                }
                followedUsers.remove(info);
                // Source 1 stops onButtonClick from sending another request for this row, because
                // it only sends when the source is 2.
                info.setSource(1);
                suggestItemAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initSuggestList() {
        suggestItemAdapter = new MixedFeedAdapter(app, new ArrayList());
        suggestHeaderAdapter = new HeaderFooterAdapter(suggestItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(suggestHeaderAdapter);
        setSuggestListener();
    }

    /**
     * A null result becomes an empty list, so the adapter is always given a list and the old rows
     * are cleared.
     */
    private void updateSearchResults(ArrayList items) {
        if (items == null) {
            items = new ArrayList();
        }
        searchItemAdapter.setItems(items);
        searchItemAdapter.notifyDataSetChanged();
    }

    /**
     * Routes row events from the default list. Item and avatar clicks open a detail screen, a
     * title click may open the contact list, and the follow and main buttons cancel or send a
     * friend request.
     */
    private void setSuggestListener() {
        suggestItemAdapter.setListener(new AdapterListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                ContactManager.getInstance(app).openDetail(activity, item);
            }

            @Override
            public void onTitleClick(Object item) {
                super.onTitleClick(item);
                if (item instanceof Contact) {
                    Contact title = (Contact) item;
                    // Only a followers title built with section type 3 (more than three followers)
                    // opens the contact list.
                    if (title.getSectionType() == 3) {
                        AppNavigator.openContactList(activity, 4);
                    }
                }
            }

            // The follow button on a follower row cancels that pending request.
            @Override
            public void onFollowClick(Object item) {
                super.onFollowClick(item);
                if (item instanceof SocialFriendInfo) {
                    SocialFriendInfo socialFriendInfo = (SocialFriendInfo) item;
                    cancelPendingRequest(socialFriendInfo);
                }
            }

            @Override
            public void onAvatarClick(Object item) {
                super.onAvatarClick(item);
                ContactManager.getInstance(app).openDetail(activity, item);
            }

            @Override
            public void onButtonClick(Object item) {
                super.onButtonClick(item);
                if (item instanceof SocialFriendInfo) {
                    SocialFriendInfo socialFriendInfo = (SocialFriendInfo) item;
                    // The network check comes first. Only rows with source 2 send a request, and
                    // they send it with source 2.
                    if (NetworkHelper.isNetworkAvailable(app) == false) {
                        activity.showToastResAsync(R.string.error_internet_disconnect);
                        return;
                    }
                    if (socialFriendInfo.getSource() == 2) {
                        sendFriendRequest(socialFriendInfo, 2);
                    }
                }
            }
        });
    }

    /**
     * Must run after onCreateView has looked up the header rows and created searchItemAdapter,
     * because it attaches listeners to both.
     */
    private void setupListeners() {
        inviteFriendLayout.setOnClickListener(this);
        scanQRCodeLayout.setOnClickListener(this);
        findAroundLayout.setOnClickListener(this);
        searchItemAdapter.setListener(
                new ItemEventListener() {
                    @Override
                    public void onItemClick(View view, int i, Object item) {

                    }

                    @Override
                    public void onItemLongClick(View view, int i, Object item) {
                        // The item is cast before the null check, so a null item returns without
                        // opening anything.
                        Contact contact = (Contact) item;
                        if (contact == null) return;
                        AppNavigator.openContactOrStranger(app, activity, contact.getNumber(), contact.getName(), contact.getAvatar(), contact.getStatus(), contact.getGender());
                    }
                });
        recyclerViewSearch.addOnScrollListener(app.createRecyclerScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging is skipped while there are no results yet or the search box is empty.
                if (searchResults == null || searchResults.isEmpty()) return;

                if (TextUtils.isEmpty(etSearch.getText().toString()))
                    return;


                if (searchLayoutManager == null) return;
                // Example: 20 results plus the header and the footer give a count of 22, so
                // loading starts once position 19 is the last visible row.
                int totalItemCount = searchLayoutManager.getItemCount();
                // load more
                int lastVisibleItem = searchLayoutManager.findLastVisibleItemPosition();
                // The next page is requested once the last visible position is three or fewer
                // short of the item count (which includes the header and footer rows), so a fast
                // scroll past that position still triggers a load.
                boolean needToLoad = totalItemCount <= lastVisibleItem + 3 && (isLoadingMore == false) && noMoreResults == false;
                if (needToLoad) {
                    Logger.i(TAG, "needToLoad");
                    loadMoreSearchResults();
                }
            }
        }));
        KeyboardUtils2.attachHideKeyboardListener(recyclerView, activity);
        KeyboardUtils2.attachHideKeyboardListener(recyclerViewSearch, activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views, and unregistering stops update events from reaching a
        // fragment that has no views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void loadMoreSearchResults() {
        // Only load more when there are already results
        if (searchResults == null || searchResults.isEmpty()) return;

        // The flag is set before the request so that further scroll events do not start another
        // page; both search callbacks clear it.
        isLoadingMore = true;
        loadMoreLayout.setVisibility(View.VISIBLE);
        // The page number is incremented before the request and rolled back if the request fails.
        searchPage++;

        searchUsers(searchPage);
    }

    /**
     * Requests one page for the current text. A non-empty page 1 replaces the results and sets the
     * title; later pages are appended. noMoreResults is cleared on each request and set again by
     * any empty page.
     */
    private void searchUsers(int page) {
        noMoreResults = false;
        ContactApi.getInstance(app).searchUser(etSearch.getText().toString(), page,
                new ContactApi.ContactListListener() {

                    @Override
                    public void onSuccess(ArrayList list) {
                        // Reset loading more flag and hide loading UI
                        isLoadingMore = false;
                        // mPrbLoading is null after unbind, so a response that arrives after the
                        // view is destroyed stops here without touching the views.
                        if (mPrbLoading == null) {
                            return;
                        }
                        mPrbLoading.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.GONE);

                        // Check if the loaded data is empty
                        if (!list.isEmpty()) {
                            if (page == 1) {
                                searchResults.clear();
                                searchTitleView.setVisibility(View.VISIBLE);
                                String titleFormat = activity.getResources().getString(R.string.search_user_with_name);
                                String message = String.format(titleFormat, etSearch.getText().toString().trim());
                                searchTitleView.setText(message);
                            }
                            searchResults.addAll(list);
                            updateSearchResults(searchResults);
                        } else {
                            // An empty first page shows the not-found text and clears the list. An
                            // empty later page only stops paging.
                            if (page == 1) {
                                searchTitleView.setVisibility(View.VISIBLE);
                                searchTitleView.setText(activity.getResources().getString(R.string.search_not_found));
                                searchResults.clear();
                                updateSearchResults(searchResults);

                            }
                            noMoreResults = true;
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.e(TAG, "error");
                        // Reset loading more flag and hide loading UI
                        isLoadingMore = false;
                        // Rolls back the page number only for a load-more page that is still the
                        // latest one. Example: page 3 fails while searchPage is 3, so searchPage
                        // returns to 2 and the next scroll asks for page 3 again.
                        if (page > 1 && searchPage == page) {
                            searchPage = page - 1;
                        }
                        if (mPrbLoading != null) {
                            mPrbLoading.setVisibility(View.GONE);
                        }
                        if (loadMoreLayout != null) {
                            loadMoreLayout.setVisibility(View.GONE);
                        }
                        if (activity != null) {
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    }
                });
    }

    /**
     * Calls cancelSocialRequest with type 2 (pending). On success it updates the
     * followers block the same way sendFriendRequest does.
     */
    private void cancelPendingRequest(SocialFriendInfo info) {
        activity.showLoadingRes(null, R.string.waiting);
        RequestManager.getInstance(app).cancelPendingRequests("SOCIAL_REQUEST");
        app.getDbBusiness().cancelSocialRequest(info, 2, new StrangerManager.CancelCallback() {
            @Override
            public void onListUpdated(int total, ArrayList list) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.request_success);
                if (followedUsers.size() > 3) {
                    displayItems.add(4, followedUsers.get(3));
                    displayItems.remove(info);
                }
                followedUsers.remove(info);
                suggestItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelError(int totalSendReq, int errorCode) {
                activity.dismissLoadingDialog();
                // Error code -2 shows the disconnected-network message; any other code shows the
                // generic error.
                if (errorCode == -2) {
                    activity.showToastResAsync(R.string.error_internet_disconnect);
                } else {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llInviteFriend:
                AppNavigator.openChooseContactEmpty(activity, 25);
                break;
            case R.id.llScanQRCode:
                AppNavigator.openQrCode(activity);
                break;
            case R.id.llFindAround:
                AppNavigator.openSetting(activity, 14);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateListEvent(AddFriendFragment.UpdateListEvent event) {
        // Removing index 0 once per old row drops the whole old block, because that block always
        // sits at the front.
        for (int t = 0; t < followedItems.size(); t++) {
            displayItems.remove(0);
        }
        followedItems = buildFollowList(app.getDbBusiness().getListByType(2));

        Logger.i(TAG, "onUpdateListEvent: ");
        if (!followedItems.isEmpty()) {

            displayItems.addAll(0, followedItems);
        }

        suggestItemAdapter.setItems(displayItems);
        suggestItemAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btnSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                if (TextUtils.isEmpty(etSearch.getText().toString().trim()))
                    return;
                searchPage = 1;
                searchUsers(searchPage);
                mPrbLoading.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * An empty marker event. Posting one to the default EventBus makes an attached fragment
     * rebuild its followers block.
     */
    public static class UpdateListEvent {

    }
}
