/*
 * Butter Knife binding that fills BoxDataPackagesHolder's view fields from the inflated row and
 * clears them again. All four lookups are optional, so an id missing from the layout leaves its
 * field null; the holder checks each field for null before use. unbind nulls the fields and works
 * once only; a second call throws IllegalStateException.
 */
package com.jalrolix.mocha.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class BoxDataPackagesHolder_ViewBinding implements Unbinder {
  private BoxDataPackagesHolder target;

  @UiThread
  public BoxDataPackagesHolder_ViewBinding(BoxDataPackagesHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLabelEnd = Utils.findOptionalViewAsType(source, R.id.tv_label_end, "field 'tvLabelEnd'", TextView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.line = source.findViewById(R.id.line);
  }

  @Override
  public void unbind() {
    BoxDataPackagesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvLabelEnd = null;
    target.recyclerView = null;
    target.line = null;
  }
}
