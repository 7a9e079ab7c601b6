/*
 * Binds the title and the nested RecyclerView of a MoreDataHolder, throwing if either id is
 * missing or has the wrong class, and nulls both on unbind.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class MoreDataHolder_ViewBinding implements Unbinder {
  private MoreDataHolder holder;

  @UiThread
  public MoreDataHolder_ViewBinding(MoreDataHolder target, View source) {
    this.holder = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoreDataHolder target = this.holder;
    // A repeated unbind throws here because the first call already cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tvTitle = null;
    target.recyclerView = null;
  }
}
