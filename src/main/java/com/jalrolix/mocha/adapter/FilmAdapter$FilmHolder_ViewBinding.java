/*
 * Binding class for the film holder. The constructor looks up the required thumbnail ImageView in
 * the source view through Butter Knife's Utils.
 */
package com.jalrolix.mocha.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FilmAdapter$FilmHolder_ViewBinding implements Unbinder {
  @UiThread
  public FilmAdapter$FilmHolder_ViewBinding(FilmAdapter$FilmHolder target, View source) {
    ImageView ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
