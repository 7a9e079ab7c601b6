/*
 * Shows the self-care VAS package list. loadVasList fetches the list through SelfCareApi, and
 * onVasListLoaded or onVasListError turns the reply into list items or a loading, empty,
 * token-expiry or error state; swipe-to-refresh runs the same load again. Tapping an item passes
 * its id or code, together with the type read from the SCBundle argument, to
 * TabSelfCareActivity.openTab5. For register or cancel, the chosen package is kept in selectedVas
 * between showConfirmDialog and onPositiveClick, then sent, then the list is reloaded. The
 * fragment registers on the EventBus in onStart and unregisters in onDestroyView, and a
 * SelfCareEvent triggers a delayed reload.
 */
package app.selfcare;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCBundle;
import com.jalrolix.mocha.module.selfcare.model.SCDeeplink;
import com.jalrolix.mocha.module.selfcare.model.SCPackage;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCVas;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import selfcare.adapter.PackageAdapter;

import listeners.PackageListener;

import events.SelfCareEvent;

import selfcare.SelfCareApi;

import app.base3.BaseFragment2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Data packages Fragment
 * On the package list, click on the package item --> show package detail
 *
 */

public class DataPackagesFragment extends BaseFragment2 implements PackageListener, SwipeRefreshLayout.OnRefreshListener {
    private LoadingViewSC loadingView;
    private RecyclerView recyclerView;
    private AppCompatImageView btnBack;
    private PackageAdapter adapter;
    /**
     * Package picked in showConfirmDialog, kept until the user confirms so onPositiveClick can
     * send it.
     */
    private SCVasModel selectedVas;
    private View selectedView;
    /**
     * Type taken from the SCBundle argument; it is only forwarded as KEY_FROM_SOURCE when a detail
     * tab is opened.
     */
    private int type;

    @Override
    public String getScreenName() {
        return "SCDataPackagesFragment";
    }

