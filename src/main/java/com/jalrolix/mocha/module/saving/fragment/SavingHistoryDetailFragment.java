/*
 * Shows a paged list of saving transactions for a date range taken from the fragment arguments,
 * with summary statistics drawn from the first page. The first load starts in onActivityCreated;
 * scrolling to the last row calls onLoadMore, which moves to the next page and calls loadData
 * again. The loading, hasMore and currentPage fields together make sure only one request runs at a
 * time and that a failed later page can be retried. Each response updates the shared details list,
 * notifies the adapter, and then updateViewState picks between the list, the loading view and the
 * empty-data layout.
 */
package com.jalrolix.mocha.module.saving.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;
import com.jalrolix.mocha.module.saving.activity.SavingActivity;
import com.jalrolix.mocha.module.saving.model.SavingDetailModel;
import com.jalrolix.mocha.util.AppLogger;
import app.saving.SavingOverviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SavingHistoryDetailFragment extends Fragment {
  private static final String TAG = "SavingHistoryDetailFragment";
  @BindView(R.id.recycler)
  RecyclerView recyclerView;
  @BindView(R.id.loading_view)
  LoadingView loadingView;
  @BindView(R.id.layout_no_data)
  View noDataView;
  private Unbinder unbinder;
  private SavingActivity activity;
  private ApplicationController applicationController;
  private Resources resources;
  private SavingOverviewAdapter adapter;
  private LinearLayoutManager layoutManager;
  /**
   * Rows shown by the adapter: page 0 clears it in place and later pages append to it, so the list
   * object handed to the adapter stays the same one.
   */
  private ArrayList<SavingDetailModel.SavingDetails> details = new ArrayList<>();
  /**
   * Zero-based page index sent with each request; 0 also marks a fresh load that replaces existing
   * rows and statistics.
   */
  private int currentPage = 0;
  /**
   * loading blocks a second request while one is in flight; hasMore is false until a page comes
   * back non-empty or a later page fails to load, which otherwise stops further paging.
   */
  private boolean loading, hasMore;
  /**
   * Passed unchanged to getSavingDetail; they come from the START_DATE and END_DATE arguments.
   */
  private String startDate = "", endDate = "";

  public SavingHistoryDetailFragment() {}

  /**
   * The bundle is never null, so onActivityCreated always reaches its loading branch for instances
   * built here.
   */
  public static SavingHistoryDetailFragment newInstance() {
    SavingHistoryDetailFragment fragment = new SavingHistoryDetailFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a SavingActivity; any other host makes this cast throw ClassCastException.
    activity = (SavingActivity) context;
    applicationController = (ApplicationController) activity.getApplicationContext();
    resources = activity.getResources();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The default title is set first so it still shows when there are no arguments or the TITLE
    // argument is empty.
    activity.setTitleText(resources.getString(R.string.saving_history));
    Bundle arguments = getArguments();
    if (arguments != null) {
      String title = arguments.getString("TITLE");
      startDate = arguments.getString("START_DATE");
      endDate = arguments.getString("END_DATE");
      if (TextUtils.isEmpty(title)) {
        activity.setTitleText(resources.getString(R.string.saving_history));
      } else {
        activity.setTitleText(title);
      }
      // Starting from page 0 makes the response clear any old rows and reset the statistics.
      currentPage = 0;
      loadData(true);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_saving_history_detail, container, false);
    unbinder = ButterKnife.bind(this, v);
    if (details == null) {
      details = new ArrayList<>();
    }
    // The layout manager is set up only when the RecyclerView has no item decorations yet; the
    // scroll listener below reads the layoutManager field, so paging does nothing while it is
    // null.
    if (recyclerView.getItemDecorationCount() <= 0) {
      recyclerView.setHasFixedSize(true);
      recyclerView.setNestedScrollingEnabled(false);
      layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
    }
    adapter = new SavingOverviewAdapter(activity, details);
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager != null) {
          int totalItemCount = layoutManager.getItemCount();
          int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
          // Fires when the last row is visible: with 10 rows, lastVisibleItem 9 gives 9 + 1 == 10,
          // so the next page is requested.
          if (totalItemCount == lastVisibleItem + 1) {
            onLoadMore();
          }
        }
      }
    });
    return v;
  }

  private void clearDetails() {
    if (details == null) {
      details = new ArrayList<>();
    } else {
      details.clear();
    }
  }

  private List<SavingDetailModel.SavingDetails> getDetails() {
    if (details == null) {
      details = new ArrayList<>();
    }
    return details;
  }


  /**
   * Does nothing while a request is in flight. isShowLoading is true for first loads and retries
   * and false for paging, so the spinner never covers rows that are already on screen.
   */
  private void loadData(boolean isShowLoading) {
    if (loading) return;

    if (isShowLoading && loadingView != null) {
      loadingView.showDefaultLoading();
      if (noDataView != null) {
        noDataView.setVisibility(View.GONE);
      }
    }
    AppLogger.logVerbose(TAG, "loadData showLoading: " + isShowLoading + "\nstartDate: " + startDate + "\nendDate: " + endDate + "\ncurrentPage:" + currentPage);
    // Clearing hasMore before the request keeps the scroll events that arrive meanwhile from
    // moving currentPage forward again.
    hasMore = false;
    loading = true;
    BankScreens.getInstance(applicationController)
        .getSavingDetail(startDate, endDate, currentPage, new BankScreens.SavingDetailCallback() {
          @Override
          public void onDetailLoaded(SavingDetailModel savingDetailModel) {
            loading = false;
            // Page 0 replaces the list; later pages keep the earlier rows and add to them.
            if (currentPage == 0) {
              clearDetails();
            } else if (details == null) {
              details = new ArrayList<>();
            }
            if (savingDetailModel != null) {
              // Statistics are taken only from the first page, so later pages do not overwrite the
              // summary.
              if (currentPage == 0 && adapter != null) {
                adapter.setStatistics(SavingDetailModel.convert2Statistics(savingDetailModel));
              }

              // Walks backwards so removals do not shift unvisited indices. Every entry, including
              // the first, is null-checked and reset.
              for (int i = savingDetailModel.getListDetails().size() - 1; i >= 0; i--) {
                if (savingDetailModel.getListDetails().get(i) == null) {
                  savingDetailModel.getListDetails().remove(i);
                } else {
                  savingDetailModel.getListDetails().get(i).setFirst(false);
                }
              }

              // An empty page ends paging, because onLoadMore will not move past it.
              hasMore = !savingDetailModel.getListDetails().isEmpty();
              details.addAll(savingDetailModel.getListDetails());
            }
            // Only the row at index 0 of the combined list keeps the first flag, because every
            // incoming row had it cleared above.
            if (details != null && !details.isEmpty() && details.get(0) != null) {
              details.get(0).setFirst(true);
            }
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
            updateViewState();
          }

          @Override
          public void onFailure(int responseCode, String errorMessage) {
            // Rolling back the page lets the next scroll ask for the same page again: a failure on
            // page 2 restores currentPage to 1 with hasMore true, and onLoadMore then requests
            // page 2 again.
            loading = false;
            if (currentPage > 0) {
              currentPage--;
              hasMore = true;
            }
            showError(errorMessage);
          }
        });
  }

  /**
   * With no rows, the error and a retry button take the place of the list; the retry calls
   * loadData(true) with the current page. If rows are already shown, they stay visible and the
   * error message is not displayed.
   */
  private void showError(String message) {
    if (getDetails().isEmpty()) {
      if (loadingView != null) {
        loadingView.showNoConnectionWithMessage(message);
        loadingView.setLoadingErrorListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadData(true);
          }
        });
      }
      if (recyclerView != null) {
        recyclerView.setVisibility(View.GONE);
      }
      if (noDataView != null) {
        noDataView.setVisibility(View.GONE);
      }
    } else {
      updateViewState();
    }
  }

  /**
   * Picks one visible state: an empty list shows only the no-data layout, and otherwise only the
   * list shows; both cases hide the loading view.
   */
  private void updateViewState() {
    if (getDetails().isEmpty()) {
      if (loadingView != null) {
        loadingView.hideAll();
      }
      if (recyclerView != null) {
        recyclerView.setVisibility(View.GONE);
      }
      if (noDataView != null) {
        noDataView.setVisibility(View.VISIBLE);
      }
    } else {
      if (loadingView != null) {
        loadingView.hideAll();
      }
      if (recyclerView != null) {
        recyclerView.setVisibility(View.VISIBLE);
      }
      if (noDataView != null) {
        noDataView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the bound view fields are null, which is why the callbacks check each view for
    // null before using it.
    unbinder.unbind();
  }

  /**
   * Moves to the next page only when the last response said more may exist, and clears hasMore
   * first so repeated scroll events cause a single request.
   */
  private void onLoadMore() {
    AppLogger.logVerbose(TAG, "onLoadMore nao ...");
    if (hasMore) {
      hasMore = false;
      currentPage++;
      loadData(false);
    }
  }
}
