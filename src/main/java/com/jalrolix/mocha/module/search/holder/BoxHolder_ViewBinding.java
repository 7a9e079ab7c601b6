/*
 * Connects a BoxHolder to the views of its item layout and detaches them on unbind. The
 * constructor fills each view field and puts a debouncing click listener on layout_title that
 * calls onClickItem. unbind nulls those fields, removes the listener, and may run only once.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class BoxHolder_ViewBinding implements Unbinder {
  private BoxHolder target;

  private View viewLayoutTitle;

  @UiThread
  public BoxHolder_ViewBinding(final BoxHolder target, View source) {
    this.target = target;

    View view;
    // Plain findViewById leaves line and btnDelete null when the layout lacks them, and the
    // optional lookups do the same for the other nullable fields. recycler_view and layout_title
    // are required, so the binding fails if either is missing.
    target.line = source.findViewById(R.id.line);
    target.btnDelete = source.findViewById(R.id.button_delete);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llAnonymous = Utils.findOptionalViewAsType(source, R.id.ll_anonymous, "field 'llAnonymous'", ViewGroup.class);
    target.tvSeeAll = Utils.findOptionalViewAsType(source, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_title, "method 'onClickItem'");
    viewLayoutTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    BoxHolder target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.btnDelete = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.llAnonymous = null;
    target.tvSeeAll = null;

    viewLayoutTitle.setOnClickListener(null);
    viewLayoutTitle = null;
  }
}
