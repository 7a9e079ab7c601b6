/*
 * Wires the three views of a CallOutGlobalAdapter.ViewMoreHolder row (title, image and
 * description) by id and type. unbind nulls them, so the holder no longer refers to the row's
 * views.
 */
package com.jalrolix.mocha.adapter.avno;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class CallOutGlobalAdapter$ViewMoreHolder_ViewBinding implements Unbinder {
  private CallOutGlobalAdapter.ViewMoreHolder target;

  @UiThread
  public CallOutGlobalAdapter$ViewMoreHolder_ViewBinding(CallOutGlobalAdapter.ViewMoreHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or if the view there has another type.
    target.tvTitlePackage = Utils.findRequiredViewAsType(source, R.id.tvTitlePackage, "field 'tvTitlePackage'", TextView.class);
    target.ivPackage = Utils.findRequiredViewAsType(source, R.id.ivPackage, "field 'ivPackage'", ImageView.class);
    target.tvContentPackage = Utils.findRequiredViewAsType(source, R.id.tvContentPackage, "field 'tvContentPackage'", TextView.class);
  }

  @Override
  public void unbind() {
    CallOutGlobalAdapter.ViewMoreHolder target = this.target;
    // A repeated unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitlePackage = null;
    target.ivPackage = null;
    target.tvContentPackage = null;
  }
}
