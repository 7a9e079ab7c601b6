/*
 * Shows the user's social friend list in a RecyclerView, fetching pages through the application's
 * database business object and receiving results through the StrangerManager.SocialListListener
 * callbacks. onCreateView builds the views, shows the loading state and requests the first page.
 * Each callback clears isLoading, stores a list in friendList and redraws through
 * refreshFromCache, which hands a copy of friendList to the adapter. Scrolling down to the end
 * asks for the next page unless a request is running or the last load reported no more data. The
 * flags isLoading, noMore and hasLoaded, and friendList, are shared by the scroll listener, the
 * callbacks and updateViewState.
 */
package app.choosenumber;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;

import app.callback2.AdapterListener;

import app.fragment.BaseEmptyFragment;

import app.feed2.MixedFeedAdapter;

import headerfooter.HeaderFooterAdapter;

import app.contacts.ContactManager;

public class FriendListFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener, StrangerManager.SocialListListener {
    private static final String TAG = "o2";
    private BaseSlidingFragmentActivity activity;

    private RecyclerView recyclerView;
    private View footerView;
    private LinearLayout loadMoreLayout;
    private ApplicationController appController;
    private HeaderFooterAdapter wrapperAdapter;
    private MixedFeedAdapter adapter;
    /**
     * True from the moment a load is requested until any callback arrives; the scroll listener
     * checks it so that one outstanding request never gets a duplicate.
     */
    private boolean isLoading;
    /**
     * Set by onListChanged and onListError; when friendList is still null it decides between the
     * retry view (true) and the loading view (false).
     */
    private boolean hasLoaded;
    /**
     * Copied from the last onListLoaded; when true, loadMore only logs and sends no request.
     */
    private boolean noMore;
    /**
     * Stays null until a callback assigns it, so null means nothing has arrived yet, unlike an
     * empty list.
     */
    private ArrayList friendList;


    public static FriendListFragment newInstance() {
        FriendListFragment fragment = new FriendListFragment();
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a BaseSlidingFragmentActivity, or this cast throws
        // ClassCastException; appController is only assigned when an activity is present.
        activity = (BaseSlidingFragmentActivity) getActivity();
        if (activity != null) {
            appController = (ApplicationController) activity.getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        initViews(rootView, container, inflater);
        showLoading();
        // Runs after initViews so the adapter already exists when the result comes back and
        // refreshFromCache fills it.
        loadFirstPage();
        return rootView;
    }

    private void initViews(View rootView, ViewGroup container, LayoutInflater inflater) {
        footerView = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        loadMoreLayout = footerView.findViewById(R.id.layout_loadmore);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Registers this fragment as the RetryListener of the empty view.
        initEmptyView(inflater, recyclerView, this);
        footerView.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
        // On first creation friendList is null and hasLoaded false, so this shows the loading
        // view.
        updateViewState();
        setupAdapter();

        // Replaces the activity's toolbar with a layout holding a back button and a title.
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_detail_no_action, null));
        View customView = activity.getToolBar();
        ImageView buttonBack = customView.findViewById(R.id.ab_back_btn);
        EllipsisTextView tvTitle = customView.findViewById(R.id.ab_title);
        tvTitle.setText(activity.getResources().getString(R.string.social_tab_friend));

