/*
 * Shows the signed-in user's account screen as a RecyclerView list and fills it in stages from the
 * network. Lifecycle hooks, the login view closing, visibility changes, connectivity changes,
 * swipe-to-refresh and the empty-view retry all lead to loadData. When the account flag is false,
 * loadData builds a one-row list locally. Otherwise checkKttk fetches the account first, and its
 * completion builds the rows and starts loadDataPlus and loadHot. Those two requests insert their
 * own sections when they finish. Every step edits the one items list handed to HomeAdapter and
 * then calls notifyDataSetChanged; adapter callbacks open deep links read from config.
 */
package com.jalrolix.mocha.module.melrotor.fragment;

import model.AccountInfo;
import app.element.DataEvent;
import model.DataPlusSection;
import model.HotSection;
import model.PromoSection;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.callback4.ElementActionListener;
import app.fragment.BaseEmptyLoginFragment;
import app.melrotor.adapter.HomeAdapter;

import music.MusicStateManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.melrotor.activity.TopUpActivity;
import com.jalrolix.mocha.module.melrotor.network.MelroTorApi;
import com.jalrolix.mocha.module.melrotor.network.MelroTorCallback;
import com.jalrolix.mocha.ui.view.HeaderFrameLayout;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import listener.ContactChangeListener;

/**
 * Acts as the element-action callback for HomeAdapter, the retry listener for the empty view and a
 * listener registered with the app's callback handler, so all of these land in this one class and
 * share its list and section fields.
 */
