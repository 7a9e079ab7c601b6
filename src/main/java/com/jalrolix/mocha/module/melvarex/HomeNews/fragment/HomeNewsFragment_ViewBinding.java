/*
 * Connects HomeNewsFragment to its inflated layout: the constructor looks up each required view by
 * id, casts it where a typed field needs it and assigns the fragment's fields. It also routes taps
 * on the failure text and the refresh icon through debouncing listeners to loadFailClick and
 * loadFailIconClick. unbind reverses this by nulling the fields and listeners, and it may run only
 * once.
 */
package com.jalrolix.mocha.module.melvarex.HomeNews.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;

public class HomeNewsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeNewsFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these two views.
   */
  private View viewTvLoadFail;

  private View viewImvRefresh;

  @UiThread
  public HomeNewsFragment_ViewBinding(final HomeNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingFail = Utils.findRequiredView(source, R.id.loadingFail, "field 'loadingFail'");
    // findRequiredView fails with the quoted description when the id is missing from the layout.
    View view = Utils.findRequiredView(source, R.id.tvLoadFail, "field 'tvLoadFail' and method 'loadFailClick'");
    target.tvLoadFail = Utils.castView(view, R.id.tvLoadFail, "field 'tvLoadFail'", TextView.class);
    viewTvLoadFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadFailClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvNewsCount = Utils.findRequiredViewAsType(source, R.id.tvNewsCount, "field 'tvNewsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imvRefresh, "method 'loadFailIconClick'");
    viewImvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadFailIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeNewsFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.loadingFail = null;
    target.tvLoadFail = null;
    target.recyclerView = null;
    target.tvNewsCount = null;

    viewTvLoadFail.setOnClickListener(null);
    viewTvLoadFail = null;
    viewImvRefresh.setOnClickListener(null);
    viewImvRefresh = null;

    super.unbind();
  }
}