        buttonBack.setOnClickListener(v -> onBackClick(v));
    }


    //region setup data, load data
    private void setupAdapter() {
        // The guard keeps the adapter, footer and scroll listener from being created twice for
        // the same view. showList also calls this.
        if (adapter == null || recyclerView.getAdapter() == null) {
            // The adapter starts empty and the wrapper appends footerView after its items. The
            // RecyclerView holds the wrapper, so its item count includes the footer: 10 friends
            // give 11.
            adapter = new MixedFeedAdapter(appController, new ArrayList());
            wrapperAdapter = new HeaderFooterAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            wrapperAdapter.addFooter(footerView);
            setAdapterListener();
            setupScrollListener();
        }
    }

    /**
     * The adapter gets a new ArrayList with friendList's items rather than friendList itself. A
     * null friendList becomes an empty list here, so updateViewState then hides the empty view
     * even when there are no friends.
     */
    private void refreshFromCache() {
        ArrayList dataList = new ArrayList<>();
        if (friendList == null) {
            friendList = new ArrayList<>();
        }
        dataList.addAll(friendList);
        updateViewState();
        showList(dataList);
    }


    private void loadFirstPage() {
        isLoading = true;
        // The same request as loadMore but with false as the second argument, where loadMore
        // passes true; results come back through the callbacks below.
        appController.getDbBusiness().loadSocialFriends(1, false, this);
    }

    private void showList(ArrayList items) {
        if (adapter == null) {
            setupAdapter();
        }
        // Notifies the inner adapter so the wrapper's footer stays after the new items.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void setAdapterListener() {
        adapter.setListener(new AdapterListener() {
            @Override
            public void onItemClick(Object object) {
                super.onItemClick(object);
                // Item clicks and avatar clicks both go to ContactManager.onItemClick with the
                // clicked object; the remaining callbacks only call super.
                ContactManager.getInstance(appController).onItemClick(activity, object);
            }

            @Override
            public void onItemLongClick(Object object) {
                super.onItemLongClick(object);
            }

            @Override
            public void onButtonClick(Object object) {
                super.onButtonClick(object);
            }

            @Override
            public void onAvatarClick(Object object) {
                super.onAvatarClick(object);
                ContactManager.getInstance(appController).onItemClick(activity, object);
            }

            @Override
            public void onMoreClick(Object object) {
                super.onMoreClick(object);
            }
        });
    }

    private void setupScrollListener() {
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppLogger.logDebug(TAG, "onScrollStateChanged " + newState);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int pastVisibleItems, visibleItemCount, totalItemCount;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) FriendListFragment.this.recyclerView.getLayoutManager();
                    if (layoutManager == null) return;
                    visibleItemCount = layoutManager.getChildCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    // Example: first visible position 5 with 6 children on screen gives 11, and 11
                    // >= 11 total (10 friends plus footer), so the next page is requested. An
                    // empty or null friendList never pages.
                    boolean needToLoad = pastVisibleItems + visibleItemCount >= totalItemCount && !isLoading && friendList != null && !friendList.isEmpty();
                    if (needToLoad) {
                        AppLogger.logVerbose(TAG, "needToLoad");
                        loadMore();
                    }
                }
            }
        };
        // The listener is registered through the object that createRecyclerScrollListener returns,
        // not added directly.
        recyclerView.addOnScrollListener(appController.createRecyclerScrollListener(listener));
    }

    private void updateViewState() {
        // With no list yet, shows retry once a callback has set hasLoaded, and the loading view
        // before that. Any non-null list, even an empty one, hides the empty view.
        if (friendList == null) {
            if (hasLoaded) {
                showRetry();
            } else {
                showLoading();
            }
        } else {
            hideEmptyView();
        }
    }

    private void loadMore() {
        if (!noMore) {
            AppLogger.logVerbose(TAG, "loaddata onLoadMore ");
            isLoading = true;
            appController.getDbBusiness().loadSocialFriends(1, true, this);
        } else {
            AppLogger.logVerbose(TAG, "loaddata onLoadMore nomore");
        }
    }
    //endregion


    //region listener
    @Override
    public void onListLoaded(int type, ArrayList list, boolean nomore) {
        isLoading = false;
        noMore = nomore;
        // The list argument is ignored; the type 1 list is read back from the database business
        // object instead.
        friendList = appController.getDbBusiness().getListByType(1);
        refreshFromCache();
    }

    @Override
    public void onListChanged(int type, ArrayList list) {
        isLoading = false;
        hasLoaded = true;
        // Uses the list passed in; a null list is turned into an empty one by refreshFromCache.
        friendList = list;
        refreshFromCache();
    }

    @Override
    public void onListError(int type, int errorCode, boolean isPaging) {
        // Clearing isLoading lets the next scroll try paging again. The view state is
        // refreshed here, so an error on the first page shows the retry view.
        isLoading = false;
        hasLoaded = true;
        updateViewState();
    }

    @Override
    public void onRetryClick() {

    }
    //endregion

    private void onBackClick(View view) {
        // Back leaves this screen through the activity's own back handling.
        activity.onBackPressed();
    }
}
