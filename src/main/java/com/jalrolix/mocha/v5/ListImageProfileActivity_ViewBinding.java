/*
 * ButterKnife binding that fills ListImageProfileActivity's three view fields from the given root
 * view and clears them again in unbind.
 */
package com.jalrolix.mocha.v5;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ListImageProfileActivity_ViewBinding implements Unbinder {
  private ListImageProfileActivity target;

  @UiThread
  public ListImageProfileActivity_ViewBinding(ListImageProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception when the id is missing or the view has another type, and it
    // names the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewListImage, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitleToolbar, "field 'tvTitle'", AppCompatTextView.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.icBackToolbar, "field 'icBack'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ListImageProfileActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.icBack = null;
  }
}
