/*
 * Connects SecurityActivity's annotated fields to the inflated layout. The constructor looks up
 * tv_title and line, throwing if either is missing, and routes button_back to onBackClick through
 * a debouncing listener. unbind nulls those fields, detaches the listener and may run only once.
 */
package com.jalrolix.mocha.module.security.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  private View backButtonView;

  @UiThread
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    // Kept so unbind can remove the click listener from the back button.
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.line = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
