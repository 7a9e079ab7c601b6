/*
 * Shows the data volume levels for one package, lets the user pick one, confirms the choice and
 * sends a buy request for it. The package code comes from the "DATA" argument and is sent with
 * both the level query and the buy request. Each successful load rebuilds the list as a
 * zero-priced placeholder followed by the server's items, and resets the selection to that
 * placeholder. The selection is kept in a field that the adapter's select callback updates and
 * that both the confirm button and the buy request read. A successful purchase posts a reload
 * notification event and a SelfCareEvent so other screens can react.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.adapter.SCDataPlusAdapter;
import com.jalrolix.mocha.module.selfcare.model.DataPlus;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCDataPlus;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

import app.base3.BaseFragment2;

import events.EventHub;

import java.util.ArrayList;

import events.SelfCareEvent;

import selfcare.SelfCareApi;

import events.NotificationEvent;

/**
 * Registered as the swipe listener in initViews, so a pull-to-refresh calls onRefresh here.
 */
public class SCDataPlusFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.txt_data_package_name)
    TextView txtDataPackageName;
    @BindView(R.id.txt_amount_title)
    AppCompatTextView txtAmountTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_confirm)
    AppCompatTextView btnConfirm;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.loading_view)
    LoadingViewSC loadingView;
    private SCDataPlusAdapter adapter;
    /**
     * The first entry is always the placeholder DataPlus(0, 0, true), followed by the server
     * items; the list is cleared and rebuilt on each non-empty successful load.
     */
    private ArrayList plusList = new ArrayList();
    Unbinder unbinder;
    /**
     * The current selection; it starts as the placeholder with price 0, so confirm does nothing
     * until a priced item is chosen.
     */
    private DataPlus dataPlus;
    /**
     * Stays empty unless the arguments carry "DATA"; the same value is used for the load request,
     * the buy request and the tab 5 bundle.
     */
    private String packageCode = "";

    public static SCDataPlusFragment newInstance(Bundle bundle) {
        SCDataPlusFragment fragment = new SCDataPlusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_data_plus;
    }

    @Override
    public void onResume2() {
        super.onResume2();
        purchase();
    }

    @OnClick({R.id.btnBack, R.id.btn_confirm
            , R.id.txt_data_package_name, R.id.imageView4, R.id.imageView3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // A price of 0 matches the placeholder, so no dialog is shown; for a priced item
                // the message is filled with the volume first and the price second.
                if (dataPlus.getPrice() > 0) {
                    showConfirmDialog(getString(R.string.confirm),
                            String.format(getString(R.string.sc_confirm_data_plus), dataPlus.getVolume().toString(),
                                    dataPlus.getPrice().toString()),
                            getString(R.string.close),
                            getString(R.string.ok));
                }
                break;
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.txt_data_package_name:
            case R.id.imageView4:
            case R.id.imageView3:
                // All three views open tab 5 with the current package code and action type 1.
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", packageCode);
                bundle.putInt("SC_ACTION_TYPE", 1);
                ((TabSelfCareActivity) activity).openTab5(bundle);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before the arguments are read, because the package label below is a
        // bound view.
        initViews(view);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("DATA")) {
            packageCode = bundle.getString("DATA");
            txtDataPackageName.setText(getString(R.string.sc_data_package) + ": " + packageCode);
        }
        // Runs after packageCode is set, because the request sends it.
        loadData();
        return view;
    }

    private void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Fills the inherited refreshLayout field separately from the bound refresh field; the
        // null check allows a layout without that id.
        refreshLayout = view.findViewById(R.id.refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            refreshLayout.setOnRefreshListener(this);
        }
        loadingView.setLoadingErrorListener(v -> {
            onLoadingErrorClick(v);
        });
        loadingView.setBtnRetryListener(v -> {
            onRetryClick(v);
        });
        // The placeholder is also made the selection, so dataPlus is never null after view
        // creation.
        DataPlus dataPlus = new DataPlus(0, 0, true);
        this.dataPlus = dataPlus;
        plusList.add(dataPlus);
        // The adapter gets no list here; it receives plusList only after a successful non-empty
        // response.
        adapter = new SCDataPlusAdapter(activity);
        adapter.setOnSelectListener(dataPlus1 -> {
            onPlusSelected(dataPlus1);
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        // With refreshing set, loadData skips the full-screen loading state and only the swipe
        // spinner shows.
        refreshing = true;
        loadData();
    }

    @Override
    public String getScreenName() {
        return "SCDataPlusFragment";
    }

    @Override
    public void onDestroy() {
        // The bindings must be cleared exactly once; a second unbind throws IllegalStateException.
        unbinder.unbind();
        super.onDestroy();
    }

    private static void onLoadingErrorClick(View view) {
    }

    private void onRetryClick(View view) {
        loadData();
    }

    private void onPlusSelected(DataPlus dataPlus) {
        this.dataPlus = dataPlus;
        // Price 0 gives the confirm button the processing background; any other price gives the
        // primary background.
        if(dataPlus.getPrice()==0){
            btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
        }else{
            btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
        }
    }

    //api
    private void loadData() {
        if (!refreshing) {
            loadingView.showLoading();
        }
        new SelfCareApi(activity).loadDataVolumeLevels(
                packageCode,
                this::handleDataPlusResponse,
                this::onDataPlusError
        );
    }

    /**
     * A null response only stops the spinner and leaves the loading view as it was.
     */
    private void handleDataPlusResponse(RestSCDataPlus response) {
        stopRefreshing();
        if (response != null) {
            // Error code "0" with data counts as success; for example 3 levels give plusList 4
            // entries with the placeholder first, and the selection goes back to it.
            if ("0".equals(response.getErrorCode()) && response.getData() != null) {
                if (response.getData().size() > 0) {
                    loadingView.showLoadedSuccess();
                    plusList.clear();
                    DataPlus dataPlus = new DataPlus(0, 0, true);
                    this.dataPlus = dataPlus;
                    plusList.add(dataPlus);
                    plusList.addAll(response.getData());
                    adapter.setDataPlusList(plusList);
                    adapter.notifyDataSetChanged();
                } else {
                    // Error code "0" with an empty list shows the empty state, not an error.
                    loadingView.showLoadedEmpty();
                }
            } else {
                loadingView.showLoadedError();
            }
        }
    }

    private void onDataPlusError(VolleyError error) {
        stopRefreshing();
        loadingView.showLoadedError();
    }

    private void purchase() {
        btnConfirm.setText(activity.getString(R.string.sc_processcing));
        btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
        if (dataPlus == null) return;
        // The buy request takes the package code and the price and volume of the current
        // selection.
        new SelfCareApi(activity).buyData(packageCode, dataPlus.getPrice(), dataPlus.getVolume(),
                response -> {
                    handlePurchaseResult(response);
                },
                error -> {
                    onPurchaseError(error);
                });
    }

    private void handlePurchaseResult(AbsResultData response) {
        if (response != null) {
            // Error code "0" is success; either way the button text and background are set back to
            // their confirm state below.
            if ("0".equals(response.getErrorCode())) {
                showSuccessToast(getString(R.string.title_succes_service_selfcare));
                EventHub.getInstance().post(new NotificationEvent().setReload(true));
                EventHub.getInstance().post(new SelfCareEvent(4));
            } else {
                showFailToast(getString(R.string.sc_send_request_unsuccessfully));
            }
            btnConfirm.setText(activity.getString(R.string.confirm));
            btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
        }
    }

    private void onPurchaseError(VolleyError error) {
        // Shows the VolleyError message as the toast text.
        showFailToast(error.getMessage());
    }

}
