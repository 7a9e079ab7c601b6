/*
 * Binds LuckyCodeDialog's dismiss icon, code text and OK button when built over its root view, and
 * unbind nulls the three fields. No click wiring happens here.
 */
package com.jalrolix.mocha.module.loyalty.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class LuckyCodeDialog_ViewBinding implements Unbinder {
  private LuckyCodeDialog target;

  @UiThread
  public LuckyCodeDialog_ViewBinding(LuckyCodeDialog target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if its id is missing or the view has the wrong
    // type.
    target.imgDismissLucky = Utils.findRequiredViewAsType(source, R.id.img_dismiss_lucky_code, "field 'imgDismissLucky'", ImageView.class);
    target.tvCodeLucky = Utils.findRequiredViewAsType(source, R.id.tv_code_lucky, "field 'tvCodeLucky'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    LuckyCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes the check above fail on a second unbind.
    this.target = null;

    target.imgDismissLucky = null;
    target.tvCodeLucky = null;
    target.btnOk = null;
  }
}
