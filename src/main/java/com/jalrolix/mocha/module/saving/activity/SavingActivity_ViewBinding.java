/*
 * Connects SavingActivity's title view and back button from a source view. The unbind method later
 * clears both.
 */
package com.jalrolix.mocha.module.saving.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SavingActivity_ViewBinding implements Unbinder {
  private SavingActivity target;

  private View backButton;

  @UiThread
  public SavingActivity_ViewBinding(final SavingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The button is kept in a field so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    backButton = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in quick succession, so
    // finish is not triggered repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    SavingActivity target = this.target;
    // Calling unbind a second time throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
