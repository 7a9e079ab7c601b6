/*
 * Performs ButterKnife's view lookup for FilmRelatedFragment. The constructor assigns the required
 * recycler_view to the fragment and throws if the view is absent or of the wrong class; unbind
 * sets the field back to null.
 */
package com.jalrolix.mocha.v5.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FilmRelatedFragment_ViewBinding implements Unbinder {
  private FilmRelatedFragment target;

  @UiThread
  public FilmRelatedFragment_ViewBinding(FilmRelatedFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilmRelatedFragment target = this.target;
    // unbind works only once: target is nulled first, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
