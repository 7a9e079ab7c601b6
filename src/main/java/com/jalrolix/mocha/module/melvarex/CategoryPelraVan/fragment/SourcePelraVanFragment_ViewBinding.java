/*
 * Fills loadingView, tvTitle and recyclerView in SourcePelraVanFragment from the inflated view and
 * routes back and search taps to onBackClick and clickSearch. It keeps the two clickable views so
 * unbind can later detach their listeners.
 */
package com.jalrolix.mocha.module.melvarex.CategoryPelraVan.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;

/**
 * Binds the PelraVanSource views and click handlers; unbind releases them in reverse.
 */
public class SourcePelraVanFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SourcePelraVanFragment target;

  private View btnBackView;

  private View ivSearchView;

  @UiThread
  public SourcePelraVanFragment_ViewBinding(final SourcePelraVanFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if an id is absent, so these three ids must exist in source.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBackClick'");
    btnBackView = view;
    // The debouncing listener ignores clicks arriving right after one it handled, so a double tap
    // calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'clickSearch'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SourcePelraVanFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.tvTitle = null;
    target.recyclerView = null;

    // Removing the listeners drops the views' references to the captured fragment before
    // super.unbind runs.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;

    super.unbind();
  }
}
