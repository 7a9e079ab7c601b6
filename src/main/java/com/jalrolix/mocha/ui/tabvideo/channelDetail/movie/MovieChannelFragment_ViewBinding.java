/*
 * Connects a MovieChannelFragment to the views of its inflated layout. The constructor looks up
 * each view by id under the given root, casts it to the type of the matching fragment field and
 * stores it there. Clicks on the upload button and the empty-state retry button are forwarded to
 * the fragment's handler methods. unbind reverses all of this by clearing every field and
 * detaching both click listeners, and it may run only once per binding.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.movie;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

/**
 * Acts as the Unbinder for one fragment and one view tree; the fragment owns this object and calls
 * unbind when its views go away.
 */
public class MovieChannelFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private MovieChannelFragment target;

  /**
   * Kept only so unbind can remove the click listener, because the fragment's btnUpload field is
   * already cleared by then.
   */
  private View viewBtnUpload;

  private View viewEmptyRetryButton;

  @UiThread
  public MovieChannelFragment_ViewBinding(final MovieChannelFragment target, View source) {
    this.target = target;

    View view;
    target.emptyProgress = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'emptyProgress'", ProgressLoading.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyDes = Utils.findRequiredViewAsType(source, R.id.tvEmptyDes, "field 'tvEmptyDes'", TextView.class);
    target.icEmpty = Utils.findRequiredViewAsType(source, R.id.icEmpty, "field 'icEmpty'", ImageView.class);
    // The same lookup feeds both the field and the click handler, which is why the description
    // names both of them.
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'onBtnUploadClicked'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", RoundTextView.class);
    viewBtnUpload = view;
    // Debounced, so repeated fast taps on the upload button do not call onBtnUploadClicked several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnUploadClicked();
      }
    });
    target.emptyRetryText1 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text1, "field 'emptyRetryText1'", TextView.class);
    target.emptyRetryText2 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'emptyRetryText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_retry_button, "field 'emptyRetryButton' and method 'onEmptyRetryButtonClicked'");
    target.emptyRetryButton = Utils.castView(view, R.id.empty_retry_button, "field 'emptyRetryButton'", ImageView.class);
    viewEmptyRetryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyRetryButtonClicked();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.frameEmpty = Utils.findRequiredViewAsType(source, R.id.frame_empty, "field 'frameEmpty'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a second
    // unbind throws instead of clearing twice.
    MovieChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment outlive its view tree without holding on to the
    // views.
    target.emptyProgress = null;
    target.emptyText = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDes = null;
    target.icEmpty = null;
    target.btnUpload = null;
    target.emptyRetryText1 = null;
    target.emptyRetryText2 = null;
    target.emptyRetryButton = null;
    target.emptyLayout = null;
    target.frameEmpty = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer refer to it.
    viewBtnUpload.setOnClickListener(null);
    viewBtnUpload = null;
    viewEmptyRetryButton.setOnClickListener(null);
    viewEmptyRetryButton = null;
  }
}
