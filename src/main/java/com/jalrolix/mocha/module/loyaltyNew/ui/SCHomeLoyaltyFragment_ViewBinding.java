/*
 * Connects the fragment's bound view fields and the imgAbout click to views in the inflated
 * layout, and disconnects them on unbind. Each id is looked up with findRequiredView, which throws
 * if the view is absent from the layout. unbind nulls the fields and removes the click listener,
 * and a second call throws IllegalStateException.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SCHomeLoyaltyFragment_ViewBinding implements Unbinder {
  private SCHomeLoyaltyFragment target;

  /**
   * Held so unbind can remove the click listener it sets.
   */
  private View imgAboutView;

  @UiThread
  public SCHomeLoyaltyFragment_ViewBinding(final SCHomeLoyaltyFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.bannerAds = Utils.findRequiredViewAsType(source, R.id.bannerAds, "field 'bannerAds'", FrameLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.imgAbout, "method 'onAboutClick'");
    imgAboutView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession before
    // onAboutClick runs its own 3-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutClick();
      }
    });
  }

  @Override
  public void unbind() {
    SCHomeLoyaltyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the exception above.
    this.target = null;

    target.recyclerView = null;
    target.viewEmpty = null;
    target.bannerAds = null;
    target.loadingView = null;

    imgAboutView.setOnClickListener(null);
    imgAboutView = null;
  }
}
