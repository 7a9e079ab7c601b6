/*
 * Connects VideoNormalHolder to its item layout when ButterKnife.bind is called in the holder's
 * constructor. Each annotated field is looked up by id and cast to its type, and the six clickable
 * views all send their taps to onViewClicked. Those six views are also kept here so unbind can
 * remove their listeners. unbind then nulls every view field in the holder, and it may run only
 * once.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VideoNormalHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private VideoNormalHolder holder;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View hearClickView;

  private View commentClickView;

  private View shareClickView;

  private View itemClickView;

  private View channelClickView;

  private View moreClickView;

  @UiThread
  public VideoNormalHolder_ViewBinding(final VideoNormalHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the id is not in the layout or the view has a different type, and the
    // quoted text names the field in that error.
    holder.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    holder.ivWatchLater = Utils.findRequiredViewAsType(source, R.id.ivWatchLater, "field 'ivWatchLater'", ImageView.class);
    holder.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    holder.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    holder.ivHear = Utils.findRequiredViewAsType(source, R.id.ivHear, "field 'ivHear'", ImageView.class);
    holder.tvNumberHear = Utils.findRequiredViewAsType(source, R.id.tvNumberHear, "field 'tvNumberHear'", TextView.class);
    // The view is looked up once and then used both as the field value and as the click target.
    View view = Utils.findRequiredView(source, R.id.llControllerHear, "field 'llControllerHear' and method 'onViewClicked'");
    holder.llControllerHear = Utils.castView(view, R.id.llControllerHear, "field 'llControllerHear'", LinearLayout.class);
    hearClickView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a fast double tap on the like row does not flip the like twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onViewClicked(v);
      }
    });
    holder.ivComment = Utils.findRequiredViewAsType(source, R.id.ivComment, "field 'ivComment'", ImageView.class);
    holder.tvNumberComment = Utils.findRequiredViewAsType(source, R.id.tvNumberComment, "field 'tvNumberComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llControllerComment, "field 'llControllerComment' and method 'onViewClicked'");
    holder.llControllerComment = Utils.castView(view, R.id.llControllerComment, "field 'llControllerComment'", LinearLayout.class);
    commentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onViewClicked(v);
      }
    });
    holder.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    holder.tvNumberShare = Utils.findRequiredViewAsType(source, R.id.tvNumberShare, "field 'tvNumberShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llControllerShare, "field 'llControllerShare' and method 'onViewClicked'");
    holder.llControllerShare = Utils.castView(view, R.id.llControllerShare, "field 'llControllerShare'", LinearLayout.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onViewClicked(v);
      }
    });
    holder.ivChannel = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivChannel'", ImageView.class);
    holder.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.itemVideoRoot, "field 'itemVideoRoot' and method 'onViewClicked'");
    holder.itemVideoRoot = Utils.castView(view, R.id.itemVideoRoot, "field 'itemVideoRoot'", LinearLayout.class);
    itemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onViewClicked(v);
      }
    });
    // The channel row is wired after the root because it sits further down the list of bindings;
    // each view has its own listener, and onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.llControllerChannel, "field 'llControllerChannel' and method 'onViewClicked'");
    holder.llControllerChannel = Utils.castView(view, R.id.llControllerChannel, "field 'llControllerChannel'", LinearLayout.class);
    channelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onViewClicked(v);
      }
    });
    holder.tvView = Utils.findRequiredViewAsType(source, R.id.tvView, "field 'tvView'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    holder.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    // iv_more has no field in the holder; it is only looked up to receive clicks.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The holder is read into a local first so that the field can be cleared before the views are
    // nulled.
    VideoNormalHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared at once so a second unbind call fails with the exception above.
    this.holder = null;

    // After this, the holder's null checks in bindComment, bindLike, bindShare and loadVideoImage
    // make those methods do nothing, while bindData would throw.
    holder.ivPlay = null;
    holder.ivWatchLater = null;
    holder.ivThumbnail = null;
    holder.ivVideo = null;
    holder.tvTitle = null;
    holder.ivHear = null;
    holder.tvNumberHear = null;
    holder.llControllerHear = null;
    holder.ivComment = null;
    holder.tvNumberComment = null;
    holder.llControllerComment = null;
    holder.ivShare = null;
    holder.tvNumberShare = null;
    holder.llControllerShare = null;
    holder.ivChannel = null;
    holder.tvChannel = null;
    holder.itemVideoRoot = null;
    holder.llControllerChannel = null;
    holder.tvView = null;
    holder.tvTime = null;
    holder.tvDuration = null;

    // Removing each listener stops a view that outlives the holder from keeping a reference to it
    // through the listener.
    hearClickView.setOnClickListener(null);
    hearClickView = null;
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    itemClickView.setOnClickListener(null);
    itemClickView = null;
    channelClickView.setOnClickListener(null);
    channelClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
  }
}
