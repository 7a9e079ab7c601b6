/*
 * Connects CategoryActivity's layout to its fields and its back handler. The constructor looks up
 * the title, line and back views in a source view, and Utils fails when one is missing. unbind
 * later clears those fields and detaches the click listener.
 */
package com.jalrolix.mocha.module.video.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View backView;

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    backView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps triggers onBackClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.line = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
