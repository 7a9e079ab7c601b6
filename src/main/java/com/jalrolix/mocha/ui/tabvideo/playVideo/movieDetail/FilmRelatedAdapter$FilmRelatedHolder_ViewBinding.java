/*
 * Binds a FilmRelatedHolder to its item view by filling the thumbnail, title and root fields and
 * sending clicks on the root item to the holder's onViewClicked(). unbind() undoes both steps,
 * nulling the fields and detaching the listener, and may run only once.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FilmRelatedAdapter$FilmRelatedHolder_ViewBinding implements Unbinder {

  private FilmRelatedAdapter.FilmRelatedHolder target;

  /**
   * Holds the clickable root so unbind() can remove its listener after the holder field is nulled.
   */
  private View rootItemView;

  @UiThread
  public FilmRelatedAdapter$FilmRelatedHolder_ViewBinding(
      final FilmRelatedAdapter.FilmRelatedHolder target, View source) {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source,
        R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source,
        R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The root is looked up once as a View and then cast; a missing id or a view that is not a
    // RelativeLayout throws IllegalStateException.
    View view = Utils.findRequiredView(source,
        R.id.root_item_film_related, "field 'rootItemFilmRelated' and method 'onViewClicked'");
    target.rootItemFilmRelated = Utils.castView(view,
        R.id.root_item_film_related, "field 'rootItemFilmRelated'", RelativeLayout.class);
    rootItemView = view;
    // The debounced listener ignores further taps until the main thread re-enables clicks, so a
    // quick double tap calls onViewClicked() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmRelatedAdapter.FilmRelatedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvTitle = null;
    target.rootItemFilmRelated = null;

    rootItemView.setOnClickListener(null);
    rootItemView = null;
  }
}