public class MelroTorFragment extends BaseEmptyLoginFragment implements ContactChangeListener,
        BaseEmptyLoginFragment.RetryListener, ElementActionListener {
    protected final String TAG = "MelroTorFragment";
    protected Unbinder unbinder;

    protected BaseSlidingFragmentActivity activity;
    protected ApplicationController app;
    /**
     * Set to true once loadData has built the list by either path; shouldLoad and hideLoginView
     * read it so later triggers neither reload nor show the full loading view again.
     */
    protected boolean dataLoaded;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    View viewEmpty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_top_up)
    ImageView ivTopUp;
    @BindView(R.id.headerController)
    LinearLayout headerController;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.headerTop)
    HeaderFrameLayout headerTop;
    @BindView(R.id.bg_header)
    View bgHeader;
    @BindView(R.id.statusBarHeight)
    View statusBarHeight;

    private HomeAdapter adapter;
    /**
     * The same list object is passed to the adapter in setupRecyclerView, so the code clears it in
     * place rather than replacing it; for an account with the flag true, the full order is
     * account, data plus, promo, hot.
     */
    private ArrayList items;
    private AccountInfo accountInfo;
    /**
     * Section rows kept between loads so a refresh can re-add them before their own requests
     * return; all three are cleared when the account flag is false.
     */
    private DataPlusSection dataPlusSection;
    private PromoSection promoSection;
    private HotSection hotSection;
    /**
     * viewCreated and visibleToUser are the other two inputs to shouldLoad, together with
     * dataLoaded.
     */
    protected boolean viewCreated;
    protected boolean visibleToUser;
    /**
     * Registered in onActivityCreated and removed in onDestroyView, so the fragment only receives
     * listener calls while its view exists.
     */
    private MusicStateManager homeDataManager;
    private MelroTorApi network;

    /**
     * Created lazily and then reused, so the account, data plus and hot requests all go through
     * one MelroTorApi instance.
     */
    private MelroTorApi getNetwork() {
        if (network == null) {
            network = new MelroTorApi();
        }
        return network;
    }


    /**
     * Does nothing until onActivityCreated has set app, and does nothing for anonymous logins;
     * showLoading is false for swipe refreshes, where the swipe spinner is already visible.
     */
    private void loadData(boolean showLoading) {
        if(app == null || app.getAccountBusiness().isAnonymousLogin()){
            return;
        }
        // When the account flag is false, the list becomes a single account row built from local
        // account data, with no request and no top-up button.
        if(!app.getAccountBusiness().isViettel()){
            accountInfo = new AccountInfo();
            accountInfo.setViettel(false);
            accountInfo.setPhoneNumber(app.getAccountBusiness().getPhoneNumber());
            accountInfo.setUserName(app.getAccountBusiness().getUserName());
            stopRefresh();
            dataLoaded = true;
            if(items==null){
                items = new ArrayList<>();
            }else {
                items.clear();
            }
            items.add(accountInfo);
            if(ivTopUp != null){
                ivTopUp.setVisibility(View.GONE);
            }
            // Clearing the cached sections keeps a later load from re-adding rows that belong to
            // another account type.
            dataPlusSection = null;
            promoSection = null;
            hotSection = null;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            hideEmptyView();
            return;
        }
        if (showLoading) {
            showLoading();
        }
        // onResponse only stores the result; onComplete then rebuilds the rows, so a failed
        // request still reaches onComplete with accountInfo left as it was.
        getNetwork().checkKttk(new MelroTorCallback() {
            public void setAccountInfo(String category, AccountInfo entity) {
                accountInfo = entity;
            }

            @Override
            public void onResponse(String category, Object result) {
                // The result must be an AccountInfo; any other type throws ClassCastException
                // here.
                setAccountInfo(category, (AccountInfo) result);
            }

            @Override
            public void onComplete() {
                stopRefresh();
                dataLoaded = true;
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }
                // A null account while offline leaves the list empty and shows the retry view; a
                // null account while online falls through and shows a blank account row.
                if (accountInfo == null) {
                    dataPlusSection = null;
                    promoSection = null;
                    hotSection = null;
                    if (!ChatHelper.isNetworkAvailable(activity)) {
                        if(ivTopUp != null){
                            ivTopUp.setVisibility(View.GONE);
                        }
                        showRetry();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
                hideEmptyView();
                if (accountInfo == null) { // fall back to a blank account
                    accountInfo = new AccountInfo();
                }
                // Flag, phone number and user name are always overwritten from local account data,
                // so these three values never come from the server response.
                if (app != null && app.getAccountBusiness() != null) {
                    accountInfo.setViettel(app.getAccountBusiness().isViettel());
                    accountInfo.setPhoneNumber(app.getAccountBusiness().getPhoneNumber());
                    accountInfo.setUserName(app.getAccountBusiness().getUserName());
                }
                items.add(accountInfo);
                // Example: with a cached data plus and hot section, the rows are added as
                // [account, promo], data plus goes in at 1 giving [account, dataPlus, promo], and
                // hot is appended, giving four rows.
                if (accountInfo.isViettel()) {
                    if (promoSection == null) {
                        promoSection = new PromoSection();
                    }
                    items.add(promoSection);
                    if (dataPlusSection != null) {
                        // hasPackages is true only when the account has a non-empty package list.
                        dataPlusSection.setHasPackages(ListUtils.isNotEmpty(accountInfo.getPackages()));
                        items.add(1, dataPlusSection);
                    }
                    if(hotSection != null){
                        items.add(hotSection);
                    }
                    if(ivTopUp != null){
                        ivTopUp.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(ivTopUp != null){
                        ivTopUp.setVisibility(View.GONE);
                    }
                    dataPlusSection = null;
                    promoSection = null;
                    hotSection = null;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The follow-up requests start after the adapter refresh, so the account and promo
                // rows appear before the slower sections.
                if(accountInfo.isViettel()){
                    loadDataPlus();
                    loadHot();
                }
            }

            @Override
            public void onError(String requestId) {
            }
        });
    }

    /**
     * Skipped when the activity is gone or finishing, or when the device is offline; in that case
     * any cached section stays as it is.
     */
    private void loadDataPlus() {
        if (activity == null || activity.isFinishing() || !ChatHelper.isNetworkAvailable(activity)) {
            return;
        }
        getNetwork().getDataByType("DATAPLUS", new MelroTorCallback() {
            // Removes the previous section from the list before replacing it, so the list never
            // holds two data plus rows; an empty or null result leaves dataPlusSection null, which
            // drops the row.
            public void setDataPlus(String domainName, ArrayList list) {
                if (dataPlusSection != null && items != null) {
                    items.remove(dataPlusSection);
                }
                dataPlusSection = null;
                if (ListUtils.isNotEmpty(list)) {
                    dataPlusSection = new DataPlusSection();
                    dataPlusSection.setItems(list);
                }
            }

            @Override
            public void onResponse(String domainName, Object result) {
                setDataPlus(domainName, (ArrayList) result);
            }

            @Override
            public void onComplete() {
                // Inserts only when the account still has the flag, the list already holds the
                // account row, and the section is not already present, which prevents duplicates.
                if (accountInfo != null && accountInfo.isViettel() &&
                        ListUtils.isNotEmpty(items) && dataPlusSection != null &&
                        !items.contains(dataPlusSection)) {
                    dataPlusSection.setHasPackages(ListUtils.isNotEmpty(accountInfo.getPackages()));
                    // Index 1 places the row directly under the account row, which is item 0.
                    items.add(1, dataPlusSection);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String requestId) {
                // Drops the row on failure without notifying the adapter, so the screen updates on
                // the next notifyDataSetChanged.
                if (dataPlusSection != null && items != null) {
                    items.remove(dataPlusSection);
                }
                dataPlusSection = null;
            }
        });
    }

    /**
     * Works like loadDataPlus, except that the hot section is appended as the last row rather than
     * inserted at index 1.
     */
    private void loadHot() {
        if (activity == null || activity.isFinishing() || !ChatHelper.isNetworkAvailable(activity)) {
            return;
        }
        getNetwork().getDataByType("HOT", new MelroTorCallback() {
            public void setHot(String domainName, ArrayList list) {
                if (hotSection != null && items != null) {
                    items.remove(hotSection);
                }
                hotSection = null;
                if (ListUtils.isNotEmpty(list)) {
                    hotSection = new HotSection();
                    hotSection.setItems(list);
                }
            }

            @Override
            public void onResponse(String domainName, Object result) {
                setHot(domainName, (ArrayList) result);
            }

            @Override
            public void onComplete() {
                if (accountInfo != null && accountInfo.isViettel() &&
                        ListUtils.isNotEmpty(items) && hotSection != null &&
                        !items.contains(hotSection)) {
                    items.add(hotSection);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String requestId) {
                if (hotSection != null && items != null) {
                    items.remove(hotSection);
                }
                hotSection = null;
            }
        });
    }


    /**
     * Passes an empty argument bundle; the fragment reads no arguments.
     */
    public static MelroTorFragment newInstance() {
        Bundle args = new Bundle();

        MelroTorFragment fragment = new MelroTorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // The host must be a BaseSlidingFragmentActivity; any other context throws
        // ClassCastException here.
        activity = (BaseSlidingFragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_viettel, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Remains false until onActivityCreated, so shouldLoad cannot start a load before app and
        // the adapter exist.
        viewCreated = false;
        setupLogin(inflater, container, view);
        // Registers this fragment as the RetryListener, so the empty view's retry leads to
        // onRetryClick.
        initEmptyView(viewEmpty, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields, so late network callbacks see null views; this is
        // why those callbacks null-check ivTopUp, swipeRefreshLayout and the adapter.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (homeDataManager != null) {
            homeDataManager.removeListener(this);
        }
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void hideLoginView() {
        super.hideLoginView();
        loadData(!dataLoaded);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated visible: " + visibleToUser + " -------------------------");
        viewCreated = true;
        app = (ApplicationController) activity.getApplication();
        setupRecyclerView();
        if (activity instanceof ModuleActivity) {
            loadData(true);
        } else {
            if (shouldLoad()) {
                loadData(true);
            }
        }
        homeDataManager = ApplicationController.getInstance().getCallbackHandler();
        if (homeDataManager != null) {
            homeDataManager.addListener(this);
        }
    }

    @Override
    public void onDestroy() {
        viewCreated = false;
        Logger.debug(TAG, "onDestroy ------------------------------");
        super.onDestroy();
    }

    /**
     * Example: visible true, view created true and dataLoaded false gives true; after the first
     * successful build, dataLoaded turns this false for good.
     */
    public boolean shouldLoad() {
        return visibleToUser && viewCreated && !dataLoaded;
    }

    public void stopRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }


    /**
     * Reuses the existing items list if a load has already created it, so rows added earlier
     * remain visible through the new adapter.
     */
    protected void setupRecyclerView() {
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new HomeAdapter(activity);
        adapter.setCallback(this);
        adapter.setItems(items);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Never reassigned, so it stays 0 and swipe refresh is enabled only while item 0 is
            // fully visible.
            int lastFirstPosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(firstItemPosition ==
                                lastFirstPosition && lastFirstPosition == 0);
                    }
                }
            }
        });
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Passes false because the swipe spinner already shows progress; stopRefresh
                    // hides it when the load completes.
                    loadData(false);
                }
            });
        }

        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    activity.onBackPressed();
                }
            }
        });

        // Stays hidden until loadData completes for an account whose flag is true.
        ivTopUp.setVisibility(View.GONE);
        ivTopUp.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Goes through onRetryClicked, which opens TopUpActivity.
                onRetryClicked();
            }
        });

        // Inside HomeActivity the title gets uppercase accent styling. Any other host shows the
        // back button, hides headerTop and uses a white header with a tinted top-up icon.
        if (activity instanceof HomeActivity) {
            tvTitle.setAllCaps(true);
            tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
            tvTitle.setTextColor(ContextCompat.getColor(app, R.color.videoColorAccent));
            ImageViewCompat.setImageTintList(ivTopUp,
                    ColorStateList.valueOf(ContextCompat.getColor(app, com.brarevio.R.color.white)));

        } else {
            ivBack.setVisibility(View.VISIBLE);
            headerTop.setVisibility(View.GONE);
            tvTitle.setPadding(0, 0, 0, 0);
            tvTitle.setAllCaps(false);
            tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
            tvTitle.setTextColor(ContextCompat.getColor(app, R.color.text_ab_title));
            headerController.setBackgroundColor(ContextCompat.getColor(app, com.brarevio.R.color.white));
            ImageViewCompat.setImageTintList(ivTopUp,
                    ColorStateList.valueOf(ContextCompat.getColor(app, R.color.bg_ab_icon)));
        }
    }

    private void onLoadFailed(DataEvent event) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before calling shouldLoad, so the first time the fragment becomes visible after
        // its view is created, the load starts.
        visibleToUser = isVisibleToUser;
        Logger.debug(TAG, "setUserVisibleHint " + isVisibleToUser);
        if (shouldLoad()) {
            loadData(true);
        }
    }

    @Override
    public void onInternetChanged() {
        // Reloads only when no account has been loaded yet and the device is back online; the full
        // loading view appears under the same conditions as the initial load.
        if (accountInfo == null && activity != null && ChatHelper.isNetworkAvailable(activity)) {
            if (activity instanceof ModuleActivity || shouldLoad()) {
                loadData(true);
            } else {
                loadData(false);
            }
        }
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause ------------------------------");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume isVisible: " + visibleToUser + " -------");
    }

    /**
     * event click item
     */
    @Override
    public void onElementClicked(DataEvent event) {
        // Both the click and the removal callbacks only run a guard that returns when the activity
        // is gone.
        onLoadFailed(event);
    }

    @Override
    public void onElementLiked(DataEvent event) {
    }

    @Override
    public void onElementShared(DataEvent event) {

    }

    @Override
    public void onElementRemoved(DataEvent event) {
        onLoadFailed(event);
    }


    @Override
    public void onEmptyStateClicked() {
        if(app == null){
            return;
        }
        // Each of the four adapter callbacks reads its own config key; an empty value or "-" opens
        // nothing, and any other value is routed by DeepLinkRouter.
        String link = app.getValtelixBusiness().getConfigValue("melrotor.link.switch.to.viettel");
        if(!TextUtils.isEmpty(link) && !"-".equals(link)){
            DeepLinkRouter.getInstance().openUrl(activity, link);
        }
    }

    @Override
    public void onErrorDismissed() {
        if(app == null){
            return;
        }
        String link = app.getValtelixBusiness().getConfigValue("melrotor.link.charging.history");
        if(!TextUtils.isEmpty(link) && !"-".equals(link)){
            DeepLinkRouter.getInstance().openUrl(activity, link);
        }
    }

    @Override
    public void onRefreshRequested() {
        if(app == null){
            return;
        }
        String link = app.getValtelixBusiness().getConfigValue("melrotor.link.shop");
        if(!TextUtils.isEmpty(link) && !"-".equals(link)){
            DeepLinkRouter.getInstance().openUrl(activity, link);
        }
    }

    @Override
    public void onLoadMore() {
        if(app == null){
            return;
        }
        String link = app.getValtelixBusiness().getConfigValue("melrotor.link.viettel.plus");
        if(!TextUtils.isEmpty(link) && !"-".equals(link)){
            DeepLinkRouter.getInstance().openUrl(activity, link);
        }
    }

    @Override
    public void onRetryClick() {
        // Reloads with the loading view after showRetry left the list empty.
        loadData(true);
    }

    @Override
    protected String getLoginCategory() {
        // Category string handed to the base login fragment.
        return "MelroTor";
    }

    @Override
    public void onRetryClicked() {
        // Starts TopUpActivity only while the activity is alive, which guards against debounced
        // taps that arrive after it begins finishing.
        if (activity != null && !activity.isFinishing()) {
            startActivity(new Intent(activity, TopUpActivity.class));
        }
    }
}
