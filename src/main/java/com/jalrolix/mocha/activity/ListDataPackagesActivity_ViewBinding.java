/*
 * Connects ListDataPackagesActivity to its layout. The constructor looks up each view by id under
 * the given root, writes it into the activity's fields, and attaches click listeners that call
 * onRestryClick and onBackClick. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may run only once.
 */
package com.jalrolix.mocha.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ListDataPackagesActivity_ViewBinding implements Unbinder {
  private ListDataPackagesActivity target;

  private View viewEmptyRetryButton;

  private View viewButtonBack;

  @UiThread
  public ListDataPackagesActivity_ViewBinding(final ListDataPackagesActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws an exception naming the field when the id is missing from
    // the layout, so binding stops at the first absent view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressEmpty = Utils.findRequiredView(source, R.id.empty_progress, "field 'progressEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'tvEmpty'", TextView.class);
    target.tvEmptyRetry1 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text1, "field 'tvEmptyRetry1'", TextView.class);
    target.tvEmptyRetry2 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'tvEmptyRetry2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_retry_button, "field 'btnEmptyRetry' and method 'onRestryClick'");
    target.btnEmptyRetry = Utils.castView(view, R.id.empty_retry_button, "field 'btnEmptyRetry'", ImageView.class);
    // The clickable views are kept in their own fields so that unbind can remove their listeners
    // after the target's fields are cleared.
    viewEmptyRetryButton = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which keeps a
    // double tap from starting two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestryClick();
      }
    });
    target.viewEmpty = Utils.findRequiredView(source, R.id.empty_layout, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ListDataPackagesActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressEmpty = null;
    target.tvEmpty = null;
    target.tvEmptyRetry1 = null;
    target.tvEmptyRetry2 = null;
    target.btnEmptyRetry = null;
    target.viewEmpty = null;
    target.tvTitle = null;

    viewEmptyRetryButton.setOnClickListener(null);
    viewEmptyRetryButton = null;
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
  }
}
