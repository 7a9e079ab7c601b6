/*
 * Sets CongratulationDialog's close icon and detail button fields from the inflated view and nulls
 * them on unbind. It adds no listeners, since the dialog attaches its own in initViews.
 */
package com.jalrolix.mocha.module.loyalty.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class CongratulationDialog_ViewBinding implements Unbinder {
  private CongratulationDialog target;

  @UiThread
  public CongratulationDialog_ViewBinding(CongratulationDialog target, View source) {
    this.target = target;

    // A missing id or wrong view type throws at once, naming the field in the message.
    target.imgOutPopup = Utils.findRequiredViewAsType(source, R.id.img_out_popup, "field 'imgOutPopup'", ImageView.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
  }

  @Override
  public void unbind() {
    CongratulationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw rather than null the fields twice.
    this.target = null;

    target.imgOutPopup = null;
    target.btnDetail = null;
  }
}
