/*
 * Binder for FilmDetailHolder in ButterKnife's Unbinder form. The constructor looks up an optional
 * frVideo FrameLayout in the source view. unbind throws IllegalStateException on every call.
 */
package com.jalrolix.mocha.module.movie.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FilmDetailHolder_ViewBinding implements Unbinder {
  @UiThread
  public FilmDetailHolder_ViewBinding(FilmDetailHolder target, View source) {
    FrameLayout frVideo = Utils.findOptionalViewAsType(source, R.id.frVideo, "field 'frVideo'", FrameLayout.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
