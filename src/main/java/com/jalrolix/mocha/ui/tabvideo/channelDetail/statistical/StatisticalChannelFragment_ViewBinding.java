/*
 * Connects a StatisticalChannelFragment to its layout. Each annotated fragment field is filled
 * with the view of the same id, cast to the field's type. The retry button and the "see all" text
 * forward clicks to the fragment's handlers. unbind clears those fields and both listeners, which
 * is why the fragment's show and hide helpers check for null.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.statistical;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;

/**
 * Made by ButterKnife.bind in the fragment's onViewReady and kept in the fragment's binding field
 * until onDestroyView.
 */
public class StatisticalChannelFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value means the binding is
   * finished.
   */
  private StatisticalChannelFragment target;

  /**
   * Both clickable views are kept here because their fragment fields are nulled before the
   * listeners are removed.
   */
  private View viewEmptyRetryButton;

  private View viewTvSeeAll;

  @UiThread
  public StatisticalChannelFragment_ViewBinding(final StatisticalChannelFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTotalRevenueNow = Utils.findRequiredViewAsType(source, R.id.tv_total_revenue_now, "field 'tvTotalRevenueNow'", TextView.class);
    target.llTotalRevenueNow = Utils.findRequiredViewAsType(source, R.id.ll_total_revenue_now, "field 'llTotalRevenueNow'", LinearLayout.class);
    target.spFilterEstimatedRevenue = Utils.findRequiredViewAsType(source, R.id.sp_filter_estimated_revenue, "field 'spFilterEstimatedRevenue'", Spinner.class);
    target.tvNumberSpoint = Utils.findRequiredViewAsType(source, R.id.tv_number_spoint, "field 'tvNumberSpoint'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.recRevenueDetails = Utils.findRequiredViewAsType(source, R.id.rec_revenue_details, "field 'recRevenueDetails'", RecyclerView.class);
    target.emptyProgress = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'emptyProgress'", ProgressLoading.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyRetryText1 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text1, "field 'emptyRetryText1'", TextView.class);
    target.emptyRetryText2 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'emptyRetryText2'", TextView.class);
    // The description names both the field and the handler method, because one view serves both of
    // them.
    view = Utils.findRequiredView(source, R.id.empty_retry_button, "field 'emptyRetryButton' and method 'onEmptyRetryButtonClicked'");
    target.emptyRetryButton = Utils.castView(view, R.id.empty_retry_button, "field 'emptyRetryButton'", ImageView.class);
    viewEmptyRetryButton = view;
    // Debounced, so quick repeated taps do not start several initView reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyRetryButtonClicked();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.frameEmpty = Utils.findRequiredViewAsType(source, R.id.frame_empty, "field 'frameEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // Clicks on the "see all" text go to onTvSeeAllClicked, which hands off to the host activity.
    view = Utils.findRequiredView(source, R.id.tv_see_all, "field 'tvSeeAll' and method 'onTvSeeAllClicked'");
    target.tvSeeAll = Utils.castView(view, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
    viewTvSeeAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvSeeAllClicked();
      }
    });
    target.llHeaderEvenueDetails = Utils.findRequiredViewAsType(source, R.id.ll_header_evenue_details, "field 'llHeaderEvenueDetails'", LinearLayout.class);
    target.llInfoEvenueDetails = Utils.findRequiredViewAsType(source, R.id.ll_info_evenue_details, "field 'llInfoEvenueDetails'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StatisticalChannelFragment target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is cleared, including llTotalRevenueNow, which the
    // fragment never reads.
    target.tvTotalRevenueNow = null;
    target.llTotalRevenueNow = null;
    target.spFilterEstimatedRevenue = null;
    target.tvNumberSpoint = null;
    target.tvDate = null;
    target.recRevenueDetails = null;
    target.emptyProgress = null;
    target.emptyText = null;
    target.emptyRetryText1 = null;
    target.emptyRetryText2 = null;
    target.emptyRetryButton = null;
    target.emptyLayout = null;
    target.frameEmpty = null;
    target.refreshLayout = null;
    target.llContent = null;
    target.tvSeeAll = null;
    target.llHeaderEvenueDetails = null;
    target.llInfoEvenueDetails = null;

    // Detaching the listeners drops the captured fragment reference held by each anonymous click
    // class.
    viewEmptyRetryButton.setOnClickListener(null);
    viewEmptyRetryButton = null;
    viewTvSeeAll.setOnClickListener(null);
    viewTvSeeAll = null;
  }
}
