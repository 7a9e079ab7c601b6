/*
 * Fills the fragment's five view fields from the inflated root by resource id, on top of the base
 * binding; each lookup throws if the view is missing or of the wrong type and names the field in
 * the message. unbind nulls the same fields, then lets the base class clear its own.
 */
package com.jalrolix.mocha.module.melvarex.ChildNews.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;

public class ChildNewsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChildNewsFragment target;

  @UiThread
  public ChildNewsFragment_ViewBinding(ChildNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imvMoveTop = Utils.findRequiredViewAsType(source, R.id.imvMoveTop, "field 'imvMoveTop'", ImageView.class);
    target.layoutMarkRead = Utils.findRequiredView(source, R.id.layout_mark_read, "field 'layoutMarkRead'");
    target.cbRead = Utils.findRequiredViewAsType(source, R.id.cbRead, "field 'cbRead'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ChildNewsFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws and the fields are released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.recyclerView = null;
    target.imvMoveTop = null;
    target.layoutMarkRead = null;
    target.cbRead = null;

    super.unbind();
  }
}
