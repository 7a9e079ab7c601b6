/*
 * Binds fragment_detail_charge_history, a LinearLayout screen with a back button and its layout, a
 * bar chart with chart-title and type texts, a page title and a LoadingViewSC. inflate builds the
 * tree and bind resolves seven children in order, barchart first and txt_title last. The binding
 * is created only if all seven are present; otherwise a NullPointerException names the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

public final class ChargeHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only holds this chart view; chart data and styling are left to whoever uses the
   * binding.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RelativeLayout backLayout;

  @NonNull
  public final LoadingViewSC loadingView;

  @NonNull
  public final AppCompatTextView chartTitleText;

  @NonNull
  public final AppCompatTextView typeText;

  @NonNull
  public final AppCompatTextView titleText;

  private ChargeHistoryFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull BarChart barChart, @NonNull AppCompatImageView backButton,
      @NonNull RelativeLayout backLayout, @NonNull LoadingViewSC loadingView,
      @NonNull AppCompatTextView chartTitleText, @NonNull AppCompatTextView typeText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.backButton = backButton;
    this.backLayout = backLayout;
    this.loadingView = loadingView;
    this.chartTitleText = chartTitleText;
    this.typeText = typeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes produce no layout params until the view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params during inflation. Attaching happens through
    // addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_detail_charge_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeHistoryFragmentBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // Each step sets id before its lookup. For example, if loading_view is absent, barchart,
    // btnBack and layout_back succeed, the block breaks with id equal to R.id.loading_view, and
    // the exception names that resource.
    missingId: {
      id = R.id.barchart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.btnBack;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingViewSC loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_title_chart;
      AppCompatTextView chartTitleText = ViewBindings.findChildViewById(rootView, id);
      if (chartTitleText == null) {
        break missingId;
      }

      id = R.id.tv_type;
      AppCompatTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ChargeHistoryFragmentBinding((LinearLayout) rootView, barChart, backButton,
          backLayout, loadingView, chartTitleText, typeText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
