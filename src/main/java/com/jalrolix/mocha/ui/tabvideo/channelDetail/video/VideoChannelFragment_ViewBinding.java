/*
 * Binds a VideoChannelFragment's view fields to views found by id under a root view, and routes
 * clicks on the upload button and the empty-state retry button to the fragment's handler methods.
 * The constructor looks up every view and fails if an id is missing or the view has the wrong
 * type. unbind reverses this by nulling the same fields and detaching both click listeners. Each
 * binding can be unbound once, after construction; a second unbind throws.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class VideoChannelFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so its fields can be cleared; null afterwards marks the binding as already
   * cleared.
   */
  private VideoChannelFragment target;

  /**
   * Kept separately so unbind can still detach the click listener after target.btnUpload has been
   * nulled.
   */
  private View btnUploadView;

  private View emptyRetryButtonView;

  @UiThread
  public VideoChannelFragment_ViewBinding(final VideoChannelFragment target, View source) {
    this.target = target;

    // Scratch reference for the two clickable views, each of which needs a typed field and a click
    // listener from the same lookup.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyProgress = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'emptyProgress'", ProgressLoading.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyDes = Utils.findRequiredViewAsType(source, R.id.tvEmptyDes, "field 'tvEmptyDes'", TextView.class);
    target.icEmpty = Utils.findRequiredViewAsType(source, R.id.icEmpty, "field 'icEmpty'", ImageView.class);
    // The description names both the field and the handler method, so a missing id produces an
    // error message that mentions both.
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'onBtnUploadClicked'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", RoundTextView.class);
    btnUploadView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // posted back to the main thread, so a fast double tap reaches onBtnUploadClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnUploadClicked();
      }
    });
    target.emptyRetryText1 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text1, "field 'emptyRetryText1'", TextView.class);
    target.emptyRetryText2 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'emptyRetryText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_retry_button, "field 'emptyRetryButton' and method 'onEmptyRetryButtonClicked'");
    target.emptyRetryButton = Utils.castView(view, R.id.empty_retry_button, "field 'emptyRetryButton'", ImageView.class);
    emptyRetryButtonView = view;
    // Same debouncing as the upload button; retry clicks go to onEmptyRetryButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEmptyRetryButtonClicked();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.frameEmpty = Utils.findRequiredViewAsType(source, R.id.frame_empty, "field 'frameEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are nulled while still reaching
    // the fragment.
    VideoChannelFragment target = this.target;
    // Refusing a second unbind keeps the listener removal below from running on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyProgress = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDes = null;
    target.icEmpty = null;
    target.btnUpload = null;
    target.emptyRetryText1 = null;
    target.emptyRetryText2 = null;
    target.emptyRetryButton = null;
    target.emptyLayout = null;
    target.frameEmpty = null;

    // Listeners are removed through the stored view references, because the fragment fields were
    // nulled just above.
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    emptyRetryButtonView.setOnClickListener(null);
    emptyRetryButtonView = null;
  }
}
