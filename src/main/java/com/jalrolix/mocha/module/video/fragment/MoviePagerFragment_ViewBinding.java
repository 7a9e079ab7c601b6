/*
 * Binds MoviePagerFragment's three annotated views: the constructor looks up each id in the source
 * view, casts it to the field's type and stores it on the fragment, failing when a view is
 * missing. unbind nulls those fields and drops the fragment reference.
 */
package com.jalrolix.mocha.module.video.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;

public class MoviePagerFragment_ViewBinding implements Unbinder {
  private MoviePagerFragment target;

  @UiThread
  public MoviePagerFragment_ViewBinding(MoviePagerFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    MoviePagerFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.loadingView = null;
  }
}
