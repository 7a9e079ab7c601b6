/*
 * Binds seven annotated fields of the province selection fragment to views in its layout and sends
 * debounced back-button clicks to the fragment's onClick. unbind nulls those fields, removes the
 * one listener it attached, and throws if called a second time.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

public class SCSelectProvinceFragment_ViewBinding implements Unbinder {
  private SCSelectProvinceFragment target;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View viewBtnBack;

  @UiThread
  public SCSelectProvinceFragment_ViewBinding(final SCSelectProvinceFragment target, View source) {
    this.target = target;

    View view;
    // Throws if btnBack is missing from the layout; the message names both the field and the
    // handler that need it.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Same id that initViews also looks up by hand into the inherited swipeRefresh field.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingViewSC.class);
  }

  @Override
  public void unbind() {
    SCSelectProvinceFragment target = this.target;
    // The cleared target marks the binding as spent, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.layoutBack = null;
    target.edtSearch = null;
    target.recyclerView = null;
    target.refresh = null;
    target.loadingView = null;

    // The listener captures the fragment, so removing it stops the button from keeping the
    // fragment reachable.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
