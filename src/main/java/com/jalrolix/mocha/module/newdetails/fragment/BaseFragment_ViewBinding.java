/*
 * Looks up the optional SwipeRefreshLayout with id refresh in a source view and stores it in the
 * BaseFragment's layout_refresh, or null when absent. unbind clears that field and the target, and
 * a second call throws IllegalStateException.
 */
package com.jalrolix.mocha.module.newdetails.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.layout_refresh = Utils.findOptionalViewAsType(source, R.id.refresh, "field 'layout_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_refresh = null;
  }
}
