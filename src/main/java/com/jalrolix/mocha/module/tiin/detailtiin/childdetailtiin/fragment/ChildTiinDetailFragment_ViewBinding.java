/*
 * Wires the fragment's recycler view and retry layout from the inflated view on construction, and
 * clears them again on unbind before the parent binding is released.
 */
package com.jalrolix.mocha.module.tiin.detailtiin.childdetailtiin.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment_ViewBinding;

public class ChildTiinDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChildTiinDetailFragment fragment;

  @UiThread
  public ChildTiinDetailFragment_ViewBinding(ChildTiinDetailFragment fragment, View view) {
    super(fragment, view);
    this.fragment = fragment;
    // Required lookups throw if the layout lacks the id or the view has another type, so a layout
    // change fails at bind time.
    fragment.recyclerViewDetail = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerViewDetail'", RecyclerView.class);
    fragment.retryLayout = Utils.findRequiredViewAsType(view, R.id.retry_layout, "field 'retryLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChildTiinDetailFragment fragment = this.fragment;
    // A second unbind finds the target already nulled and fails fast instead of clearing fields
    // twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.recyclerViewDetail = null;
    fragment.retryLayout = null;
    super.unbind();
  }
}
