/*
 * Finds the two views of a BoxDetailHolder row and stores them in its fields, then clears them
 * again on unbind. Both lookups are optional, so a layout without either id leaves that field null
 * instead of failing.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class BoxDetailHolder_ViewBinding implements Unbinder {
  private BoxDetailHolder target;

  @UiThread
  public BoxDetailHolder_ViewBinding(BoxDetailHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BoxDetailHolder target = this.target;
    // Because target is dropped before the fields are cleared, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
  }
}
