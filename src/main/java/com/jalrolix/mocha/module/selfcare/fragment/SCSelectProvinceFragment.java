/*
 * Shows a searchable list of provinces, or of the districts of one province when the
 * SC_PROVINCE_ID argument is non-empty, and hands the chosen entry to a listener. onCreateView
 * inflates through the base class and then initViews binds views, builds the adapter, picks the
 * mode from the argument and starts the first load. The initial load, retry and pull-to-refresh
 * all branch on provinceId the same way, and every result callback stops the refresh indicator,
 * then fills the shared provinces list or shows the empty state. Typing in the search box filters
 * the adapter on each change.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.jalrolix.mocha.module.selfcare.model.SCProvince;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCProvince;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

import java.util.ArrayList;

import selfcare.adapter.ProvinceAdapter;

import selfcare.SelfCareApi;

/**
 * Listens for pull-to-refresh itself, so it registers as the refresh listener on the layout's
 * swipe view.
 */
public class SCSelectProvinceFragment extends BaseSelfCareFragment
    implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.btnBack)
  AppCompatImageView btnBack;

  @BindView(R.id.tvTitle)
  AppCompatTextView tvTitle;

  @BindView(R.id.layout_back)
  RelativeLayout layoutBack;
  @BindView(R.id.edt_search)
  EditText edtSearch;

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R.id.refresh)
  SwipeRefreshLayout refresh;

  @BindView(R.id.loading_view)
  LoadingViewSC loadingView;
  /**
   * Assigned only in initViews and released in onDestroy, which relies on onCreateView having run
   * first.
   */
  Unbinder unbinder;
  private ProvinceAdapter adapter;
  /**
   * One list instance reused across loads: each successful load clears and refills it before
   * handing it to the adapter.
   */
  private ArrayList<SCProvince> provinces = new ArrayList<>();
  /**
   * Empty or null means province mode; otherwise it is the province whose districts are loaded.
   * Read again by retry and refresh.
   */
  private String provinceId = "";
  private String noDataMessage = "";

  private void initViews(View view) {
    unbinder = ButterKnife.bind(this, view);
    // swipeRefresh is an inherited field, found here by the same id that ButterKnife also binds to
    // refresh.
    swipeRefresh = view.findViewById(R.id.refresh);
    if (swipeRefresh != null) {
      swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
      swipeRefresh.setOnRefreshListener(this);
    }
    // The error listener forwards to a static method with an empty body, so a loading error tap
    // has no effect.
    loadingView.setLoadingErrorListener(
        v -> {
          SCSelectProvinceFragment.onLoadingError(v);
        });
    loadingView.setBtnRetryListener(this::onRetryClicked);
    // Created before any load starts so the load callbacks always have an adapter to fill.
    adapter = new ProvinceAdapter(activity);
    adapter.setListener(
        new ProvinceAdapter.OnProvinceSelectedListener() {
          @Override
          public void onProvinceSelected(SCProvince province) {
            // Without a registered listener a tap selects nothing and the screen stays open.
            if (provinceListener != null) {
              provinceListener.onProvinceSelected(province);
              ((TabSelfCareActivity) activity).handleBackNavigation();
            }
          }
        });
    recyclerView.setAdapter(adapter);

    Bundle data = getArguments();
    // getString can still return null for a present key; the null check below treats that the same
    // as empty.
    if (data != null && data.containsKey("SC_PROVINCE_ID")) {
      provinceId = data.getString("SC_PROVINCE_ID");
    }
    if (provinceId == null || provinceId.isEmpty()) {
      tvTitle.setText(getString(R.string.sc_choose_province_city));
      loadProvinces();
    } else {
      tvTitle.setText(getString(R.string.sc_choose_district));
      loadDistricts(provinceId);
    }

    edtSearch.addTextChangedListener(
        new TextWatcher() {
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          // Filters on every edit; the adapter works on the list last given to setProvinces.
          public void afterTextChanged(Editable s) {
            // filter your list from your input
            adapter.filter(s.toString());
          }
        });
    // Empty-state text used by all four result callbacks; it is an empty string until this line
    // runs.
    noDataMessage = getString(R.string.no_data);
  }

  private static void onLoadingError(View v) {}

  /**
   * Retries whichever list the screen was opened for, using the same test as initViews.
   */
  private void onRetryClicked(View view) {

    if (provinceId == null || provinceId.isEmpty()) {

      loadProvinces();
    } else {
      loadDistricts(provinceId);
    }
  }

  /**
   * Success needs error code "0" and non-null data; a successful but empty list shows the same
   * empty state as a failure.
   */
  private void onDistrictsLoaded(RestSCProvince response) {
    // Runs before the null check so the refresh indicator is reset even when the view has already
    // been unbound.
    resetRefresh();
    // loadingView becomes null after unbind, so a late response is dropped here without touching
    // the list.
    if (loadingView == null) return;
    if (response != null && "0".equals(response.getErrorCode()) && response.getData() != null) {
      if (response.getData().size() > 0) {
        loadingView.hideLoading();
        provinces.clear();
        provinces.addAll(response.getData());
        adapter.setProvinces(provinces);
        adapter.notifyDataSetChanged();
      } else {
        loadingView.showEmpty(noDataMessage);
      }
    } else {
      loadingView.showEmpty(noDataMessage);
    }
  }

  private void onDistrictsError(VolleyError error) {
    resetRefresh();
    if (loadingView != null) {
      loadingView.showEmpty(noDataMessage);
    }
  }

  /**
   * Unlike onDistrictsLoaded, each view is null-checked on its own, so the provinces list is still
   * refilled after unbind.
   */
  private void onProvincesLoaded(RestSCProvince response) {
    resetRefresh();
    if (response != null && "0".equals(response.getErrorCode()) && response.getData() != null) {
      if (response.getData().size() > 0) {
        if (loadingView != null) loadingView.hideLoading();
        provinces.clear();
        provinces.addAll(response.getData());
        if (adapter != null) {
          adapter.setProvinces(provinces);
          adapter.notifyDataSetChanged();
        }
      } else {
        if (loadingView != null) loadingView.showEmpty(noDataMessage);
      }
    } else {
      if (loadingView != null) {
        loadingView.showEmpty(noDataMessage);
      }
    }
  }

  private void onProvincesError(VolleyError error) {
    resetRefresh();
    if (loadingView != null) {
      loadingView.showEmpty(noDataMessage);
    }
  }

  /**
   * The full-screen loading state is skipped during pull-to-refresh so only the swipe indicator
   * shows.
   */
  private void loadDistricts(String provinceId) {
    if (!refreshing) loadingView.showLoading();

    // A new SelfCareApi is created for each request; the two lambdas receive the success response
    // and the Volley error.
    new SelfCareApi(activity)
        .loadDistricts(
            provinceId,
            response -> onDistrictsLoaded(response),
            error -> onDistrictsError(error));
  }

  private void loadProvinces() {

    if (!refreshing) loadingView.showLoading();
    new SelfCareApi(activity)
        .loadProvinces(
            response -> onProvincesLoaded(response),
            error -> onProvincesError(error));
  }

  /**
   * Receives the chosen province or district; set by whoever opens this screen.
   */
  private OnProvinceSelectedListener provinceListener;

  public void setProvinceListener(OnProvinceSelectedListener listener) {
    this.provinceListener = listener;
  }

  public interface OnProvinceSelectedListener {
    void onProvinceSelected(SCProvince province);
  }

  /**
   * Only the back button is wired here, and it goes through the activity's normal back handling.
   */
  @OnClick({R.id.btnBack})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnBack:
        getActivity().onBackPressed();
        break;
      default:
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view returned by the base class is the one bound and initialised, so the layout from
    // getLayoutId must contain every bound id.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    initViews(view);
    return view;
  }

  @Override
  public void onDestroy() {
    // unbind throws if called twice, so this relies on onDestroy running once per created view.
    unbinder.unbind();
    super.onDestroy();
  }

  @Override
  public void onRefresh() {

    // Set before loading so the load methods skip showing the full-screen loading state.
    refreshing = true;
    if (provinceId == null || provinceId.isEmpty()) {
      // Load provinces
      loadProvinces();
    } else {
      // Load districts
      loadDistricts(provinceId);
    }
  }

  @Override
  public String getLogTag() {
    return "SCSelectProvinceFragment";
  }

  @Override
  public int getLayoutId() {
    // Layout that must provide every id bound by the annotations above.
    return R.layout.fragment_sc_select_province;
  }
}
