/*
 * ButterKnife binding for a DialogGameResult winner row: the constructor fills the row holder's
 * four fields from the row view, and unbind clears them along with the stored target.
 */
package com.jalrolix.mocha.module.gameLive.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class DialogGameResult$WinnerHolder_ViewBinding implements Unbinder {
  private DialogGameResult.WinnerHolder target;

  @UiThread
  public DialogGameResult$WinnerHolder_ViewBinding(DialogGameResult.WinnerHolder target, View source) {
    this.target = target;

    // viewRoot is a plain View, so it is looked up with no type check; the other three must be an
    // ImageView or a TextView, or the lookup throws.
    target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGameResult.WinnerHolder target = this.target;
    // Unbinding a second time throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvReward = null;
  }
}
