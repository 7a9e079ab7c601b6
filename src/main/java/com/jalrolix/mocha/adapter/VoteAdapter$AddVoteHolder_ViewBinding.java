/*
 * Butter Knife binding for the "add option" row in the poll list. It finds the row's root
 * LinearLayout, stores it in the holder and wires it to the holder's click handler through a
 * debouncing listener. The same view is kept here so that unbind can detach the listener as well
 * as null the holder field.
 */
package com.jalrolix.mocha.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VoteAdapter$AddVoteHolder_ViewBinding implements Unbinder {
  private VoteAdapter.AddVoteHolder target;

  /**
   * Kept separately from the holder field so unbind can still reach the view after the target is
   * released.
   */
  private View rootItemPollDetailView;

  @UiThread
  public VoteAdapter$AddVoteHolder_ViewBinding(final VoteAdapter.AddVoteHolder target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View and then cast. The same instance serves as both
    // the field value and the click source.
    view = Utils.findRequiredView(source, R.id.root_item_poll_detail, "field 'rootItemPollDetail' and method 'onRootItemPollDetailClicked'");
    target.rootItemPollDetail = Utils.castView(view, R.id.root_item_poll_detail, "field 'rootItemPollDetail'", LinearLayout.class);
    rootItemPollDetailView = view;
    // DebouncingOnClickListener lets one click through at a time and ignores immediate repeats, so
    // a fast double tap calls onRootItemPollDetailClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRootItemPollDetailClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VoteAdapter.AddVoteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootItemPollDetail = null;

    // Clearing the click listener drops the anonymous class's reference to the holder, so the
    // holder is not kept alive by the view.
    rootItemPollDetailView.setOnClickListener(null);
    rootItemPollDetailView = null;
  }
}
