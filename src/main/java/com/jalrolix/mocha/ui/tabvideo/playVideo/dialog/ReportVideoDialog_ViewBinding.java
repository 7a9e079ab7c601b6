/*
 * Binds ReportVideoDialog's three view fields from the inflated content and wires both buttons to
 * its onViewClicked. Each required lookup throws if its id is missing or has the wrong type. The
 * dialog tells the buttons apart by the clicked view's id. unbind clears the fields and listeners,
 * and a second unbind throws.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ReportVideoDialog_ViewBinding implements Unbinder {
  private ReportVideoDialog target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View negativeButton;
  private View positiveButton;

  @UiThread
  public ReportVideoDialog_ViewBinding(ReportVideoDialog target, View source) {
    this.target = target;

    target.rgReport = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'rgReport'", RadioGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      View view;
      view = Utils.findRequiredView(source, R.id.btn_negative, "method 'onViewClicked'");
      negativeButton = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the positive
      // button sends one report.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
              target.onViewClicked(clickedView);
          }
      });
      view = Utils.findRequiredView(source, R.id.btn_positive, "method 'onViewClicked'");
      positiveButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
              target.onViewClicked(clickedView);
          }
      });
  }

  @Override
  public void unbind() {
    ReportVideoDialog target = this.target;
    // The target is nulled before the fields are cleared, so any later unbind fails here instead
    // of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgReport = null;
    target.scrollView = null;
    target.tvTitle = null;

    negativeButton.setOnClickListener(null);
    negativeButton = null;
    positiveButton.setOnClickListener(null);
    positiveButton = null;
  }
}
