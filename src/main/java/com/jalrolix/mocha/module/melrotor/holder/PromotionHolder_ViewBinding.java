/*
 * Binds the single RecyclerView of a PromotionHolder as a required, typed lookup, so a missing or
 * mistyped recycler_view makes construction throw. The view is cleared on unbind.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class PromotionHolder_ViewBinding implements Unbinder {
  private PromotionHolder holder;

  @UiThread
  public PromotionHolder_ViewBinding(PromotionHolder target, View source) {
    this.holder = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PromotionHolder target = this.holder;
    // A repeated unbind throws because the first call already cleared the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.recyclerView = null;
  }
}
