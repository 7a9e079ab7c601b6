/*
 * Attaches a BoxMusicHolder to its layout and later releases it. Every view field is looked up as
 * optional, so any absent view leaves a null. The two header rows, layout_title and
 * layout_song_title, are required and each gets a debouncing listener calling onClickItem and
 * onClickSongItem respectively. unbind clears the fields and both listeners, and throws if it is
 * called a second time.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class BoxMusicHolder_ViewBinding implements Unbinder {
  private BoxMusicHolder target;

  private View viewLayoutTitle;

  private View viewLayoutSongTitle;

  @UiThread
  public BoxMusicHolder_ViewBinding(final BoxMusicHolder target, View source) {
    this.target = target;

    View view;
    // line and lineMiddle use plain findViewById, which also yields null when the id is missing.
    target.line = source.findViewById(R.id.line);
    target.lineMiddle = source.findViewById(R.id.line_middle);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleSong = Utils.findOptionalViewAsType(source, R.id.tv_song_title, "field 'tvTitleSong'", TextView.class);
    target.recyclerMV = Utils.findOptionalViewAsType(source, R.id.recycler_mv, "field 'recyclerMV'", RecyclerView.class);
    target.recyclerSong = Utils.findOptionalViewAsType(source, R.id.recycler_song, "field 'recyclerSong'", RecyclerView.class);
    target.tvSeeAll = Utils.findOptionalViewAsType(source, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
    target.tvSeeAllSong = Utils.findOptionalViewAsType(source, R.id.tv_see_all_song, "field 'tvSeeAllSong'", TextView.class);
    // A required lookup fails the binding when the id is missing, and the failure message names
    // the method that needed the view.
    view = Utils.findRequiredView(source, R.id.layout_title, "method 'onClickItem'");
    viewLayoutTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_song_title, "method 'onClickSongItem'");
    viewLayoutSongTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSongItem();
      }
    });
  }

  @Override
  public void unbind() {
    BoxMusicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above.
    this.target = null;

    target.line = null;
    target.lineMiddle = null;
    target.tvTitle = null;
    target.tvTitleSong = null;
    target.recyclerMV = null;
    target.recyclerSong = null;
    target.tvSeeAll = null;
    target.tvSeeAllSong = null;

    // Both listeners are removed so the detached header views no longer call into the holder.
    viewLayoutTitle.setOnClickListener(null);
    viewLayoutTitle = null;
    viewLayoutSongTitle.setOnClickListener(null);
    viewLayoutSongTitle = null;
  }
}
