/*
 * Connects ChangePassFragment to its inflated layout. The constructor looks up the title and both
 * password layouts by id, stores them in the fragment, and routes clicks on the back and Verify
 * buttons to onViewClicked. unbind undoes this once, clearing the fragment's fields and the two
 * click listeners.
 */
package com.jalrolix.mocha.fragment.transfermoney.agency;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.EllipsisTextView;

public class ChangePassFragment_ViewBinding implements Unbinder {
  private ChangePassFragment target;

  /**
   * These fields are kept only so that unbind can remove the click listeners set on these views.
   */
  private View viewBack;

  private View viewVerify;

  @UiThread
  public ChangePassFragment_ViewBinding(final ChangePassFragment target, View source) {
    this.target = target;

    View view;
    target.abTitle = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'abTitle'", EllipsisTextView.class);
    target.tilNewPass = Utils.findRequiredViewAsType(source, R.id.tilNewPass, "field 'tilNewPass'", TextInputLayout.class);
    target.tilRePass = Utils.findRequiredViewAsType(source, R.id.tilRePass, "field 'tilRePass'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ab_back_btn, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVerify, "method 'onViewClicked'");
    viewVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePassFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abTitle = null;
    target.tilNewPass = null;
    target.tilRePass = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVerify.setOnClickListener(null);
    viewVerify = null;
  }
}
