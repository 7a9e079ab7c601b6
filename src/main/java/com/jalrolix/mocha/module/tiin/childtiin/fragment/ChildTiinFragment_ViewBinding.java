/*
 * Connects ChildTiinFragment's annotated fields and its retry click to the views of a given
 * layout, and undoes that in unbind. The constructor looks up each required view by id and wires
 * tvLoadFail to loadFailClick. unbind clears those fields and that click listener, then runs the
 * base binding's own cleanup.
 */
package com.jalrolix.mocha.module.tiin.childtiin.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment_ViewBinding;

public class ChildTiinFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChildTiinFragment target;

  private View methodView;

  @UiThread
  public ChildTiinFragment_ViewBinding(final ChildTiinFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingFail = Utils.findRequiredView(source, R.id.loadingFail, "field 'loadingFail'");
    methodView = Utils.findRequiredView(source, R.id.tvLoadFail, "method 'loadFailClick'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap starts one
    // retry.
    methodView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadFailClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChildTiinFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
    target.loadingFail = null;

    // The listener is removed so the view no longer holds a reference back to the fragment.
    methodView.setOnClickListener(null);
    methodView = null;

    super.unbind();
  }
}
