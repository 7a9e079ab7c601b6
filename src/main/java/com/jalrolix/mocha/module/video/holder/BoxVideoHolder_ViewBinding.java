/*
 * Binds BoxVideoHolder's four view fields from a root view and clears them again. The constructor
 * looks each one up by id: the divider line uses a plain findViewById and the others use optional
 * typed lookups, so an absent view leaves its field null. unbind clears its target before nulling
 * the fields, so a second call throws IllegalStateException.
 */
package com.jalrolix.mocha.module.video.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class BoxVideoHolder_ViewBinding implements Unbinder {
  private BoxVideoHolder target;

  @UiThread
  public BoxVideoHolder_ViewBinding(BoxVideoHolder target, View source) {
    this.target = target;

    target.line = source.findViewById(R.id.line);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title,
        "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view,
        "field 'recyclerView'", RecyclerView.class);
    target.btnMore = Utils.findOptionalViewAsType(source, R.id.tv_view_all,
        "field 'btnMore'", TextView.class);
  }

  @Override
  public void unbind() {
    BoxVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.btnMore = null;
  }
}
