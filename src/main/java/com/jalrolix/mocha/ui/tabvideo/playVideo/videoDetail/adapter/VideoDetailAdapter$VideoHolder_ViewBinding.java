/*
 * Connects a video detail row holder to the views of its inflated layout and later disconnects
 * them. The constructor looks up each view in the source view by resource id, checks its type and
 * stores it in the matching holder field. unbind reverses that by setting every one of those
 * fields back to null. The binding keeps the holder in its own field between the two calls, and
 * unbind works only once per binding because the first call clears that field. Each field set in
 * the constructor is cleared again in unbind, so adding a view means adding a line to both.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.ui.view.LinkTextView;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;
import com.vtm.adslib.template.TemplateView;

public class VideoDetailAdapter$VideoHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set for the life of the binding and null after
   * unbind, which is how unbind detects a second call.
   */
  private VideoDetailAdapter.VideoHolder target;

  /**
   * Runs on the UI thread with a source view already inflated from the row layout. Every lookup is
   * a required one: if an id is missing from source, or the view found there is not of the class
   * given, the lookup throws, construction stops and the holder is left partly bound. The quoted
   * string only names the field in that error message.
   */
  @UiThread
  public VideoDetailAdapter$VideoHolder_ViewBinding(VideoDetailAdapter.VideoHolder target,
      View source) {
    this.target = target;

    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    target.tvSubscriptionsChannel = Utils.findRequiredViewAsType(source, R.id.tvSubscriptionsChannel, "field 'tvSubscriptionsChannel'", TextView.class);
    target.llSubscription = Utils.findRequiredViewAsType(source, R.id.ll_subscription, "field 'llSubscription'", FrameLayout.class);
    target.ivChannel = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivChannel'", RoundedImageView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tvChannelName, "field 'tvChannelName'", TextView.class);
    target.tvNumberSubscriptionsChannel = Utils.findRequiredViewAsType(source, R.id.tvNumberSubscriptionsChannel, "field 'tvNumberSubscriptionsChannel'", TextView.class);
    target.btnSubscribeChannel = Utils.findRequiredViewAsType(source, R.id.btn_subscribe_channel, "field 'btnSubscribeChannel'", SubscribeChannelLayout.class);
    target.reChannelInfo = Utils.findRequiredViewAsType(source, R.id.reChannelInfo, "field 'reChannelInfo'", RelativeLayout.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    target.frVideo = Utils.findRequiredViewAsType(source, R.id.frVideo, "field 'frVideo'", FrameLayout.class);
    target.frController = Utils.findRequiredViewAsType(source, R.id.frController, "field 'frController'", FrameLayout.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivIconBanner = Utils.findRequiredViewAsType(source, R.id.iv_icon_banner, "field 'ivIconBanner'", ImageView.class);
    target.tvContentBanner = Utils.findRequiredViewAsType(source, R.id.tv_content_banner, "field 'tvContentBanner'", TextView.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btn_banner, "field 'btnBanner'", RoundTextView.class);
    target.frameBanner = Utils.findRequiredViewAsType(source, R.id.frame_banner, "field 'frameBanner'", LinearLayout.class);
    target.ivIconBannerConform = Utils.findRequiredViewAsType(source, R.id.iv_icon_banner_conform, "field 'ivIconBannerConform'", ImageView.class);
    target.tvContentBannerConform = Utils.findRequiredViewAsType(source, R.id.tv_content_banner_conform, "field 'tvContentBannerConform'", TextView.class);
    target.tvBtnBannerConform = Utils.findRequiredViewAsType(source, R.id.tv_btn_banner_conform, "field 'tvBtnBannerConform'", RoundTextView.class);
    target.frameBannerConform = Utils.findRequiredViewAsType(source, R.id.frame_banner_conform, "field 'frameBannerConform'", LinearLayout.class);
    target.rootFrameBanner = Utils.findRequiredViewAsType(source, R.id.root_frame_banner, "field 'rootFrameBanner'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
    target.tvTotalView = Utils.findRequiredViewAsType(source, R.id.tv_total_view, "field 'tvTotalView'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", LinkTextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
    target.tvNumberVideos = Utils.findRequiredViewAsType(source, R.id.tvNumberVideos, "field 'tvNumberVideos'", TextView.class);
    target.ivHear = Utils.findRequiredViewAsType(source, R.id.ivHear, "field 'ivHear'", AppCompatImageView.class);
    target.tvNumberHear = Utils.findRequiredViewAsType(source, R.id.tvNumberHear, "field 'tvNumberHear'", TextView.class);
    target.llControllerHear = Utils.findRequiredViewAsType(source, R.id.llControllerHear, "field 'llControllerHear'", LinearLayout.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.ivComment, "field 'ivComment'", AppCompatImageView.class);
    target.tvNumberComment = Utils.findRequiredViewAsType(source, R.id.tvNumberComment, "field 'tvNumberComment'", TextView.class);
    target.llControllerComment = Utils.findRequiredViewAsType(source, R.id.llControllerComment, "field 'llControllerComment'", LinearLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    target.tvNumberShare = Utils.findRequiredViewAsType(source, R.id.tvNumberShare, "field 'tvNumberShare'", TextView.class);
    target.llControllerShare = Utils.findRequiredViewAsType(source, R.id.llControllerShare, "field 'llControllerShare'", LinearLayout.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageView.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", CircleImageView.class);
    target.rootComment = Utils.findRequiredViewAsType(source, R.id.root_comment, "field 'rootComment'", LinearLayout.class);
    // No class is given here, so the view is stored as a plain View with no type check; the same
    // holds for hide and dark below.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.hide = Utils.findRequiredView(source, R.id.hide, "field 'hide'");
    // This id comes from another module's R class rather than the app's own, so the row layout
    // must contain a view with that id for the lookup to succeed.
    target.dark = Utils.findRequiredView(source, com.brarevio.R.id.dark, "field 'dark'");
    target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", TemplateView.class);
  }

  /**
   * Drops the holder's view references so the holder no longer keeps the row's views. A second
   * call throws IllegalStateException because the first one has already cleared target.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is cleared, so the nulling below still reaches the
    // holder after this.target is gone.
    VideoDetailAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder's fields, so the guard above fires on any repeat call even if this
    // one fails part way.
    this.target = null;

    // Mirrors the constructor field for field; any field left out here keeps its view after
    // unbind.
    target.space = null;
    target.tvSubscriptionsChannel = null;
    target.llSubscription = null;
    target.ivChannel = null;
    target.tvChannelName = null;
    target.tvNumberSubscriptionsChannel = null;
    target.btnSubscribeChannel = null;
    target.reChannelInfo = null;
    target.ivVideo = null;
    target.frVideo = null;
    target.frController = null;
    target.ivBackground = null;
    target.ivIconBanner = null;
    target.tvContentBanner = null;
    target.btnBanner = null;
    target.frameBanner = null;
    target.ivIconBannerConform = null;
    target.tvContentBannerConform = null;
    target.tvBtnBannerConform = null;
    target.frameBannerConform = null;
    target.rootFrameBanner = null;
    target.tvTitle = null;
    target.llDescription = null;
    target.tvTotalView = null;
    target.tvDescription = null;
    target.tvDatetime = null;
    target.tvNumberVideos = null;
    target.ivHear = null;
    target.tvNumberHear = null;
    target.llControllerHear = null;
    target.ivComment = null;
    target.tvNumberComment = null;
    target.llControllerComment = null;
    target.ivShare = null;
    target.tvNumberShare = null;
    target.llControllerShare = null;
    target.ivSave = null;
    target.ivUserAvatar = null;
    target.rootComment = null;
    target.vLine = null;
    target.main = null;
    target.hide = null;
    target.dark = null;
    target.layout_ads = null;
  }
}
