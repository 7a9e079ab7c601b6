/*
 * Connects a MovieDetailFragment to its layout by looking up views by id and storing them in
 * forty-five fragment fields. Clicks from nine views all go to the one onViewClicked(View)
 * handler, which receives the tapped view. The root and the nine clickable views are required and
 * throw if absent; most other views are optional and stay null when the layout lacks them.
 * unbind() nulls every field and detaches all nine listeners, and it may run only once.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.ui.view.LinkTextView;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;
import com.vtm.adslib.template.TemplateView;

public class MovieDetailFragment_ViewBinding implements Unbinder {

  /**
   * This is null once unbind() has run, and the check there relies on that to reject a second
   * call.
   */
  private MovieDetailFragment target;

  /**
   * Scratch slot reused for each clickable view as it is looked up; when the constructor ends it
   * holds the last one, llControllerSave.
   */
  private View view;
  private View viewBtnBanner;
  private View viewTvBtnBannerConform;
  private View viewReChannelInfo;
  private View viewTvDescription;
  private View viewLlControllerHear;
  private View viewLlControllerComment;
  private View viewLlControllerShare;
  private View viewIvSave;

  /**
   * Call this on the main thread with source as the fragment's inflated root; every lookup
   * searches source and its descendants.
   */
  @UiThread
  public MovieDetailFragment_ViewBinding(final MovieDetailFragment target, View source) {
    this.target = target;

    // rootView is the only required view that gets no listener: a layout without layout_root makes
    // construction throw IllegalStateException.
    target.rootView = Utils.findRequiredView(source,
        R.id.layout_root, "field 'rootView'");
    // Optional lookups return null when the id is absent, but they still throw if the found view
    // has the wrong class, so code using these fields must handle null.
    target.ivBackground = Utils.findOptionalViewAsType(source,
        R.id.iv_background, "field 'ivBackground'", ImageView.class);
    // A plain findViewById makes no type check and raises no error; the field is simply null when
    // the id is missing.
    target.dark = source.findViewById(com.brarevio.R.id.dark);
    target.ivIconBanner = Utils.findOptionalViewAsType(source,
        R.id.iv_icon_banner, "field 'ivIconBanner'", ImageView.class);
    target.tvContentBanner = Utils.findOptionalViewAsType(source,
        R.id.tv_content_banner, "field 'tvContentBanner'", TextView.class);
    // The description names only the method, so a missing btn_banner reports the click binding;
    // castView then checks that the view is a RoundTextView.
    view = Utils.findRequiredView(source,
        R.id.btn_banner, "method 'onViewClicked'");
    target.btnBanner = Utils.castView(view,
        R.id.btn_banner, "field 'btnBanner'", RoundTextView.class);
    // Each clickable view is copied into its own field (viewBtnBanner to viewIvSave) so unbind() can remove
    // every listener after the shared scratch field moves on.
    viewBtnBanner = view;
    // All nine listeners call the same onViewClicked(v), so the handler must tell the views apart
    // by v. Debouncing drops further taps until the main thread re-enables clicks, so a quick
    // double tap on these views runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The banner container and its icon and text are optional; the conform banner below repeats
    // this shape with its own required button.
    target.frameBanner = Utils.findOptionalViewAsType(source,
        R.id.frame_banner, "field 'frameBanner'", LinearLayout.class);
    target.ivIconBannerConform = Utils.findOptionalViewAsType(source,
        R.id.iv_icon_banner_conform, "field 'ivIconBannerConform'", ImageView.class);
    target.tvContentBannerConform = Utils.findOptionalViewAsType(source,
        R.id.tv_content_banner_conform, "field 'tvContentBannerConform'", TextView.class);
    // Uses the same required lookup, RoundTextView cast and shared handler as btnBanner.
    view = Utils.findRequiredView(source,
        R.id.tv_btn_banner_conform, "method 'onViewClicked'");
    target.tvBtnBannerConform = Utils.castView(view,
        R.id.tv_btn_banner_conform, "field 'tvBtnBannerConform'", RoundTextView.class);
    viewTvBtnBannerConform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.frameBannerConform = Utils.findOptionalViewAsType(source,
        R.id.frame_banner_conform, "field 'frameBannerConform'", LinearLayout.class);
    target.rootFrameBanner = Utils.findOptionalViewAsType(source,
        R.id.root_frame_banner, "field 'rootFrameBanner'", RelativeLayout.class);
    target.space = Utils.findOptionalViewAsType(source,
        R.id.space, "field 'space'", Space.class);
    // The channel header texts and avatar are optional lookups; ivChannel must be a
    // RoundedImageView when present.
    target.tvSubscriptionsChannel = Utils.findOptionalViewAsType(source,
        R.id.tvSubscriptionsChannel, "field 'tvSubscriptionsChannel'", TextView.class);
    target.ivChannel = Utils.findOptionalViewAsType(source,
        R.id.ivChannel, "field 'ivChannel'", RoundedImageView.class);
    target.tvChannelName = Utils.findOptionalViewAsType(source,
        R.id.tvChannelName, "field 'tvChannelName'", TextView.class);
    target.tvNumberSubscriptionsChannel = Utils.findOptionalViewAsType(source,
        R.id.tvNumberSubscriptionsChannel, "field 'tvNumberSubscriptionsChannel'", TextView.class);
    // The channel row is the clickable target; no listener is set here on the header fields above.
    view = Utils.findRequiredView(source,
        R.id.reChannelInfo, "method 'onViewClicked'");
    target.reChannelInfo = Utils.castView(view,
        R.id.reChannelInfo, "field 'reChannelInfo'", RelativeLayout.class);
    viewReChannelInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The player frames and the title and counter texts are optional lookups.
    target.ivVideo = Utils.findOptionalViewAsType(source,
        R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    target.frVideo = Utils.findOptionalViewAsType(source,
        R.id.frVideo, "field 'frVideo'", FrameLayout.class);
    target.frController = Utils.findOptionalViewAsType(source,
        R.id.frController, "field 'frController'", FrameLayout.class);
    target.tvTitle = Utils.findOptionalViewAsType(source,
        R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvNumberSeen = Utils.findOptionalViewAsType(source,
        R.id.tvNumberSeen, "field 'tvNumberSeen'", TextView.class);
    target.tvPublish = Utils.findOptionalViewAsType(source,
        R.id.tvPublish, "field 'tvPublish'", TextView.class);
    target.tvNumberVideos = Utils.findOptionalViewAsType(source,
        R.id.tvNumberVideos, "field 'tvNumberVideos'", TextView.class);
    // tvDescription must be a LinkTextView; any other class under this id makes castView throw.
    view = Utils.findRequiredView(source,
        R.id.tvDescription, "method 'onViewClicked'");
    target.tvDescription = Utils.castView(view,
        R.id.tvDescription, "field 'tvDescription'", LinkTextView.class);
    viewTvDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The hear, comment and share rows share one shape: an optional icon and count text, plus a
    // required LinearLayout that carries the click.
    target.ivHear = Utils.findOptionalViewAsType(source,
        R.id.ivHear, "field 'ivHear'", ImageView.class);
    target.tvNumberHear = Utils.findOptionalViewAsType(source,
        R.id.tvNumberHear, "field 'tvNumberHear'", TextView.class);
    view = Utils.findRequiredView(source,
        R.id.llControllerHear, "method 'onViewClicked'");
    target.llControllerHear = Utils.castView(view,
        R.id.llControllerHear, "field 'llControllerHear'", LinearLayout.class);
    viewLlControllerHear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivComment = Utils.findOptionalViewAsType(source,
        R.id.ivComment, "field 'ivComment'", ImageView.class);
    target.tvNumberComment = Utils.findOptionalViewAsType(source,
        R.id.tvNumberComment, "field 'tvNumberComment'", TextView.class);
    view = Utils.findRequiredView(source,
        R.id.llControllerComment, "method 'onViewClicked'");
    target.llControllerComment = Utils.castView(view,
        R.id.llControllerComment, "field 'llControllerComment'", LinearLayout.class);
    viewLlControllerComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivShare = Utils.findOptionalViewAsType(source,
        R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.tvNumberShare = Utils.findOptionalViewAsType(source,
        R.id.tvNumberShare, "field 'tvNumberShare'", TextView.class);
    view = Utils.findRequiredView(source,
        R.id.llControllerShare, "method 'onViewClicked'");
    target.llControllerShare = Utils.castView(view,
        R.id.llControllerShare, "field 'llControllerShare'", LinearLayout.class);
    viewLlControllerShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Here the ImageView itself takes the click, unlike the rows above, where the container does.
    view = Utils.findRequiredView(source,
        R.id.ivSave, "method 'onViewClicked'");
    target.ivSave = Utils.castView(view,
        R.id.ivSave, "field 'ivSave'", ImageView.class);
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvSaveStatus is an optional text; only ivSave and the llControllerSave row below react to
    // taps.
    target.tvSaveStatus = Utils.findOptionalViewAsType(source,
        R.id.tvSaveStatus, "field 'tvSaveStatus'", TextView.class);
    // The remaining views are optional; subscribeChannelLayout, llSubscription and layout_ads
    // throw only if they are present with an unexpected class.
    target.recyclerView = Utils.findOptionalViewAsType(source,
        R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivClose = Utils.findOptionalViewAsType(source,
        R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.subscribeChannelLayout = Utils.findOptionalViewAsType(source,
        R.id.btn_subscribe_channel, "field 'subscribeChannelLayout'", SubscribeChannelLayout.class);
    target.llSubscription = Utils.findOptionalViewAsType(source,
        R.id.ll_subscription, "field 'llSubscription'", FrameLayout.class);
    // Nothing casts layoutEpisode, so it keeps whatever View type the id resolves to, or null.
    target.layoutEpisode = source.findViewById(R.id.layout_episode);
    target.tvListEpisodes = Utils.findOptionalViewAsType(source,
        R.id.tv_list_episodes, "field 'tvListEpisodes'", TextView.class);
    target.rootChannelInfo = Utils.findOptionalViewAsType(source,
        R.id.root_channel_info, "field 'rootChannelInfo'", RelativeLayout.class);
    target.layout_ads = Utils.findOptionalViewAsType(source,
        R.id.layout_ads, "field 'layout_ads'", TemplateView.class);
    // llControllerSave is bound for clicks only and has no fragment field; its view stays in the
    // scratch slot so unbind() can still reach it.
    view = Utils.findRequiredView(source,
        R.id.llControllerSave, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieDetailFragment target = this.target;
    // Reading target into a local and clearing the field first lets the fields below be nulled
    // while any repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment keeps no reference to any bound view.
    target.rootView = null;
    target.ivBackground = null;
    target.dark = null;
    target.ivIconBanner = null;
    target.tvContentBanner = null;
    target.btnBanner = null;
    target.frameBanner = null;
    target.ivIconBannerConform = null;
    target.tvContentBannerConform = null;
    target.tvBtnBannerConform = null;
    target.frameBannerConform = null;
    target.rootFrameBanner = null;
    target.space = null;
    target.tvSubscriptionsChannel = null;
    target.ivChannel = null;
    target.tvChannelName = null;
    target.tvNumberSubscriptionsChannel = null;
    target.reChannelInfo = null;
    target.ivVideo = null;
    target.frVideo = null;
    target.frController = null;
    target.tvTitle = null;
    target.tvNumberSeen = null;
    target.tvPublish = null;
    target.tvNumberVideos = null;
    target.tvDescription = null;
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
    target.tvSaveStatus = null;
    target.recyclerView = null;
    target.ivClose = null;
    target.subscribeChannelLayout = null;
    target.llSubscription = null;
    target.layoutEpisode = null;
    target.tvListEpisodes = null;
    target.rootChannelInfo = null;
    target.layout_ads = null;

    // Listeners are removed through the saved views because the fragment fields are already null.
    // These saved views are never null here, since their required lookups would have thrown during
    // construction.
    viewBtnBanner.setOnClickListener(null);
    viewBtnBanner = null;
    viewTvBtnBannerConform.setOnClickListener(null);
    viewTvBtnBannerConform = null;
    viewReChannelInfo.setOnClickListener(null);
    viewReChannelInfo = null;
    viewTvDescription.setOnClickListener(null);
    viewTvDescription = null;
    viewLlControllerHear.setOnClickListener(null);
    viewLlControllerHear = null;
    viewLlControllerComment.setOnClickListener(null);
    viewLlControllerComment = null;
    viewLlControllerShare.setOnClickListener(null);
    viewLlControllerShare = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
    // The scratch slot is the only reference to llControllerSave, so its listener is removed here,
    // last.
    view.setOnClickListener(null);
    view = null;
  }
}
