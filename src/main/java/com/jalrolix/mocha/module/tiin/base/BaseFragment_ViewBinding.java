/*
 * Binds and unbinds BaseFragment's optional refresh view. The constructor looks up R.id.refresh in
 * the given view and assigns it, or null when the view is absent. unbind clears that field and
 * drops the target, so a second call throws IllegalStateException instead of running again.
 */
package com.jalrolix.mocha.module.tiin.base;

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
