/*
 * Shows a list of packages fetched from the self-care API and lets the user switch to one after a
 * confirmation dialog. onCreateView wires the views in bindViews and starts loadPackages, whose
 * Volley callbacks either fill the adapter or put the loading view into an empty, error or
 * token-expired state. A pick made through the adapter arrives in confirmChange, which stores the
 * package and its button; the dialog's positive click then calls changePackage. handleChangeResult
 * reports the outcome, posts a sticky SelfCareEvent and restores the button. Pull-to-refresh
 * reuses loadPackages with the inherited refreshing flag set, so the full-screen loading state is
 * skipped.
 */
package app.selfcare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCPackage;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCPackage;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

import app.base3.BaseFragment2;
import org.greenrobot.eventbus.EventBus;
import selfcare.adapter.SCPackageAdapter;
import selfcare.SelfCareApi;
import selfcare.events.PackageChangeListener;
import events.SelfCareEvent;

import java.util.ArrayList;

public class DataPackagesFragment2 extends BaseFragment2 implements PackageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    private LoadingViewSC loadingView;
    private RecyclerView recyclerView;
    private SCPackageAdapter packageAdapter;
    /**
     * The same list object is cleared and refilled on each successful load, so it holds only the
     * latest response.
     */
    private ArrayList packages = new ArrayList();
    /**
     * Together with selectedView, set in confirmChange and read in onPositiveClick, because the
     * dialog's positive click carries no package; a second confirmChange before that click
     * replaces both.
     */
    private SCPackage selectedPackage;
    private View selectedView;
    private AppCompatImageView backButton;
    private AppCompatTextView titleView;

    public static DataPackagesFragment2 newInstance(Bundle args) {
        DataPackagesFragment2 myFragment = new DataPackagesFragment2();
        myFragment.setArguments(args);
        return myFragment;
    }

    private void bindViews(View view) {
        // The refresh layout is optional in the layout; when it is absent, no swipe gesture is
        // wired to onRefresh.
        refreshLayout = view.findViewById(R.id.refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            refreshLayout.setOnRefreshListener(this);
        }
        loadingView = view.findViewById(R.id.loading_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        backButton = view.findViewById(R.id.btnBack);
        titleView = view.findViewById(R.id.tvTitle);

        backButton.setOnClickListener(this::onBackClicked);

        // The adapter gets this fragment as its PackageChangeListener, which lets it call back
        // into confirmChange and onPackageDetailRequested.
        packageAdapter = new SCPackageAdapter(activity, this);
        recyclerView.setAdapter(packageAdapter);

        // Tapping the error state retries the whole load.
        loadingView.setLoadingErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPackages();
            }
        });
        loadingView.setBtnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    private void loadPackages() {
        // During a pull-to-refresh the swipe spinner already shows progress, so the loading view
        // is left as it is.
        if (!refreshing) {
            loadingView.showLoading();
        }
        SelfCareApi selfCareApi = new SelfCareApi(activity);
        selfCareApi.loadExchangeServices(result -> handlePackagesResult(result), error -> handlePackagesError(error));
    }

    private void handlePackagesResult(RestSCPackage rscp) {
        // Runs first so the swipe spinner stops whatever the outcome; a null response changes
        // nothing else and leaves the loading view in its previous state.
        stopRefreshing();
        if (rscp != null) {
            // Success needs both an errorCode of "0" and a data list; a "0" code with null data
            // falls through to the status checks below.
            if ("0".equals(rscp.getErrorCode()) && rscp.getData() != null) {
                if (rscp.getData().size() > 0) {
                    loadingView.hideLoading();
                    packages.clear();
                    packages.addAll(rscp.getData());

                    packageAdapter.setItems(packages);
                    packageAdapter.notifyDataSetChanged();
                } else {
                    loadingView.showEmpty();
                }
            } else if (rscp.getStatus() == 401 || rscp.getStatus() == 403) {
                // A 401 or 403 status carried in the body shows the token-expired text instead of
                // the generic error.
                loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
            } else {
                loadingView.showError();
            }
        }
    }

    private void handlePackagesError(VolleyError error) {
        stopRefreshing();
        // Without a networkResponse there is no HTTP status to inspect, so the generic error is
        // shown.
        if (error != null && error.networkResponse != null) {
            final int status = error.networkResponse.statusCode;
            if (status == 401 || status == 403) {
                loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
            } else {
                loadingView.showError();
            }
        } else {
            loadingView.showError();
        }
    }

    private void changePackage(SCPackage selectedPackage, View sender) {
        if (selectedPackage != null) {
            // While the request runs, the button switches to the processing label and background;
            // the error callback and handleChangeResult set it back to the change label and orange
            // background.
            if (sender != null && sender instanceof TextView) {
                ((TextView) sender).setText(activity.getString(R.string.sc_processcing));
                sender.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing_conner_8dp));
            }
            SelfCareApi selfCareApi = new SelfCareApi(activity);
            String action = "";
            selfCareApi.registerVas(selectedPackage.getCode(), action, result -> handleChangeResult(sender, result), error2 -> {
                showChangeError(error2);
                if (sender != null && sender instanceof TextView) {
                    ((TextView) sender).setText(activity.getString(R.string.sc_change));
                    sender.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_btn_orange_8dp));
                }
            });
        }
    }

    private void handleChangeResult(View sender, AbsResultData result) {
        if (result != null) {
            // Only errorCode "0" counts as success; any other code, null included, gives the fail
            // toast, and the button is reset in both cases.
            if ("0".equals(result.getErrorCode())) {
                showSuccessToast(getString(R.string.sc_send_request_successfully));
                // Reload package information
                EventBus.getDefault().postSticky(new SelfCareEvent(4));
            } else {
                showFailToast(getString(R.string.sc_send_request_unsuccessfully));
            }
            if (sender != null && sender instanceof TextView) {
                ((TextView) sender).setText(activity.getString(R.string.sc_change));
                sender.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_btn_orange_8dp));
            }
        }
    }

    @Override
    public void confirmChange(SCPackage mSCPackage, View sender) {
        selectedPackage = mSCPackage;
        selectedView = sender;
        String title = getString(R.string.confirm);
        // The name is appended after a space and followed by " ?", so a package named X reads
        // "<prompt text> X ?".
        String msg = getString(R.string.sc_do_you_want_to_change_data_package_to) + " " + mSCPackage.getName() + " ?";
        showMessageDialog(title, msg);
    }

    @Override
    public void onPackageDetailRequested(SCPackage mSCPackage) {
        Bundle bundle = new Bundle();
        // Passes the package code under "DATA" and its icon URL under "KEY_ICON"; the cast
        // requires the hosting activity to be a TabSelfCareActivity, otherwise a
        // ClassCastException is thrown.
        bundle.putString("DATA", mSCPackage.getCode());
        bundle.putString("KEY_ICON", mSCPackage.getIconUrl());
        ((TabSelfCareActivity)activity).openTab20(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // bindViews must run before loadPackages, since the load and its callbacks use loadingView
        // and packageAdapter.
        bindViews(view);
        loadPackages();
        return view;
    }

    @Override
    public void onRefresh() {
        // Setting the flag before loading makes loadPackages skip the loading overlay; each result
        // handler then calls stopRefreshing.
        refreshing = true;
        loadPackages();
    }

    private void showChangeError(VolleyError error) {
        showFailToast(error.getMessage());
    }

    @Override
    public String getScreenName() {
        return "SCDataPackagesFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_supper_xchange;
    }

    @Override
    public void onPositiveClick() {
        // The parent's handling runs first, then the package and button saved by confirmChange are
        // submitted.
        super.onPositiveClick();
        changePackage(selectedPackage, selectedView);
    }
}
