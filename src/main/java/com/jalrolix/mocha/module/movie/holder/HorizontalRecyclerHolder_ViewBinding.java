/*
 * ButterKnife binder for HorizontalRecyclerHolder. It looks up the recycler view as optional, so a
 * layout without that view leaves the field null. unbind clears the field and throws
 * IllegalStateException on a second call.
 */
package com.jalrolix.mocha.module.movie.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HorizontalRecyclerHolder_ViewBinding implements Unbinder {
  private HorizontalRecyclerHolder target;

  @UiThread
  public HorizontalRecyclerHolder_ViewBinding(HorizontalRecyclerHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HorizontalRecyclerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
