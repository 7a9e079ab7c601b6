/*
 * Fills ConfirmRedeemDialog's five view fields and routes taps on the close icon, back button and
 * confirm button to its single onClick, which tells them apart by id. unbind clears the fields,
 * removes all three listeners, and throws when run a second time.
 */
package com.jalrolix.mocha.module.loyalty.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ConfirmRedeemDialog_ViewBinding implements Unbinder {
  private ConfirmRedeemDialog target;

  /**
   * These three views are kept so unbind can remove their listeners. btn_back and
   * btn_confirm_redeem have no field in the dialog.
   */
  private View viewBtnBack;

  private View viewImgOutPopup;

  private View viewBtnConfirmRedeem;

  @UiThread
  public ConfirmRedeemDialog_ViewBinding(final ConfirmRedeemDialog target, View source) {
    this.target = target;

    View view;
    // img_out_popup is both a field and a click target, so it is found once and then cast to
    // ImageView for the field. The cast throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.img_out_popup, "field 'imgOutPopup' and method 'onClick'");
    target.imgOutPopup = Utils.castView(view, R.id.img_out_popup, "field 'imgOutPopup'", ImageView.class);
    viewImgOutPopup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitlePoint = Utils.findRequiredViewAsType(source, R.id.tv_title_point_gifts, "field 'tvTitlePoint'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lnBackConfirm = Utils.findRequiredViewAsType(source, R.id.ln_back_confirm, "field 'lnBackConfirm'", LinearLayout.class);
    target.tvConfirmContent = Utils.findRequiredViewAsType(source, R.id.tv_confirm_content, "field 'tvConfirmContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_redeem, "method 'onClick'");
    viewBtnConfirmRedeem = view;
    // Debouncing drops a repeat tap that comes before the first is handled, so a fast double tap
    // on confirm reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmRedeemDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOutPopup = null;
    target.tvTitlePoint = null;
    target.tvTitle = null;
    target.lnBackConfirm = null;
    target.tvConfirmContent = null;

    // Each listener holds the dialog, so it is removed before the stored view is dropped.
    viewImgOutPopup.setOnClickListener(null);
    viewImgOutPopup = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnConfirmRedeem.setOnClickListener(null);
    viewBtnConfirmRedeem = null;
  }
}
