/*
 * Binds the views of a channel detail screen into a ChannelDetailFragment and wires four of them
 * to that fragment's click handlers. The constructor looks up each view by id in the given root,
 * casts it to the declared type and stores it on the target. For a clickable view it also keeps
 * the view in a private field, so unbind can still reach it after the target's fields are cleared.
 * unbind clears the target's fields, then detaches the four listeners. It works only once, because
 * a second call finds target already null and throws IllegalStateException.
 */
package com.jalrolix.mocha.ui.tabvideo.channelDetail.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;

public class ChannelDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind call, which is how a repeated unbind is
   * detected.
   */
  private ChannelDetailFragment target;

  /**
   * Private copies of the clickable views: unbind sets the target's fields to null before removing
   * listeners, so it needs these references to detach them.
   */
  private View ivBackView;

  private View emptyRetryButtonView;

  private View ivChannelEditorView;

  private View ivUploadVideoView;

  /**
   * Must run on the UI thread after the layout is inflated. Each findRequired call throws if the
   * id is absent from source, and the description string passed with it is used in that error.
   */
  @UiThread
  public ChannelDetailFragment_ViewBinding(ChannelDetailFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up once and then cast, because the same view both fills a field
    // and gets a listener. The description names the field and the method so a missing view can be
    // traced to either.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onIvBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener forwards a click through doClick. Each handler calls straight into
    // the fragment, so the fragment must declare these exact methods.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvBackClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", CoordinatorLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressLoading.class);
    target.frameLoading = Utils.findRequiredViewAsType(source, R.id.frame_loading, "field 'frameLoading'", LinearLayout.class);
    target.emptyProgress = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'emptyProgress'", ProgressLoading.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyRetryText1 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text1, "field 'emptyRetryText1'", TextView.class);
    target.emptyRetryText2 = Utils.findRequiredViewAsType(source, R.id.empty_retry_text2, "field 'emptyRetryText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_retry_button, "field 'emptyRetryButton' and method 'onEmptyRetryButtonClicked'");
    target.emptyRetryButton = Utils.castView(view, R.id.empty_retry_button, "field 'emptyRetryButton'", ImageView.class);
    emptyRetryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyRetryButtonClicked();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.frameEmpty = Utils.findRequiredViewAsType(source, R.id.frame_empty, "field 'frameEmpty'", LinearLayout.class);
    target.ivChannelCover = Utils.findRequiredViewAsType(source, R.id.iv_channel_cover, "field 'ivChannelCover'", ImageView.class);
    target.ivChannelAvatar = Utils.findRequiredViewAsType(source, R.id.iv_channel_avatar, "field 'ivChannelAvatar'", RoundedImageView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_channel_editor, "field 'ivChannelEditor' and method 'onIvChannelEditorClicked'");
    target.ivChannelEditor = Utils.castView(view, R.id.iv_channel_editor, "field 'ivChannelEditor'", TextView.class);
    ivChannelEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvChannelEditorClicked();
      }
    });
    target.btnChannelSubscription = Utils.findRequiredViewAsType(source, R.id.button_channel_subscription, "field 'btnChannelSubscription'", SubscribeChannelLayout.class);
    target.tvNumberSubscriptions = Utils.findRequiredViewAsType(source, R.id.tv_number_subscriptions, "field 'tvNumberSubscriptions'", TextView.class);
    target.tvNumberVideo = Utils.findRequiredViewAsType(source, R.id.tv_number_video, "field 'tvNumberVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_video, "field 'ivUploadVideo' and method 'onIvUploadClicked'");
    target.ivUploadVideo = Utils.castView(view, R.id.iv_upload_video, "field 'ivUploadVideo'", AppCompatImageView.class);
    ivUploadVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvUploadClicked();
      }
    });
    target.ivChannelName = Utils.findRequiredViewAsType(source, R.id.iv_channel_name, "field 'ivChannelName'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field before any other work, so a second unbind
    // fails fast instead of clearing fields twice.
    ChannelDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.appBarLayout = null;
    target.content = null;
    target.loadingView = null;
    target.frameLoading = null;
    target.emptyProgress = null;
    target.emptyText = null;
    target.emptyRetryText1 = null;
    target.emptyRetryText2 = null;
    target.emptyRetryButton = null;
    target.emptyLayout = null;
    target.frameEmpty = null;
    target.ivChannelCover = null;
    target.ivChannelAvatar = null;
    target.tvChannelName = null;
    target.ivChannelEditor = null;
    target.btnChannelSubscription = null;
    target.tvNumberSubscriptions = null;
    target.tvNumberVideo = null;
    target.ivUploadVideo = null;
    target.ivChannelName = null;

    // The anonymous listeners capture the fragment. Clearing them drops the views' references to
    // it after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    emptyRetryButtonView.setOnClickListener(null);
    emptyRetryButtonView = null;
    ivChannelEditorView.setOnClickListener(null);
    ivChannelEditorView = null;
    ivUploadVideoView.setOnClickListener(null);
    ivUploadVideoView = null;
  }
}
