package com.jalrolix.mocha.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

/**
 * Butter Knife view binding for the Game IQ winner row. The constructor looks up six required
 * views in the inflated row and writes them into the holder's package-visible fields. unbind nulls
 * those same fields. It also drops the stored target, so the binding can be cleared once only. A
 * null target marks a cleared binding.
 */
public class GameIQWinnerAdapter$WinnerHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind. A null value here means the bindings have already been cleared.
   */
  private GameIQWinnerAdapter.WinnerHolder target;

  @UiThread
  public GameIQWinnerAdapter$WinnerHolder_ViewBinding(GameIQWinnerAdapter.WinnerHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // from the layout or has the wrong type. A layout change therefore surfaces at holder creation
    // rather than at bind time.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tvAvatar, "field 'tvAvatar'", TextView.class);
    target.flAvatar = Utils.findRequiredViewAsType(source, R.id.flAvatar, "field 'flAvatar'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrize = Utils.findRequiredViewAsType(source, R.id.tvPrize, "field 'tvPrize'", TextView.class);
    target.rlViewHolder = Utils.findRequiredViewAsType(source, R.id.rlViewHolder, "field 'rlViewHolder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GameIQWinnerAdapter.WinnerHolder target = this.target;
    // The target is read into a local and the field is nulled before the views are cleared. A
    // second call then finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvAvatar = null;
    target.flAvatar = null;
    target.tvName = null;
    target.tvPrize = null;
    target.rlViewHolder = null;
  }
}
