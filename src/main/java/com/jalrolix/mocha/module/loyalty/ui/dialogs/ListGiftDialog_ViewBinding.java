/*
 * Binds ListGiftDialog's RecyclerView from the inflated view and clears it on unbind, which throws
 * if the bindings were already cleared.
 */
package com.jalrolix.mocha.module.loyalty.ui.dialogs;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ListGiftDialog_ViewBinding implements Unbinder {
  private ListGiftDialog target;

  @UiThread
  public ListGiftDialog_ViewBinding(ListGiftDialog target, View source) {
    this.target = target;

    // Fails at once, naming the field, if rcv_list_type_gift is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_list_type_gift, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListGiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
