/*
 * Performs ButterKnife's view lookup for FilmEpisodesFragment. The constructor finds recycler_view
 * in the inflated view and writes it into the fragment, failing if the view is absent or is not a
 * RecyclerView; unbind nulls it again.
 */
package com.jalrolix.mocha.v5.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FilmEpisodesFragment_ViewBinding implements Unbinder {
  private FilmEpisodesFragment target;

  @UiThread
  public FilmEpisodesFragment_ViewBinding(FilmEpisodesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilmEpisodesFragment target = this.target;
    // target is cleared before the field, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
