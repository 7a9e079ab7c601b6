/*
 * Wires the views of one CallOutGlobalAdapter.ViewHolder row. The constructor looks up nine views
 * in the inflated row by id, casts each one to its field's type and stores it in the holder.
 * unbind drops all nine again. The binding keeps the target until unbind, which is meant to run
 * once; a second call throws.
 */
package com.jalrolix.mocha.adapter.avno;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class CallOutGlobalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallOutGlobalAdapter.ViewHolder target;

  @UiThread
  public CallOutGlobalAdapter$ViewHolder_ViewBinding(CallOutGlobalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitlePackage = Utils.findRequiredViewAsType(source, R.id.tvTitlePackage, "field 'tvTitlePackage'", TextView.class);
    target.ivPackage = Utils.findRequiredViewAsType(source, R.id.ivPackage, "field 'ivPackage'", ImageView.class);
    target.tvContentPackage = Utils.findRequiredViewAsType(source, R.id.tvContentPackage, "field 'tvContentPackage'", TextView.class);
    // Field names and view ids differ here and on the next three lines: tvDeeplinkFirst and
    // rlDeeplinkFirst sit on the tvAction and rlAction views, and the Second pair sits on
    // tvDeeplink and rlDeeplink, so layout edits must keep these ids.
    target.tvDeeplinkFirst = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'tvDeeplinkFirst'", RoundTextView.class);
    target.tvDeeplinkSecond = Utils.findRequiredViewAsType(source, R.id.tvDeeplink, "field 'tvDeeplinkSecond'", RoundTextView.class);
    target.tvIsActive = Utils.findRequiredViewAsType(source, R.id.tvIsActive, "field 'tvIsActive'", TextView.class);
    target.rlDeeplinkSecond = Utils.findRequiredViewAsType(source, R.id.rlDeeplink, "field 'rlDeeplinkSecond'", RelativeLayout.class);
    target.rlDeeplinkFirst = Utils.findRequiredViewAsType(source, R.id.rlAction, "field 'rlDeeplinkFirst'", RelativeLayout.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'tvExpireDate'", TextView.class);
  }

  @Override
  public void unbind() {
    CallOutGlobalAdapter.ViewHolder target = this.target;
    // Clearing this.target before the fields means any later unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitlePackage = null;
    target.ivPackage = null;
    target.tvContentPackage = null;
    target.tvDeeplinkFirst = null;
    target.tvDeeplinkSecond = null;
    target.tvIsActive = null;
    target.rlDeeplinkSecond = null;
    target.rlDeeplinkFirst = null;
    target.tvExpireDate = null;
  }
}