    /**
     * Backing list handed to the adapter. It is cleared and refilled only when a response carries
     * at least one item, so an empty or failed load does not clear what is already shown.
     */
    private ArrayList vasList = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_data_package;
    }

    private void initViews(View view) {
        // Arguments must hold an SCBundle under "DATA". A missing bundle or key throws here,
        // before any view is bound.
        type = ((SCBundle) getArguments().getSerializable("DATA")).getType();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        // The refresh layout is looked up from the inflated view and used only when present.
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            refreshLayout.setOnRefreshListener(this);
        }
        loadingView = (LoadingViewSC) view.findViewById(R.id.loading_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        btnBack = (AppCompatImageView) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this::onBackClick);
        adapter = new PackageAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        // Tapping the loading view's error state runs the full load again.
        loadingView.setLoadingErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVasList();
            }
        });
        loadingView.setBtnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * A null vas does nothing, not even the loading dialog. The note sent depends on status: 0 is
     * the buy case (as in showConfirmDialog) and sends getNoteRegister(); any other status, e.g.
     * 1, sends getNoteCancel().
     */
    private void sendVasRequest(SCVasModel vas, View view) {
        if (vas != null) {
            activity.showLoading("", getString(R.string.waiting));
            SelfCareApi api = new SelfCareApi(activity);
            String package_code = vas.getCode();
            String content = vas.getStatus() == 0 ? vas.getNoteRegister() : vas.getNoteCancel();
            api.registerVas(package_code, content,
                    (response) -> {
                        onVasRequestResult(response);
                    }, (error) -> {
                        onVasRequestError(error);
                    });
        }
    }

    /**
     * Error code "0" means success. The toast shows the server's user message, or the default
     * success string when that message is empty. Any other code shows the generic failure string.
     * Both outcomes reload the list. A null result only dismisses the loading dialog.
     */
    private void onVasRequestResult(AbsResultData dataResult) {
        activity.dismissLoadingDialog();
        if (dataResult != null) {
            String code = dataResult.getErrorCode();
            if ("0".equals(code)) {
                if (TextUtils.isEmpty(dataResult.getUserMsg())) {
                    showSuccessToast(getString(R.string.title_succes_vas_selfcare));
                } else
                    showSuccessToast(dataResult.getUserMsg());
            } else {
                showFailToast(getString(R.string.sc_send_request_unsuccessfully));
            }
            onRefresh();
        }
    }

    /**
     * A transport failure shows the error's own message and does not reload the list.
     */
    private void onVasRequestError(VolleyError volleyError) {
        activity.dismissLoadingDialog();
        showFailToast(volleyError.getMessage());
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Handles four outcomes. Non-empty data replaces the list. Empty data shows the empty state.
     * Null data with status 401 or 403 shows the token-expiry message, and any other status shows
     * the generic error. A null result only stops the refresh indicator.
     */
    private void onVasListLoaded(RestSCVas result) {
        stopRefreshing();
        if (result != null) {
            if (result.getData() != null) {
                if (result.getData().size() > 0) {
                    loadingView.hideLoading();
                    vasList.clear();
                    vasList.addAll(result.getData());
                    adapter.setItems(vasList);
                    adapter.notifyDataSetChanged();
                } else {
                    loadingView.showEmpty();
                }
            } else {
                if (result.getStatus() == 401 || result.getStatus() == 403) {
                    loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
                } else
                    loadingView.showError();
            }
        }
    }

    /**
     * Only an HTTP 401 or 403 in the network response maps to the token-expiry message. Every
     * other case, including a null error or no network response, shows the generic error.
     */
    private void onVasListError(VolleyError volleyError) {
        stopRefreshing();
        if (volleyError != null) {
            NetworkResponse networkResponse = volleyError.networkResponse;
            if (networkResponse != null && (networkResponse.statusCode == 401 || networkResponse.statusCode == 403)) {
                loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
                return;
            }
        }
        loadingView.showError();
    }

    private void loadVasList() {
        // The full-screen loader is shown only when the inherited refreshing flag is false, so a
        // swipe refresh keeps the current list on screen.
        if (!refreshing) loadingView.showLoading();
        SelfCareApi api = new SelfCareApi(activity);
        api.loadVasList(
                (result) -> {
                    onVasListLoaded(result);
                },
                (error) -> {
                    onVasListError(error);
                });
    }

    /**
     * The bundle must carry an SCBundle under "DATA", because initViews reads it unconditionally.
     */
    public static DataPackagesFragment newInstance(Bundle bundle) {
        DataPackagesFragment dataPackagesFragment = new DataPackagesFragment();
        dataPackagesFragment.setArguments(bundle);
        return dataPackagesFragment;
    }

    @Override
    public void onDeeplinkClick(SCDeeplink deeplink) {

    }

    /**
     * VAS items send their id under "DATA", while onPackageClick sends the package code. The cast
     * assumes the host activity is a TabSelfCareActivity.
     */
    @Override
    public void onVasClick(SCVasModel option) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", option.getId());
        bundle.putInt("KEY_FROM_SOURCE", type);
        ((TabSelfCareActivity) activity).openTab5(bundle);
    }

    @Override
    public void onPackageClick(SCPackage option) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", option.getCode());
        bundle.putInt("KEY_FROM_SOURCE", type);
        ((TabSelfCareActivity) activity).openTab5(bundle);
    }

    @Override
    public void onPackageAction(SCPackage option, View view) {

    }

    /**
     * The confirmation text is the item's title formatted into the buy template when status is 0,
     * or into the unregister template otherwise.
     */
    @Override
    public void showConfirmDialog(SCVasModel selectedVas, View selectedView) {
        this.selectedVas = selectedVas;
        this.selectedView = selectedView;
        if (selectedVas.getStatus() == 0) {
            showMessageDialog(getString(R.string.confirmation), String.format(getString(R.string.sc_confirm_buy_data_pack), this.selectedVas.getTitles()));
        } else {
            showMessageDialog(getString(R.string.confirmation), String.format(getString(R.string.sc_confirm_unregister_data_package), this.selectedVas.getTitles()));
        }
    }

    @Override
    public void onPositiveClick() {
        // Sends the request for the selection stored by showConfirmDialog, then lets the base
        // class finish the click.
        sendVasRequest(this.selectedVas, this.selectedView);
        super.onPositiveClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId, and initViews needs that view
        // before the first load can start.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        loadVasList();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Because the subscription is sticky, an event posted while the fragment was not registered is
     * still delivered when it registers. Removing the event afterwards stops it from being
     * delivered again at the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelfCareEvent event) {
        if (event != null) {
            // Runs on the main thread because of ThreadMode.MAIN, and the reload fires 1000 ms
            // after the event arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 1000);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Called by swipe-to-refresh, after each VAS request result and after a SelfCareEvent. Setting
     * refreshing first stops loadVasList from showing the full-screen loader.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        loadVasList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times for one view, so the isRegistered check prevents registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner callback may arrive after the view or context is gone, so it checks both
        // before showing the dialog on the child fragment manager.
        BannerPopupHelper.INSTANCE.showBanner(43,
                new BannerAppListener() {
                    @Override
                    public void onBannerAppLoaded(BannerAppResponse response) {
                        if (getView() == null || getContext() == null) return;
                        BannerAppDialog.Companion.newInstance(response).show(getChildFragmentManager(), "dialogAppBannerV2");
                    }
                });
    }
}
