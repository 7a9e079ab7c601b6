/*
 * Shows a refreshable list of recommended service groups loaded from the self-care API, with a
 * loading view that switches between loading, success, empty and error states. onCreateView binds
 * the views and starts the first load. Pull-to-refresh, the loading view's error listener and a
 * sticky SelfCareEvent each run loadData again, whose callbacks refill the shared items list or
 * pick an error state. Clicks become Bundles sent to the hosting TabSelfCareActivity or go to
 * MediaBusiness.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCBundle;
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCService;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import listener.MediaBusiness;
import events.SelfCareEvent;
import listener.ServiceListener;

import selfcare.SelfCareApi;

import org.greenrobot.eventbus.ThreadMode;

import app.base3.BaseFragment2;

import selfcare.adapter.ServiceGroupAdapter;

public class SCServiceRecommendationFragment extends BaseFragment2 implements ServiceListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loading_view)
    LoadingViewSC loadingView;

    private ServiceGroupAdapter adapter;

    /**
     * Reused across loads: each successful response clears and refills it before it goes to the
     * adapter.
     */
    private ArrayList items = new ArrayList<>();

    private void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
        // refreshLayout is inherited rather than bound by annotation; if the layout has no
        // R.id.refresh view it stays null and pull-to-refresh is off.
        refreshLayout = rootView.findViewById(R.id.refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            refreshLayout.setOnRefreshListener(this);
        }

        adapter = new ServiceGroupAdapter(activity, this);
        recyclerView.setAdapter(adapter);

        loadingView.setLoadingErrorListener(v -> loadData());
        loadingView.setBtnRetryListener(btnRetry -> {

        });
    }

    /**
     * Non-empty data shows the list and an empty list the empty state. Missing data counts as
     * failure, where status 401 or 403 shows the token-expired message and any other status the
     * generic error. A null response only stops refreshing and leaves the loading view as it was.
     */
    private void handleServiceResponse(RestSCService bundleResponse) {
        stopRefreshing();

        if (bundleResponse != null) {
            if (bundleResponse.getData() != null) {
                if (bundleResponse.getData().size() > 0) {
                    // loading OK
                    loadingView.showLoadedSuccess();

                    items.clear();
                    items.addAll(bundleResponse.getData());
                    adapter.setGroups(items);
                    adapter.notifyDataSetChanged();
                } else {
                    // loading empty
                    loadingView.showLoadedEmpty();
                }
            } else {
                if (bundleResponse.getStatus() == 401 || bundleResponse.getStatus() == 403) {
                    loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
                } else {
                    loadingView.showLoadedError();
                }
            }
        }
    }

    /**
     * An HTTP 401 or 403 gets the token-expired message; any other status, or an error with no
     * HTTP response at all, gets the generic error.
     */
    private void handleError(VolleyError volleyError) {
        stopRefreshing();

        if (volleyError != null && volleyError.networkResponse != null) {
            int statusCode = volleyError.networkResponse.statusCode;
            if (statusCode == 401 || statusCode == 403) {
                loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
            } else {
                loadingView.showLoadedError();
            }
        } else {
            loadingView.showLoadedError();
        }
    }

    /**
     * During a pull-to-refresh the full-screen loading state is skipped, so only the swipe spinner
     * shows; both callbacks call stopRefreshing.
     */
    private void loadData() {
        if (!refreshing) {
            loadingView.showLoading();
        }

        new SelfCareApi(activity).loadBundles(
                response -> handleServiceResponse(response),
                error -> handleError(error));
    }

    public static SCServiceRecommendationFragment newInstance(Bundle args) {
        final SCServiceRecommendationFragment fragment = new SCServiceRecommendationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVasDetail(SCVasModel vasModel) {
        MediaBusiness.openVasDetail(this, vasModel);
    }

    @Override
    public void onVasItemClick(SCVasModel scVasModel, int action) {
        // Packs the fixed value 1, the chosen action and the VAS id; the host must be a
        // TabSelfCareActivity or the cast below throws ClassCastException.
        SCBundle scBundle = new SCBundle(1, action, scVasModel.getId());
        Bundle scBundleArgs = new Bundle();
        scBundleArgs.putSerializable("DATA", scBundle);

        ((TabSelfCareActivity) activity).openTab20(scBundleArgs);
    }

    @Override
    public String getScreenName() {
        return "SCServiceRecommendationFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_service_recommendation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onStart so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Being sticky, an event posted before this fragment registered is still delivered when
     * onStart registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelfCareEvent event) {
        if (event != null) {
            // The refresh runs one second later on the main looper, since this Handler is created
            // on the main delivery thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 1000);
            // Removing the sticky event keeps it from triggering another refresh at the next
            // registration.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times while the view lives, and EventBus throws on a second
        // registration.
        if ((!EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onServiceGroupClick(SCServiceGroup group, int action) {
        Bundle bundle = new Bundle();
        // The action goes in as an autoboxed Integer under DATA, whereas onVasItemClick stores an
        // SCBundle under that key.
        bundle.putSerializable("DATA", action);
        bundle.putString("TITLE", group.getGroupName());

        ((TabSelfCareActivity) activity).openTab32(bundle);
    }

    @Override
    public void onVasRegister(SCVasModel vasModel) {
        MediaBusiness.registerVas(this, vasModel);
    }
}
