/*
 * ButterKnife binder for BoxContentHolder that uses only optional lookups. If the title, recycler
 * or view-all view is missing from the layout, its field is simply null, which matches the
 * @Nullable fields. unbind nulls all three fields and throws IllegalStateException if it is called
 * twice.
 */
package com.jalrolix.mocha.module.movie.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class BoxContentHolder_ViewBinding implements Unbinder {
  private BoxContentHolder target;

  @UiThread
  public BoxContentHolder_ViewBinding(BoxContentHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // A plain findViewById, which also leaves the field null when the id is missing.
    target.btnMore = source.findViewById(R.id.tv_view_all);
  }

  @Override
  public void unbind() {
    BoxContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.btnMore = null;
  }
}
