package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

/**
 * Binds the recycler and loading views of the recommendation fragment and clears them on unbind.
 */
public class SCServiceRecommendationFragment_ViewBinding implements Unbinder {
  private SCServiceRecommendationFragment target;

  @UiThread
  public SCServiceRecommendationFragment_ViewBinding(SCServiceRecommendationFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks either id or holds a view of another type.
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
            RecyclerView.class);
    target.loadingView =
        Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'",
            LoadingViewSC.class);
  }

  @Override
  public void unbind() {
    SCServiceRecommendationFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
  }
}
