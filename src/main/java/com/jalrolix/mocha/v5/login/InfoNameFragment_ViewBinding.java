/*
 * Connects an InfoNameFragment to its inflated layout. The constructor finds each required view
 * under the source view and stores the button, the user-name input and the avatar in the
 * fragment's fields. It attaches a debouncing click listener to five views, all routed into the
 * fragment's single onViewClicked(View), which must tell them apart by the view it receives.
 * unbind clears those fields and listeners, and it works only once.
 */
package com.jalrolix.mocha.v5.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class InfoNameFragment_ViewBinding implements Unbinder {
  private InfoNameFragment target;

  /**
   * Each clickable view is also held here, because unbind must still reach it to remove its
   * listener after the fragment's own fields are nulled.
   */
  private View viewBtnContinue;

  private View viewIvAvatar;

  private View viewLlChangeAvatar;

  private View viewLlConnectFb;

  private View viewIvBack;

  @UiThread
  public InfoNameFragment_ViewBinding(final InfoNameFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", RoundTextView.class);
    viewBtnContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tilUserName = Utils.findRequiredViewAsType(source, R.id.tilUserName, "field 'tilUserName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", RoundedImageView.class);
    viewIvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llChangeAvatar, llConnectFb and ivBack get no field in the fragment, only a listener, so
    // this class holds the sole reference used to clear them.
    view = Utils.findRequiredView(source, R.id.llChangeAvatar, "method 'onViewClicked'");
    viewLlChangeAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llConnectFb, "method 'onViewClicked'");
    viewLlConnectFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InfoNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else is cleared means a second unbind call hits the check
    // above and throws, instead of calling setOnClickListener on the already-nulled view fields.
    this.target = null;

    target.btnContinue = null;
    target.tilUserName = null;
    target.ivAvatar = null;

    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewLlChangeAvatar.setOnClickListener(null);
    viewLlChangeAvatar = null;
    viewLlConnectFb.setOnClickListener(null);
    viewLlConnectFb = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
