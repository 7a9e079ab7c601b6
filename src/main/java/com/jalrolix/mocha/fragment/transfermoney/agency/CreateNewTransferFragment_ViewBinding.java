/*
 * Connects CreateNewTransferFragment to its inflated layout. The constructor finds each required
 * view by id and stores it in the matching fragment field. For the contact picker, Transfer
 * button, change-password link and back button, it installs a debouncing click listener that
 * forwards to onViewClicked. It keeps those four views in its own fields, so unbind can detach
 * their listeners after clearing the fragment's view fields. unbind may run only once.
 */
package com.jalrolix.mocha.fragment.transfermoney.agency;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class CreateNewTransferFragment_ViewBinding implements Unbinder {
  private CreateNewTransferFragment target;

  /**
   * The four clickable views are held here only so that unbind can remove their listeners.
   */
  private View viewChooseContact;

  private View viewTransfer;

  private View viewChangePass;

  private View viewBack;

  @UiThread
  public CreateNewTransferFragment_ViewBinding(final CreateNewTransferFragment target, View source) {
    this.target = target;

    View view;
    target.abTitle = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'abTitle'", EllipsisTextView.class);
    target.tilNumb = Utils.findRequiredViewAsType(source, R.id.tilNumb, "field 'tilNumb'", TextInputLayout.class);
    // This view is both a field and a click target, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ivChooseContact, "field 'ivChooseContact' and method 'onViewClicked'");
    target.ivChooseContact = Utils.castView(view, R.id.ivChooseContact, "field 'ivChooseContact'", ImageView.class);
    viewChooseContact = view;
    // The debouncing listener collapses rapid repeated taps into one call of onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tilAmount = Utils.findRequiredViewAsType(source, R.id.tilAmount, "field 'tilAmount'", TextInputLayout.class);
    target.tilContent = Utils.findRequiredViewAsType(source, R.id.tilContent, "field 'tilContent'", TextInputLayout.class);
    target.tilPass = Utils.findRequiredViewAsType(source, R.id.tilPass, "field 'tilPass'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnTransfer, "field 'btnTransfer' and method 'onViewClicked'");
    target.btnTransfer = Utils.castView(view, R.id.btnTransfer, "field 'btnTransfer'", RoundTextView.class);
    viewTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChangePass, "field 'tvChangePass' and method 'onViewClicked'");
    target.tvChangePass = Utils.castView(view, R.id.tvChangePass, "field 'tvChangePass'", TextView.class);
    viewChangePass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The back button has no field in the fragment, so it is held only here, for unbinding.
    view = Utils.findRequiredView(source, R.id.ab_back_btn, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateNewTransferFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view references after onDestroyView lets the destroyed view
    // hierarchy be released while the fragment itself lives on.
    target.abTitle = null;
    target.tilNumb = null;
    target.ivChooseContact = null;
    target.tilAmount = null;
    target.tilContent = null;
    target.tilPass = null;
    target.btnTransfer = null;
    target.tvChangePass = null;
    target.rvHistory = null;
    target.scrollView = null;

    // Removing the listeners drops their references to the fragment.
    viewChooseContact.setOnClickListener(null);
    viewChooseContact = null;
    viewTransfer.setOnClickListener(null);
    viewTransfer = null;
    viewChangePass.setOnClickListener(null);
    viewChangePass = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
