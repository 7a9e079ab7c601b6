/*
 * Connects DetailItemFragment to its inflated layout. It fills six view fields and routes taps on
 * img_back to the fragment's onClick. unbind reverses both, nulling the fields and removing the
 * click listener, and it throws if called twice.
 */
package com.jalrolix.mocha.module.loyalty.ui.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class DetailItemFragment_ViewBinding implements Unbinder {
  private DetailItemFragment target;

  /**
   * Kept so unbind can detach the click listener from the back image.
   */
  private View viewImgBack;

  @UiThread
  public DetailItemFragment_ViewBinding(final DetailItemFragment target, View source) {
    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvNumPoint = Utils.findRequiredViewAsType(source, R.id.num_point_in_gift, "field 'tvNumPoint'", TextView.class);
    target.tvTitleNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_title_name_detail, "field 'tvTitleNameDetail'", TextView.class);
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.img_image_in_detail, "field 'imgImage'", ImageView.class);
    target.btnRedeemOnDetail = Utils.findRequiredViewAsType(source, R.id.btn_redeem_on_detail, "field 'btnRedeemOnDetail'", Button.class);
    // img_back is only a click target, so no field is set. The quoted text names the method in the
    // error if the view is missing.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled, so a
    // fast double tap on back produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvContent = null;
    target.tvNumPoint = null;
    target.tvTitleNameDetail = null;
    target.imgImage = null;
    target.btnRedeemOnDetail = null;

    // Removing the listener stops the view from holding the anonymous class, which in turn holds
    // the fragment.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
