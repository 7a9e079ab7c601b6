/*
 * Lists the VAS services the user has registered, loaded from the self-care API into a recycler
 * view behind a loading view with loading, success, empty and error states. onCreateView binds the
 * views and starts the first load. Pull-to-refresh and the loading view's error listener rerun
 * loadData, whose callbacks refill the shared items list or choose an error state. Group, detail
 * and register clicks are passed to MediaBusiness; item clicks are ignored.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCVas;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

import java.util.ArrayList;

import selfcare.adapter.VasAdapter;

import listener.MediaBusiness;

import selfcare.SelfCareApi;

import app.base3.BaseFragment2;

import listener.ServiceListener;

public class SCServiceRegisteredFragment extends BaseFragment2 implements ServiceListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loading_view)
    LoadingViewSC loadingView;

    private VasAdapter adapter;

    /**
     * Reused across loads: cleared and refilled on each successful response, then handed to the
     * adapter.
     */
    private ArrayList items = new ArrayList<>();

    private void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
        // Inherited field; if the layout lacks R.id.refresh it stays null and pull-to-refresh is
        // disabled.
        refreshLayout = rootView.findViewById(R.id.refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            refreshLayout.setOnRefreshListener(this);
        }

        adapter = new VasAdapter(activity, this);
        recyclerView.setAdapter(adapter);

        // The loading-error listener reruns the same request.
        loadingView.setLoadingErrorListener(v -> {
            loadData();
        });
        loadingView.setBtnRetryListener(btnRetry -> {

        });
    }

    /**
     * Success requires the error code string "200"; then null or empty data shows the empty state
     * and anything else fills the list. Any other code is a failure, where status 401 or 403 shows
     * the token-expired message and other statuses the generic error. A null response only stops
     * refreshing.
     */
    private void handleServiceResponse(RestSCVas vasResponse) {
        stopRefreshing();
        if (vasResponse != null) {
            if ("200".equals(vasResponse.getErrorCode())) {
                if (vasResponse.getData() != null && vasResponse.getData().size() > 0) {
                    // loading OK
                    loadingView.showLoadedSuccess();

                    items.clear();
                    items.addAll(vasResponse.getData());
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                } else {
                    // loading empty
                    loadingView.showLoadedEmpty();
                }
            } else {
                if (vasResponse.getStatus() == 401 || vasResponse.getStatus() == 403) {
                    loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
                } else {
                    loadingView.showLoadedError();
                }
            }
        }
    }

    /**
     * An HTTP 401 or 403 gets the token-expired message; other statuses, or an error with no HTTP
     * response, get the generic error.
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
     * The full-screen loading state is skipped during pull-to-refresh so only the swipe spinner
     * shows; both callbacks call stopRefreshing.
     */
    private void loadData() {
        if (!refreshing) {
            loadingView.showLoading();
        }

        new SelfCareApi(activity).loadRegisteredBundles(response -> handleServiceResponse(response), error -> {
            handleError(error);
        });
    }

    public static SCServiceRegisteredFragment newInstance(Bundle args) {
        final SCServiceRegisteredFragment fragment = new SCServiceRegisteredFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "SCServiceRegisteredFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_service_registered;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        loadData();
        return rootView;
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadData();
    }

    @Override
    public void onServiceGroupClick(SCServiceGroup group, int action) {
        // Unlike the recommendation tab, group clicks go straight to MediaBusiness instead of the
        // host activity.
        MediaBusiness.openServiceGroup(this, group, action);
    }

    @Override
    public void onVasRegister(SCVasModel vasModel) {
        MediaBusiness.registerVas(this, vasModel);
    }

    @Override
    public void onVasDetail(SCVasModel vasModel) {
        MediaBusiness.openVasDetail(this, vasModel);
    }

    /**
     * On this tab, details and registration arrive through onVasDetail and onVasRegister instead.
     */
    @Override
    public void onVasItemClick(SCVasModel scVasModel, int action) {
        // Do nothing here
    }
}
